/*
 * Builds a Volley POST request that sends a string map as form parameters and delivers the reply
 * body parsed as a JSON object. The constructor logs the URL and every parameter. Volley then
 * calls getParams to build the body, parseNetworkResponse to turn the bytes into a JSONObject, and
 * deliverResponse to pass a successful result to the listener.
 */
package com.lanvebex.client694afa42b97757fd.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject> {
	private Listener<JSONObject> mListener;
	private Map<String, String> mMap;

	public NormalPostRequest(String url, Listener<JSONObject> listener,
			ErrorListener errorListener, Map<String, String> map) {
		super(Method.POST, url, errorListener);
		this.mListener = listener;
		this.mMap = map;
		LogUtil.d("Request", "url--" + url);
		// Iterates the map at construction time, so a null map throws here, before any request is
		// made.
		Iterator<String> iterator = mMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			LogUtil.d("Request", key + "=" + mMap.get(key));
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mMap;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		try {
			// Decodes the body with the charset named in the response headers, and falls back to
			// Volley's default when none is given.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// A body that is not a JSON object, such as an array or an HTML page, becomes a
			// ParseError delivered to the error listener.
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

}
