/*
 * Posts a new message with a title and content to one of two server endpoints, picked by the
 * "type" extra. loadViewLayout reads the extras: type 1 goes to QuanziN, any other value to
 * QuanziW, and only type 2 also sends the "id" extra as TypeId. send checks both fields, sends
 * users who are not logged in to the VIP screen, then URL-encodes the text and posts it with the
 * sender's id and name. A reply whose parsed ret is 0 closes the screen.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.Result;
import com.lanvebex.client694afa42b97757fd.parser.ResultParser;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 名称: SendMsgActivity.java<br> 
 * 描述:发供求/发商家页面 <br>
 */

public class SendMsgActivity extends BaseActivity implements View.OnClickListener {

	// type=2 时作为TypeId提交的id
	private int id;
	// type=1 提交到QuanziN，其它提交到QuanziW
	private int type;

	private EditText et_title, et_content;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_sendmsg);
		Intent intent = getIntent();
		// A missing extra gives -1, which falls into the QuanziW branch.
		type = intent.getIntExtra("type", -1);
		if(type == 2){
			// Read only for type 2; otherwise id stays 0 and is never sent.
			id = intent.getIntExtra("id", -1);
		}
		
	}

	@Override
	protected void processLogic() {}
	

	@Override
	protected void findViewById() {
		et_title = (EditText) findViewById(R.id.et_msg_title);
		et_content = (EditText) findViewById(R.id.et_msg_content);

		findViewById(R.id.iv_return_back).setOnClickListener(this);
		findViewById(R.id.btn_send_sendmsg).setOnClickListener(this);
		findViewById(R.id.btn_send_sendmsg).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			finish();
			break;
		case R.id.btn_send_sendmsg:
			send();
			break;

		}
	}

	/**
	 * 名称: send() <br>
	 * 描述用于发送消息
	 *           　　</br>
	 * void
	 */
	private void send() {
		String title = et_title.getText().toString();
		String content = et_content.getText().toString();
		// Fields are checked before login, so empty input shows the toast even for guests.
		if (title == null || "".equals(title) || content == null
				|| "".equals(content)) {
			Toast.makeText(this, getString(R.string.toast_is_null),
					Toast.LENGTH_SHORT).show();
		} else {
			if (!isLogin()) {
				// Guests are sent to the VIP screen; the typed text stays in the fields and
				// nothing is posted.
				startActivity(new Intent(SendMsgActivity.this, VIPactivity.class));
			} else {
				try {
					// If encoding threw, the strings not yet encoded would be sent raw.
					title = URLEncoder.encode(title, "utf-8");
					content = URLEncoder.encode(content, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("cmd", "add");
				map.put("Title", title);
				map.put("Content", content);
				map.put("UserName", getString(R.string.app_user_name));
				if(type == 2){
					map.put("TypeId", id + "");
				}
				// Sender fields are filled only after the isLogin check has passed.
				map.put("FromId", USERID + "");
				map.put("FromName", USERNAME);
				if (type == 1) {
					NormalPostRequest request = new NormalPostRequest(
							getString(R.string.app_host)+ "QuanziN",
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(
										JSONObject jsonObject) {
									try {
										Result info = new ResultParser().parseJSON(jsonObject.toString());
										// Only ret 0 counts as success; any other value, or a
										// parse error, shows the failure toast and keeps the text
										// for another try.
										if (info.ret == 0) {
											Toast.makeText(
													SendMsgActivity.this,
													getString(R.string.toast_send_success),
													Toast.LENGTH_SHORT).show();
											// Fields are cleared before finish, so nothing of the
											// sent message stays in the views.
											et_title.setText("");
											et_content.setText("");
											finish();
										} else {
											Toast.makeText(
													SendMsgActivity.this,
													getString(R.string.toast_send_fail),
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(SendMsgActivity.this, getString(R.string.toast_send_fail), Toast.LENGTH_SHORT).show();
									}
								}
							}, errorListener(), map);
					executeRequest(request);
				} else {
					// Same reply handling as the QuanziN branch; only the endpoint differs.
					NormalPostRequest request = new NormalPostRequest(
							getString(R.string.app_host)+ "QuanziW",
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(
										JSONObject jsonObject) {
									try {
										Result info = new ResultParser().parseJSON(jsonObject.toString());
										if (info.ret == 0) {
											Toast.makeText(
													SendMsgActivity.this,
													getString(R.string.toast_send_success),
													Toast.LENGTH_SHORT).show();
											et_title.setText("");
											et_content.setText("");
											finish();
										} else {
											Toast.makeText(
													SendMsgActivity.this,
													getString(R.string.toast_send_fail),
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(SendMsgActivity.this, getString(R.string.toast_send_fail), Toast.LENGTH_SHORT).show();
									}
								}
							}, errorListener(), map);
					executeRequest(request);
				}
			}
		}
	}

}
