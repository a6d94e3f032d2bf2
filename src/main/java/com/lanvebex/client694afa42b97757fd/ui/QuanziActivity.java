/*
 * Runs a two-tab screen that shares one pull-to-refresh XListView: the left tab shows a paged list
 * from the QuanziN endpoint through nAdapter, and the right tab shows a single unpaged list from
 * QuanziW through wAdapter. Switching tabs rebinds the list's adapter, its item click handler and
 * its load-more footer. If dataN or dataW already holds items, the tab shows them again without a
 * request. Refresh and onResume clear the current tab's kept list and fetch it from the start,
 * while load-more only pages the left tab. Item clicks open QuanziDetailActivity or
 * QuanziWActivity, and the fabiao button opens SendMsgActivity.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.QuanziNAdapter;
import com.lanvebex.client694afa42b97757fd.adapter.QuanziWAdapter;
import com.lanvebex.client694afa42b97757fd.bean.QuanziCate;
import com.lanvebex.client694afa42b97757fd.bean.QuanziCateInfo;
import com.lanvebex.client694afa42b97757fd.bean.QuanziNei;
import com.lanvebex.client694afa42b97757fd.bean.Quanzin;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class QuanziActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Page number sent as PageNow for the left list; refresh and onResume set it back to 1, and
     * each load-more raises it by one.
     */
    private int curPage = 1;
    /**
     * Sent as PageSize, so each left-list request asks for 15 posts.
     */
    private int pageSize = 15;
    private RadioButton radioLeft, radioRight;
    private QuanziNAdapter nAdapter;
    private QuanziWAdapter wAdapter;
    /**
     * Posts kept across tab switches so the left tab can be shown again without a request; every
     * received page is appended here as well as handed to nAdapter.
     */
    private List<Quanzin> dataN = new ArrayList<Quanzin>();
    /**
     * Right-list items kept for the same purpose; getWdata fills it, and it is cleared before each
     * refresh.
     */
    private List<QuanziCateInfo> dataW = new ArrayList<QuanziCateInfo>();
    /**
     * Send button, visible only while the left tab is checked.
     */
    private View fabiao;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quanzi);
    }

    @Override
    protected void processLogic() {
        getNdata(false);
    }

    /**
     * Runs each time the screen comes back, for example after SendMsgActivity or a detail screen,
     * so the current tab is fetched anew. It reads radioLeft and radioRight, which findViewById
     * must already have set. onLoad first closes any pull state still open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startProgressDialog();
        onLoad();
        if (radioLeft.isChecked()) {
            LogUtil.v("QuanziActivity", "本行圈子刷新");
            dataN.clear();
            curPage = 1;
            getNdata(false);
        } else if (radioRight.isChecked()) {
            LogUtil.v("QuanziActivity", "推荐圈子刷新");
            dataW.clear();
            getWdata();
        }
    }

    /**
     * Posts cmd=list with the current curPage and pageSize. loadMore decides whether the answer is
     * appended to the shown list or replaces it, and whether an empty answer ends paging.
     */
    private void getNdata(final boolean loadMore) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cmd", "list");
        map.put("UserName", getString(R.string.app_user_name));
        map.put("PageNow", "" + curPage);
        map.put("PageSize", "" + pageSize);

        NormalPostRequest request = new NormalPostRequest(
                getString(R.string.app_host).concat("QuanziN"),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        QuanziNei info = gson.fromJson(jsonObject.toString(), QuanziNei.class);
                        // A null or empty page changes no data: a load-more page removes the
                        // footer, and an empty first page leaves the adapter as it was.
                        if (info.data != null && info.data.size() != 0) {
                            // A first page replaces the kept list, so that the two first-page
                            // requests of processLogic and onResume don't keep every post twice.
                            if (!loadMore) {
                                dataN.clear();
                            }
                            // For example, a second page of 15 after a first page of 15 brings
                            // dataN to 30, while nAdapter only receives the 15 new posts through
                            // addData.
                            dataN.addAll(info.data);
                            // A first page binds the N list again, with the load-more footer that
                            // an empty page removed, but only while the left tab shows it; a
                            // loaded-more page is appended where the user is.
                            if (radioLeft.isChecked() && !loadMore) {
                                mXListView.setAdapter(nAdapter);
                                mXListView.addFooterView(mXListView.mFooterView);
                            }
                            if (loadMore) {
                                nAdapter.addData(info.data);
                            } else {
                                nAdapter.updateData(info.data);
                            }
                        } else if (loadMore) {
                            // An empty next page is the end of the list.
                            mXListView.removeFooterView(mXListView.mFooterView);
                        }
                        // Reached for every parsed answer, empty or not, so the pull header and
                        // footer close and the progress dialog started by the caller goes away.
                        onLoad();
                        stopProgressDialog();
                    }
                }, errorListener(), map);
        executeRequest(request);
    }

    /**
     * Posts cmd=cate with no page fields, so the whole right list comes back in one answer; this
     * is why onLoadMore ignores the right tab.
     */
    private void getWdata() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cmd", "cate");
        map.put("UserName", getString(R.string.app_user_name));

        NormalPostRequest request = new NormalPostRequest(
                getString(R.string.app_host).concat("QuanziW"),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        QuanziCate info = gson.fromJson(jsonObject.toString(), QuanziCate.class);
                        // The answer is appended, so callers clear dataW first; the tab listener
                        // only calls this while dataW is empty.
                        dataW.addAll(info.data);
                        // Bound only while the right tab shows, so an answer that comes after a
                        // switch back leaves the N list in place.
                        if (radioRight.isChecked()) {
                            mXListView.setAdapter(wAdapter);
                        }
                        // Runs even while the left tab shows, so wAdapter already holds the items
                        // when the right tab is picked and bound again.
                        wAdapter.updateData(info.data);
                        stopProgressDialog();
                    }
                }, errorListener(), map);
        executeRequest(request);
    }

    /**
     * Builds both adapters once and starts on the left tab with nAdapter and the detail click
     * handler.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void findViewById() {
        TextView text = (TextView) findViewById(R.id.tv_title_text);
        text.setText("圈子");
        nAdapter = new QuanziNAdapter();
        wAdapter = new QuanziWAdapter();

        radioLeft = (RadioButton) findViewById(R.id.left_radio);
        radioRight = (RadioButton) findViewById(R.id.right_radio);

        mXListView = (XListView) findViewById(R.id.xListView_quanzi);
        fabiao = findViewById(R.id.btn_send_quanzi);

        findViewById(R.id.iv_return_back).setOnClickListener(this);
        fabiao.setOnClickListener(this);

        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);

        // Checked before the listeners below are attached, so this first check fetches nothing;
        // processLogic makes the first request.
        radioLeft.setChecked(true);
        radioRight.setChecked(false);
        mXListView.setAdapter(nAdapter);
        setItemClick2Detail();

        // The two buttons uncheck each other by hand. Each listener acts only when its own button
        // becomes checked, so the unchecking call it makes does nothing in the other listener.
        radioLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1 == true) {
                    radioRight.setChecked(false);
                    fabiao.setVisibility(View.VISIBLE);
                    // The footer comes back here because selecting the right tab removes it.
                    mXListView.addFooterView(mXListView.mFooterView);
                    mXListView.setAdapter(nAdapter);
                    setItemClick2Detail();
                    // Kept posts are shown without a request; only an empty dataN fetches a page.
                    if (dataN == null || dataN.size() <= 0) {
                        getNdata(false);
                    } else {
                        nAdapter.updateData(dataN);
                    }
                }
            }
        });

        radioRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1 == true) {
                    // The right list has no paging, so its footer is removed and load-more pulls
                    // do nothing there.
                    mXListView.removeFooterView(mXListView.mFooterView);
                    mXListView.setAdapter(wAdapter);
                    setItemClick();
                    if (dataW == null || dataW.size() <= 0) {
                        getWdata();
                    } else {
                        wAdapter.updateData(dataW);
                    }
                    radioLeft.setChecked(false);
                    // INVISIBLE hides the send button while keeping its space in the layout.
                    fabiao.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Item click handler for the right tab: it opens QuanziWActivity with the item's id and passes
     * its cname as cate.
     */
    private void setItemClick() {
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    LogUtil.v("QuanziActivity", "圈外 item click");
                    // position is shifted by one for the list header
                    QuanziCateInfo info = (QuanziCateInfo) wAdapter.getItem(arg2 - 1);
                    Intent list = new Intent();
                    list.setClass(QuanziActivity.this, QuanziWActivity.class);
                    list.putExtra("id", info.id);
                    list.putExtra("cate", info.cname);
                    startActivity(list);
                } catch (Exception e) {
                    LogUtil.v("QuanziActivity", "click no no no ");
                }
            }
        });
    }

    /**
     * Item click handler for the left tab: it opens QuanziDetailActivity with the post's id and
     * type 1, which makes that screen load the post from the QuanziN endpoint.
     */
    private void setItemClick2Detail() {
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    LogUtil.v("QuanziActivity", "圈内 item click");
                    // position is shifted by one for the list header
                    Quanzin info = (Quanzin) nAdapter.getItem(arg2 - 1);
                    Intent list = new Intent();
                    list.setClass(QuanziActivity.this, QuanziDetailActivity.class);
                    list.putExtra("id", info.id);
                    list.putExtra("type", 1);
                    startActivity(list);
                } catch (Exception e) {
                    LogUtil.v("QuanziActivity", "click no no no ");
                }
            }
        });
    }

    /**
     * Pull-down refresh, with the same steps as onResume: the current tab's kept list is cleared
     * and fetched again, the left one from page 1.
     */
    @Override
    public void onRefresh() {
        startProgressDialog();
        onLoad();
        if (radioLeft.isChecked()) {
            LogUtil.v("QuanziActivity", "本行圈子刷新");
            dataN.clear();
            curPage = 1;
            getNdata(false);
        } else if (radioRight.isChecked()) {
            LogUtil.v("QuanziActivity", "推荐圈子刷新");
            dataW.clear();
            getWdata();
        }
    }

    /**
     * Only the left tab pages. curPage is raised before the request, so after the first page a
     * pull-up asks for PageNow 2; an empty answer then removes the footer.
     */
    @Override
    public void onLoadMore() {
        startProgressDialog();
        LogUtil.v("QuanziActivity", "load more");
        if (radioLeft.isChecked()) {
            curPage++;
            LogUtil.v("QuanziActivity", "load more...");
            getNdata(true);
        }
    }

    /**
     * Closes both pull states and stamps the header with the current date and time. It is called
     * before each refetch and after each left-list answer.
     */
    protected void onLoad() {
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
        Date curDate = new Date(System.currentTimeMillis());
        String refreshTime = formatter.format(curDate);
        mXListView.setRefreshTime(refreshTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_quanzi:
                send();
                break;
            case R.id.iv_return_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens SendMsgActivity with type 1; when this screen returns, onResume fetches the left list
     * again.
     */
    private void send() {
        Intent send = new Intent();
        send.setClass(QuanziActivity.this, SendMsgActivity.class);
        send.putExtra("type", 1);
        startActivity(send);
    }
}
