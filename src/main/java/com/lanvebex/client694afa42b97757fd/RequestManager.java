package com.lanvebex.client694afa42b97757fd;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app, made by MyApplication at start.
 */
public class RequestManager {
	/**
	 * Null until init runs; MyApplication.onCreate calls init before any screen can queue a
	 * request.
	 */
	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	/** Queues the request under the tag that cancels it. */
	public static void addRequestQueue(Request<?> request, Object tag) {
		// The tag is the caller's object, so that caller's requests can later be cancelled
		// together.
		request.setTag(tag);
		mRequestQueue.add(request);
	}
}
