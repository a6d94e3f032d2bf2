/*
 * Registration screen that checks the entered phone number and password locally, then posts them
 * to the server's User endpoint. onClick validates the three fields in a fixed order and calls
 * doRegister only when every check passes. The server reply's message is always toasted, and the
 * screen closes only when ret is 0.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.Regist;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册界面
 * 
 * @ClassName: Register
 */
public class Register extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private EditText count;
	private EditText pwd;
	private EditText conpwd;
	private Button ok;
	private Button have;
	private String con;
	private String countString;
	private String pwdString;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.register_activity);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.back_regist);
		back.setOnClickListener(this);
		count = (EditText) findViewById(R.id.acount);
		pwd = (EditText) findViewById(R.id.pwd_regist);
		conpwd = (EditText) findViewById(R.id.confirmpwd);
		ok = (Button) findViewById(R.id.ok_regist);
		ok.setOnClickListener(this);
		have = (Button) findViewById(R.id.have);
		have.setOnClickListener(this);

	}

	private void doRegister(String user, String password) {
		// The Key field is the MD5 of the user name and password joined with a fixed key string in
		// one query-style text, sent alongside the plain values.
		String key = StringUtil.MD5Encode(String.format("username=%s&password=%s&key=%s", user, password, "YOUR_API_KEY"));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("cmd", "regist");
		map.put("MobileType", "1");
		map.put("DriveID", DRIVEID);
		map.put("UerName", user);
		map.put("Pwd", password);
		map.put("Key", key);
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("User"), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Gson gson = new Gson();
				Regist info = gson.fromJson(jsonObject.toString(), Regist.class);
				Toast.makeText(Register.this, info.msg, Toast.LENGTH_SHORT).show();
				// ret 0 is treated as success; any other value leaves the form open so the user
				// can retry.
				if (info.ret == 0) {
					finish();
				}
			}
		}, errorListener(), map);
		executeRequest(request);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_regist:
			finish();
			break;
		case R.id.ok_regist:
			con = conpwd.getText().toString();
			countString = count.getText().toString();
			pwdString = pwd.getText().toString();
			// Any empty field is rejected first with a single prompt, before any format check
			// runs.
			if (countString.equals("") || pwdString.equals("") || con.equals("") || countString == null || pwdString == null || con == null) {
				Toast.makeText(Register.this, R.string.regist_permpt_null, Toast.LENGTH_SHORT).show();
				break;
			} else {
				// The checks run in order and stop at the first failure: phone format, then
				// password length, then confirmation match.
				if (!StringUtil.isMobileNO(countString)) {
					Toast.makeText(Register.this, getString(R.string.pormpt_phone_error), Toast.LENGTH_SHORT).show();
					break;
				}
				// Accepts 6 to 12 characters inclusive, so "12345" is rejected and "123456"
				// passes.
				if (pwdString.length() < 6 || pwdString.length() > 12) {
					Toast.makeText(Register.this, getString(R.string.pormpt_pwd_size), Toast.LENGTH_SHORT).show();
                    break;
				}
				if (!pwdString.equals(con)) {
					Toast.makeText(Register.this, getString(R.string.pormpt_pwd_no_sume), Toast.LENGTH_SHORT).show();
					break;
				}
				doRegister(countString, pwdString);
			}
			break;
		// The have button closes the screen, the same as back.
		case R.id.have:
			finish();
			break;
		}

	}
}
