/*
 * Comment record with ids, the author's name, text and publish time as a string.
 */
package com.lanvebex.client694afa42b97757fd.bean;

public class QuanziCommentInfo {
	public int id;
	public String publishtime;
	public int typeId;
	public int quanziId;
	public int fromId;
	public String content;
	public String fromName;
	
}
