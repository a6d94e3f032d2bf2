/*
 * Shows posts in the shared list row with author and comment count as body text; a post whose
 * isTop is 1 gets the top badge.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import com.lanvebex.client694afa42b97757fd.bean.Quanzin;

/**
 * 本行圈子帖子列表。
 */
public class QuanziNAdapter extends RowAdapter<Quanzin> {
	@Override
	String title(Quanzin item) {
		return item.title;
	}

	@Override
	String text(Quanzin item) {
		return item.fromName + "  评论 " + item.commentCount;
	}

	@Override
	String note(Quanzin item) {
		return item.publishtime;
	}

	@Override
	boolean isTop(Quanzin item) {
		return item.isTop == 1;
	}
}
