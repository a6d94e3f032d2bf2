/*
 * Login screen that signs the account and password, posts them, and on success stores the user id
 * and name in the "USER" preferences before finishing. Remembered accounts live in the "remember"
 * preferences as a count under "number" plus numbered keys "<n>name" and "<n>key" starting at 1.
 * When that count is above zero, tapping the account field lists the saved accounts and fills both
 * fields from the one chosen. The remember checkbox listener is attached only after a successful
 * login. If the screen was opened with "come" set to 1, it opens VipUserActivity before closing.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.Regist;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class VIPactivity extends BaseActivity implements View.OnClickListener {
	private Button login, register;
	private ImageView back, qqweibo, sinaweibo;
	private String acount;
	private String pwdString;
	private EditText count;
	private EditText pwd;
	private CheckBox remember;
	/**
	 * Count of remembered accounts, read once in findViewById; it sizes the picker arrays in
	 * onClick.
	 */
	private int number = 0;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.vip_activity);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void findViewById() {

		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(this);

		TextView msc = (TextView) findViewById(R.id.tv_title_text);
		msc.setText(getString(R.string.login));

		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);

		count = (EditText) findViewById(R.id.count);
		pwd = (EditText) findViewById(R.id.pwd);

		back = (ImageView) findViewById(R.id.iv_return_back);
		back.setOnClickListener(this);

		qqweibo = (ImageView) findViewById(R.id.qq);
		qqweibo.setOnClickListener(this);

		sinaweibo = (ImageView) findViewById(R.id.sina);
		sinaweibo.setOnClickListener(this);

		// 记住密码
		remember = (CheckBox) findViewById(R.id.remember_pwd);

		number = getSharedPreferences("remember", MODE_PRIVATE).getInt("number", 0);
		if (number > 0) {
			count.setOnClickListener(this);
		}

	}

	// 登录
	private void doLogin(final String name, final String pwd) {

		// Builds the signature input from the name, password and fixed key in query-string form;
		// its MD5 is sent as "Key".
		String needEncrypt = String.format("username=%s&password=%s&key=%s",
				name, pwd, "YOUR_SIGN_KEY");

		final String key = StringUtil.MD5Encode(needEncrypt);
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("UserName", getString(R.string.app_user_name));
		params.put("cmd", "login");
		// "UerName" carries the typed account, while "UserName" carries the app's own user name.
		params.put("UerName", name);
		params.put("Pwd", pwd);
		params.put("Key", key);

		NormalPostRequest request = new NormalPostRequest(
				getString(R.string.app_host).concat("User"),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {

						Gson gson = new Gson();
						if (!TextUtils.isEmpty(arg0.toString())) {
							final Regist info = gson.fromJson(arg0.toString(),
									Regist.class);

							// Success needs both a non-null data object and ret 0; otherwise only
							// the server's msg is shown and the screen stays open.
							if (info.data != null && info.ret == 0) {
								SharedPreferences spf = getSharedPreferences(
										"USER", MODE_PRIVATE);
								// commit writes the id and name synchronously, so the next screen
								// can read them from the preferences.
								spf.edit()
										.putInt("userid", info.data.id)
										.putString("username",
												info.data.uername).commit();

								Toast.makeText(VIPactivity.this, info.msg,
										Toast.LENGTH_SHORT).show();
								// When checked, raises the count and writes the account to the new
								// slot; with a count of 2 it writes "3name" and "3key" and sets
								// number to 3. When unchecked, it removes every slot from 1 to n
								// whose name matches this user and leaves number at n.
								CompoundButton.OnCheckedChangeListener keep = new CompoundButton.OnCheckedChangeListener() {

											@Override
											public void onCheckedChanged(
													CompoundButton arg0,
													boolean arg1) {
												SharedPreferences sPreferences = getSharedPreferences(
														"remember",
														MODE_PRIVATE);
												int n = sPreferences.getInt(
														"number", 0);
												if (arg1) {
													n += 1;
													// 登陆成功记住账号密码
													sPreferences
															.edit()
															.putInt(
																	"number",
																	n)
															.putString(
																	n
																			+ "name",
																	info.data.uername)
															.putString(
																	n + "key",
																	pwd)
															.commit();
												} else {
													// 取消记住密码
													for (int i = 1; i <= n; i++) {
														String sname = sPreferences
																.getString(
																		i
																				+ "name",
																		null);
														if (sname != null
																&& info.data.uername
																		.equals(sname)) {
															sPreferences
																	.edit()
																	.putInt(
																			"number",
																			n)
																	.remove(i
																			+ "name")
																	.remove(i
																			+ "key")
																	.commit();
														}
													}
												}

											}
										};
								remember.setOnCheckedChangeListener(keep);
								// 登录时已勾选记住密码，按勾选时的方式保存账号密码
								if (remember.isChecked()) {
									// Attaching the listener does not fire it, so a box that was
									// already checked is handled by calling the listener directly.
									keep.onCheckedChanged(remember, true);
								}

								// Only when the caller asked for it is the user page opened with
								// the name and id; in every success case this screen then
								// finishes.
								if (getIntent().getIntExtra("come", 0) == 1) {
									Intent intent = new Intent(VIPactivity.this,
											VipUserActivity.class);
									intent.putExtra("username", info.data.uername);
									intent.putExtra("userid", info.data.id);
									startActivity(intent);
								}
								finish();
							} else {
								Toast.makeText(VIPactivity.this, info.msg,
										Toast.LENGTH_SHORT).show();
							}
						}

					}
				}, errorListener(), params);
		executeRequest(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.count:// 记住密码多个账号，点击输入框出现下拉框
			final SharedPreferences sPrpwd = getSharedPreferences("remember",
					MODE_PRIVATE);
			// Slots are numbered from 1, so array entry i reads slot i + 1; a removed slot gives a
			// null entry.
			final String[] acountS = new String[number];
			final String[] pwdS = new String[number];
			for (int i = 0; i < number; i++) {
				acountS[i] = sPrpwd.getString(i + 1 + "name", null);
				pwdS[i] = sPrpwd.getString(i + 1 + "key", null);
			}
			// Item 0 starts selected; choosing an item fills both the account and password fields.
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(acountS, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									count.setText(acountS[which]);
									pwd.setText(pwdS[which]);

								}
							}).show();
			break;
		case R.id.login:
			acount = count.getText().toString();
			pwdString = pwd.getText().toString();
			// An empty account or password shows a hint and sends no request.
			if (acount == null || pwdString == null || acount.equals("")
					|| pwdString.equals("")) {
				Toast.makeText(VIPactivity.this,
						getString(R.string.toast_user_pwd), Toast.LENGTH_SHORT)
						.show();
				break;
			}

			doLogin(acount, pwdString);
			break;

		case R.id.sina:

			break;

		case R.id.qq:

			break;

		case R.id.register:
			Intent intent = new Intent(VIPactivity.this, Register.class);
			startActivity(intent);

			break;
		case R.id.iv_return_back:
			finish();
			break;

		default:
			break;
		}
	}

}
