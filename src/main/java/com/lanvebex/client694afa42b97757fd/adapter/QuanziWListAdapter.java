/*
 * Shows the posts of one category in the shared list row: title, author name, publish time, and
 * the top badge when isTop equals 1.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import com.lanvebex.client694afa42b97757fd.bean.QuanziWInfo;

/**
 * 一个圈子分类下的帖子列表。
 */
public class QuanziWListAdapter extends RowAdapter<QuanziWInfo> {
	@Override
	String title(QuanziWInfo item) {
		return item.title;
	}

	@Override
	String text(QuanziWInfo item) {
		return item.fromName;
	}

	@Override
	String note(QuanziWInfo item) {
		return item.publishtime;
	}

	@Override
	boolean isTop(QuanziWInfo item) {
		return item.isTop == 1;
	}
}
