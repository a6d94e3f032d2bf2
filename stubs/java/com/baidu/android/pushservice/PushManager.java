/*
 * Stand-in for the Baidu push service's client, which no registry serves: only the call the app
 * makes. It binds at once and hands the bind result to the app's own package by broadcast, as the
 * push service does; the ids are made from its inputs.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static void startWork(Context context, int loginType, String apiKey) {
		// These ids are hashes of the inputs; Baidu's service assigns its own.
		String appId = String.valueOf(Math.abs(apiKey.hashCode()) % 10000000);
		String userId = String.valueOf(Math.abs((context.getPackageName() + apiKey).hashCode()));
		String channelId = String.valueOf(Math.abs((context.getPackageName() + loginType + apiKey).hashCode()));
		context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("method", "method_bind").putExtra("error_msg", 0)
				.putExtra("appid", appId).putExtra("user_id", userId).putExtra("channel_id", channelId));
	}
}
