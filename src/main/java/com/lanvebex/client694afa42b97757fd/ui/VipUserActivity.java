/*
 * Account page for the logged-in user, which reads the user name and id that the login screen
 * stored in the "USER" preferences. The collection rows open MyCollect with a type code and
 * isReturn set; the cart row passes the user id, and the order row opens MyOrder. Logging out
 * overwrites the stored user and returns to the login screen.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.R;

public class VipUserActivity extends BaseActivity implements View.OnClickListener {
	private TextView name;
	private ImageView back;
	private LinearLayout product;
	private LinearLayout shop;
	private LinearLayout recommend;
	private LinearLayout salecar;
	private LinearLayout myorder;
	/**
	 * Read from preferences in processLogic; it is 0 when no user is stored, and it is passed to
	 * the cart screen.
	 */
	private int userid;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.vip_user_activity);

	}

	@Override
	protected void processLogic() {

		Intent intent = getIntent();
		String username = getSharedPreferences("USER", MODE_PRIVATE).getString(
				"username", "");
		// An empty stored name leaves the text from the layout in place.
		if (username != null && !username.equals("")) {
			name.setText(username);
		}

		userid = getSharedPreferences("USER", MODE_PRIVATE).getInt("userid", 0);
	}

	@Override
	protected void findViewById() {
		name = (TextView) findViewById(R.id.phone);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		product = (LinearLayout) findViewById(R.id.product_collect);
		product.setOnClickListener(this);

		shop = (LinearLayout) findViewById(R.id.shop_collect);
		shop.setOnClickListener(this);

		recommend = (LinearLayout) findViewById(R.id.recom_collect);
		recommend.setOnClickListener(this);

		salecar = (LinearLayout) findViewById(R.id.salecar);
		salecar.setOnClickListener(this);

		myorder = (LinearLayout) findViewById(R.id.myorder);
		myorder.setOnClickListener(this);

		findViewById(R.id.btn_cancel_login).setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	private void showDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);

		View view = LayoutInflater.from(this).inflate(R.layout.collect_item,
				null);
		builer.setView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_collect:
			// MyCollect type codes used here: 2 for products, 3 for shops and 1 for
			// recommendations.
			startActivity(new Intent(this, MyCollect.class).putExtra("type", 2)
					.putExtra("isReturn", true));
			break;

		case R.id.shop_collect:
			startActivity(new Intent(this, MyCollect.class).putExtra("type", 3)
					.putExtra("isReturn", true));
			break;

		case R.id.recom_collect:
			startActivity(new Intent(this, MyCollect.class).putExtra("type", 1)
					.putExtra("isReturn", true));
			break;

		case R.id.back:
			finish();
			break;
		case R.id.salecar:
			Intent intent = new Intent(VipUserActivity.this,
					SaleCarActivity.class);
			intent.putExtra("userid", userid);
			startActivity(intent);
			break;
		case R.id.myorder:
			Intent intent2 = new Intent(VipUserActivity.this, MyOrder.class);

			startActivity(intent2);
			break;

		case R.id.btn_cancel_login:
			SharedPreferences spf = getSharedPreferences("USER", MODE_PRIVATE);
			// Writes id 0 and an empty name, the same values processLogic treats as no user.
			spf.edit().putInt("userid", 0).putString("username", "").commit();
			isLogin();
			finish();
			// The login screen is started without the "come" extra, so after the next login it
			// simply finishes instead of reopening this page.
			startActivity(new Intent(this, VIPactivity.class));
			break;

		}

	}

}
