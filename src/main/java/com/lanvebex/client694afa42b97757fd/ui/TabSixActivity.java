/*
 * "More" tab that only routes taps: each of its six entries opens one screen, and the
 * member-centre entry picks its target by whether the user is logged in.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.view.View;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.pushmsg.PushMessageActivity;

public class TabSixActivity extends BaseActivity implements
View.OnClickListener
{

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_more);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void findViewById() {

		findViewById(R.id.quanzi).setOnClickListener(this);
		findViewById(R.id.center).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.lianmen_renzheng).setOnClickListener(this);
		findViewById(R.id.about_our).setOnClickListener(this);
		findViewById(R.id.push_msg).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center:
			// Not logged in opens VIPactivity with "come" set to 1; logged in opens
			// VipUserActivity directly.
			if(!isLogin()){
				startActivity(new Intent(TabSixActivity.this,
						VIPactivity.class).putExtra("come", 1));
			}else{
				startActivity(new Intent(TabSixActivity.this,
						VipUserActivity.class));
			}
			break;
			case R.id.lianmen_renzheng:
				Intent renzheng=new Intent(TabSixActivity.this,AgentActivity.class);
				startActivity(renzheng);
				break;
		case R.id.quanzi:
			Intent intent=new Intent();
			intent.setClass(this, QuanziActivity.class);
			startActivity(intent);
			break;
		case R.id.about_our:
			Intent abt=new Intent();
			abt.setClass(this, AboutActivity.class);
			startActivity(abt);
			break;
		case R.id.push_msg:
			Intent pus=new Intent();
			pus.setClass(this, PushMessageActivity.class);
			startActivity(pus);
			break;
		case R.id.feedback:
			// Like the other entries, this one starts its screen with an Intent that carries no
			// extras.
			Intent feedback = new Intent();
			feedback.setClass(this, FeedbackActivity.class);
			startActivity(feedback);
			break;
		}
	}
}
