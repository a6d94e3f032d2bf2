package com.lanvebex.client694afa42b97757fd.bean;

/**
 * Status reply with an error message and two flags, named differently from the ret and msg
 * replies.
 */
public class ReturnSta {
	public String ErrorMsg;
	public boolean Status;
	public boolean IsLogin;
	
}
