/*
 * Collects consignee, phone and address for products passed in the intent, creates the order on
 * the server, then moves on to choosing a payment method. The intent's ids, amounts and price
 * arrays are read in parallel by index, and totalprice is both shown and sent as the order total.
 * OK checks the three fields, sends a user who is not logged in to VIPactivity, and otherwise
 * posts the order; only a response with ret 0 closes this screen and opens PayStyleChoose.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.OrderResults;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/*
 * 收货信息：填写收货人、电话、地址后在服务端生成订单，再进入支付方式选择
 * */
public class Delivery extends BaseActivity implements View.OnClickListener {
	// 商品id，0 为购物车中未选中的行
	private int[] ids;
	/**
	 * Read at the same index as ids, so it must be at least as long as ids.
	 */
	private int[] amounts;
	private double[] prices;
	private double totalprice;
	private EditText name;
	private EditText phone;
	private EditText address;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.delivery);
		ids = getIntent().getIntArrayExtra("ids");
		amounts = getIntent().getIntArrayExtra("amounts");
		prices = getIntent().getDoubleArrayExtra("price");
		// Defaults to 0 when the intent carries no total.
		totalprice = getIntent().getDoubleExtra("totalprice", 0);
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.back_delivery).setOnClickListener(this);
		findViewById(R.id.delivery_ok).setOnClickListener(this);
		name = (EditText) findViewById(R.id.delivery_name);
		phone = (EditText) findViewById(R.id.delivery_phone);
		address = (EditText) findViewById(R.id.delivery_address);
	}

	@Override
	protected void processLogic() {
		((TextView) findViewById(R.id.delivery_total)).setText(String.format("%.2f", totalprice) + getString(R.string.yuan));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_delivery) {
			finish();
		} else if (v.getId() == R.id.delivery_ok) {
			String consignee = name.getText().toString().trim();
			String tel = phone.getText().toString().trim();
			String addr = address.getText().toString().trim();
			if (consignee.equals("") || tel.equals("") || addr.equals("")) {
				Toast.makeText(this, R.string.regist_permpt_null, Toast.LENGTH_SHORT).show();
			} else if (!isLogin()) {
				startActivity(new Intent(this, VIPactivity.class));
			} else {
				addOrder(consignee, tel, addr);
			}
		}
	}

	/** Creates the order from the chosen products, then opens the payment choice with its id and total. */
	private void addOrder(String consignee, String tel, String addr) {
		StringBuilder productIds = new StringBuilder();
		StringBuilder amountList = new StringBuilder();
		StringBuilder priceList = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] != 0) {
				// The separator goes before every kept entry but the first; e.g. ids {5,0,7} with
				// amounts {2,9,1} give ProductIds "5,7" and Amounts "2,1".
				String comma = productIds.length() == 0 ? "" : ",";
				productIds.append(comma).append(ids[i]);
				amountList.append(comma).append(amounts[i]);
				priceList.append(comma).append(prices[i]);
			}
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("cmd", "add");
		map.put("FromId", USERID + "");
		map.put("FromName", USERNAME);
		map.put("ProductIds", productIds.toString());
		map.put("Amounts", amountList.toString());
		map.put("Prices", priceList.toString());
		// Locale.US keeps a dot as decimal separator whatever the device locale, e.g. 12.5 becomes
		// "12.50"; the on-screen total uses the default locale.
		map.put("TotalPrice", String.format(Locale.US, "%.2f", totalprice));
		map.put("Consignee", consignee);
		map.put("Tel", tel);
		map.put("Address", addr);
		startProgressDialog();
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("OrderList"),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						stopProgressDialog();
						OrderResults result = new Gson().fromJson(jsonObject.toString(), OrderResults.class);
						if (result.ret == 0) {
							// This screen closes before PayStyleChoose starts, so going back from
							// payment skips the form.
							finish();
							startActivity(new Intent(Delivery.this, PayStyleChoose.class)
									.putExtra("orderid", result.data).putExtra("money", totalprice));
						} else {
							Toast.makeText(Delivery.this, result.msg, Toast.LENGTH_SHORT).show();
						}
					}
				}, errorListener(), map);
		executeRequest(request);
	}
}
