/*
 * Registers this device for push messages with the server. It reads the stored appid, channel_id
 * and user_id from the default SharedPreferences, adds the device id from TelephonyManager, and
 * posts cmd=regist to the Start endpoint through RequestManager. A reply with ret 0 and non-null
 * data puts versionCode and filePath into StartInfo's static fields and may post
 * TabOneActivity.update to the caller's handler. Network errors are dropped.
 */
package com.lanvebex.client694afa42b97757fd.pushmsg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.RequestManager;
import com.lanvebex.client694afa42b97757fd.bean.Start;
import com.lanvebex.client694afa42b97757fd.bean.StartInfo;
import com.lanvebex.client694afa42b97757fd.ui.TabOneActivity;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取推送注册
 * 
 */
public class PushRegister {

	/**
	 * 功能描述：实现推送登记
	 * 
	 * @param context
	 */
	public static void register(final Context context, final Handler handler) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Missing keys fall back to empty strings, which are sent as they are.
		String appId = sp.getString("appid", "");
		String channelId = sp.getString("channel_id", "");
		String userId = sp.getString("user_id", "");

		String logText = "\tApp ID: " + appId + "\n" + "\tChannel ID: "
				+ channelId + "\n" + "\tUser ID: " + userId + "\n\t";

		LogUtil.d("ChannelId", logText);
		System.out.println("--------------------------");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", context.getString(R.string.app_user_name));
		map.put("cmd", "regist");
		map.put("MobileType", "1");

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission; without it a SecurityException is
		// thrown.
		map.put("DriveID", telephonyManager.getDeviceId());
		map.put("ChannelId", channelId);
		map.put("UserId", userId);
		map.put("Appid", appId);

		NormalPostRequest normalPostRequest = new NormalPostRequest(context
				.getString(R.string.app_host).concat("Start"),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Gson gson = new Gson();
						// Gson fills Start by matching field names, so ret, msg and data must
						// match Start's fields.
						Start result = gson.fromJson(arg0.toString(),
								Start.class);
						if (result != null) {
							if (result.ret == 0) {
								LogUtil.d("PushRegister", "访问成功");
								SharedPreferences stype0 = context
										.getSharedPreferences("UPDATE", Context.MODE_PRIVATE);
								// The UPDATE preference count is written as 0 and then read back,
								// so the check below sees 0.
								stype0.edit().putInt("count", 0).commit();
								int count = context.getSharedPreferences(
										"UPDATE", Context.MODE_PRIVATE).getInt("count", 0);
								if (result.data != null) {
									LogUtil.d("PushRegister",
											result.data.versionCode + "");
									// Kept in static fields of StartInfo, so the values outlive
									// this callback.
									StartInfo.code = result.data.versionCode;
									StartInfo.url = result.data.filePath;
									LogUtil.d("PushRegister", "" + StartInfo.code);
									if (count == 0) {
										if (TabOneActivity.updata != null) {
											// Posting runs the Runnable on the Handler's thread,
											// not inside this callback.
											handler.post(TabOneActivity.update);
										}
										context.getSharedPreferences("UPDATE",
												Context.MODE_PRIVATE)
												.edit()
												.putInt("count", 100).commit();
									}
								}
							} else {
								LogUtil.d("PushRegister", "访问失败:" + result.msg);
							}
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are dropped with no logging or retry.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
		RequestManager.addRequestQueue(normalPostRequest, "jilufangwen");
	}

}
