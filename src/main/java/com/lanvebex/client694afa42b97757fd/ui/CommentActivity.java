/*
 * Lists and posts comments for one item, identified by the id and type intent extras.
 * getCommentInfo posts cmd list with the page number and size to the host's Comment endpoint; its
 * append flag decides whether the page is added to the adapter or replaces its data. The first
 * load and pull-to-refresh start from page 1, load-more advances curPage before asking, and every
 * reply or error stops the list spinners through onLoad. Posting needs a login: comment
 * URL-encodes the text, sends cmd add with the user's id and name, and on success clears the input
 * and reloads page 1.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.CommentAdapter;
import com.lanvebex.client694afa42b97757fd.bean.Comment;
import com.lanvebex.client694afa42b97757fd.bean.Result;
import com.lanvebex.client694afa42b97757fd.parser.ResultParser;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.view.XListView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CommentActivity extends BaseActivity implements
		android.view.View.OnClickListener, XListView.IXListViewListener {
	private EditText et_content;
	private TextView tv_title;
	private CommentAdapter mAdapter;
	/**
	 * Read in loadViewLayout and shown as the header in findViewById, so the layout step has to
	 * run first.
	 */
	private String title;
	/**
	 * id and type are -1 when the extras are absent, and both are sent as BlogId and TypeId in the
	 * list and add requests.
	 */
	private int id;
	private int type;
	/**
	 * 1-based page number sent as PageNow. onRefresh and a successful post reset it to 1,
	 * onLoadMore raises it, and a failed load-more lowers it again.
	 */
	private int curPage = 1;
	private int pageSize = 15;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_comment);
		title = getIntent().getStringExtra("title");
		id = getIntent().getIntExtra("id", -1);
		type = getIntent().getIntExtra("type", -1);
	}

	@Override
	protected void processLogic() {
		getCommentInfo(false);
	}

	private void getCommentInfo( final boolean  append) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "list");
		map.put("UserName", getString(R.string.app_user_name));
		map.put("BlogId", "" + id);
		map.put("TypeId", "" + type);
		map.put("PageNow", "" + curPage);
		map.put("PageSize", ""+pageSize);
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host) + "Comment",
				new Response.Listener<JSONObject>() {
			
					@Override
					public void onResponse(JSONObject arg0) {
						Gson gson = new Gson();
						Comment comment = gson.fromJson(arg0.toString(), Comment.class);
						// A page with no entries removes the footer; a page with comments, such as
						// a later refresh, brings it back.
						if (comment.data != null) {
							if (comment.data.size() == 0) {
								mXListView.removeFooterView(mXListView.mFooterView);
							} else {
								mXListView.addFooterView(mXListView.mFooterView);
							}
							if (append) {
								mAdapter.addData(comment.data);
							} else {
								mAdapter.updateData(comment.data);
							}
						}
						// The spinners stop when the answer comes, so no second load-more
						// starts while a page is still on its way.
						onLoad();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed next page is asked for again by the next load-more.
						if (append) {
							curPage--;
						}
						onLoad();
						errorListener().onErrorResponse(error);
					}
				}, map);
		executeRequest(request);
	}

	@Override
	protected void findViewById() {
		tv_title = (TextView) findViewById(R.id.tv_title_text);
		tv_title.setText(title);
		 tv_title.setTextSize(15);
		et_content = (EditText) findViewById(R.id.et_reply_content);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		findViewById(R.id.btn_reply).setOnClickListener(this);
		
		mXListView = (XListView) findViewById(R.id.comment_xListView);
		// With both pull directions on, onRefresh and onLoadMore are the paths, besides
		// processLogic and a successful post, that fetch pages.
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		mAdapter = new CommentAdapter();
		mXListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reply:
			comment();
			break;
		case R.id.iv_return_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void comment() {
		String content = et_content.getText().toString();
		// Emptiness is checked on the raw text, so only a truly empty box is refused; a box
		// holding only spaces is sent.
		if (content == null || "".equals(content)) {
			Toast.makeText(this, getString(R.string.pormpt_comment), Toast.LENGTH_SHORT).show();
		} else {
			try {
				content = URLEncoder.encode(content,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// A logged-out user is sent to VIPactivity and nothing is posted, so the typed text
			// stays in the box.
			if (!isLogin()) {
				startActivity(new Intent(this, VIPactivity.class));
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("cmd", "add");
				map.put("Content", content);
				map.put("UserName", getString(R.string.app_user_name));
				map.put("TypeId", ""+type);
				map.put("BlogId", ""+id);
				map.put("FromId", ""+USERID);
				map.put("FromName", USERNAME);
				NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host) + "Comment",
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject arg0) {
								try {
									Result info = new ResultParser().parseJSON(arg0.toString());
									if (info.ret == 0) {
										Toast.makeText(CommentActivity.this, getString(R.string.pormpt_comment_success), Toast.LENGTH_SHORT).show();
										et_content.setText("");
										// After a post, the list is replaced from page 1 rather
										// than appended to, which drops any later pages that were
										// already loaded.
										curPage = 1;
										getCommentInfo(false);
									} else {
										Toast.makeText(CommentActivity.this, getString(R.string.pormpt_comment_faild), Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, errorListener(), map);
				executeRequest(request);
			}
		}
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		getCommentInfo(false);
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request and is rolled back if it fails.
		curPage++;
		getCommentInfo(true);
	}
	private void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		
		// The label under the pull header shows the time of the latest reply or failure.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		mXListView.setRefreshTime(str);
	}
}
