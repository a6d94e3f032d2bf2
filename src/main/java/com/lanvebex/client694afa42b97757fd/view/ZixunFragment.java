/*
 * Shows one news category's list that was fetched before this fragment was built, so the rows
 * never change after they are shown. The constructor only stores the activity, the list and the
 * category id. onCreateView inflates the layout, hands the stored list to a new ZixunListAdapter,
 * and wires a click that starts ZiXunDetailActivity through the stored activity, with the tapped
 * item's id under the "id" extra.
 */
package com.lanvebex.client694afa42b97757fd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.ZixunListAdapter;
import com.lanvebex.client694afa42b97757fd.bean.ZixunList;
import com.lanvebex.client694afa42b97757fd.ui.ZiXunDetailActivity;

import java.util.List;

/**
 * One news category's first page, fetched beforehand by ZiXunPageAdapter; the list is null when
 * that fetch failed. A tap opens the news detail.
 */
public class ZixunFragment extends Fragment {
	private Activity activity;
	private List<ZixunList> items;
	/** 分类id */
	private int categoryId;

	public ZixunFragment(Activity activity, List<ZixunList> items, int categoryId) {
		this.activity = activity;
		this.items = items;
		this.categoryId = categoryId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.msg_fragment, container, false);
		XListView listView = (XListView) rootView.findViewById(R.id.msg_xListView);
		// Both gestures are off, so the rows shown are exactly the page passed to the constructor.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		final ZixunListAdapter adapter = new ZixunListAdapter();
		adapter.updateData(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list's header row
				ZixunList item = (ZixunList) adapter.getItem(position - 1);
				// The detail is started from the activity given to the constructor. The "id" key
				// is the same one MemberTest uses when it opens ZiXunDetailActivity directly.
				activity.startActivity(new Intent(activity, ZiXunDetailActivity.class).putExtra("id", item.getId()));
			}
		});
		return rootView;
	}
}
