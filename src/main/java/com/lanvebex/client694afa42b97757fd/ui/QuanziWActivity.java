/*
 * Shows one category's posts as a paged, pull-to-refresh list fetched from the server's QuanziW
 * endpoint. The category id and title arrive in the launching Intent. Each getData call posts the
 * current page number and size, parses the JSON reply with Gson, and then either replaces or
 * appends the adapter's rows. curPage is the shared paging state: refresh and resume reset it to
 * 1, and load-more increments it before requesting. Tapping a row opens its detail screen, and the
 * send button opens the composer for the same category.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.QuanziWListAdapter;
import com.lanvebex.client694afa42b97757fd.bean.QuanziW;
import com.lanvebex.client694afa42b97757fd.bean.QuanziWInfo;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 圈子种类
 */
@SuppressLint("SimpleDateFormat")
public class QuanziWActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private QuanziWListAdapter mAdapter;
    /**
     * Rows requested per page, sent as PageSize.
     */
    private int pageSize = 15;
    /**
     * One-based page number sent as PageNow; only onLoadMore advances it.
     */
    private int curPage = 1;
    private int id;
    private String cate;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quanzicateinfo);
        startProgressDialog();
        // Falls back to -1 when the extra is absent, and that value is then sent as TypeId "-1".
        id = getIntent().getIntExtra("id", -1);
        cate = getIntent().getStringExtra("cate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any running refresh or load-more indicator before reloading page 1. Coming back
        // to this screen therefore shows the first page again, not the rows appended earlier.
        onLoad();
        curPage = 1;
        getData(false);
    }

    @Override
    protected void processLogic() {
        getData(false);
    }

    /**
     * isLoadMore chooses whether the reply's rows are appended to the list (true) or replace it
     * (false).
     */
    private void getData(final boolean isLoadMore) {
        // 组建参数
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cmd", "list");
        map.put("UserName", getString(R.string.app_user_name));
        map.put("TypeId", id + "");
        map.put("PageNow", curPage + "");
        map.put("PageSize", pageSize + "");

        NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("QuanziW"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Gson gson = new Gson();
                QuanziW info = gson.fromJson(jsonObject.toString(), QuanziW.class);
                // An empty page hides the footer so no further load-more prompt is shown; any
                // non-empty page adds it back.
                if (info.data.size() == 0) {
                    mXListView.removeFooterView(mXListView.mFooterView);
                } else {
                    mXListView.addFooterView(mXListView.mFooterView);
                }
                // 将数据设置到Adapter
                if (isLoadMore) {
                    mAdapter.addData(info.data);
                } else {
                    mAdapter.updateData(info.data);
                }
                // Only this success path closes the progress dialog and stops the list indicators
                // here.
                stopProgressDialog();
                onLoad();
            }
        }, errorListener(), map);
        executeRequest(request);
    }

    @Override
    protected void findViewById() {
        TextView title = (TextView) findViewById(R.id.tv_title_text);
        title.setText(cate);

        mXListView = (XListView) findViewById(R.id.xListView_quanzicate);
        fabiao = findViewById(R.id.btn_send_quanzi);
        mAdapter = new QuanziWListAdapter();
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        fabiao.setOnClickListener(this);
        // 设置XListView的相关属性
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        // 设置监听器
        mXListView.setXListViewListener(this);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one before indexing the adapter, so
                // position 1 maps to adapter item 0.
                QuanziWInfo info = (QuanziWInfo) mAdapter.getItem(position - 1);
                Intent list = new Intent();
                list.setClass(QuanziWActivity.this, QuanziDetailActivity.class);
                list.putExtra("id", info.id);
                // type 2 is sent with the post id; the composer launched from onClick is given the
                // same type value.
                list.putExtra("type", 2);
                startActivity(list);
            }
        });
    }

    private View fabiao;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_quanzi:
                Intent send = new Intent();
                send.setClass(this, SendMsgActivity.class);
                send.putExtra("type", 2);
                send.putExtra("id", id);
                startActivity(send);
                break;
            case R.id.iv_return_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        startProgressDialog();
        onLoad();
        curPage = 1;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        startProgressDialog();
        // Advanced before the request. For example, after two load-mores starting from page 1,
        // page 3 is requested and its rows are appended.
        curPage++;
        getData(true);

    }

    protected void onLoad() {
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        // Formats the device clock's current time, which the list shows as its last refresh time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        mXListView.setRefreshTime(str);
    }
}
