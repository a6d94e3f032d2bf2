/*
 * Shows push messages in the shared list row: the title, then its description, then the creation
 * time.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import com.lanvebex.client694afa42b97757fd.bean.PushMsg;

/**
 * 推送消息列表。
 */
public class PushMsgAdapter extends RowAdapter<PushMsg> {
	@Override
	String title(PushMsg item) {
		return item.title;
	}

	@Override
	String text(PushMsg item) {
		return item.titleDescript;
	}

	@Override
	String note(PushMsg item) {
		return item.createtime;
	}
}
