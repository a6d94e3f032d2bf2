package com.lanvebex.client694afa42b97757fd.bean;

import java.util.List;

/**
 * Reply with ret, msg and a list of comments, declared directly rather than inherited from Result.
 */
public class Comment{
	
	public int ret;
	public String msg;
	public List<CommentInfo> data; 

}
