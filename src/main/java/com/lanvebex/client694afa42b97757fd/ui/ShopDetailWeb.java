/*
 * Shows a web page whose address comes in the "weburl" intent extra, under a title bar whose image
 * closes the screen. loadViewLayout does all the work: it starts the progress dialog, enables
 * JavaScript and sets a client that cancels loading on any SSL certificate error. It also sets a
 * chrome client that stops the dialog once progress reaches 100, and only then loads the address.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

public class ShopDetailWeb extends BaseActivity {

	private WebView webView;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.brief_fragment);
		findViewById(R.id.img_brief_frag).setVisibility(View.GONE);
		findViewById(R.id.mainTitle).setVisibility(View.VISIBLE);
		findViewById(R.id.titleText).setVisibility(View.VISIBLE);
		findViewById(R.id.titleimg).setVisibility(View.VISIBLE);
		findViewById(R.id.titleimg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.titleText)).setText(getText(R.string.app_name));

		webView = (WebView) findViewById(R.id.detailText);
		String url = getIntent().getStringExtra("weburl");
		LogUtil.d("web  view shop", url);
		// The dialog started here is only stopped by MyWebChromeClient when a load reports full
		// progress.
		startProgressDialog();
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// cancel() stops the load instead of continuing past the certificate error.
				handler.cancel();
			};
		});
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadUrl(url);

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void findViewById() {

	}

	/**
	 * Closes the progress dialog opened in loadViewLayout when the page finishes.
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress runs from 0 to 100, and only the final report counts as done.
			if (newProgress == 100) {
				// 网页加载完成
				stopProgressDialog();
			}

		}
	}

}
