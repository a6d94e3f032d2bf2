/*
 * Tests login, registration, the member center and the collection lists against the server started
 * in AppTest. Most tests create a fresh user through the app's register and login screens, so each
 * test starts from an account no other test used. Results are read back from the USER shared
 * preferences, from the intents a screen starts, from toasts, or from the rows a list adapter
 * builds. Items are collected through product and news detail screens before the collection list
 * is opened, so those lists hold only what the test added.
 */
package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.ui.MyCollect;
import com.lanvebex.client694afa42b97757fd.ui.MyOrder;
import com.lanvebex.client694afa42b97757fd.ui.ProductDetailActivity;
import com.lanvebex.client694afa42b97757fd.ui.Register;
import com.lanvebex.client694afa42b97757fd.ui.SaleCarActivity;
import com.lanvebex.client694afa42b97757fd.ui.VIPactivity;
import com.lanvebex.client694afa42b97757fd.ui.VipUserActivity;
import com.lanvebex.client694afa42b97757fd.ui.ZiXunDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in, register, the member center, my collections. */
public class MemberTest extends AppTest {

	/**
	 * The app keeps the logged-in user's name and id in the preferences file named USER; mode 0 is
	 * private.
	 */
	private static SharedPreferences user() {
		return app().getSharedPreferences("USER", 0);
	}

	@Test
	public void loginStoresUserAndOpensMemberCenterWrongPasswordShowsServerMessage() {
		String name = register("secret12");
		// A come value of 1 is what the More menu sends, and with it a successful login is
		// expected to open the member center, as checked at the end.
		VIPactivity login = open(VIPactivity.class, new Intent().putExtra("come", 1));
		type(login, R.id.count, name);
		type(login, R.id.pwd, "secret13");
		click(login, R.id.login);
		// A wrong password must leave the screen open and userid at its default of 0, so nothing
		// is stored on failure.
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		assertEquals(0, user().getInt("userid", 0));

		type(login, R.id.pwd, "secret12");
		click(login, R.id.login);
		// After the retry the login screen finishes, the preferences hold the name and a positive
		// id, and the member center receives the name as an extra.
		waitUntil(finished(login));
		assertEquals(name, user().getString("username", ""));
		assertTrue(user().getInt("userid", 0) > 0);
		Intent center = next(login);
		assertOpened(VipUserActivity.class, center);
		assertEquals(name, center.getStringExtra("username"));
	}

	@Test
	public void aTickedRememberOffersTheAccountOnTheNextLoginAnUntickedOneNothing() {
		String name = register("secret12");
		login(name, "secret12");
		// A login without ticking remember leaves the remember count at 0.
		assertEquals(0, app().getSharedPreferences("remember", 0).getInt("number", 0));

		VIPactivity login = open(VIPactivity.class);
		type(login, R.id.count, name);
		type(login, R.id.pwd, "secret12");
		// Clicking remember_pwd ticks it, and the login that follows is expected to save the
		// account so the next login screen can offer it.
		click(login, R.id.remember_pwd);
		click(login, R.id.login);
		waitUntil(finished(login));
		VIPactivity again = open(VIPactivity.class);
		// Tapping the account field of a fresh login screen shows a list dialog of remembered
		// accounts; picking item 0 fills both the name and the password.
		click(again, R.id.count);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(name, ((android.widget.TextView) again.findViewById(R.id.count)).getText().toString());
		assertEquals("secret12", ((android.widget.TextView) again.findViewById(R.id.pwd)).getText().toString());
	}

	@Test
	public void registerRefusesBadInputWithoutSendingThenRegisters() {
		VIPactivity login = open(VIPactivity.class);
		click(login, R.id.register);
		Register screen = open(Register.class, next(login));
		// The name is 137 plus the last eight digits of the millisecond clock. For example, a
		// clock of 1700000123456 gives 13700123456, an 11-digit mobile number.
		String name = "137" + String.format("%08d", System.currentTimeMillis() % 100000000);
		// Each row is name, password, confirmation and the expected toast. The rows cover an empty
		// name, an empty confirmation, a number the phone check refuses, passwords of 5 and 13
		// characters just outside the 6 to 12 range, and entries that do not match.
		String[][] refused = { { "", "abc123", "abc123", "请把信息填写完整" },
				{ name, "abc123", "", "请把信息填写完整" },
				{ "12345678901", "abc123", "abc123", "请输入正确的手机号码" },
				{ name, "abc12", "abc12", "密码长度应为6到12位" },
				{ name, "abcdef1234567", "abcdef1234567", "密码长度应为6到12位" },
				{ name, "abc123", "abc124", "两次输入的密码不一致" } };
		for (String[] r : refused) {
			type(screen, R.id.acount, r[0]);
			type(screen, R.id.pwd_regist, r[1]);
			type(screen, R.id.confirmpwd, r[2]);
			click(screen, R.id.ok_regist);
			// The toast is read right after the click with no wait, so every refusal must happen
			// on the main thread before any request, and the screen must stay open.
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
		}
		// The name from the last refused row stays in the field, and 12 characters is the longest
		// accepted password length.
		type(screen, R.id.pwd_regist, "abcdef123456");
		type(screen, R.id.confirmpwd, "abcdef123456");
		click(screen, R.id.ok_regist);
		waitUntil(finished(screen));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Logging in with the new account shows that the server stored it.
		login(name, "abcdef123456");
		assertEquals(name, user().getString("username", ""));
	}

	@Test
	public void memberCenterShowsUserOpensItsScreensAndLogsOut() {
		String name = newUser();
		VipUserActivity center = open(VipUserActivity.class);
		assertTrue(texts(center).contains(name));
		// Each collection button is paired by index with the type extra it must send: 2, 3 and 1.
		int[] ids = { R.id.product_collect, R.id.shop_collect, R.id.recom_collect };
		int[] types = { 2, 3, 1 };
		for (int i = 0; i < 3; i++) {
			click(center, ids[i]);
			Intent collect = next(center);
			assertOpened(MyCollect.class, collect);
			assertEquals(types[i], collect.getIntExtra("type", 0));
			assertTrue(collect.getBooleanExtra("isReturn", false));
		}
		click(center, R.id.salecar);
		Intent cart = next(center);
		assertOpened(SaleCarActivity.class, cart);
		// The cart gets the stored userid as an extra, so it must equal the id that login saved.
		assertEquals(user().getInt("userid", 0), cart.getIntExtra("userid", -1));
		click(center, R.id.myorder);
		assertOpened(MyOrder.class, next(center));

		// Logging out must set userid to 0 and username to the empty string rather than remove
		// them, since the defaults of -1 and null would show otherwise. It then finishes the
		// center and opens login.
		click(center, R.id.btn_cancel_login);
		assertEquals(0, user().getInt("userid", -1));
		assertEquals("", user().getString("username", null));
		assertTrue(center.isFinishing());
		assertOpened(VIPactivity.class, next(center));
	}

	/**
	 * Opens a product's detail, waits for its title so the product has loaded, then collects it.
	 * The toast count taken before the click tells the new toast apart from older ones with the
	 * same text.
	 */
	private static void collect(int product, String title) {
		ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("id", product));
		waitForText(detail, title);
		int shown = ShadowToast.shownToastCount();
		click(detail, R.id.iv_collect);
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myCollectionsListOpenAndLongPressDelete() {
		newUser();
		collect(201, "7号比赛篮球");
		collect(204, "轻量缓震跑鞋");
		MyCollect mine = open(MyCollect.class, new Intent().putExtra("type", 2).putExtra("isReturn", true));
		ListView list = (ListView) mine.findViewById(R.id.listView_collext);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Rows appear in reverse order of collecting, so 204's row comes before 201's.
		assertTrue(texts(mine).matches("(?s).*轻量缓震跑鞋.*7号比赛篮球.*"));
		// Position 1 holds product 201, so the item click must start its detail with id 201.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = next(mine);
		assertOpened(ProductDetailActivity.class, detail);
		assertEquals(201, detail.getIntExtra("id", 0));

		// A long press is made from a down event, then advancing the clock past the long-press
		// timeout plus 200 ms, then an up event at the same point. It is done on row 0, which
		// holds 204.
		View row = list.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// The delete confirmation must appear, and accepting it removes only the pressed row.
		assertEquals("确定要删除这条收藏吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertFalse(texts(mine).contains("轻量缓震跑鞋"));
		assertTrue(texts(mine).contains("7号比赛篮球"));
		assertNull("a long press also opened the item", next(mine));
	}

	@Test
	public void aCollectedNewsRowReusedForANormalItemDropsTheTopBadge() {
		newUser();
		String[] titles = { "市篮球联赛揭幕", "城市马拉松开放报名" };
		for (int i = 0; i < 2; i++) {
			// News 306 and then 305 are collected, since the id is 306 minus i.
			ZiXunDetailActivity detail = open(ZiXunDetailActivity.class, new Intent().putExtra("id", 306 - i));
			waitForText(detail, titles[i]);
			int shown = ShadowToast.shownToastCount();
			click(detail, R.id.iv_collect_zixun);
			waitUntil(() -> ShadowToast.shownToastCount() > shown);
		}
		MyCollect mine = open(MyCollect.class, new Intent().putExtra("type", 1).putExtra("isReturn", true));
		ListView list = (ListView) mine.findViewById(R.id.listView_collext);
		waitUntil(() -> list.getAdapter() != null);
		// Row 0 is built fresh and shows its headline badge. Passing that view back as convertView
		// for row 1 checks that a reused row resets the badge.
		View top = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, top.findViewById(R.id.headline).getVisibility());
		View reused = list.getAdapter().getView(1, top, list);
		// Row 1 holds the first news collected, so this list is also in reverse order of
		// collecting.
		assertEquals(titles[0], ((TextView) reused.findViewById(R.id.conTitle)).getText().toString());
		assertEquals(View.GONE, reused.findViewById(R.id.headline).getVisibility());
	}
}
