/*
 * Shows a web page or an HTML snippet passed in the intent, with all setup done in onCreate while
 * the base-class hooks stay empty. A "url" extra is normalised by checkUrl and loaded, with a
 * client that keeps followed links inside this view. A "str" extra has its escaped angle brackets
 * restored and is rendered directly. When both extras are present, the HTML load comes after the
 * URL load. The title-bar back arrow and the hardware back key step back through the page history
 * before closing the screen.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "WebViewActivity";
	
	private WebView webview;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		
		TextView tv = (TextView) findViewById(R.id.tv_title_text);
		if (getIntent().hasExtra("title")) {
			tv.setText(getIntent().getStringExtra("title"));
		}
		
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		
		//设置webview参数
		WebSettings settings = webview.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);
		
		String url = getIntent().getStringExtra("url");
		String web = getIntent().getStringExtra("str");
		
		if (url != null && !"".equals(url)) {
			LogUtil.v(TAG, "url=" + url);
			//检查URL格式是否正确
			url = checkUrl(url);
			webview.loadUrl(url);
			// Set only on the URL path, so links followed inside the view stay in this WebView.
			webview.setWebViewClient(new LanveBexWebViewClient());
		}
		
		if (web != null && ! "".equals(web)) {
			LogUtil.d(TAG, "web=" + web);
			// Only these two entities are turned back into brackets; for example, "&lt;p&gt;"
			// becomes "<p>".
			if (web.contains("&lt;")) {
				web = web.replace("&lt;", "<");
			}
			if (web.contains("&gt;")) {
				web = web.replace("&gt;", ">");
			}
			LogUtil.d(TAG, "web=" + web);
			
			// No base URL and no MIME type are given; the content is read as UTF-8.
			webview.loadDataWithBaseURL(null, web, null, "utf-8", null);
		}
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void findViewById() {
		
	}

	/**
	 * 检查URL格式
	 */
	private String checkUrl(String url) {
		if (url.length() < 4) {
			url = "";
		} else if(url.substring(0,4).equals("http")) {
			
		} else {
			url = "http://" + url;
		}
		return url;
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			if (webview.canGoBack()) {
				webview.goBack();
				break;
			}
			
			finish();
			break;
		}
	}

	/**
	 * 监听按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If there is page history, it goes back one page and consumes the key; otherwise it
		// finishes and returns false, letting default handling run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
				return true;
			}
			finish();
		}
		return false;
	}

	/**
	 * 在当前webview内打开链接
	 */
	private class LanveBexWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link in the same view and returns true, so the system does not hand it to
			// another app.
			view.loadUrl(url);
			return true;	
		}
		
	}
	
}
