/*
 * Shows circle categories by name only; the body and time lines are set to empty strings, so
 * recycled rows show nothing there.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import com.lanvebex.client694afa42b97757fd.bean.QuanziCateInfo;

/**
 * 推荐圈子分类列表。
 */
public class QuanziWAdapter extends RowAdapter<QuanziCateInfo> {
	@Override
	String title(QuanziCateInfo item) {
		return item.cname;
	}

	@Override
	String text(QuanziCateInfo item) {
		return "";
	}

	@Override
	String note(QuanziCateInfo item) {
		return "";
	}
}
