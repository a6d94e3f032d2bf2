/*
 * Shows news items in the shared list row with title, description, publish time and thumbnail; the
 * top badge appears only when isTop is the string "1", so a null isTop counts as not top.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import com.lanvebex.client694afa42b97757fd.bean.ZixunList;

import java.util.List;

/**
 * 资讯列表：addMoredata 追加一页，appendToList 替换全部。
 */
public class ZixunListAdapter extends RowAdapter<ZixunList> {

	public void addMoredata(List<ZixunList> data) {
		addData(data);
	}

	public void appendToList(List<ZixunList> data) {
		updateData(data);
	}

	@Override
	String title(ZixunList item) {
		return item.getTitle();
	}

	@Override
	String text(ZixunList item) {
		return item.getDescription();
	}

	@Override
	String note(ZixunList item) {
		return item.getPublishtime();
	}

	@Override
	String picture(ZixunList item) {
		return item.getThumburl();
	}

	@Override
	boolean isTop(ZixunList item) {
		return "1".equals(item.isTop);
	}
}
