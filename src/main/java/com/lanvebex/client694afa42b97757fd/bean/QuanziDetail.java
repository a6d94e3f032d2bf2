/*
 * Reply with ret, msg and a single Quanzin record rather than a list.
 */
package com.lanvebex.client694afa42b97757fd.bean;

public class QuanziDetail {
	public int ret;
	public String msg;
	public Quanzin data;
	
}
