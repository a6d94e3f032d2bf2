/*
 * Reply carrying ret and msg from Result plus one AboutInfo record.
 */
package com.lanvebex.client694afa42b97757fd.bean;

public class About extends Result {
	public AboutInfo data;
	
}
