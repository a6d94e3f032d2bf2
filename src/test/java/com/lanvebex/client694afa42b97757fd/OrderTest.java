/*
 * Runs the shopping flows: adding to the cart, buy now, filling in delivery details, choosing a
 * payment, my orders and an order's detail. Helpers open a product and wait for its price, click a
 * button inside a list row, open Delivery with a fixed checked cart, and fill in the consignee to
 * place an order and return the payment intent. PayTask's paid answer and
 * MyApplication.isPaySuccess are static, so tests that set them reset both in finally blocks to
 * keep them from leaking into later tests.
 */
package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lanvebex.client694afa42b97757fd.application.MyApplication;
import com.lanvebex.client694afa42b97757fd.ui.BottomTag;
import com.lanvebex.client694afa42b97757fd.ui.Delivery;
import com.lanvebex.client694afa42b97757fd.ui.GoodsBuy;
import com.lanvebex.client694afa42b97757fd.ui.MyOrder;
import com.lanvebex.client694afa42b97757fd.ui.OrderDetail;
import com.lanvebex.client694afa42b97757fd.ui.PayStyleChoose;
import com.lanvebex.client694afa42b97757fd.ui.ProductDetailActivity;
import com.lanvebex.client694afa42b97757fd.ui.SaleCarActivity;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;

/** Cart, buy now, placing, paying, my orders and an order's detail. */
public class OrderTest extends AppTest {

	/**
	 * Waits until tv_price has text, so the detail has loaded before buy or add-to-cart is
	 * clicked.
	 */
	private static ProductDetailActivity product(int id) {
		ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("id", id));
		waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_price)).length() > 0);
		return detail;
	}

	/**
	 * Clicks a child of a row built fresh from the adapter, not one on screen, so the row's
	 * listener must act on the adapter's data for the click to show. Idling the main looper then
	 * runs work the click posted.
	 */
	private static void tap(ListView list, int row, int id) {
		list.getAdapter().getView(row, null, list).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Delivery as the cart opens it with its first and third rows checked: 2 × 89.50 + 1 × 12.50. */
	private static Delivery delivery() {
		// The arrays keep cart row positions, so the unchecked middle row stays as zeros;
		// totalprice is 179 + 12.5 = 191.5.
		return open(Delivery.class, new Intent().putExtra("ids", new int[] { 202, 0, 209 })
				.putExtra("amounts", new int[] { 2, 0, 1 }).putExtra("price", new double[] { 89.5, 0, 12.5 })
				.putExtra("totalprice", 191.5));
	}

	/** Fills in the consignee and submits; returns the payment screen's intent. */
	private static Intent place(Delivery delivery) {
		type(delivery, R.id.delivery_name, "李四");
		type(delivery, R.id.delivery_phone, "13900001111");
		type(delivery, R.id.delivery_address, "杭州市滨江区江南大道1号");
		click(delivery, R.id.delivery_ok);
		// Delivery finishes once it has placed the order, and only then is the started payment
		// intent read.
		waitUntil(finished(delivery));
		return next(delivery);
	}

	@Test
	public void buyNowSendsAmountTimesPriceToDelivery() {
		newUser();
		ProductDetailActivity detail = product(209);
		click(detail, R.id.buy);
		GoodsBuy buy = open(GoodsBuy.class, next(detail));
		// Amount 3 at 12.50 gives totalprice 37.5, and each array holds the one product bought.
		type(buy, R.id.edit, "3");
		click(buy, R.id.buyok);
		Intent delivery = next(buy);
		assertOpened(Delivery.class, delivery);
		assertEquals(37.5, delivery.getDoubleExtra("totalprice", 0), 0);
		assertArrayEquals(new int[] { 209 }, delivery.getIntArrayExtra("ids"));
		assertArrayEquals(new int[] { 3 }, delivery.getIntArrayExtra("amounts"));
		assertArrayEquals(new double[] { 12.5 }, delivery.getDoubleArrayExtra("price"), 0);

		click(detail, R.id.buy);
		buy = open(GoodsBuy.class, next(detail));
		// A non-integer amount starts nothing.
		type(buy, R.id.edit, "2.5");
		click(buy, R.id.buyok);
		assertEquals(null, next(buy));
	}

	@Test
	public void cartTotalsCheckedRowsFollowsAmountsChecksOutAndDeletes() {
		newUser();
		// Each add is confirmed by a toast, so the loop waits for the toast count to rise before
		// the next add.
		for (int id : new int[] { 203, 205 }) {
			int toasts = ShadowToast.shownToastCount();
			click(product(id), R.id.add_car);
			waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		}
		SaleCarActivity cart = open(SaleCarActivity.class);
		ListView list = (ListView) cart.findViewById(R.id.listView_sale_car);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(cart).contains("羽毛球12只装\n￥\n45.00\n"));
		assertTrue(texts(cart).contains("速干运动T恤\n￥\n69.90\n"));

		// Totals traced: row 0 checked, 45.00; row 1 checked, 45.00 + 69.90 = 114.90; row 1 up to
		// 2, 45 + 139.80 = 184.80; up to 3, 254.70; back to 2, 184.80; row 1 unchecked, 45.00;
		// checked again, 184.80, so its amount survives unchecking.
		tap(list, 0, R.id.checkBox);
		waitForText(cart, "45.00元");
		tap(list, 1, R.id.checkBox);
		waitForText(cart, "114.90元");
		tap(list, 1, R.id.salecar_add);
		waitForText(cart, "184.80元");
		tap(list, 1, R.id.salecar_add);
		waitForText(cart, "254.70元");
		tap(list, 1, R.id.salecar_cut);
		waitForText(cart, "184.80元");
		tap(list, 1, R.id.checkBox);
		waitForText(cart, "45.00元");
		tap(list, 1, R.id.checkBox);
		waitForText(cart, "184.80元");

		click(cart, R.id.salepayoff);
		Intent delivery = next(cart);
		assertOpened(Delivery.class, delivery);
		// Only the first three entries are compared, as the arrays are laid out by cart row and
		// may be longer; the total uses a 1e-9 tolerance because 45 + 2 × 69.9 is a double sum.
		assertArrayEquals(new int[] { 203, 205, 0 }, Arrays.copyOf(delivery.getIntArrayExtra("ids"), 3));
		assertArrayEquals(new int[] { 1, 2, 0 }, Arrays.copyOf(delivery.getIntArrayExtra("amounts"), 3));
		assertArrayEquals(new double[] { 45, 69.9, 0 }, Arrays.copyOf(delivery.getDoubleArrayExtra("price"), 3), 0);
		assertEquals(184.8, delivery.getDoubleExtra("totalprice", 0), 1e-9);

		// Both rows are checked here, and delete empties the list, resetting the total to 0.00 and
		// the checkout count to 0.
		click(cart, R.id.delete);
		waitUntil(() -> list.getAdapter().getCount() == 0);
		assertTrue(texts(cart).contains("0.00元\n结算（0）"));
	}

	@Test
	public void cartPutsTheAmountBackWhenTheServerRefusesAChangeAndTakesTheNextTap() {
		newUser();
		click(product(203), R.id.add_car);
		waitForToast("已加入购物车");
		// Two cart screens show the same item; the second deletes it, so the first still shows a
		// row that the cart no longer holds.
		SaleCarActivity cart = open(SaleCarActivity.class), other = open(SaleCarActivity.class);
		ListView list = (ListView) cart.findViewById(R.id.listView_sale_car);
		ListView elsewhere = (ListView) other.findViewById(R.id.listView_sale_car);
		waitUntil(() -> list.getAdapter() != null && elsewhere.getAdapter() != null);
		tap(elsewhere, 0, R.id.checkBox);
		click(other, R.id.delete);
		waitUntil(() -> elsewhere.getAdapter().getCount() == 0);

		// Each pass taps add on that stale row: the refusal toast appears and the shown count
		// stays 1. The second pass checks that a tap after a refusal is still handled.
		for (int i = 0; i < 2; i++) {
			int toasts = ShadowToast.shownToastCount();
			tap(list, 0, R.id.salecar_add);
			waitUntil(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("购物车中没有该商品", ShadowToast.getTextOfLatestToast());
			assertEquals("1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.goods_count)).getText());
		}
	}

	@Test
	public void deliveryRefusesEmptyFieldsThenCreatesTheOrderAndOpensPayment() {
		newUser();
		Delivery delivery = delivery();
		assertTrue(texts(delivery).contains("191.50元"));
		// With empty fields OK only toasts and the screen stays.
		click(delivery, R.id.delivery_ok);
		assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
		Intent pay = place(delivery);
		assertOpened(PayStyleChoose.class, pay);
		// The payment intent carries the new order's id and the Delivery total as money.
		assertTrue(pay.getIntExtra("orderid", 0) > 2);
		assertEquals(191.5, pay.getDoubleExtra("money", 0), 0);
	}

	@Test
	public void alipayPaysOnlyWhenTheServiceSaysPaidAndCashReturnsToTheTabs() {
		newUser();
		PayStyleChoose pay = open(PayStyleChoose.class, place(delivery()));
		try {
			// With the default answer, payment reports unfinished and isPaySuccess stays false;
			// setPaidAnswer(true) flips both.
			click(pay, R.id.alipayButton);
			assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
			assertFalse(MyApplication.isPaySuccess);
			PayTask.setPaidAnswer(true);
			click(pay, R.id.alipayButton);
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
			assertTrue(MyApplication.isPaySuccess);
		} finally {
			PayTask.setPaidAnswer(false);
			MyApplication.isPaySuccess = false;
		}
		// Cash returns to BottomTag.
		click(pay, R.id.cash);
		assertOpened(BottomTag.class, next(pay));
	}

	/** True while a request of the app's queue has not been answered. */
	private static boolean requestsOut() throws Exception {
		Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
		Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
		queue.setAccessible(true);
		current.setAccessible(true);
		Set<?> out = (Set<?>) current.get(queue.get(null));
		synchronized (out) {
			return !out.isEmpty();
		}
	}

	@Test
	public void afterAPaidAnswerTheNextPaymentStaysOpenAndMyOrdersListsEachOrderOnceWithoutASpinner() {
		newUser();
		PayStyleChoose pay = open(PayStyleChoose.class, place(delivery()));
		try {
			PayTask.setPaidAnswer(true);
			click(pay, R.id.alipayButton);
			PayStyleChoose next = open(PayStyleChoose.class, place(delivery()));
			// After a paid answer the next payment screen must stay open rather than finish at
			// once.
			assertFalse(next.isFinishing());
			click(next, R.id.alipayButton);
			// A controller builds MyOrder so the pause and resume below act on the same screen.
			ActivityController<MyOrder> orders = Robolectric.buildActivity(MyOrder.class).setup();
			ListView list = (ListView) orders.get().findViewById(R.id.listView_my_order);
			// Waiting for the queue to drain, not for text, means no late answer can still add
			// rows, and the loading dialog must be closed by then.
			waitUntil(() -> !requestsOut());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			click(orders.get(), R.id.unpay);
			// Two orders placed so far give exactly two rows, so none is listed twice.
			assertEquals(2, list.getAdapter().getCount());

			click(open(PayStyleChoose.class, place(delivery())), R.id.alipayButton);
			// A third order is placed, and the resume reloads the list, which must now hold three
			// rows, not a repeat of the earlier ones.
			orders.pause().resume();
			waitUntil(() -> !requestsOut());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			click(orders.get(), R.id.unpay);
			assertEquals(3, list.getAdapter().getCount());
		} finally {
			PayTask.setPaidAnswer(false);
			MyApplication.isPaySuccess = false;
		}
	}

	@Test
	public void myOrdersListsTheNewOrderUnpaidAndThePaidOrderPaid() {
		open(MyOrder.class);
		// Before newUser, MyOrder shows no dialog.
		assertEquals(null, ShadowDialog.getLatestDialog());
		newUser();
		place(delivery());
		MyOrder mine = open(MyOrder.class);
		// The total and the 3 pieces come from the Delivery cart: 2 + 1 items, 191.5.
		waitForText(mine, "￥191.5");
		assertTrue(texts(mine).contains("5号训练足球\n订单号："));
		assertTrue(texts(mine).contains("共\n3\n件"));
		// The pay filter lists paid orders, none for this new user.
		click(mine, R.id.pay);
		assertEquals(0, ((ListView) mine.findViewById(R.id.listView_my_order)).getAdapter().getCount());

		// This account lists 240301001 under paid and 240305002 outside it.
		login("13800138000", "123456");
		MyOrder demo = open(MyOrder.class);
		waitForText(demo, "240305002");
		click(demo, R.id.pay);
		assertTrue(texts(demo).contains("240301001"));
		assertTrue(texts(demo).contains("￥153.0"));
		assertFalse(texts(demo).contains("240305002"));

		// With isPaySuccess set, MyOrder opens on the paid list, so the order outside it stays
		// hidden.
		MyApplication.isPaySuccess = true;
		MyOrder paid = open(MyOrder.class);
		waitForText(paid, "240301001");
		assertFalse(texts(paid).contains("240305002"));
	}

	@Test
	public void orderDetailListsItemsWithTheirTotalAndOpensPayment() {
		newUser();
		place(delivery());
		MyOrder mine = open(MyOrder.class);
		ListView orders = (ListView) mine.findViewById(R.id.listView_my_order);
		waitUntil(() -> orders.getAdapter().getCount() == 1);
		// The tapped row's intent is kept so the payment's order id can be compared with it.
		orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
		Intent tapped = next(mine);
		// Clearing the image memory cache makes the detail load the product picture again, which
		// the cache-key wait below detects.
		ImageLoader.getInstance().clearMemoryCache();
		OrderDetail detail = open(OrderDetail.class, tapped);
		waitForText(detail, "191.50元");
		String shown = texts(detail);
		// Line totals: 2 × 89.50 = 179.00 and 1 × 12.50 = 12.50, summing to 191.50.
		assertTrue(shown.contains("未处理\n5号训练足球\n单价：￥\n89.50\n　数量：\n2\n"));
		assertTrue(shown.contains("￥179.00\n加厚瑜伽垫\n单价：￥\n12.50\n　数量：\n1\n"));
		assertTrue(shown.contains("￥12.50\n合计：\n191.50元"));
		// Picture URL of product 209, the second Delivery row: app_host plus the file path.
		String pic = app().getString(R.string.app_host) + "files/p209a.png";
		waitUntil(() -> !MemoryCacheUtils.findCacheKeysForImageUri(pic, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		click(detail, R.id.payoff);
		Intent pay = next(detail);
		assertOpened(PayStyleChoose.class, pay);
		assertEquals(tapped.getIntExtra("orderid", 0), pay.getIntExtra("orderid", -1));
		assertEquals(191.5, pay.getDoubleExtra("money", 0), 0);
	}
}
