/*
 * Started service that, on each start, runs PushRegister.register on a new background thread. It
 * cannot be bound, because onBind returns null.
 */
package com.lanvebex.client694afa42b97757fd.pushmsg;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lanvebex.client694afa42b97757fd.util.LogUtil;

/**
 * 推送服务，页面启动服务
 * 
 */
public class PushRegisterService extends Service {

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("PushRegisterService", "commit userId");
		// Created here on the calling thread, not inside the worker thread, because the worker has
		// no Looper. Work posted back by PushRegister therefore runs on this thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 推送注册
				PushRegister.register(getApplicationContext(), handler);
			}
		}).start();

		return super.onStartCommand(intent, flags, startId);
	}

}
