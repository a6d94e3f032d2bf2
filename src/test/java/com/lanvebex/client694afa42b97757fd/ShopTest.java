/*
 * Checks the shops tab, a shop's detail and the map hand-off against the server. TabFourActivity
 * builds one category radio button and one pager page per category, and each page holds a GridView
 * of shops. ShopDetailActivity shows the shop, its brief in a WebView and its products. Its
 * buttons start dial, web, map, share and favourite intents, which the test reads with next. The
 * last helper destroys a screen just as its first page appears, to check that answers arriving
 * afterwards do not crash it.
 */
package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.ui.MapLineActivity;
import com.lanvebex.client694afa42b97757fd.ui.ShopDetailActivity;
import com.lanvebex.client694afa42b97757fd.ui.ShopDetailWeb;
import com.lanvebex.client694afa42b97757fd.ui.TabFourActivity;
import com.lanvebex.client694afa42b97757fd.ui.VIPactivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The shops tab, a shop's detail, a shop on the map. */
public class ShopTest extends AppTest {

	static GridView grid(TabFourActivity tab, int i) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A page
		// that is not yet created, or whose view is not built, gives null so the caller keeps
		// waiting.
		android.support.v4.app.Fragment f = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.shop_viewpager + ":" + i);
		return f == null || f.getView() == null ? null : (GridView) f.getView().findViewById(R.id.gridView);
	}

	static String name(GridView grid, int i) {
		// A row view is built from the adapter at position i, so shops beyond the visible grid can
		// be read too.
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.shop_name)).getText().toString();
	}

	@Test
	public void shopsTabShowsAGridPerCategoryAndOpensAShop() {
		TabFourActivity tab = open(TabFourActivity.class);
		// Three radio buttons mean the shop categories have arrived and one page per category is
		// expected.
		waitUntil(() -> ((RadioGroup) tab.findViewById(R.id.group)).getChildCount() == 3);
		String[] first = { "城东综合市场", "动力体育用品城", "山野户外专营店" };
		int[] count = { 3, 3, 2 };
		for (int i = 0; i < 3; i++) {
			// The loop index is copied into p because the lambda needs an effectively final value.
			int p = i;
			waitUntil(() -> grid(tab, p) != null && grid(tab, p).getAdapter().getCount() == count[p]);
			assertEquals(first[i], name(grid(tab, i), 0));
		}
		assertEquals("健身器材批发中心", name(grid(tab, 1), 1));
		// The grid has no header, so position 1 is the second shop "健身器材批发中心", whose id is 106.
		grid(tab, 1).performItemClick(null, 1, 1);
		Intent shop = next(tab);
		assertOpened(ShopDetailActivity.class, shop);
		assertEquals(106, shop.getIntExtra("shopid", 0));
	}

	static ShopDetailActivity shop104() {
		ShopDetailActivity shop = open(ShopDetailActivity.class, new Intent().putExtra("shopid", 104));
		waitForText(shop, "动力体育用品城");
		return shop;
	}

	@Test
	public void shopDetailShowsTheShopAndItsActions() {
		ShopDetailActivity shop = shop104();
		String shown = texts(shop);
		for (String s : new String[] { "杭州市拱墅区体育场路120号", "0571-86002001", "www.dongli-tiyu.cn" })
			assertTrue(s, shown.contains(s));
		WebView brief = (WebView) shop.findViewById(R.id.detailText);
		// The brief is loaded through loadDataWithBaseURL, and the Robolectric shadow records the
		// last data passed to it.
		assertTrue(shadowOf(brief).getLastLoadDataWithBaseURL().data.contains("专营球类"));
		ListView products = (ListView) shop.findViewById(R.id.list_view);
		waitUntil(() -> NewsTest.rows(products, R.id.conTitle).size() == 2);
		assertEquals("[7号比赛篮球, 5号训练足球]", NewsTest.rows(products, R.id.conTitle).toString());

		click(shop, R.id.phone_shop_detail);
		Intent dial = next(shop);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the phone number shown on the screen, prefixed with "tel:".
		assertEquals("tel:0571-86002001", dial.getDataString());
		click(shop, R.id.website);
		Intent web = next(shop);
		assertOpened(ShopDetailWeb.class, web);
		assertEquals("http://www.dongli-tiyu.cn", web.getStringExtra("weburl"));
		click(shop, R.id.address);
		Intent map = next(shop);
		assertOpened(MapLineActivity.class, map);
		assertEquals("30.2800", map.getStringExtra("lat"));
		assertEquals("120.1650", map.getStringExtra("lng"));
		click(shop, R.id.share);
		Intent share = next(shop);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("动力体育用品城"));
		click(shop, R.id.fav);
		// Logged out, the favourite button goes to the login screen.
		assertOpened(VIPactivity.class, next(shop));

		newUser();
		// A new detail screen is opened after newUser so that it reads the logged-in state.
		click(shop104(), R.id.fav);
		waitForToast("收藏成功");
		ShopDetailActivity again = shop104();
		// When reopened, the shop counts as collected, so the favourite button is hidden.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.fav).getVisibility());
	}

	@Test
	public void mapLineHandsThePositionToTheMapApp() {
		MapLineActivity map = open(MapLineActivity.class, new Intent().putExtra("lat", "30.2800").putExtra("lng", "120.1650"));
		Intent geo = next(map);
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The geo URI gives the point twice, as position and as query. The map screen then
		// finishes itself.
		assertEquals("geo:30.2800,120.1650?q=30.2800,120.1650", geo.getDataString());
		assertTrue(map.isFinishing());
	}

	@Test
	public void aShopTheServerDoesNotKnowClosesTheDialogAndSharesNothing() {
		ShopDetailActivity shop = open(ShopDetailActivity.class, new Intent().putExtra("shopid", 999));
		// For unknown shop 999 the loading dialog still closes, and share starts nothing because
		// no shop was loaded.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(shop, R.id.share);
		assertNull(next(shop));
	}

	/** Opens the screen and leaves it once a page shows in the container, before that page's list arrives. */
	static void leaveWhenAPageShows(Class<? extends Activity> screen, Intent intent, int container) {
		// Only create runs here, so the listener is attached before start and resume build the
		// container's first page.
		ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, intent).create();
		((ViewGroup) opened.get().findViewById(container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				((ViewGroup) parent).setOnHierarchyChangeListener(null);
				// postAtFrontOfQueue runs the teardown ahead of the main-looper messages already
				// queued, before that page's list answer is delivered.
				new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> opened.pause().stop().destroy());
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		opened.start().postCreate(null).resume().visible();
		// The looper keeps running for one second, so late answers reach the destroyed screen. The
		// test passes if nothing throws.
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void leavingAScreenBeforeItsShopsOrProductsArriveDoesNotCrash() {
		// Both screens are covered: the shop pager, and the shop detail's fragment_two container.
		leaveWhenAPageShows(TabFourActivity.class, new Intent(), R.id.shop_viewpager);
		leaveWhenAPageShows(ShopDetailActivity.class, new Intent().putExtra("shopid", 104), R.id.fragment_two);
	}
}
