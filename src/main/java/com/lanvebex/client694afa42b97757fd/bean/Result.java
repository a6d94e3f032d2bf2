package com.lanvebex.client694afa42b97757fd.bean;

/**
 * Base reply holding a numeric ret code and a msg text. About extends it.
 */
public class Result {
	public int ret;
	public String msg;
	
}
