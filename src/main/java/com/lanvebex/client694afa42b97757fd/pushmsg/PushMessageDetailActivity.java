/*
 * Shows one push message. loadViewLayout reads the message id and the from-list flag from the
 * Intent, findViewById binds the views, and processLogic posts cmd=get for that id to the PushMsg
 * endpoint. The reply is parsed by PushMsgDetailtParser. initData then puts the title and time
 * into TextViews and the HTML content into a WebView. The back button closes the screen and, if
 * the screen was not opened from the list, also starts BottomTag.
 */
package com.lanvebex.client694afa42b97757fd.pushmsg;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.PushMsg;
import com.lanvebex.client694afa42b97757fd.parser.PushMsgDetailtParser;
import com.lanvebex.client694afa42b97757fd.ui.BaseActivity;
import com.lanvebex.client694afa42b97757fd.ui.BottomTag;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageDetailActivity extends BaseActivity {

	private WebView webView;
	private TextView title;
	private TextView time;
	/**
	 * Message id from the "id" extra, sent as PushMsgId. It is null if the extra is absent.
	 */
	private String id;
	// true when opened from the message list
	private boolean fromList;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.pushmsg_detail);
		id = getIntent().getStringExtra("id");
		// Defaults to false when the extra is absent, so for any opener other than the list the
		// back button also starts BottomTag.
		fromList = getIntent().getBooleanExtra("b", false);
	}

	@Override
	protected void processLogic() {
		getData();
	}

	private void getData() {

		String url = getString(R.string.app_host).concat("PushMsg");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "get");
		map.put("UserName", getString(R.string.app_user_name));
		map.put("PushMsgId", id);
		NormalPostRequest normalPostRequest = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {

						try {
							PushMsg info = new PushMsgDetailtParser()
									.parseJSON(arg0.toString());
							initData(info);
						} catch (JSONException e) {
							// On a parse failure, the server's msg is shown, or a fixed fallback
							// text if the reply has no msg.
							e.printStackTrace();
							Toast.makeText(PushMessageDetailActivity.this,
									arg0.optString("msg", "加载失败"), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						errorListener().onErrorResponse(arg0);
					}
				}, map);

		executeRequest(normalPostRequest);
	}

	/**
	 * Must run after findViewById has bound title, time and webView, or those fields are still
	 * null.
	 */
	private void initData(PushMsg info) {

		title.setText(info.title);
		time.setText(getString(R.string.push_time) + info.createtime);
		try {

			// The charset-name forms of getBytes and new String throw the checked
			// UnsupportedEncodingException, which the catch below only prints.
			String html = new String(info.content.getBytes("utf-8"), "utf-8");
			LogUtil.d("ProductDetailActivity", "html:" + html);
			WebSettings seting = webView.getSettings();
			seting.setDefaultTextEncodingName("utf-8");
			// With a null base URL, WebView loads the page with about:blank as its base.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void findViewById() {

		findViewById(R.id.iv_return_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						// BottomTag is started after finish, so back leads there instead of to
						// whatever opened this screen.
						if (!fromList) {
							startActivity(new Intent(
									PushMessageDetailActivity.this,
									BottomTag.class));
						}
					}
				});
		webView = (WebView) findViewById(R.id.webView_content);
		title = (TextView) findViewById(R.id.tv_title);
		((TextView) findViewById(R.id.tv_title_text)).setText("消息详情");
		time = (TextView) findViewById(R.id.tv_time);
	}
}
