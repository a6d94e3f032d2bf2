package com.lanvebex.client694afa42b97757fd.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.RequestManager;
import com.lanvebex.client694afa42b97757fd.view.XListView;

/**
 * Base of every screen: onCreate runs loadViewLayout, findViewById and processLogic in that order.
 * Holds the logged-in user, the device id, the screen width, one progress dialog and the way into
 * the request queue.
 */
public abstract class BaseActivity extends FragmentActivity {
	/** 登录用户id，0 表示未登录；由 isLogin() 读出 */
	public int USERID;
	public String USERNAME;
	/** 设备id */
	public String DRIVEID;
	/** 屏幕宽度 */
	protected int width;
	protected XListView mXListView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		width = getResources().getDisplayMetrics().widthPixels;
		// DRIVEID may be null when the device reports no id.
		DRIVEID = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		// Runs before loadViewLayout, so subclasses already see USERID and USERNAME in all three
		// steps.
		isLogin();
		// The order matters: the layout must be set before views are looked up, and views must be
		// found before the logic uses them.
		loadViewLayout();
		findViewById();
		processLogic();
	}

	/** 加载布局 */
	protected abstract void loadViewLayout();

	/** 查找控件 */
	protected abstract void findViewById();

	/** 业务逻辑 */
	protected abstract void processLogic();

	/**
	 * Reads the user that VIPactivity stored in the "USER" preferences into USERID and USERNAME;
	 * logged in when the stored id is not 0.
	 */
	public boolean isLogin() {
		SharedPreferences spf = getSharedPreferences("USER", MODE_PRIVATE);
		USERID = spf.getInt("userid", 0);
		USERNAME = spf.getString("username", "");
		return USERID != 0;
	}

	public void startProgressDialog() {
		// One dialog per screen, made on first use and reused afterwards.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载...");
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		// Does nothing when no dialog was made or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Closes the progress dialog and tells the user that the request failed. */
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				stopProgressDialog();
				Toast.makeText(BaseActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		};
	}

	public void executeRequest(Request<?> request) {
		// Tagged with this activity, so all of a screen's requests can be cancelled by that one
		// tag.
		RequestManager.addRequestQueue(request, this);
	}
}
