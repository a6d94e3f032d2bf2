/*
 * Shows one news item chosen by the int "id" intent extra. loadViewLayout reads the id and shows
 * the progress dialog, findViewById binds the views and toolbar buttons, and processLogic posts a
 * "get" request to the host's Zixun endpoint. The parsed ZiXunDetail fills the title, time,
 * source, image and HTML body in initData, and then becomes detailInfo for sharing. The isCollect
 * flag from the response decides whether the collect button shows and what tapping it does, and
 * the comment button passes id, type 1 and the title on to CommentActivity.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.application.MyApplication;
import com.lanvebex.client694afa42b97757fd.bean.ZiXunDetail;
import com.lanvebex.client694afa42b97757fd.parser.ZiXunDetailParser;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Is -1 when the intent has no "id" extra, and that -1 is still sent to the server as ZixunId.
     */
    private int zixunId;
    private WebView  webView;
    private TextView tv_title, tv_time,tv_resource;
    private ImageView iv_img;
    View fav;
    /**
     * Collect state from the response: 1 means collected and 0 means not; any other value makes a
     * collect tap do nothing.
     */
    private int isCollect;
    private ZiXunDetail detailInfo;



    /**
     * Kept for the comment screen; stays null until a response has been parsed.
     */
    private String  title;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_zixun_detail);
        startProgressDialog();
        zixunId = getIntent().getIntExtra("id",-1);
    }

    @Override
    protected void processLogic() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmd", "get");
        map.put("UserName", getString(R.string.app_user_name));
        map.put("ZixunId",zixunId+"");
        // FromId is sent only for a logged-in user, so anonymous requests omit it.
        if (isLogin()) {
            map.put("FromId", USERID+"");
        }

        // The URL is the app_host string resource with "Zixun" appended; network errors go to the
        // base class's errorListener.
        NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("Zixun"), new Response.Listener<JSONObject>(
                ) {


            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    ZiXunDetailParser parser = new ZiXunDetailParser();
                    ZiXunDetail info =  parser.parseJSON(arg0.toString());
                    initData(info);
                    // detailInfo is set only after initData returns; until then share does nothing.
                    detailInfo = info;
                    stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopProgressDialog();
                }
            }
        }, errorListener(), map);

        // Adding request to request queue
        executeRequest(request);


    }



    private void initData(ZiXunDetail info) {
        isCollect = info.getIsCollect();
        if (isCollect==1){
            // INVISIBLE hides the button but keeps its space in the layout.
            fav.setVisibility(View.INVISIBLE);
        }else{
            fav.setVisibility(View.VISIBLE);
        }
        title =info.getTitle();
        tv_title.setText(info.getTitle());
        tv_time.setText(info.getPublishtime());
        tv_resource.setText(info.getSsource());
        ImageLoader.getInstance().displayImage(info.getThumburl(), iv_img, DisplayOptions.getOptions());
        try {
            // Encoding to UTF-8 and decoding as UTF-8 gives back the same text; the catch is
            // needed because getBytes(String) declares a checked exception.
            String html = new String(info.getContent().getBytes("utf-8"), "utf-8");
            LogUtil.d("ProductDetailActivity","html:"+html);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // With a null base URL, relative links and images in the content have no page address
            // to resolve against.
            webView.loadDataWithBaseURL(null, html,"text/html", "utf-8", null);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Also sets the image height to screen width divided by zixun_img_wh; a value of 2 on a
     * 1080-pixel screen gives 540, and the int cast drops any fraction.
     */
    @Override
    protected void findViewById() {
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title_zixun_detail);
        tv_time = (TextView) findViewById(R.id.tv_time_zixun);
        tv_resource = (TextView) findViewById(R.id.tv_resource_zixun);
        webView = (WebView) findViewById(R.id.webView_content_zixun);
        iv_img = (ImageView) findViewById(R.id.iv_img_zixun);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        findViewById(R.id.iv_share_zixun).setOnClickListener(this);
        findViewById(R.id.iv_comment_zixun).setOnClickListener(this);
        fav =findViewById(R.id.iv_collect_zixun);
        fav.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText("详情");

        //设置图片高度,
        iv_img.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(this)/ MyApplication.getInstance().zixun_img_wh);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return_back:
                finish();
                break;
            case R.id.iv_share_zixun:
                showShareDialog();
                //分享
               break;
            case R.id.iv_collect_zixun:
                // A guest is sent to VIPactivity instead of collecting.
                if (!isLogin()){
                    startActivity(new Intent(this,VIPactivity.class));
                    break;
                }

                if (isCollect==0){
                    AddSomeMethod add =  new AddSomeMethod(this,this);
                    // addCollect hides the button once the server has taken the collect;
                    // otherwise the user can tap again.
                    add.addCollect(1,zixunId,fav);
                }else if (isCollect==1){

                    Toast.makeText(this,getString(R.string.toast_collected),Toast.LENGTH_SHORT).show();
                }
                //收藏  0:未收藏 1:已收藏

                break;
            case R.id.iv_comment_zixun:
                Intent intent = new Intent();
                intent.setClass(this,CommentActivity.class);
                intent.putExtra("id",zixunId);
                // Type 1 tells CommentActivity that the id is a news item; title is null if the
                // detail has not loaded yet.
                intent.putExtra("type",1);
                intent.putExtra("title",title);
                startActivity(intent);
                //评论
                break;
        }
    }
     //分享调用
    private void showShareDialog(){
        // Ignores taps until a response has filled detailInfo.
        if (detailInfo == null) {
            return;
        }
        // share_company is formatted with three arguments: the app name, the item title followed
        // by share1, and app_load_url.
        String content = String.format(getString(R.string.share_company),getString(R.string.app_name),detailInfo.getTitle()+getString(R.string.share1),getString(R.string.app_load_url));
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.biaoti));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.share_select)));
    }
}
