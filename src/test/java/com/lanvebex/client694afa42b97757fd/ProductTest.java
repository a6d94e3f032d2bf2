/*
 * Covers product browsing: the home shortcut into a pager of category grids, a product's detail
 * with its cart, buy, comment, shop, phone, share and collect actions, search over products and
 * shops, and two adapters driven directly. Screens load asynchronously, so tests poll with
 * waitUntil or waitForText before reading views and take started intents from next. The search
 * helper picks the search type from a dialog's item list.
 */
package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.adapter.ProductCateAdapter;
import com.lanvebex.client694afa42b97757fd.adapter.ShopAdapter;
import com.lanvebex.client694afa42b97757fd.bean.ProductCategory;
import com.lanvebex.client694afa42b97757fd.entity.ShopInfo;
import com.lanvebex.client694afa42b97757fd.ui.CommentActivity;
import com.lanvebex.client694afa42b97757fd.ui.GoodsBuy;
import com.lanvebex.client694afa42b97757fd.ui.ProductDetailActivity;
import com.lanvebex.client694afa42b97757fd.ui.SearchActivity;
import com.lanvebex.client694afa42b97757fd.ui.ShopDetailActivity;
import com.lanvebex.client694afa42b97757fd.ui.TabOneActivity;
import com.lanvebex.client694afa42b97757fd.ui.TabTwoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Products by category, product detail, search. */
public class ProductTest extends AppTest {

	/**
	 * Index 1 of the search type dialog switches results to shops in the tests below.
	 */
	private static void chooseCategory(SearchActivity search, int which) {
		click(search, R.id.search_cate);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
	}

	@Test
	public void categoryShortcutShowsAGridPerCategoryAndOpensAProduct() {
		TabOneActivity home = open(TabOneActivity.class);
		Intent[] shortcut = new Intent[1];
		// The shortcut is clicked again on each poll until next returns an intent.
		waitUntil(() -> {
			click(home, R.id.home_three);
			return (shortcut[0] = next(home)) != null;
		});
		TabTwoActivity tabs = open(TabTwoActivity.class, shortcut[0]);
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.shop_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// The shortcut opens the four-page pager at position 2.
		assertEquals(2, pager.getCurrentItem());

		StringBuilder pages = new StringBuilder();
		// Each grid is found by its FragmentPagerAdapter tag; the string collects the page's
		// categoryId argument and its three titles, and the second product of page 2 is tapped on
		// the way.
		for (int p = 0; p < 4; p++) {
			Fragment page = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.shop_viewpager + ":" + p);
			GridView grid = (GridView) page.getView().findViewById(R.id.gridView);
			waitUntil(() -> grid.getAdapter().getCount() == 3);
			pages.append(page.getArguments().getInt("categoryId"));
			for (int i = 0; i < 3; i++) {
				pages.append(',').append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_title)).getText());
			}
			pages.append(' ');
			if (p == 2) {
				grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
			}
		}
		assertEquals("11,7号比赛篮球,羽毛球12只装,5号训练足球 12,轻量缓震跑鞋,运动护膝一对,速干运动T恤 "
				+ "13,家用折叠跑步机,加厚瑜伽垫,可调节哑铃20公斤 14,双人防雨帐篷,骑行头盔,登山杖两支装 ", pages.toString());
		Intent product = next(tabs);
		assertOpened(ProductDetailActivity.class, product);
		// The tapped grid item is product 209.
		assertEquals(209, product.getIntExtra("id", 0));
	}

	@Test
	public void productDetailShowsPicturesPriceTextAndOpensItsActions() {
		newUser();
		ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("id", 201));
		waitForText(detail, "7号比赛篮球");
		// Three pictures give three pager pages and three indicator dots.
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.myViewPager)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ll_point)).getChildCount());
		assertTrue(texts(detail).contains("128.00"));
		WebView text = (WebView) detail.findViewById(R.id.webView_content);
		assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("标准7号篮球"));

		click(detail, R.id.add_car);
		waitForToast("已加入购物车");
		click(detail, R.id.buy);
		Intent buy = next(detail);
		assertOpened(GoodsBuy.class, buy);
		assertEquals(201, buy.getIntExtra("id", 0));
		assertEquals(128.0, buy.getDoubleExtra("price", 0), 0);
		// img is the first picture's full URL, app_host plus the file path.
		assertEquals(app().getString(R.string.app_host) + "files/p201a.png", buy.getStringExtra("img"));
		assertEquals("buy", buy.getStringExtra("come"));
		click(detail, R.id.iv_comment);
		Intent comments = next(detail);
		assertOpened(CommentActivity.class, comments);
		assertEquals(201, comments.getIntExtra("id", 0));
		// type 2 marks a product for CommentActivity, where news uses 1.
		assertEquals(2, comments.getIntExtra("type", 0));
		assertEquals("7号比赛篮球", comments.getStringExtra("title"));
		click(detail, R.id.shop);
		Intent shop = next(detail);
		assertOpened(ShopDetailActivity.class, shop);
		assertEquals(104, shop.getIntExtra("shopid", 0));
		// The shop's phone may arrive after the product, so dialing is retried until it uses the
		// shop's number.
		waitUntil(() -> {
			click(detail, R.id.phone);
			return next(detail).getData().toString().equals("tel:0571-86002001");
		});
		click(detail, R.id.iv_share);
		Intent share = next(detail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("7号比赛篮球￥128.00"));

		click(detail, R.id.iv_collect);
		waitForToast("收藏成功");
		assertEquals("collected, so the button hides", View.INVISIBLE, detail.findViewById(R.id.iv_collect).getVisibility());
	}

	@Test
	public void searchFindsProductsThenShopsAndRefusesAnEmptyKeyword() {
		SearchActivity search = open(SearchActivity.class);
		// An empty keyword only toasts; before any search the list keeps its load-more footer.
		click(search, R.id.btn_search);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) search.findViewById(R.id.xListView_search);
		assertEquals(1, list.getFooterViewsCount());

		type(search, R.id.et_search, "运动");
		click(search, R.id.btn_search);
		waitForText(search, "速干运动T恤");
		assertTrue(texts(search).contains("运动护膝一对"));
		// A short result page drops the footer.
		assertEquals("a short page has no load-more footer", 0, list.getFooterViewsCount());
		// Choosing shops reruns the same keyword and replaces the product rows.
		chooseCategory(search, 1);
		waitForText(search, "冠军运动广场");
		assertFalse(texts(search).contains("速干运动T恤"));
	}

	@Test
	public void tappingTheFirstShopFoundOpensThatShopAndASearchWithoutHitsShowsNone() {
		SearchActivity search = open(SearchActivity.class);
		chooseCategory(search, 1);
		type(search, R.id.et_search, "中心");
		click(search, R.id.btn_search);
		waitForText(search, "滨江购物中心");
		ListView list = (ListView) search.findViewById(R.id.xListView_search);
		// Position 1 is the first shop, past the list's header at position 0.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent shop = next(search);
		assertOpened(ShopDetailActivity.class, shop);
		assertEquals(106, shop.getIntExtra("shopid", 0));

		type(search, R.id.et_search, "没有这家店");
		click(search, R.id.btn_search);
		// With no hits, once the dialog closes the wrapped adapter holds zero rows; header and
		// footer sit outside it.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void categoriesAnsweredWithAFailureShowItsMessageAndCloseTheDialog() {
		// The categories answer comes in through the str extra, here with ret 1, so the screen
		// toasts msg and closes its dialog instead of listing.
		open(TabTwoActivity.class, new Intent().putExtra("str", "{ret:1,msg:'分类维护中',data:[{id:11,imgUrl:'',"
				+ "nextpage:'',orderwz:1,sta:'1',summary:'',title:'球类用品',userName:'shop694'}]}"));
		assertEquals("分类维护中", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aProductOfAShopWithoutPictureDialsThatShopAndAnUnknownOneIgnoresShareAndShop() {
		// Product 212's shop has no picture, yet the phone button still dials that shop.
		ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("id", 212));
		waitForText(detail, "骑行头盔");
		waitUntil(() -> {
			click(detail, R.id.phone);
			return next(detail).getData().toString().equals("tel:0571-86003002");
		});

		// Product 999 is unknown, so share and shop start nothing.
		ProductDetailActivity unknown = open(ProductDetailActivity.class, new Intent().putExtra("id", 999));
		click(unknown, R.id.iv_share);
		click(unknown, R.id.shop);
		assertNull(next(unknown));
	}

	@Test
	public void shopRowsStayWhenTheSameListComesAgainOrAfterNone() {
		// updata with the list already held, or after null, must keep two rows, neither doubled
		// nor dropped.
		ShopAdapter shops = new ShopAdapter();
		List<ShopInfo> found = new ArrayList<ShopInfo>(Arrays.asList(new ShopInfo(), new ShopInfo()));
		shops.updata(found);
		shops.updata(found);
		assertEquals(2, shops.getCount());
		shops.updata(null);
		shops.updata(found);
		assertEquals(2, shops.getCount());
	}

	@Test
	public void aCategoryWithoutPictureDoesNotShowTheRecycledRowsPicture() {
		ProductCategory ball = new ProductCategory(), none = new ProductCategory();
		ball.setImgUrl(app().getString(R.string.app_host) + "files/pcat11.png");
		none.setImgUrl("");
		ProductCateAdapter cates = new ProductCateAdapter();
		// Row 0 has a picture URL and row 1 an empty one.
		cates.appendToList(Arrays.asList(ball, none));
		ListView parent = new ListView(app());
		View row = cates.getView(0, null, parent);
		ImageView img = (ImageView) row.findViewById(R.id.iv_img);
		Drawable loading = img.getDrawable();
		// The loaded picture replaces the loading drawable; reusing that row view for the empty
		// URL must swap it out so the old picture does not linger.
		waitUntil(() -> img.getDrawable() != loading);
		Drawable loaded = img.getDrawable();
		cates.getView(1, row, parent);
		assertNotSame(loaded, img.getDrawable());
	}
}
