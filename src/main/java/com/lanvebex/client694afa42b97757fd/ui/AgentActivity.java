/*
 * Form for applying as an agent. The confirm button calls checkData, which trims the four fields
 * and URL-encodes the address, name and content. If no field is empty, it posts them with the app
 * user name to the host's DaiLi endpoint; otherwise it shows a prompt instead of sending. A ret of
 * 0 toasts success and closes the form, and any other ret toasts the server's msg.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.Result;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class AgentActivity extends BaseActivity {

	private EditText address;
	private EditText name;
	private EditText phone;
	private EditText content;
	private Button confirmButton;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.agent_activity);
	}

	@Override
	protected void processLogic() {

	}

	private void checkData() {
		String addString = address.getText().toString().trim();
		String namestring = name.getText().toString().trim();
		String phoneString = phone.getText().toString().trim();
		String contString = content.getText().toString().trim();
		
		// Encoding happens before the empty check, but an empty string stays empty when encoded,
		// so the check still catches blank fields. The phone is sent unencoded.
		try {
			contString = URLEncoder.encode(contString,"utf-8");
			namestring = URLEncoder.encode(namestring,"utf-8");
			addString = URLEncoder.encode(addString,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Because the fields are trimmed first, a field of only spaces counts as empty: for
		// example, "   " becomes "" and stops the request.
		if (addString.equals("") || namestring.equals("")
				|| contString.equals("") || namestring == null
				|| phoneString.equals("") || phoneString == null
				|| addString == null || contString == null) {
			Toast.makeText(this, R.string.regist_permpt_null, Toast.LENGTH_SHORT)
					.show();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UserName", getString(R.string.app_user_name));
			map.put("QuYu", addString);
			map.put("Linked", namestring);
			map.put("LinkTel", phoneString);
			map.put("Content", contString);
			NormalPostRequest request = new NormalPostRequest(
					getString(R.string.app_host) + "DaiLi",
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							String json = response.toString();
							// Only a non-empty reply is parsed. Result carries ret, where 0 means
							// success, and msg, the text shown on failure.
							if (!TextUtils.isEmpty(json)) {
								Gson gson = new Gson();
								Result result = gson.fromJson(response.toString(),
										Result.class);
								if (result.ret == 0) {
									Toast.makeText(AgentActivity.this,
											"success", Toast.LENGTH_SHORT)
											.show();
									// The form closes only on success; on failure it stays open
									// with the user's text, so it can be sent again.
									finish();
								} else {
									Toast.makeText(AgentActivity.this,
											result.msg, Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
					}, errorListener(), map);
			executeRequest(request);
		}
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.tv_title_text)).setText(getString(R.string.agent_app));
		address = (EditText) findViewById(R.id.agent_address);
		name = (EditText) findViewById(R.id.agent_name);
		phone = (EditText) findViewById(R.id.agent_phone);
		content = (EditText) findViewById(R.id.agent_content);
		confirmButton = (Button) findViewById(R.id.agent_ok_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkData();
			}
		});
		findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
