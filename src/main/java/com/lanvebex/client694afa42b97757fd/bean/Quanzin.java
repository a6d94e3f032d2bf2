/*
 * Post record with author fields, int flags and a comment count. It is Serializable, so it can be
 * written with Java serialization.
 */
package com.lanvebex.client694afa42b97757fd.bean;

import java.io.Serializable;

public class Quanzin implements Serializable{
	/**
	 * A fixed serial version keeps serialized data readable across builds, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1454L;
	public int id;
	public String userName;
	public String content;
	public String publishtime;
	public int userId;
	public int fromId;
	public String title;
	public int isTop;
	public int isReply;
	public int isCheck;
	public String fromName;
	public int commentCount;
	
}
