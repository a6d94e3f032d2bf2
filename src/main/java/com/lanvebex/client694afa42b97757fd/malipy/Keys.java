/*
 * Static constants for Alipay payment: the merchant partner id, the seller account, the merchant
 * RSA private key, the Alipay public key, and the file name of the Alipay plugin APK.
 */
package com.lanvebex.client694afa42b97757fd.malipy;

public class Keys {

	// 商户PID (普通商户使用的是这个参数)
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

	// 商户收款支付宝账号
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";

	// 商户私钥
	public static final String PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	// 支付宝公钥
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

	public static final String ALIPAY_PLUGIN_NAME = "alipay_msp.apk";
}
