package com.lanvebex.client694afa42b97757fd.malipy;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lanvebex.client694afa42b97757fd.application.MyApplication;

/**
 * Hands an order to the Alipay payment service and reports its answer.
 */
public class ExternalPartner {

	/** 待支付的商品（订单） */
	public static class Product {
		private String subject;
		private String orderId;
		private String price;

		public Product(String subject, String orderId, String price) {
			this.subject = subject;
			this.orderId = orderId;
			this.price = price;
		}
	}

	/**
	 * Pays the order; only the answer "9000" (paid) sets MyApplication.isPaySuccess. The user is
	 * told either way.
	 */
	public void payOrder(Product product, Activity activity) {
		// Each value is wrapped in double quotes and the pairs are joined by &; subject is sent as
		// both subject and body.
		String orderInfo = "partner=\"" + Keys.DEFAULT_PARTNER + "\"&seller_id=\"" + Keys.DEFAULT_SELLER
				+ "\"&out_trade_no=\"" + product.orderId + "\"&subject=\"" + product.subject
				+ "\"&body=\"" + product.subject + "\"&total_fee=\"" + product.price + "\"";
		String result = new PayTask(activity).pay(orderInfo, true);
		// Only a result beginning with status 9000 counts as paid; a null result or any other
		// status is reported as not completed.
		if (result != null && result.startsWith("resultStatus={9000}")) {
			MyApplication.isPaySuccess = true;
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
		}
	}
}
