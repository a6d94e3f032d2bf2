/*
 * Drives the news screens under Robolectric: the category tab with its paged lists, a shortcut's
 * single-category list, a news item's detail with its collect, comment and share actions, the
 * comment screen, and the six-page news pager. The static helpers read row titles out of a list's
 * adapter, find a pager page's list by its fragment tag, and simulate a downward drag on a list.
 * Answers arrive asynchronously, so each test opens a screen and polls with waitUntil before
 * checking rows, the extras of started intents, or layout margins.
 */
package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.adapter.ZiXunPageAdapter;
import com.lanvebex.client694afa42b97757fd.ui.CommentActivity;
import com.lanvebex.client694afa42b97757fd.ui.TabFiveActivity;
import com.lanvebex.client694afa42b97757fd.ui.VIPactivity;
import com.lanvebex.client694afa42b97757fd.ui.ZiXunDetailActivity;
import com.lanvebex.client694afa42b97757fd.ui.ZixunActivity;
import com.lanvebex.client694afa42b97757fd.ui.ZixunListActivity;
import com.lanvebex.client694afa42b97757fd.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The news tab, one category's news, news detail, comments, the news pager. */
public class NewsTest extends AppTest {

	/**
	 * Builds each row's view through the adapter and reads the text of textId from it, so every
	 * row counts, not only those on screen. A HeaderViewListAdapter is unwrapped first so header
	 * and footer rows are left out. A null list or adapter yields an empty list, which lets
	 * waitUntil poll before a page exists.
	 */
	static List<String> rows(ListView list, int textId) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list == null ? null : list.getAdapter();
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
		return out;
	}

	/**
	 * Finds a pager page by the tag FragmentPagerAdapter gives its fragments, "android:switcher:"
	 * plus the pager id and position. It returns null while the fragment is absent or has no view,
	 * which callers use both to wait for a page and to see that a page was dropped.
	 */
	static XListView page(FragmentActivity screen, int pager, int i) {
		android.support.v4.app.Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i);
		return f == null || f.getView() == null ? null : (XListView) f.getView().findViewById(R.id.msg_xListView);
	}

	/** Pulls the list down from its top and lets go, as a user refreshes it. */
	static void pull(XListView list) {
		// A down at y 0, a move to y 600 and an up at y 600 make one downward drag, sent straight
		// to the list's onTouchEvent rather than through its parents.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
	}

	/**
	 * Clicks adapter position 1 with a null view and returns the intent that click started; the
	 * list's context is cast to an Activity, so the list must live in one.
	 */
	static Intent detailOf(ListView list) {
		list.performItemClick(null, 1, 0);
		return next((android.app.Activity) list.getContext());
	}

	@Test
	public void newsTabListsEachCategoryAndRefreshes() {
		ZixunActivity tab = open(ZixunActivity.class);
		RadioGroup cates = (RadioGroup) tab.findViewById(R.id.radiogroup);
		// The category buttons appear only once the categories answer, so the loop waits for all
		// three before clicking.
		waitUntil(() -> cates.getChildCount() == 3);
		String[] first = { "运动鞋服市场持续增长", "跑前热身五个动作", "主队主场大胜" };
		// Only the first category has a long page of 15 rows; the footer assertion below expects
		// load-more to stay there and be dropped from the two 4-row pages.
		int[] count = { 15, 4, 4 };
		for (int i = 0; i < 3; i++) {
			((RadioButton) cates.getChildAt(i)).performClick();
			// p is copied because the lambda needs an effectively final index.
			int p = i;
			waitUntil(() -> rows(page(tab, R.id.viewPager_msg, p), R.id.conTitle).size() == count[p]);
			assertEquals(first[i], rows(page(tab, R.id.viewPager_msg, i), R.id.conTitle).get(0));
			assertEquals("only a short page drops load more", i == 0 ? 1 : 0, page(tab, R.id.viewPager_msg, i).getFooterViewsCount());
		}

		// Refreshes the third category: the refreshing label must appear at once and then go away,
		// leaving the same four rows, with item 321 still behind the clicked row.
		XListView list = page(tab, R.id.viewPager_msg, 2);
		pull(list);
		assertTrue(texts(tab).contains("正在刷新..."));
		waitUntil(() -> !texts(tab).contains("正在刷新..."));
		assertEquals(4, rows(list, R.id.conTitle).size());
		assertEquals(321, detailOf(list).getIntExtra("id", 0));
	}

	@Test
	public void categoryLoadsMoreWhereTheUserIsAndStartsAgainAtItsFirstPageAfterATabSwitch() {
		ZixunActivity tab = open(ZixunActivity.class);
		RadioGroup cates = (RadioGroup) tab.findViewById(R.id.radiogroup);
		waitUntil(() -> rows(page(tab, R.id.viewPager_msg, 0), R.id.conTitle).size() == 15);
		XListView list = page(tab, R.id.viewPager_msg, 0);
		// Scrolls to row 12 before loading more; once the page grows from 15 to 17 rows the first
		// visible position must still be 12, not reset to the top.
		list.setSelection(12);
		waitUntil(() -> list.getFirstVisiblePosition() == 12);
		list.mFooterView.performClick();
		waitUntil(() -> rows(list, R.id.conTitle).size() == 17);
		assertEquals(12, list.getFirstVisiblePosition());
		((RadioButton) cates.getChildAt(1)).performClick();
		((RadioButton) cates.getChildAt(2)).performClick();
		// Choosing the third category puts page 0 two positions away, outside the pager's default
		// one-page offscreen limit, so its fragment view is dropped; waiting for null means the
		// return below rebuilds it.
		waitUntil(() -> page(tab, R.id.viewPager_msg, 0) == null);
		((RadioButton) cates.getChildAt(0)).performClick();
		// Back on the first category the list must restart at its first page: 15 rows, the first
		// title on top and the footer back, not the 17 rows loaded before.
		waitUntil(() -> !rows(page(tab, R.id.viewPager_msg, 0), R.id.conTitle).isEmpty());
		List<String> again = rows(page(tab, R.id.viewPager_msg, 0), R.id.conTitle);
		assertEquals(15, again.size());
		assertEquals("运动鞋服市场持续增长", again.get(0));
		assertEquals(1, page(tab, R.id.viewPager_msg, 0).getFooterViewsCount());
	}

	@Test
	public void homeShortcutListsThatCategoryUnderItsTitle() {
		// These are the extras a home shortcut passes: title goes to the title bar and isReturn
		// shows the back arrow.
		ZixunListActivity screen = open(ZixunListActivity.class,
				new Intent().putExtra("isReturn", true).putExtra("id", 826).putExtra("title", "优惠活动"));
		assertEquals("优惠活动", ((TextView) screen.findViewById(R.id.tv_title_text)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_return_back).getVisibility());
		waitUntil(() -> rows(page(screen, R.id.viewPager_msg, 0), R.id.conTitle).size() == 4);
		XListView list = page(screen, R.id.viewPager_msg, 0);
		assertEquals("会员日全场满减", rows(list, R.id.conTitle).get(0));
		assertEquals(301, detailOf(list).getIntExtra("id", 0));
	}

	@Test
	public void newsDetailShowsItAndCollectsCommentsShares() {
		// One intent opens item 306 three times, first before any newUser call and then twice for
		// a new user.
		Intent of306 = new Intent().putExtra("id", 306);
		ZiXunDetailActivity detail = open(ZiXunDetailActivity.class, of306);
		waitForText(detail, "市篮球联赛揭幕");
		assertTrue(texts(detail).contains("体育日报"));
		WebView content = (WebView) detail.findViewById(R.id.webView_content_zixun);
		// The body goes into the WebView through loadDataWithBaseURL, which the shadow records.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("十六支球队参加本届联赛"));
		click(detail, R.id.iv_collect_zixun);
		assertOpened(VIPactivity.class, next(detail));
		click(detail, R.id.iv_comment_zixun);
		Intent comment = next(detail);
		assertOpened(CommentActivity.class, comment);
		assertEquals(306, comment.getIntExtra("id", 0));
		// type 1 marks a news item for CommentActivity; the product detail passes 2.
		assertEquals(1, comment.getIntExtra("type", 0));
		assertEquals("市篮球联赛揭幕", comment.getStringExtra("title"));
		click(detail, R.id.iv_share_zixun);
		Intent share = next(detail);
		// Share is wrapped in a chooser, so the text is read from the inner EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("市篮球联赛揭幕"));

		// With a new user, collecting succeeds; opening the item again must hide the collect
		// button, so the collected state comes back with the reloaded item.
		newUser();
		ZiXunDetailActivity mine = open(ZiXunDetailActivity.class, of306);
		waitForText(mine, "市篮球联赛揭幕");
		click(mine, R.id.iv_collect_zixun);
		waitForToast("收藏成功");
		ZiXunDetailActivity again = open(ZiXunDetailActivity.class, of306);
		waitUntil(() -> again.findViewById(R.id.iv_collect_zixun).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void shareWaitsForTheNewsItem() {
		// Item 999 has no news record to load.
		ZiXunDetailActivity gone = open(ZiXunDetailActivity.class, new Intent().putExtra("id", 999));
		click(gone, R.id.iv_share_zixun);
		// After the loading dialog closes with no item, a share click still starts no activity.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(gone, R.id.iv_share_zixun);
		assertNull(next(gone));
	}

	/**
	 * Opens the comment screen for news item 310 with the same id, type and title extras the
	 * detail screen sends.
	 */
	static CommentActivity comments() {
		return open(CommentActivity.class, new Intent().putExtra("id", 310).putExtra("type", 1).putExtra("title", "社区健身路径招标"));
	}

	@Test
	public void commentsPostedAreListedNewestFirst() {
		// newUser returns the new account's name, which each comment shows as its author in
		// conTitle.
		String me = newUser();
		CommentActivity screen = comments();
		assertEquals("社区健身路径招标", ((TextView) screen.findViewById(R.id.tv_title_text)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.comment_xListView);
		for (String text : new String[] { "第一条 评论", "第二条 评论" }) {
			type(screen, R.id.et_reply_content, text);
			click(screen, R.id.btn_reply);
			// Each new comment must reach index 0, so the list reloads newest first; the second
			// pass pushes the first comment down to index 1.
			waitUntil(() -> rows(list, R.id.content).indexOf(text) == 0);
		}
		assertEquals("第一条 评论", rows(list, R.id.content).get(1));
		assertEquals(me, rows(list, R.id.conTitle).get(0));
	}

	@Test
	public void commentRefusesEmptyTextAndSendsGuestsToLogin() {
		CommentActivity screen = comments();
		// An empty reply only toasts and starts nothing; with text, a guest is sent to VIPactivity
		// instead.
		click(screen, R.id.btn_reply);
		waitForToast("请输入评论内容");
		assertNull(next(screen));
		type(screen, R.id.et_reply_content, "游客评论");
		click(screen, R.id.btn_reply);
		assertOpened(VIPactivity.class, next(screen));
	}

	@Test
	public void newsPagerHasAButtonAndAPagePerCategory() {
		TabFiveActivity tab = open(TabFiveActivity.class);
		ViewPager pager = (ViewPager) tab.findViewById(R.id.above_pager);
		waitUntil(() -> pager.getVisibility() == View.VISIBLE);
		// Six categories give six pager pages and six buttons, and the last button's label names
		// the last category.
		assertEquals(6, pager.getAdapter().getCount());
		android.view.ViewGroup buttons = (android.view.ViewGroup) tab.findViewById(R.id.radiogroup);
		assertEquals(6, buttons.getChildCount());
		assertEquals("赛事报道", ((TextView) buttons.getChildAt(5)).getText().toString());
		ZiXunPageAdapter pages = (ZiXunPageAdapter) pager.getAdapter();
		pager.setCurrentItem(5);
		// setCurrentItem(5) makes page 5 build its view; mFragments holds the adapter's fragments
		// by position.
		waitUntil(() -> pages.mFragments.get(5).getView() != null);
		ListView last = (ListView) pages.mFragments.get(5).getView().findViewById(R.id.msg_xListView);
		assertEquals("主队主场大胜", rows(last, R.id.conTitle).get(0));
		assertEquals(321, detailOf(last).getIntExtra("id", 0));
	}

	@Test
	public void verticalDragsOnTheNewsPagerMoveTheListUpThenBackDown() {
		TabFiveActivity tab = open(TabFiveActivity.class);
		ViewPager pager = (ViewPager) tab.findViewById(R.id.above_pager);
		waitUntil(() -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() > 1);
		View list = tab.findViewById(R.id.main_linear_listview);
		// Pass 0 drags 20 pixels up (y 420 to 400) and expects a top margin of 0; pass 1 drags 20
		// pixels down (400 to 420) and expects title_height.
		int[] margins = { 0, tab.getResources().getDimensionPixelSize(R.dimen.title_height) };
		for (int i = 0; i < 2; i++) {
			// Each pass takes a fresh uptime so its three events share one down time.
			long t = SystemClock.uptimeMillis();
			tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 420 - 20 * i, 0));
			tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 400 + 20 * i, 0));
			tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 400 + 20 * i, 0));
			// Idling the main looper for a second lets delayed work posted by the gesture run
			// before the margin is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(margins[i], ((ViewGroup.MarginLayoutParams) list.getLayoutParams()).topMargin);
		}
	}
}
