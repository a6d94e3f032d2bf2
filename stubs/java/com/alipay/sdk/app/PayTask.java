/*
 * Stand-in for the Alipay payment service, which no registry serves: only the call the app makes.
 * It takes no money and answers "not paid" (6001), unless a test's own call set it to answer
 * "paid" (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paidAnswer;

	public PayTask(Activity activity) {
	}

	/** For tests only: makes the following payments answer paid (true) or not paid (false). */
	public static void setPaidAnswer(boolean paid) {
		paidAnswer = paid;
	}

	/**
	 * Answers at once, unlike Alipay, which shows its payment screen.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paidAnswer) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
