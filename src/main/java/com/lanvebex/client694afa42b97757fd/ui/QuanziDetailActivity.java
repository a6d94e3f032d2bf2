/*
 * Shows one post and lets a logged-in user reply to it. The post is fetched with cmd=get from
 * QuanziN when type is 1, or from QuanziW when type is 2. setData then fills the title, content,
 * time and comment count and keeps the post in quanziInfo. A reply is URL-encoded and posted to
 * QuanziComment with cmd=add; on success the shown count is raised locally from quanziInfo, so the
 * detail answer must have arrived first. The comment view opens QuanziAllCommentActivity with the
 * same id and type.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.QuanziDetail;
import com.lanvebex.client694afa42b97757fd.bean.Quanzin;
import com.lanvebex.client694afa42b97757fd.bean.Result;
import com.lanvebex.client694afa42b97757fd.parser.ResultParser;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanziDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_content;
    private TextView tv_title, tv_comment_num, tv_time, tv_detail_title, tv_detail_content;
    /**
     * id and type come from the intent and drive both the detail request and the comment requests;
     * QuanziActivity passes type 1.
     */
    private int id, type;
    private View comment;
    private View ll_comment;
    /**
     * Post from the last detail answer; reply reads and updates its commentCount.
     */
    private Quanzin quanziInfo;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quanzidetail);
        // setData closes this dialog once a detail answer arrives.
        startProgressDialog();
        id = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void processLogic() {
        getDetailInfo();
    }

    private void getDetailInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cmd", "get");
        map.put("UserName", getString(R.string.app_user_name));
        // type picks both the endpoint and the name of the id field; any value other than 1 or 2
        // sends no request.
        if (type == 1) {
            map.put("QuanziNId", "" + id);
            NormalPostRequest request = new NormalPostRequest(
                    getString(R.string.app_host).concat("QuanziN"),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            setData(jsonObject);
                        }
                    }, errorListener(), map);
            executeRequest(request);
        } else if (type == 2) {
            map.put("QuanziWId", "" + id);
            NormalPostRequest request = new NormalPostRequest(
                    getString(R.string.app_host).concat("QuanziW"),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            setData(jsonObject);
                        }
                    }, errorListener(), map);
            executeRequest(request);
        }
    }

    /**
     * Parses the answer into QuanziDetail, fills the views from its data and keeps that data for
     * later replies.
     */
    private void setData(JSONObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            Gson gson = new Gson();
            QuanziDetail info = gson.fromJson(jsonObject.toString(), QuanziDetail.class);
            // An isReply of 1 shows both the comment entry and the reply area. Any other value
            // hides them with GONE, so they take no space.
            if (info.data.isReply == 1) {
                comment.setVisibility(View.VISIBLE);
                ll_comment.setVisibility(View.VISIBLE);
            } else {
                comment.setVisibility(View.GONE);
                ll_comment.setVisibility(View.GONE);
            }
            quanziInfo = info.data;
            // Two tab characters indent the first line of the content.
            tv_detail_content.setText("\t\t" + info.data.content);
            tv_comment_num.setText("" + info.data.commentCount);
            tv_time.setText("发布于：" + info.data.publishtime);
            tv_title.setText(info.data.title);
            tv_detail_title.setText(info.data.title);
            stopProgressDialog();
        }
    }

    @Override
    protected void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title_text);
        tv_comment_num = (TextView) findViewById(R.id.tv_commentnum);
        tv_time = (TextView) findViewById(R.id.tv_publishtime);
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
        et_content = (EditText) findViewById(R.id.et_reply_content);
        tv_detail_content = (TextView) findViewById(R.id.tv_detail_content);
        comment = findViewById(R.id.comment);
        ll_comment = findViewById(R.id.ll_comment);

        comment.setOnClickListener(this);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        findViewById(R.id.btn_reply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reply:
                reply();
                break;
            case R.id.comment:
                Intent all = new Intent();
                all.setClass(QuanziDetailActivity.this, QuanziAllCommentActivity.class);
                all.putExtra("id", id);
                all.putExtra("type", type);
                startActivity(all);
                break;
            case R.id.iv_return_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the text, encodes it, then checks login; only a logged-in user's reply is sent.
     */
    private void reply() {
        String content = et_content.getText().toString();
        // Empty text shows a prompt and sends nothing.
        if (content == null || "".equals(content)) {
            Toast.makeText(QuanziDetailActivity.this, getString(R.string.pormpt_comment), Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // UTF-8 URL encoding: for example, a space becomes + and non-ASCII letters become
                // %-escaped bytes.
                content = URLEncoder.encode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Without login, the user is sent to VIPactivity and the typed text stays in the
            // field.
            if (!isLogin()) {
                startActivity(new Intent(QuanziDetailActivity.this, VIPactivity.class));
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("cmd", "add");
                map.put("Content", content);
                map.put("UserName", getString(R.string.app_user_name));
                map.put("TypeId", "" + type);
                map.put("QuanziId", "" + id);
                // The sender fields come from USERID and USERNAME, which are read only after the
                // login check.
                map.put("FromId", "" + USERID);
                map.put("FromName", USERNAME);
                NormalPostRequest request = new NormalPostRequest(
                        getString(R.string.app_host).concat("QuanziComment"),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                try {
                                    Result info = new ResultParser().parseJSON(jsonObject.toString());
                                    // A ret of 0 means the comment was added; any other value
                                    // shows the failure prompt and keeps the text.
                                    if (info.ret == 0) {
                                        Toast.makeText(QuanziDetailActivity.this,
                                                getString(R.string.pormpt_comment_success),
                                                Toast.LENGTH_SHORT).show();
                                        et_content.setText("");
                                        // The count is raised locally instead of fetching the post
                                        // again, so a post showing 4 comments now shows 5.
                                        int num = quanziInfo.commentCount + 1;
                                        quanziInfo.commentCount = num;
                                        tv_comment_num.setText("" + num);
                                    } else {
                                        Toast.makeText(QuanziDetailActivity.this,
                                                getString(R.string.pormpt_comment_faild),
                                                Toast.LENGTH_SHORT).show();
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

}
