/*
 * Shows a paged list of push messages in a pull-to-refresh XListView, fetched by posting cmd=list
 * to the server's PushMsg endpoint. processLogic requests the first page. onRefresh resets pageNow
 * to 1 and replaces the list, and onLoadMore advances pageNow and appends. Each reply is parsed by
 * PushMsgParser, and when a load-more request fails the page counter is stepped back. Tapping a
 * row opens PushMessageDetailActivity for that message.
 */
package com.lanvebex.client694afa42b97757fd.pushmsg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.PushMsgAdapter;
import com.lanvebex.client694afa42b97757fd.bean.PushMsg;
import com.lanvebex.client694afa42b97757fd.parser.PushMsgParser;
import com.lanvebex.client694afa42b97757fd.ui.BaseActivity;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送类
 */
@SuppressLint("SimpleDateFormat")
public class PushMessageActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Holds the shown messages: updateData replaces them and addData appends a page.
	 */
	private PushMsgAdapter adapter;
	/**
	 * Page number sent as PageNow, starting at 1. Only refresh, load more and a failed load more
	 * change it.
	 */
	private int pageNow = 1;
	private int pageSize = 15;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.pushmessage_list);
	}

	@Override
	protected void processLogic() {

		// 获取消息列表
		getdata(false);
	}

	@Override
	protected void findViewById() {

		findViewById(R.id.iv_return_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText(getString(R.string.push_message));

		mXListView = (XListView) findViewById(R.id.message_xListView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		adapter = new PushMsgAdapter();
		mXListView.setAdapter(adapter);

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The clicked list position is shifted down by one before indexing the adapter, so
				// position 1 reads the first message.
				PushMsg info = (PushMsg) adapter.getItem(position - 1);
				Intent intent = new Intent();
				intent.setClass(PushMessageActivity.this,
						PushMessageDetailActivity.class);
				intent.putExtra("id", info.id + "");
				// b=true tells the detail screen it was opened from this list, so its back button
				// only closes it.
				intent.putExtra("b", true);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// 更新时间
		onLoad();
		// Going back to page 1 with loadMore false makes the reply replace the adapter's data
		// instead of appending to it.
		pageNow = 1;
		getdata(false);
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		pageNow++;
		// Incremented before the request so PageNow asks for the next page. The error listener
		// undoes this if the request fails.
		getdata(true);
	}

	/**
	 * Posts a list request for the current pageNow. loadMore chooses whether the parsed page is
	 * appended or replaces the list. Only a replacing empty result shows the no-messages toast.
	 */
	private void getdata(final boolean loadMore) {
		String url = getString(R.string.app_host).concat("PushMsg");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "list");
		map.put("UserName", getString(R.string.app_user_name));
		map.put("DeviceType", "3");
		map.put("PageNow", pageNow + "");
		map.put("PageSize", pageSize + "");
		NormalPostRequest normalPostRequest = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						try {
							List<PushMsg> pushMsgs = new PushMsgParser()
									.parseJSON(arg0.toString());
							// An empty page means no more data, so the load-more footer is
							// removed; a page with messages adds it back.
							if (pushMsgs.size() == 0) {
								mXListView
										.removeFooterView(mXListView.mFooterView);
							} else {
								mXListView.addFooterView(mXListView.mFooterView);
							}
							if (loadMore) {
								adapter.addData(pushMsgs);
							} else {
								if (pushMsgs.size() == 0) {
									Toast.makeText(PushMessageActivity.this,
											getString(R.string.no_push_msg),
											Toast.LENGTH_SHORT).show();
								}
								adapter.updateData(pushMsgs);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The page that failed is asked for again by the next load more.
						if (loadMore) {
							pageNow--;
						}
						// Passes the error on to the shared errorListener() handler.
						errorListener().onErrorResponse(error);
					}
				}, map);
		executeRequest(normalPostRequest);
		// Stops both indicators and stamps the time as soon as the request is queued, without
		// waiting for the reply.
		onLoad();
	}

	/**
	 * Ends the refresh and load-more indicators and shows the current time, in the pattern below,
	 * as the last refresh time.
	 */
	protected void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日    HH:mm:ss  ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		mXListView.setRefreshTime(str);
	}
}
