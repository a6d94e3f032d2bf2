/*
 * Collects feedback text from the user and posts it to the server's Feedback endpoint. The send
 * button first rejects empty text. It then either calls sendFeedback, when isLogin() holds, or
 * opens VIPactivity instead. sendFeedback URL-encodes the text, builds the form fields and passes
 * a NormalPostRequest to executeRequest. A reply with ret 0 clears the field and closes the
 * screen, and any other ret is shown with its message.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.Result;
import com.lanvebex.client694afa42b97757fd.parser.ResultParser;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_content;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void findViewById() {
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		findViewById(R.id.btn_send_feed).setOnClickListener(this);
		et_content = (EditText)findViewById(R.id.et_content);
		
		((TextView)findViewById(R.id.tv_title_text)).setText(getString(R.string.feedback));

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			finish();
			break;
		case R.id.btn_send_feed:
			String content = et_content.getText().toString();
			// getText().toString() yields "" for an empty field, so that is the case that shows
			// the prompt; text made only of spaces still passes.
			if(content == null || "".equals(content)) {
				Toast.makeText(FeedbackActivity.this, getString(R.string.prompt_feedback_content), Toast.LENGTH_SHORT).show();
			} else {
				if(isLogin()){
				    sendFeedback(content);
				}else{
					startActivity(new Intent(this,VIPactivity.class));
				}
			}
			break;
		}
	}
	
    private void  sendFeedback(String content){
    	try {
			// The text is percent-encoded before it goes into the form map; if UTF-8 encoding
			// throws, the unencoded text is sent instead.
			content=URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	HashMap<String, String> map = new HashMap<>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("FromId", USERID+"");
		map.put("FromName", USERNAME);
		map.put("Content", content);
    	NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("Feedback"), new Response.Listener<JSONObject>() {
    		@Override
    		public void onResponse(JSONObject jsonObject) {
    			try {
    				Result result = new ResultParser().parseJSON(jsonObject.toString());
    				// ret 0 is the only success case; a JSONException from parsing just prints a
    				// trace and leaves the screen and its text untouched.
    				if(result.ret == 0) {
    					Toast.makeText(getApplicationContext(), getString(R.string.send_success),Toast.LENGTH_SHORT).show();
    					et_content.setText("");
    					finish();
    				} else {
    					// The failure toast joins the send_faild string, the numeric ret and the
    					// server's msg with no separators, for example the string followed by "3"
    					// and then the message.
    					Toast.makeText(getApplicationContext(), getString(R.string.send_faild)+result.ret+result.msg,Toast.LENGTH_SHORT).show();
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    	}, errorListener(), map);
    	executeRequest(request);
    }

}
