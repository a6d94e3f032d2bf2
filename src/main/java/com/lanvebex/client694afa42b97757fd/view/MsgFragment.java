/*
 * Lists news items for one category in a pull-to-refresh XListView. The category id is chosen from
 * the "ids" argument by "page". Every fetch posts a list command with paging parameters through
 * the host BaseActivity's request queue and parses the reply with ZiXunListParser. The state flag
 * decides whether the response sets the adapter and calls appendToList, or calls addMoredata. The
 * footer is kept only while full pages arrive, and clicking a row opens ZiXunDetailActivity with
 * that item's id.
 */
package com.lanvebex.client694afa42b97757fd.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.ZixunListAdapter;
import com.lanvebex.client694afa42b97757fd.bean.ZixunList;
import com.lanvebex.client694afa42b97757fd.parser.ZiXunListParser;
import com.lanvebex.client694afa42b97757fd.ui.BaseActivity;
import com.lanvebex.client694afa42b97757fd.ui.ZiXunDetailActivity;
import com.lanvebex.client694afa42b97757fd.util.Constant;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFragment extends Fragment implements XListView.IXListViewListener{
	XListView mXListView;
	private ZixunListAdapter adapter;
	/**
	 * True while the pending request is a load-more. It starts from the "state" argument and is
	 * then set by onRefresh and onLoadMore.
	 */
	boolean state;

	private int curPage = 1;
	/**
	 * A reply with fewer items than this is treated as the last page.
	 */
	private int pageSize = 15;
	private int curId = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.msg_fragment, container, false);
		mXListView = (XListView) rootView.findViewById(R.id.msg_xListView);
		Bundle bundle = getArguments();
		int page = bundle.getInt("page");
		int[] ids = bundle.getIntArray("ids");
		// ids must hold an entry at index page, otherwise this throws.
		curId = ids[page];
		state = bundle.getBoolean("state");
		curPage = 1;
		// The request starts before the adapter field is assigned a few lines below. The response
		// listener reads that field, so the assignment must stay in this method.
		getListdata(curId);
		mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        adapter = new ZixunListAdapter();
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> adapterView, View view,
        			int position, long l) {
        		// List positions run one ahead of the adapter, so position 1 opens the adapter's
        		// first item.
        		ZixunList item = (ZixunList) adapter.getItem(position - 1);
        		Intent intent = new Intent();
        		intent.setClass(getActivity(), ZiXunDetailActivity.class);
        		intent.putExtra("id", item.getId());
        		startActivity(intent);
        	}
        });
		return rootView;
	}
	
	
	private void getListdata(int id) {
		// The host must be a BaseActivity, otherwise the cast throws. It is captured here for the
		// listener, the error listener and executeRequest.
		final BaseActivity activity = (BaseActivity) getActivity();
		HashMap<String, String> params = new HashMap();
		params.put("cmd", "list");
		params.put("UserName", getString(R.string.app_user_name));
		params.put("CategoryID", id + "");
		// curPage is 1-based and is reset by onCreateView and onRefresh and incremented by onLoadMore.
		params.put("PageNow", curPage + "");
		params.put("PageSize", pageSize + "");
		NormalPostRequest request = new NormalPostRequest(
				getString(R.string.app_host)
						+ Constant.URL_GET_ZIXUN, new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						// A loaded-more page is appended where the user is; binding the adapter
						// again would throw the list back to its top.
						if(!state){
							mXListView
							.setAdapter(MsgFragment.this.adapter);
						}
						try {
							List<ZixunList> list = new ZiXunListParser()
									.parseJSON(response.toString());
							// With pageSize 15, a reply of 10 items removes the footer and a reply
							// of 15 adds it.
							if(list.size() < pageSize){
								mXListView.removeFooterView(mXListView.mFooterView);
							}else{
								mXListView.addFooterView(mXListView.mFooterView);
							}
							if(state){
								adapter.addMoredata(list);
							}else {
								adapter.appendToList(list);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even after a parse failure, so the list's loading indicators and
						// the activity's progress dialog still stop.
						onLoad();
						activity.stopProgressDialog();
					}

				}, activity.errorListener(), params);
		activity.executeRequest(request);

	}

	/**
	 * Restarts from page 1 and clears state, so the response goes through setAdapter and
	 * appendToList.
	 */
	public void onRefresh() {
		curPage = 1;
		state = false;
		getListdata(curId);
	}

	/**
	 * Advances the page before requesting, for example from 1 to 2, and sets state so the response
	 * uses addMoredata.
	 */
	public void onLoadMore() {
		curPage ++;
		state = true;
		getListdata(curId);
	}
	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		mXListView.stopLoadMore();
        mXListView.stopRefresh();
        // Formats the current local time as the list's last-refresh label.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
        Date curDate =  new Date(System.currentTimeMillis());
        String time =   formatter.format(curDate); 
        mXListView.setRefreshTime(time);
	}

}
