package com.lanvebex.client694afa42b97757fd.bean;

/**
 * filePath and versionCode belong to each instance, while url and code are static and shared by
 * the whole process.
 */
public class StartInfo{
	public String filePath;

	public int versionCode;
	
	public static String url;
	
	public static int code;
	
}
