/*
 * Tests the launcher's tab host, the home tab, banner details, push registration and the update
 * flow, each against the server that AppTest starts before every test. Each test opens a screen
 * with Robolectric and runs the main looper until the server's replies have been applied. It then
 * checks the intents the screen starts, the dialogs it shows or the files it leaves. The expected
 * counts, ids and texts are those the server's data yields.
 */
package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import com.lanvebex.client694afa42b97757fd.bean.StartInfo;
import com.lanvebex.client694afa42b97757fd.pushmsg.PushRegisterService;
import com.lanvebex.client694afa42b97757fd.ui.AboutActivity;
import com.lanvebex.client694afa42b97757fd.ui.AdvertiseActivity;
import com.lanvebex.client694afa42b97757fd.ui.BottomTag;
import com.lanvebex.client694afa42b97757fd.ui.SearchActivity;
import com.lanvebex.client694afa42b97757fd.ui.TabFourActivity;
import com.lanvebex.client694afa42b97757fd.ui.TabOneActivity;
import com.lanvebex.client694afa42b97757fd.ui.TabSixActivity;
import com.lanvebex.client694afa42b97757fd.ui.TabTwoActivity;
import com.lanvebex.client694afa42b97757fd.ui.ZixunActivity;
import com.lanvebex.client694afa42b97757fd.ui.ZixunListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/** The launcher, the home tab, a banner's detail, push registration and update. */
public class HomeTest extends AppTest {

	@Test
	public void launcherShowsFiveTabsAndBackAsksBeforeLeaving() {
		// The launch intent is passed so that BottomTag starts with the same intent the launcher
		// would give it.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		BottomTag bottomTag = Robolectric.buildActivity(BottomTag.class, launcher).setup().get();
		TabHost tabs = (TabHost) bottomTag.findViewById(R.id.bottom);
		Class<?>[] screens = { TabOneActivity.class, ZixunActivity.class, TabFourActivity.class,
				AboutActivity.class, TabSixActivity.class };
		// Tabs are checked by index: each index's spec must launch the screen at the same position
		// in the array, so reordering the tabs breaks this loop.
		for (int i = 0; i < 5; i++) {
			tabs.setCurrentTab(i);
			Intent tab = shadowOf(shadowOf(tabs).getSpecByTag(tabs.getCurrentTabTag())).getContentAsIntent();
			assertOpened(screens[i], tab);
		}

		// A single back press must only show the confirmation dialog; the screen stays open until
		// the dialog is answered.
		bottomTag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("确定要退出商城资讯？", shadowOf((AlertDialog) ask).getMessage().toString());
		assertFalse(bottomTag.isFinishing());
	}

	@Test
	public void homeShowsStartDataAndOpensShortcuts() {
		final TabOneActivity home = open(TabOneActivity.class);
		final ListView shops = (ListView) home.findViewById(R.id.gridView_tab_one);
		// Both adapters are set only after the start data arrives, so waiting for both avoids
		// reading counts from an empty screen.
		waitUntil(() -> shops.getAdapter() != null && ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter() != null);
		assertEquals(6, shops.getAdapter().getCount());
		assertEquals(6, ((android.widget.GridView) home.findViewById(R.id.recommendlist)).getAdapter().getCount());
		ViewPager banners = (ViewPager) home.findViewById(R.id.viewPager);
		assertEquals(5, banners.getAdapter().getCount());
		// Advancing the clock three seconds must move the banner pager from page 0 to page 1
		// without any touch, so one automatic step happens within that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("banners page by themselves", 1, banners.getCurrentItem());

		// Each click is checked through next(home), which consumes one started intent. Each click
		// must therefore be followed by exactly one next call before the following click.
		click(home, R.id.home_two);
		Intent category = next(home);
		assertOpened(TabTwoActivity.class, category);
		assertEquals(1, category.getIntExtra("index", -1));
		assertTrue(category.getStringExtra("str").contains("健身器材"));
		click(home, R.id.home_zhaobiao);
		Intent news = next(home);
		assertOpened(ZixunListActivity.class, news);
		assertEquals(827, news.getIntExtra("id", 0));
		click(home, R.id.serch);
		assertOpened(SearchActivity.class, next(home));
	}

	@Test
	public void bannerOpensItsDetail() {
		final TabOneActivity home = open(TabOneActivity.class);
		// The banner image view exists only once the pager has built a page from the server's
		// banner list.
		waitUntil(() -> home.findViewById(R.id.adimg) != null);
		click(home, R.id.adimg);
		Intent detail = next(home);
		// The advid extra carries the banner's id. The detail screen is then opened with that very
		// intent to check that it loads that banner's text.
		assertEquals(1, detail.getIntExtra("advid", 0));

		AdvertiseActivity banner = open(AdvertiseActivity.class, detail);
		waitForText(banner, "春季运动节全场八折");
	}

	@Test
	public void pushBindRegistersTheDeviceAndTheUpdateIsCheckedNotInstalled() {
		// External storage is reported as mounted before the home tab starts, and the download in
		// this test runs with that state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open(TabOneActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the home tab must start PushRegisterService, and the recorded intent is reused
		// so the service sees the same extras.
		Intent started = shadowOf(app()).getNextStartedService();
		assertOpened(PushRegisterService.class, started);
		// Robolectric records the started service; the host creates and starts it.
		Robolectric.buildService(PushRegisterService.class, started).create().startCommand(0, 1);

		// The wait ends only when a showing AlertDialog appears, and by then the device id must
		// already be registered with the server.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(StubServer.devices().contains(DEVICE_ID));
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("版本检测", shadowOf(update).getTitle().toString());
		// Accepting the prompt must replace it with a ProgressDialog for the download.
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// The download is kept in the app's own folder and dropped when its signature does not match.
		File apk = new File(app().getFilesDir(), app().getString(R.string.app_name) + ".apk");
		// The test passes only when the spinner has closed and no apk is left behind, so a
		// download that stays on disk fails it.
		waitUntil(() -> !progress.isShowing() && !apk.exists());
	}

	@Test
	public void anUpdateAddressTheClientCannotFetchClosesTheSpinner() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open(TabOneActivity.class);
		// StartInfo's fields are static and shared by every test, so they are set directly to
		// force an update offer and reset in finally. Without the reset, later tests would see
		// code 2.
		StartInfo.code = 2;
		// An ftp address on the server's port gives a URL the download cannot fetch, so only the
		// failure path runs.
		StartInfo.url = "ftp://127.0.0.1:" + StubServer.PORT + "/files/app.apk";
		try {
			// The update runnable is run by hand on the test thread, and the latest dialog is then
			// taken to be its prompt.
			TabOneActivity.update.run();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			final Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog);
			// The spinner must be dismissed after the fetch fails; a spinner left open makes
			// waitUntil fail after fifteen seconds.
			waitUntil(() -> !progress.isShowing());
		} finally {
			StartInfo.code = 0;
			StartInfo.url = null;
		}
	}
}
