package com.lanvebex.client694afa42b97757fd.pushmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Takes the push service's bind result, stores the ids where PushRegister reads them and starts
 * the registration service.
 */
public class PushBindReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only a bind answer with error code 0 is stored; a missing error code reads as -1 and is
		// ignored.
		if ("method_bind".equals(intent.getStringExtra("method")) && intent.getIntExtra("error_msg", -1) == 0) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("appid", intent.getStringExtra("appid"))
					.putString("user_id", intent.getStringExtra("user_id"))
					.putString("channel_id", intent.getStringExtra("channel_id")).commit();
			// Started after commit, so the service reads the ids just written.
			context.startService(new Intent(context, PushRegisterService.class));
		}
	}
}
