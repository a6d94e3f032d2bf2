/*
 * Shows one order's items, its status text and its total, and leads on to payment. Order id and
 * status come from the extras MyOrder sets. getData fetches the order's items with the "get"
 * command, sums their prices into priceSum for the total and binds the list. The adapter pulls
 * title, picture and unit price out of each item's userName string by splitting it. The pay button
 * hands orderid and priceSum to PayStyleChoose.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.OrderDetailReturn;
import com.lanvebex.client694afa42b97757fd.entity.OrderDetailReturnInfo;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OrderDetail extends BaseActivity implements View.OnClickListener{

	private TextView statusTextView;
	private TextView totalmoney;
	private ListView listView;
	private ImageView back;
	private TextView payoff;
	/**
	 * Status from the extras, 0 when missing; it picks the label in processLogic.
	 */
	private int status;
	private MyAdapter adapter;
	/**
	 * Running sum of the items' price fields from the answer, shown as the total and passed on at
	 * pay time.
	 */
	private double priceSum = 0.0;
	/**
	 * Order id from the extras, 0 when missing; it is sent as OrderListId and passed on to the
	 * payment screen.
	 */
	private int orderid ;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.myorder_detail_activity);
		status = getIntent().getIntExtra("status", 0);
		orderid = getIntent().getIntExtra("orderid", 0);
	}

	private void getData() {
		startProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("cmd", "get");
		map.put("OrderListId", orderid+"");
		NormalPostRequest request = new NormalPostRequest(
				getString(R.string.app_host).concat("OrderList"),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Gson gson = new Gson();
						stopProgressDialog();
						if (!TextUtils.isEmpty(jsonObject.toString())) {
							OrderDetailReturn list = gson.fromJson(jsonObject.toString(), OrderDetailReturn.class);
							for (int i = 0; i < list.data.size(); i++) {
								// Prices 3.5 and 2 add up to 5.5, which is shown as "5.50"
								// followed by the currency text.
								priceSum = priceSum + list.data.get(i).price;
							}
							totalmoney.setText(String.format("%.2f", priceSum)+getString(R.string.yuan));
						    // A fresh adapter is bound to the answer's item list each time a
						    // response arrives.
						    adapter = new MyAdapter(OrderDetail.this, list.data);
						    listView.setAdapter(adapter);
						}

					}
				}, errorListener(), map);
		executeRequest(request);
	}

	@Override
	protected void processLogic() {
		// Items are only fetched for a logged-in user; the status label is set either way.
		if (isLogin()) {
			getData();
		}
		// Statuses 0 to 3 each pick a label; any other value leaves the text as the layout has it.
		switch (status) {
		case 0:
			statusTextView.setText(getString(R.string.no_manage));
			break;
		case 1:
			statusTextView.setText(getString(R.string.managed));
			break;
		case 2:
			statusTextView.setText(getString(R.string.completed));
			break;
		case 3:
			statusTextView.setText(getString(R.string.cancled));
			break;
		}
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.back_myorder_detail);
		back.setOnClickListener(this);
		statusTextView = (TextView) findViewById(R.id.status);
		totalmoney = (TextView) findViewById(R.id.money);
		payoff = (TextView) findViewById(R.id.payoff);
		payoff.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_my_order_detail);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_myorder_detail) {
			finish();
		} else if (v.getId() == R.id.payoff) {
			// Finishing first takes this screen off the back stack, so backing out of payment does
			// not return here.
			finish();
			Intent intent = new Intent(this, PayStyleChoose.class);
			intent.putExtra("orderid", orderid);
			// Passes priceSum as it is at tap time, which is 0.0 if the response has not arrived yet.
			intent.putExtra("money", priceSum);
			startActivity(intent);
		}
	}
	class MyAdapter extends BaseAdapter {

		// 声明容器
		private List<OrderDetailReturnInfo> infos = new ArrayList<OrderDetailReturnInfo>();
		private Context context;
		private LayoutInflater inflater;
		private ImageLoader loader;

		public MyAdapter(Context context ,List<OrderDetailReturnInfo> data) {
			infos = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
			loader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return infos != null ? infos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int positon, View convertView, ViewGroup group) {
			// 声明提供器为锚点属性赋值
			if (convertView == null) {
				// 加载布局
				convertView = inflater.inflate(
						R.layout.order_detail_item, null);
				// 声明容器类对象
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.img = (ImageView) convertView.findViewById(R.id.tag);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.conTitle);
				viewHolder.summoney = (TextView) convertView
						.findViewById(R.id.ordersum);
				viewHolder.number = (TextView) convertView
						.findViewById(R.id.ordernumber);
				viewHolder.price = (TextView) convertView
						.findViewById(R.id.orderprice);
				viewHolder.count = (TextView) convertView
						.findViewById(R.id.ordercount);
				viewHolder.totalmoney = (TextView) convertView
						.findViewById(R.id.ordertotal);
				convertView.setTag(viewHolder);
			}
			// 取出容器类为控件属性赋值
			ViewHolder holder = (ViewHolder) convertView.getTag();
			//"userName":"{\"product_title\":\"测试商品二\",\"product_pic\":\"...\",\"product_price\":0},\"amount\":5
			String[] usString1 = infos.get(positon).userName.split(",\"product_pic\":");
			// The second split separates the picture address in [0] from the price text in [1].
			String[] usString2 = usString1[1].split(",\"product_price\":");
			// The third split leaves the quoted title text in [1], after the product_title key.
			String[] usString3 = usString1[0].split("\"product_title\":");
			// Closing braces and quotes are stripped so the text can go to Double.parseDouble; the
			// sample's "0}" becomes "0". Title and picture lose their quotes too.
			String price = usString2[1].replace("}", "");
			price = price.replace("\"", "");
			loader.displayImage(usString2[0].replace("\"", ""),
					holder.img, DisplayOptions.getOptions());
			holder.title.setText(usString3[1].replace("\"", ""));
			holder.price.setText(price+"");
			// number and count both show the item's amount.
			holder.number.setText(infos.get(positon).amount+"");
			double price_item = Double.parseDouble(price);
			// Line total is unit price times amount, e.g. 2.5 x 4 shows "￥10.00".
			double money = price_item * infos.get(positon).amount;
			holder.summoney.setText("￥"+String.format("%.2f", money));
			holder.count.setText(infos.get(positon).amount+"");
			// summoney and totalmoney both show the same line total.
			holder.totalmoney.setText("￥"+String.format("%.2f", money));
			return convertView;
		}

		// 声明控件容器类
		class ViewHolder {
			ImageView img;
			TextView title;
			TextView summoney;
			TextView number;
			TextView price;
			TextView count;
			TextView totalmoney;
		}
	}
}
