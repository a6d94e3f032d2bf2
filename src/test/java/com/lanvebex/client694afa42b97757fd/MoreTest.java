/*
 * Tests the More tab's screens: about, web page, feedback, agency sign-up, push messages with
 * their detail and load-more paging, and certification. Each test opens a screen, drives its
 * buttons or list, and checks toasts, the intents it starts or what a WebView was asked to load.
 * Screens that need a login are tried logged out first and again after newUser. One test swaps the
 * static Volley queue in RequestManager for one whose network always fails, so it can record the
 * page each paging request asks for.
 */
package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanvebex.client694afa42b97757fd.pushmsg.PushMessageActivity;
import com.lanvebex.client694afa42b97757fd.pushmsg.PushMessageDetailActivity;
import com.lanvebex.client694afa42b97757fd.ui.AboutActivity;
import com.lanvebex.client694afa42b97757fd.ui.AgentActivity;
import com.lanvebex.client694afa42b97757fd.ui.BottomTag;
import com.lanvebex.client694afa42b97757fd.ui.FeedbackActivity;
import com.lanvebex.client694afa42b97757fd.ui.QuanziActivity;
import com.lanvebex.client694afa42b97757fd.ui.RenZhengActivity;
import com.lanvebex.client694afa42b97757fd.ui.TabSixActivity;
import com.lanvebex.client694afa42b97757fd.ui.VIPactivity;
import com.lanvebex.client694afa42b97757fd.ui.VipUserActivity;
import com.lanvebex.client694afa42b97757fd.ui.WebViewActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** About us, web page, the More menu, feedback, agency, push messages, certification. */
public class MoreTest extends AppTest {

	/**
	 * This reads the latest toast without waiting, so use it only after steps that toast at once
	 * on the main thread.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aboutShowsCompanyDialsAndOpensSite() {
		AboutActivity about = open(AboutActivity.class);
		waitForText(about, "动力体育用品商城");
		click(about, R.id.phone);
		Intent dial = next(about);
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88886666", dial.getDataString());
		click(about, R.id.website);
		Intent site = next(about);
		assertOpened(WebViewActivity.class, site);
		assertEquals("www.dongli-tiyu.cn", site.getStringExtra("url"));
	}

	@Test
	public void webPageAddsHttpAndTurnsEscapedHtmlBackIntoTags() {
		WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", "www.dongli-tiyu.cn"));
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("http://www.dongli-tiyu.cn", shadowOf(web).getLastLoadedUrl());
		// With str instead of url, the page loads escaped HTML as data after turning &lt; and &gt;
		// back into < and >.
		page = open(WebViewActivity.class, new Intent().putExtra("str", "&lt;p&gt;球类&lt;/p&gt;"));
		web = (WebView) page.findViewById(R.id.webview);
		assertEquals("<p>球类</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void moreMenuOpensEachScreenAndCenterByLogin() {
		TabSixActivity more = open(TabSixActivity.class);
		int[] ids = { R.id.quanzi, R.id.push_msg, R.id.feedback, R.id.lianmen_renzheng, R.id.about_our };
		Class<?>[] screens = { QuanziActivity.class, PushMessageActivity.class, FeedbackActivity.class,
				AgentActivity.class, AboutActivity.class };
		// Each menu id is paired by index with the screen it must open.
		for (int i = 0; i < ids.length; i++) {
			click(more, ids[i]);
			assertOpened(screens[i], next(more));
		}
		// Logged out, the center entry opens login with come=1; after newUser, the same entry
		// opens the member center directly.
		click(more, R.id.center);
		Intent login = next(more);
		assertOpened(VIPactivity.class, login);
		assertEquals(1, login.getIntExtra("come", 0));
		newUser();
		click(more, R.id.center);
		assertOpened(VipUserActivity.class, next(more));
	}

	@Test
	public void feedbackNeedsTextAndLoginThenIsSent() {
		FeedbackActivity feedback = open(FeedbackActivity.class);
		// An empty text is refused first. A filled text from a logged-out user opens login while
		// the feedback screen stays open with its text.
		click(feedback, R.id.btn_send_feed);
		assertEquals("请输入反馈内容", toast());
		type(feedback, R.id.et_content, "希望增加夜间配送");
		click(feedback, R.id.btn_send_feed);
		assertOpened(VIPactivity.class, next(feedback));
		assertFalse(feedback.isFinishing());

		newUser();
		// The same screen is reused after logging in, so the login state must be read at click
		// time and not when the screen opened.
		click(feedback, R.id.btn_send_feed);
		waitUntil(finished(feedback));
		assertEquals("发送成功", toast());
	}

	@Test
	public void agencyNeedsAllFourFieldsShowsServerRefusalThenIsSent() {
		AgentActivity agent = open(AgentActivity.class);
		int[] ids = { R.id.agent_address, R.id.agent_name, R.id.agent_phone, R.id.agent_content };
		String[] values = { "杭州市 西湖区", "张三", "13912345678", "有门店两家，想代理球类&服饰" };
		// Each pass blanks exactly one of the four fields with two spaces, so input of only
		// whitespace must count as empty; for example, pass 2 blanks the phone.
		for (int empty = 0; empty < 4; empty++) {
			for (int i = 0; i < 4; i++) {
				type(agent, ids[i], i == empty ? "  " : values[i]);
			}
			click(agent, R.id.agent_ok_btn);
			assertEquals("请把信息填写完整", toast());
			assertFalse(agent.isFinishing());
		}
		type(agent, R.id.agent_content, values[3]);
		type(agent, R.id.agent_phone, "张三的电话");
		click(agent, R.id.agent_ok_btn);
		// This toast is awaited rather than read at once, so the phone format refusal arrives
		// after the click returns.
		waitForToast("联系电话格式不正确");
		assertFalse(agent.isFinishing());
		type(agent, R.id.agent_phone, values[2]);
		click(agent, R.id.agent_ok_btn);
		waitUntil(finished(agent));
		assertEquals("success", toast());
	}

	@Test
	public void pushMessagesListNewestFirstAndOpenOne() {
		PushMessageActivity messages = open(PushMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.message_xListView);
		waitUntil(() -> texts(messages).contains("春季运动节开始啦"));
		assertTrue(texts(messages).matches("(?s).*马拉松报名提醒.*您关注的跑鞋到货.*春季运动节开始啦.*"));
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent detail = next(messages);
		assertOpened(PushMessageDetailActivity.class, detail);
		assertEquals("3", detail.getStringExtra("id"));
		assertTrue(detail.getBooleanExtra("b", false));
	}

	@Test
	public void aLoadMoreThatFailsSaysSoAndTheNextAsksForTheSamePage() throws Exception {
		PushMessageActivity messages = open(PushMessageActivity.class);
		waitUntil(() -> texts(messages).contains("春季运动节开始啦"));
		List<String> pages = new CopyOnWriteArrayList<>();
		// The replacement network records the PageNow value from each request body and then throws
		// NoConnectionError, so every request fails without any traffic.
		RequestQueue offline = new RequestQueue(new NoCache(), request -> {
			pages.add(new String(request.getBody(), StandardCharsets.UTF_8).replaceAll(".*PageNow=(\\d+).*", "$1"));
			throw new NoConnectionError();
		});
		offline.start();
		// mRequestQueue is static and is set by reflection with null as the target, so every later
		// request in this JVM goes to the failing queue.
		Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
		queue.setAccessible(true);
		queue.set(null, offline);
		messages.onLoadMore();
		waitForToast("网络连接失败，请稍后重试");
		// The first load-more failed, so the second must ask for page 2 again. A page counter
		// advanced before the reply would record 2 and then 3.
		messages.onLoadMore();
		waitUntil(() -> pages.size() == 2);
		offline.stop();
		assertEquals(Arrays.asList("2", "2"), pages);
	}

	/**
	 * Opens a push detail with the given intent, checks its title and publish time, presses back,
	 * and returns the finished screen so the caller can see what back started.
	 */
	private static Activity backFromDetail(Intent intent, String title, String time) {
		PushMessageDetailActivity detail = open(PushMessageDetailActivity.class, intent);
		waitForText(detail, title);
		assertTrue(texts(detail).contains("发布时间：" + time));
		click(detail, R.id.iv_return_back);
		assertTrue(detail.isFinishing());
		return detail;
	}

	@Test
	public void pushDetailShowsMessageBackOpensTabsOnlyFromNotification() {
		// With b=true, as the list sends, back only closes the detail. Without b, back also opens
		// BottomTag.
		Activity fromList = backFromDetail(new Intent().putExtra("id", "3").putExtra("b", true),
				"马拉松报名提醒", "2024-03-09 09:00:00");
		assertNull(next(fromList));
		Activity fromNotice = backFromDetail(new Intent().putExtra("id", "1"), "春季运动节开始啦", "2024-03-01 09:00:00");
		assertOpened(BottomTag.class, next(fromNotice));
	}

	@Test
	public void certificationShowsTitleAndBackCloses() {
		RenZhengActivity screen = open(RenZhengActivity.class);
		// The certification title is checked without waiting, so it must be shown as soon as the
		// screen is set up.
		assertTrue(texts(screen).contains("联盟认证"));
		click(screen, R.id.iv_return_back);
		assertTrue(screen.isFinishing());
	}
}
