package com.lanvebex.client694afa42b97757fd.application;

import android.app.Application;

import com.lanvebex.client694afa42b97757fd.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the request queue and the image loader at start, and keeps app-wide values.
 */
public class MyApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static MyApplication instance;
	/** Set by the payment when it succeeds; cleared by MyOrder once it has shown the paid tab. */
	public static boolean isPaySuccess = false;
	/** 商品图片宽高比 */
	public float pro_img_wh = 1.5f;
	/** 资讯图片宽高比 */
	public float zixun_img_wh = 1.5f;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Both are made here so they exist before any activity uses them; the image loader must be
		// initialised before displayImage is called.
		RequestManager.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
