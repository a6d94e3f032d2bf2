/*
 * Shows the paged comments of one post, identified by the id and type extras that
 * QuanziDetailActivity passes. Each page is a cmd=list request to QuanziComment. Refresh sets
 * curPage back to 1 and replaces the adapter's list, while load-more raises curPage and appends.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.QuanziCommentAdapter;
import com.lanvebex.client694afa42b97757fd.bean.QuanziComment;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class QuanziAllCommentActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private int id;
    private int type;
    private QuanziCommentAdapter mAdapter;
    private int curPage = 1;
    private int pageSize = 15;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quanzi_comment);
        startProgressDialog();
        // A missing extra leaves -1, which is still sent as QuanziId or TypeId.
        id = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void processLogic() {
        getCommentData(false);
    }

    /**
     * Builds the request from id, type, curPage and pageSize; loadMore picks addData over
     * updateData for the answer.
     */
    private void getCommentData(final boolean loadMore) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cmd", "list");
        map.put("UserName", getString(R.string.app_user_name));
        map.put("QuanziId", "" + id);
        map.put("TypeId", "" + type);
        map.put("PageNow", "" + curPage);
        map.put("PageSize", "" + pageSize);

        NormalPostRequest request = new NormalPostRequest(
                getString(R.string.app_host).concat("QuanziComment"),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        QuanziComment info = gson.fromJson(jsonObject.toString(), QuanziComment.class);
                        // An empty page removes the load-more footer to mark the end of the list;
                        // a page with comments, such as a later refresh, brings it back.
                        if (info.data.size() == 0) {
                            mXListView.removeFooterView(mXListView.mFooterView);
                        } else {
                            mXListView.addFooterView(mXListView.mFooterView);
                        }
                        if (loadMore) {
                            mAdapter.addData(info.data);
                        } else {
                            mAdapter.updateData(info.data);
                        }
                        // Runs for each parsed answer, so the progress dialog and both pull states
                        // close even when the page is empty.
                        stopProgressDialog();
                        onLoad();
                    }
                }, errorListener(), map);
        executeRequest(request);
    }

    @Override
    protected void findViewById() {
        this.findViewById(R.id.iv_return_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mXListView = (XListView) findViewById(R.id.xListView_quanzi_comment);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        mAdapter = new QuanziCommentAdapter();
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

            }
        });
    }

    /**
     * Starts over at page 1; the answer replaces the list, and the footer comes back if it holds
     * comments.
     */
    @Override
    public void onRefresh() {
        startProgressDialog();
        curPage = 1;
        getCommentData(false);
    }

    /**
     * With a first page of 15 comments shown, a pull-up asks for page 2 and appends it; an empty
     * page 2 removes the footer instead.
     */
    @Override
    public void onLoadMore() {
        startProgressDialog();
        curPage++;
        getCommentData(true);
    }

    /**
     * Closes both pull states and shows the current time in the header.
     */
    protected void onLoad() {
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy年MM月dd日    HH:mm:ss  ");
        Date curDate = new Date(System.currentTimeMillis());
        String refreshTime = formatter.format(curDate);
        mXListView.setRefreshTime(refreshTime);
    }
}
