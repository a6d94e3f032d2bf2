/*
 * Shows the detail of one ad banner. loadViewLayout reads the advid extra, and processLogic posts
 * cmd get with that id to the host's Start endpoint. The reply fills the title, the thumbnail
 * image and the HTML content in a WebView, and the back image finishes the activity.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.AdverDetail;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class AdvertiseActivity extends BaseActivity {

	private WebView webView;
	private ImageView img;
	private ImageView back;
	private TextView title;

	/**
	 * 0 when the launching intent carries no advid extra; it has to be read before processLogic
	 * builds the request.
	 */
	private int advid = 0;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.advertise_activity);
		advid = getIntent().getIntExtra("advid", 0);
	}

	private void getData() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("cmd", "get");
		map.put("AdbannerId", "" + advid);

		NormalPostRequest request = new NormalPostRequest(
				getString(R.string.app_host) + "Start",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						AdverDetail detail = gson.fromJson(response.toString(),
								AdverDetail.class);
						// A non-zero ret or missing data leaves the screen as inflated, and no
						// message is shown.
						if (detail.ret != 0 || detail.data == null) {
							return;
						}
						title.setText(detail.data.title);
						ImageLoader.getInstance().displayImage(
								detail.data.thumburl, img,
								DisplayOptions.getOptions());
						// With a null base URL, relative links and images in the content are not
						// resolved against any site.
						webView.loadDataWithBaseURL(null, detail.data.content,
								"text/html", "utf-8", null);
					}
				}, errorListener(), map);
		executeRequest(request);
	}

	@Override
	protected void processLogic() {
		getData();
	}

	@Override
	protected void findViewById() {
		img = (ImageView) findViewById(R.id.adv_img);
		webView = (WebView) findViewById(R.id.adv_web);
		title = (TextView) findViewById(R.id.advertise_two);
		back = (ImageView) findViewById(R.id.adver_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
