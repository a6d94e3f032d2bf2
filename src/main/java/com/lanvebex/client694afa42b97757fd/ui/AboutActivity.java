/*
 * Shows the company profile. processLogic posts the app user name to the host's About endpoint.
 * The reply fills the name, phone, email and website fields, loads the picture and renders the
 * HTML content in a WebView; a reply with no data hides the info layout and shows a toast instead.
 * findViewById binds those views and wires the taps, and the reply callback writes into them. The
 * phone row opens the dialer with the shown number, the website row opens WebViewActivity with it,
 * and the back icon finishes the activity.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.About;
import com.lanvebex.client694afa42b97757fd.bean.AboutInfo;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TextView tv_name;
	private TextView tv_email;
	private TextView tv_website;
	private TextView tv_phone;
	private ImageView img;
	private WebView webView;
	private LinearLayout layout;
	/**
	 * Read from the isReturn extra and false when it is absent; it decides whether the back icon
	 * is shown. BottomTag opens this screen as a tab without the extra, so the icon stays hidden
	 * there.
	 */
	private boolean isReturn;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void processLogic() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		NormalPostRequest request = new NormalPostRequest(
				getString(R.string.app_host) + "About",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						String json = arg0.toString();
						// Only a non-empty reply is parsed, and a reply whose data field is null
						// collapses the whole info layout rather than showing empty fields.
						if (!TextUtils.isEmpty(json)) {
							Gson gson = new Gson();
							About dAbout = gson.fromJson(json, About.class);
							if (dAbout.data == null) {
								layout.setVisibility(View.GONE);
								Toast.makeText(AboutActivity.this,
										getString(R.string.about_our_empty_msg), Toast.LENGTH_LONG)
										.show();
							} else {
								AboutInfo info = dAbout.data;
								layout.setVisibility(View.VISIBLE);
								tv_name.setText(info.comName);
								tv_phone.setText(info.tel);
								tv_email.setText(info.email);
								tv_website.setText(info.website);
								ImageLoader.getInstance().displayImage(
										info.imgUrl, img,
										DisplayOptions.getOptions());
								try {
									String html = new String(info.content.getBytes("utf-8"),"utf-8");
									// A null MIME type makes the WebView treat the text as HTML,
									// and naming UTF-8 lets non-ASCII content render.
									webView.loadDataWithBaseURL(null, html, null, "utf-8", null);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
		executeRequest(request);
	}

	@Override
	protected void findViewById() {
		isReturn = getIntent().getBooleanExtra("isReturn", false);
		// The rows take the taps, not the inner text views. The name and email rows are
		// registered, but onClick has no case for them, so tapping them does nothing.
		findViewById(R.id.name).setOnClickListener(this);
		findViewById(R.id.website).setOnClickListener(this);
		findViewById(R.id.email).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText(getString(R.string.about_our));

		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_website = (TextView) findViewById(R.id.tv_website);
		webView = (WebView) findViewById(R.id.about_webView);
		img = (ImageView) findViewById(R.id.iv_about_img);
		layout = (LinearLayout) findViewById(R.id.about_us_laout);
		View returnBack = findViewById(R.id.iv_return_back);
		if(isReturn){
			returnBack.setVisibility(View.VISIBLE);
		}else{
			returnBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			// 调用系统方法拨打电话:
			String phone = tv_phone.getText().toString();
			// An empty field, such as before the About reply has filled it, opens nothing.
			if (phone != null && !"".equals(phone)) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phone));
				startActivity(intent);
			}
			break;
		case R.id.website:
			String site = tv_website.getText().toString();
			if (site != null && !"".equals(site)) {
				Intent web = new Intent();
				// The site text is passed as the url extra to the in-app WebViewActivity.
				web.setClass(this, WebViewActivity.class);
				web.putExtra("url", site);
				startActivity(web);
			}
			break;
		case R.id.iv_return_back:
			finish();
			break;
		default:
			break;
		}
	}

}
