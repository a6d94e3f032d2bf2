/*
 * Static screen that sets its title to the lianmeng string and wires a back button that closes it.
 * It loads no data, and processLogic is empty.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.view.View;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.R;

/**
 * 
 * 认证中心
 */
public class RenZhengActivity extends BaseActivity {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_renzheng);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.tv_title_text)).setText(getString(R.string.lianmeng));
	}

}
