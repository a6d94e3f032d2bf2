/*
 * Hosts the main screen as a bottom tab bar built on a TabHost inside an ActivityGroup. onCreate
 * adds five tabs, each with an inflated indicator layout and an activity as its content, and
 * selects the first. dispatchKeyEvent intercepts the back key to ask for confirmation, and
 * confirming ends the whole process.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.lanvebex.client694afa42b97757fd.R;

public class BottomTag extends ActivityGroup
{
	private TabHost tabHost;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only the first key-down of a back press is caught, so holding the key does not stack
		// confirmation dialogs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			new AlertDialog.Builder(this).setTitle(getString(R.string.prompt))
					.setMessage(getString(R.string.sure_exit)+getString(R.string.app_name)+"？")
					.setIcon(R.mipmap.ic_launcher)
					.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// finish alone would close only this activity; the exit and kill calls
							// end the whole process, taking the hosted tab activities with it.
							finish();
							System.exit(0);
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}).show();
			// Returning false without calling super keeps this back press from closing the
			// activity while the dialog is up.
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		// 得到TabHost对象。
		tabHost = (TabHost) findViewById(R.id.bottom);
		// The TabHost needs the group's LocalActivityManager before tabs whose content is an
		// activity can be added.
		tabHost.setup(this.getLocalActivityManager());

		LayoutInflater inflater = LayoutInflater.from(this);
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator(inflater.inflate(R.layout.tab_home, null))
				.setContent(new Intent().setClass(this, TabOneActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator(inflater.inflate(R.layout.tab_supply, null))
				.setContent(new Intent().setClass(this, ZixunActivity.class)));

		// The tab tags skip tab3. The tag is the string onTabChanged receives.
		tabHost.addTab(tabHost
				.newTabSpec("tab4")
				.setIndicator(inflater.inflate(R.layout.tab_shop, null))
				.setContent(new Intent().setClass(this, TabFourActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab5")
				.setIndicator(inflater.inflate(R.layout.tab_message, null))
				.setContent(new Intent().setClass(this, AboutActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab6")
				.setIndicator(inflater.inflate(R.layout.tab_more, null))
				.setContent(new Intent().setClass(this, TabSixActivity.class)));

		// 默认选中第一个标签 0 代表选中第一个
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				if (tabId.equals("tab1"))
				{
				}
			}
		});
		tabHost.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}
		});
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

}
