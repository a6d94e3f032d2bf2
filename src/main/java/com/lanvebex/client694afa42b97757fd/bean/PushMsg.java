package com.lanvebex.client694afa42b97757fd.bean;

/**
 * Flat record mixing reply fields ret and msg with push message fields such as title, status and
 * device type.
 */
public class PushMsg {
	public String title;
	public String titleDescript;
	public int id;
	public int device_type;
	public int status;
	public String content;
	public String msg;
	public int ret;
	public String appUsername;
	public String createtime;
	public String users;

}
