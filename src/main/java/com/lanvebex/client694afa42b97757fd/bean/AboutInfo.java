/*
 * Flat record of company profile and contact fields, with ids and an image address.
 */
package com.lanvebex.client694afa42b97757fd.bean;

public class AboutInfo {
	public int id;
	public String userName;
	public String comName;
	public String content;
	public String website;
	public String tel;
	public String email;
	public String imgUrl;
	public int userId;
	
}
