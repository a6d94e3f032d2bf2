/*
 * Adds an item to the current user's collection. addCollect sends cmd add to the host's Collect
 * endpoint through the activity's request queue, with the user id taken from the activity plus the
 * type id and item id. On a ret of 0 from the server it toasts success, sets isSuccess and hides
 * the given collect view; any other ret toasts failure.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.Results;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class AddSomeMethod {

	private Context context;
	private BaseActivity activity;
	/**
	 * Set only by the response callback when the server answers; addCollect returns whatever value
	 * it holds at the moment the request is queued.
	 */
	public boolean isSuccess;
	public AddSomeMethod(Context context,BaseActivity activity){
		this.context = context;
		this.activity = activity;
	}
	//添加收藏；服务端确认后隐藏收藏按钮 collectView
	public boolean addCollect(int typeId,int id,final View collectView) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("UserName", context.getString(R.string.app_user_name));
				map.put("cmd", "add");
				map.put("FromId", ""+activity.USERID);
				map.put("TypeId", ""+typeId);
				map.put("BlogId", ""+id);
				NormalPostRequest requestUrl = new NormalPostRequest(
						context.getString(R.string.app_host)+"Collect",
						new Response.Listener<JSONObject>(){

							@Override
							public void onResponse(JSONObject arg0) {
								// A malformed reply that makes Gson throw is caught and logged,
								// which leaves isSuccess and the collect view unchanged.
								try {
									String json = arg0.toString();
									Gson gson = new Gson();
									if (json != null) {
										Results results = gson
												.fromJson(json, Results.class);
										if (results.ret == 0) {
											Toast.makeText(context,
													context.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
											isSuccess = true;
											collectView.setVisibility(View.INVISIBLE);
										} else {
											Toast.makeText(context,
													context.getString(R.string.collect_faild), Toast.LENGTH_SHORT).show();
											isSuccess = false;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {}
				
				}, map);
			activity.executeRequest(requestUrl);
			return isSuccess;
		}

}
