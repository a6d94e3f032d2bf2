/*
 * Exercises the community screens end to end. Posts are written through SendMsgActivity, then
 * listed in QuanziActivity (type 1) or in a category's QuanziWActivity (type 2), opened in
 * QuanziDetailActivity, replied to, and their replies listed in QuanziAllCommentActivity. The
 * helpers share one pattern: they act on a screen and then poll with waitUntil until the server's
 * answer shows. Rows are read by building each adapter view, and taps shift positions past the
 * list header. Tests that post or reply call newUser first, because a logged-out send or reply
 * leads to VIPactivity.
 */
package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.ui.QuanziActivity;
import com.lanvebex.client694afa42b97757fd.ui.QuanziAllCommentActivity;
import com.lanvebex.client694afa42b97757fd.ui.QuanziDetailActivity;
import com.lanvebex.client694afa42b97757fd.ui.QuanziWActivity;
import com.lanvebex.client694afa42b97757fd.ui.SendMsgActivity;
import com.lanvebex.client694afa42b97757fd.ui.VIPactivity;
import com.lanvebex.client694afa42b97757fd.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The community, a category, a post and its replies, all replies, writing a post. */
public class QuanziTest extends AppTest {
	/**
	 * The two list ids under test. POSTS is QuanziActivity's single list, which shows posts on the
	 * left tab and categories on the right tab. CATE is the list of a category's screen.
	 */
	private static final int POSTS = R.id.xListView_quanzi, CATE = R.id.xListView_quanzicate;

	private static String unique(String s) {
		// The nanoTime suffix makes each title distinct, so contains and indexOf checks find only
		// the post this run wrote, not one left by another test that shares the server.
		return s + System.nanoTime();
	}

	private static SendMsgActivity send(int type, int cate, String title, String content) {
		// The extra "type" is 1 for a community-wide post and 2 for a category post. "id" is the
		// category, and it is 0 when the post is not in one.
		SendMsgActivity s = open(SendMsgActivity.class, new Intent().putExtra("type", type).putExtra("id", cate));
		type(s, R.id.et_msg_title, title);
		type(s, R.id.et_msg_content, content);
		click(s, R.id.btn_send_sendmsg);
		return s;
	}

	private static void post(int type, int cate, String title, String content) {
		// Lists opened after this are read only once the writing screen has finished. A refused
		// send leaves the screen open, as the writing test checks, so this wait also confirms the
		// send was accepted.
		waitUntil(finished(send(type, cate, title, content)));
	}

	/** One field (conTitle or content) of each row of the list. */
	private static List<String> rows(Activity screen, int list, int field) {
		// Each row view is built from the adapter with getView(i, null, l), not read from the
		// visible children. Rows that are off screen are therefore counted too.
		ListView l = (ListView) screen.findViewById(list);
		ListAdapter a = l.getAdapter();
		List<String> r = new ArrayList<>();
		// A null adapter yields an empty list rather than an exception, so the waitUntil
		// conditions simply keep polling until data arrives.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			TextView t = (TextView) a.getView(i, null, l).findViewById(field);
			// Rows without the field, such as the header or footer, are skipped. The returned
			// index therefore starts at the first data row.
			if (t != null) {
				r.add(t.getText().toString());
			}
		}
		return r;
	}

	private static List<String> titles(Activity screen, int list) {
		return rows(screen, list, R.id.conTitle);
	}

	private static Intent tap(Activity screen, int list, int row) {
		ListView l = (ListView) screen.findViewById(list);
		// The adapter's position 0 is the list header, so a row index from rows() is clicked at
		// row + 1. For example, tap(q, POSTS, 1) clicks position 2, which is the second title b in
		// the first test.
		l.performItemClick(l.getAdapter().getView(row + 1, null, l), row + 1, row + 1);
		return next(screen);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static QuanziDetailActivity detail(Intent opener) {
		final QuanziDetailActivity d = open(QuanziDetailActivity.class, opener);
		// The detail screen fills in asynchronously. Waiting for a non-empty title means later
		// reads, such as tv_commentnum, see the server's data.
		waitUntil(() -> text(d, R.id.tv_detail_title).length() > 0);
		return d;
	}

	private static QuanziDetailActivity detail(int id, int type) {
		return detail(new Intent().putExtra("id", id).putExtra("type", type));
	}

	private static void reply(final QuanziDetailActivity d, String content) {
		// The expected count is computed before the reply is typed. A count of "3" gives "4", and
		// waiting for that exact text shows the reply was stored and the count reloaded. parseInt
		// needs the screen to be loaded already, which detail ensures.
		final String after = "" + (Integer.parseInt(text(d, R.id.tv_commentnum)) + 1);
		type(d, R.id.et_reply_content, content);
		click(d, R.id.btn_reply);
		waitUntil(() -> text(d, R.id.tv_commentnum).equals(after));
	}

	private static void assertOpened(Class<?> screen, Intent intent, int type, int id) {
		assertOpened(screen, intent);
		// getIntExtra falls back to 0, so a missing extra only passes when 0 is expected, as with
		// category 0 for community posts.
		assertEquals(type, intent.getIntExtra("type", 0));
		assertEquals(id, intent.getIntExtra("id", 0));
	}

	@Test
	public void communityListsPostsOpensThemTheCategoriesAndPosting() {
		newUser();
		final String a = unique("圈内一"), b = unique("圈内二");
		post(1, 0, a, "内容");
		post(1, 0, b, "内容");
		final QuanziActivity q = open(QuanziActivity.class);
		waitUntil(() -> titles(q, POSTS).contains(b));
		// The seeded post "周末一起去爬山" stays ahead of the two new ones, which follow newest first (b
		// before a). subList(0, 3) needs at least three rows.
		assertEquals(Arrays.asList("周末一起去爬山", b, a), titles(q, POSTS).subList(0, 3));
		Intent opened = tap(q, POSTS, 1);
		assertEquals(1, opened.getIntExtra("type", 0));
		assertEquals(b, text(detail(opened), R.id.tv_detail_title));
		click(q, R.id.btn_send_quanzi);
		assertOpened(SendMsgActivity.class, next(q), 1, 0);

		// The right tab reuses the same list for categories. Its second row, 户外圈, opens
		// QuanziWActivity with id 2 and the category name as "cate".
		click(q, R.id.right_radio);
		waitUntil(() -> titles(q, POSTS).contains("户外圈"));
		assertEquals(Arrays.asList("跑步圈", "户外圈"), titles(q, POSTS));
		Intent cate = tap(q, POSTS, 1);
		assertOpened(QuanziWActivity.class, cate);
		assertEquals(2, cate.getIntExtra("id", 0));
		assertEquals("户外圈", cate.getStringExtra("cate"));
	}

	@Test
	public void categoryListsOnlyItsPostsAndPostsIntoIt() {
		newUser();
		final String a = unique("户外一"), b = unique("户外二");
		post(2, 2, a, "内容");
		post(2, 2, b, "内容");
		final QuanziWActivity w = open(QuanziWActivity.class, new Intent().putExtra("id", 2).putExtra("cate", "户外圈"));
		waitUntil(() -> titles(w, CATE).contains(b));
		assertEquals("户外圈", text(w, R.id.tv_title_text));
		List<String> posts = titles(w, CATE);
		assertEquals(Arrays.asList(b, a), posts.subList(0, 2));
		// The category list holds this category's seeded post and not the running-group post
		// "每周三夜跑", so only posts of type id 2 are listed.
		assertTrue(posts.contains("露营地推荐") && !posts.contains("每周三夜跑"));
		Intent opened = tap(w, CATE, 0);
		assertEquals(2, opened.getIntExtra("type", 0));
		assertEquals(b, text(detail(opened), R.id.tv_detail_title));
		click(w, R.id.btn_send_quanzi);
		assertOpened(SendMsgActivity.class, next(w), 2, 2);
	}

	@Test
	public void replyNeedsTextAndLoginAndRaisesTheCount() {
		// No newUser has run yet. An empty reply gives a toast, while a reply with text goes to
		// the login screen.
		QuanziDetailActivity d = detail(502, 1);
		assertTrue(texts(d).contains("\t\t预算三百元左右，主要周末打球。"));
		click(d, R.id.btn_reply);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		type(d, R.id.et_reply_content, "好拍");
		click(d, R.id.btn_reply);
		assertOpened(VIPactivity.class, next(d));

		newUser();
		// Each pair is {post id, type}: a community post (502, 1) and a category post (603, 2).
		// Both go through the same reply flow.
		for (int[] p : new int[][] { { 502, 1 }, { 603, 2 } }) {
			d = detail(p[0], p[1]);
			int count = Integer.parseInt(text(d, R.id.tv_commentnum));
			reply(d, unique("回复"));
			assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
			// A fresh detail screen reads the count back from the server, not from the screen that
			// was just updated.
			assertEquals("" + (count + 1), text(detail(p[0], p[1]), R.id.tv_commentnum));
			click(d, R.id.comment);
			assertOpened(QuanziAllCommentActivity.class, next(d), p[1], p[0]);
		}
	}

	@Test
	public void allCommentsListsBothRepliesNewestFirst() {
		String user = newUser(), first = unique("第一条"), second = unique("第二条");
		QuanziDetailActivity d = detail(601, 2);
		reply(d, first);
		reply(d, second);
		click(d, R.id.comment);
		final QuanziAllCommentActivity all = open(QuanziAllCommentActivity.class, next(d));
		waitUntil(() -> rows(all, R.id.xListView_quanzi_comment, R.id.content).contains(first));
		// Replies come newest first and are followed by the seeded reply "下周三见。". The conTitle
		// field of these rows holds the author, which is the name newUser returned.
		assertEquals(Arrays.asList(second, first, "下周三见。"), rows(all, R.id.xListView_quanzi_comment, R.id.content));
		assertEquals(user, titles(all, R.id.xListView_quanzi_comment).get(0));
	}

	@Test
	public void writingNeedsLoginTitleAndContentAndKeepsTheTextAsTyped() {
		// Logged out, a send goes to the login screen whatever the fields hold.
		assertOpened(VIPactivity.class, next(send(1, 0, "标题", "内容")));
		newUser();
		for (String[] empty : new String[][] { { "", "内容" }, { "标题", "" } }) {
			// Resetting the toast makes the toast read below belong to this attempt, not to the
			// previous loop pass.
			ShadowToast.reset();
			SendMsgActivity s = send(1, 0, empty[0], empty[1]);
			assertEquals("标题和内容都不能为空", ShadowToast.getTextOfLatestToast());
			assertNull(next(s));
			assertFalse(s.isFinishing());
		}

		// The title and content contain spaces, '+', '&', '%' and '=', which form encoding treats
		// specially. They must come back exactly as typed, so any lost or doubled encoding would
		// fail the test.
		final String title = unique("晨跑 打卡+1 & 100% "), content = "江边集合，不见不散！ a+b=c&d";
		post(1, 0, title, content);
		final QuanziActivity q = open(QuanziActivity.class);
		waitUntil(() -> titles(q, POSTS).contains(title));
		// indexOf gives the new post's position in rows() order, and tap shifts it past the
		// header.
		QuanziDetailActivity d = detail(tap(q, POSTS, titles(q, POSTS).indexOf(title)));
		assertEquals(title, text(d, R.id.tv_detail_title));
		// The detail screen shows content prefixed with two tab characters.
		assertEquals("\t\t" + content, text(d, R.id.tv_detail_content));

		final String other = unique("夜跑报名 50%");
		post(2, 1, other, content);
		final QuanziWActivity w = open(QuanziWActivity.class, new Intent().putExtra("id", 1).putExtra("cate", "跑步圈"));
		waitUntil(() -> titles(w, CATE).contains(other));
	}

	@Test
	public void tabSwitchesKeepEachListOnceWithOneFooterAndTheLastPageDropsIt() {
		final QuanziActivity q = open(QuanziActivity.class);
		final XListView list = (XListView) q.findViewById(POSTS);
		waitUntil(() -> titles(q, POSTS).size() > 0);
		List<String> posts = titles(q, POSTS);
		// Switching tabs twice checks that coming back neither duplicates nor reloads the post
		// rows. The category tab has no footer and the posts tab keeps exactly one.
		for (int i = 0; i < 2; i++) {
			click(q, R.id.right_radio);
			waitUntil(() -> titles(q, POSTS).contains("户外圈"));
			assertEquals(Arrays.asList("跑步圈", "户外圈"), titles(q, POSTS));
			assertEquals(0, list.getFooterViewsCount());
			click(q, R.id.left_radio);
			assertEquals(posts, titles(q, POSTS));
			assertEquals(1, list.getFooterViewsCount());
		}
		// Clicking the footer asks for the next page. Once it shows "查看更多" again with the list
		// unchanged, there was no further page, and the footer is removed.
		list.mFooterView.performClick();
		waitUntil(() -> "查看更多".equals(list.mFooterView.getText().toString()));
		assertEquals(posts, titles(q, POSTS));
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void categoriesStayShownWhenThePostsAnswerComesAfterTheSwitchAndOnceAfterARefresh() {
		final QuanziActivity q = open(QuanziActivity.class);
		final XListView list = (XListView) q.findViewById(POSTS);
		waitUntil(() -> titles(q, POSTS).size() > 0);
		click(q, R.id.right_radio);
		waitUntil(() -> titles(q, POSTS).contains("户外圈"));
		click(q, R.id.left_radio);
		// The posts are pulled to refresh and the tab is switched before the answer arrives. The
		// late posts answer must not replace the categories.
		NewsTest.pull(list);
		click(q, R.id.right_radio);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("跑步圈", "户外圈"), titles(q, POSTS));
		// A refresh on the category tab must load the categories once, not append a second copy.
		NewsTest.pull(list);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("跑步圈", "户外圈"), titles(q, POSTS));
	}
}
