/*
 * Shows comments in the shared list row: the poster's name as title, the comment text as body, and
 * the publish time beneath.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import com.lanvebex.client694afa42b97757fd.bean.CommentInfo;

/**
 * 资讯、商品的评论列表。
 */
public class CommentAdapter extends RowAdapter<CommentInfo> {
	@Override
	String title(CommentInfo item) {
		return item.fromName;
	}

	@Override
	String text(CommentInfo item) {
		return item.content;
	}

	@Override
	String note(CommentInfo item) {
		return item.publishtime;
	}
}
