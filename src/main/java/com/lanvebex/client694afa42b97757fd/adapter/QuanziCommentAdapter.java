/*
 * Shows replies to a post in the shared list row: the replier's name, the reply text and the
 * publish time.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import com.lanvebex.client694afa42b97757fd.bean.QuanziCommentInfo;

/**
 * 帖子的回复列表。
 */
public class QuanziCommentAdapter extends RowAdapter<QuanziCommentInfo> {
	@Override
	String title(QuanziCommentInfo item) {
		return item.fromName;
	}

	@Override
	String text(QuanziCommentInfo item) {
		return item.content;
	}

	@Override
	String note(QuanziCommentInfo item) {
		return item.publishtime;
	}
}
