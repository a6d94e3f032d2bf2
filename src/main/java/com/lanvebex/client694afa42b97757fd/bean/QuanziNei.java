/*
 * Reply with ret, msg and a list of Quanzin records, the list form of QuanziDetail.
 */
package com.lanvebex.client694afa42b97757fd.bean;

import java.util.List;

public class QuanziNei {
	public int ret;
	public String msg;
	public List<Quanzin> data;
	
}
