package com.lanvebex.client694afa42b97757fd.bean;

/**
 * Reply with ret, msg and one StartInfo record; it does not extend Result.
 */
public class Start {
	public int ret;
	public String msg;
	public StartInfo data;

}
