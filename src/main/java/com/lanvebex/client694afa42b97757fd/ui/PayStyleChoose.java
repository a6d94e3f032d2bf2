/*
 * Lets the user choose how to pay for one order: the payment-partner button or the cash button.
 * The order id and amount come from the extras OrderDetail sets. onResume closes the screen once a
 * payment has been marked successful.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.application.MyApplication;
import com.lanvebex.client694afa42b97757fd.malipy.ExternalPartner;

import java.util.Locale;

public class PayStyleChoose extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private Button cash;
	private Button alipay;
	private double money = 0.0;
	private int orderid = 0;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.pay_style);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Closes itself on returning after a successful payment; the flag is cleared when this
		// screen starts and by MyOrder.
		if (MyApplication.isPaySuccess) {
			finish();
		}
	}



	@Override
	protected void processLogic() {
		// Clearing the flag here keeps a success left over from an earlier payment from closing
		// this screen in onResume.
		MyApplication.isPaySuccess = false;
		orderid = getIntent().getIntExtra("orderid", 0);
		money = getIntent().getDoubleExtra("money", 0);
		back.setOnClickListener(this);
		// The two pay buttons only respond for a logged-in user; back always works.
		if (isLogin()) {
			alipay.setOnClickListener(this);
			cash.setOnClickListener(this);
		}
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.back_pay_style);
		alipay = (Button) findViewById(R.id.alipayButton);
		cash = (Button) findViewById(R.id.cash);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pay_style: {
			finish();
			break;
		}
		case R.id.alipayButton: {
			ExternalPartner partner = new ExternalPartner();
			// The order id and amount are passed as text, e.g. 12.5 becomes "12.50".
			ExternalPartner.Product product = new ExternalPartner.Product(
					"支付", orderid+"", String.format(Locale.US, "%.2f", money));
			// The payment partner gets the product built above along with this activity.
			partner.payOrder(product, this);
			break;
		}
		case R.id.cash: {
			// Cash payment only opens the BottomTag screen; this screen stays open under it.
			startActivity(new Intent(this, BottomTag.class));
			break;
		}
		}
	}
}
