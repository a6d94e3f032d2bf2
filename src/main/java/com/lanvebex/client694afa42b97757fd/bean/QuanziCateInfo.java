package com.lanvebex.client694afa42b97757fd.bean;

/**
 * Category record holding an id, a name and an int ordering field.
 */
public class QuanziCateInfo {
	public int id;
	public String cname;
	public int orderwz;
	
}
