/*
 * Holds shared constants: the integer result codes, an error marker string, two first-start names,
 * and URL path segments for the server's endpoints. The URL_ values are appended to the host
 * string resource, as MsgFragment does with URL_GET_ZIXUN.
 */
package com.lanvebex.client694afa42b97757fd.util;

public class Constant {
	public final static int SUCCESS = 1;
	public final static int NET_FAILED = 2;
	public final static int TIME_OUT = 3;

	public static final String FAILED = "error";

	public static final String FIRST_START = "first_start";

	public static final String FIRST_START_CACHE_NAME = "first_start_cache";

	/**
	 * Each segment is concatenated to the host with no separator added, so "Zixun" yields host +
	 * "Zixun". The host value must therefore already end with any slash the server needs.
	 */
	public static final String URL_START = "Start";
	public static final String URL_REGISTER = "User";
	public static final String URL_GET_ZIXUN = "Zixun";
	public static final String URL_SHOP = "Shop";
	public static final String URL_GET_PRODUCT = "Product";
	public static final String URL_SEARCH = "Search";
	public static final String URL_ORDER = "OrderList";
	public static final String URL_COLLECT = "Collect";
	public static final String URL_ADDRESS = "OrderAddress";
	public static final String URL_COMMENT = "Comment";
	public static final String URL_ABOUT = "About";
	public static final String URL_PUSHMSG = "PushMsg";
	public static final String URL_FEEDBACK = "Feedback";
	public static final String URL_SALECAR = "SaleCar";
	public static final String URL_QUANZIW = "QuanziW";
	public static final String URL_QUANZIN = "QuanziN";
	public static final String URL_QUANZI_COMMENT = "QuanziComment";
}
