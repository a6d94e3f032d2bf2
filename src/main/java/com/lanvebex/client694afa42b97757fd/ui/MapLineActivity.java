/*
 * Has no layout of its own: processLogic builds a geo URI from the intent's two strings, starts
 * the map application and finishes at once.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.net.Uri;

/**
 * Hands the shop's position ("lat", "lng") to the device's map application.
 */
public class MapLineActivity extends BaseActivity {

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void processLogic() {
		String lat = getIntent().getStringExtra("lat");
		String lng = getIntent().getStringExtra("lng");
		// E.g. lat "31.2" and lng "121.4" give "geo:31.2,121.4?q=31.2,121.4".
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
		finish();
	}
}
