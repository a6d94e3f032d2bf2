/*
 * Shows a single MsgFragment page for the category id passed as "id", with the "title" extra as
 * the heading when it is not empty and the default title otherwise. It works like the tabbed
 * category screen but makes no request and builds no tabs: getdata stores curId in slot 0 of ids
 * and attaches a one-page adapter.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.view.MsgFragment;

import java.util.List;

public class ZixunListActivity extends BaseActivity {
	private FragmentManager manager;
	private boolean state;
	List<String> titles;
	private ViewPager viewPager;
	private int curId; //当前页id
	/**
	 * Only slot 0 is written; the other 19 slots stay 0.
	 */
	private int[] ids=new int[20] ;   //用来存放文章的类型id
	int curIndex=-1;//当前索引
	private boolean isReturn;
	private int tabWidth;
	private int preIndex;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_zixun_list);
		startProgressDialog();
		isReturn=getIntent().getBooleanExtra("isReturn", false);
		// Is -1 when no "id" extra is given, and it is passed on unchanged in ids[0].
		curId = getIntent().getIntExtra("id",-1);
	}

	@Override
	protected void processLogic() {
		manager=getSupportFragmentManager();
		getdata();
	}

	@Override
	protected void findViewById() {
		View right =findViewById(R.id.right);
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		viewPager = (ViewPager) findViewById(R.id.viewPager_msg);
		title.setText(R.string.zixun);
		// The title extra replaces the default title only when it is not null and not empty.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			title.setText(getIntent().getStringExtra("title"));
		}
		View 	returnBack=findViewById(R.id.iv_return_back);
		returnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		if(isReturn){
			returnBack.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		}else{
			returnBack.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}
	}



	/**
	 *   只显示上个界面传递过来的 id 对应的一页
	 */
	private  void getdata(){
		// viewPager must already be bound, because the adapter is attached straight away.
		ids[0] = curId ;
		viewPager.setAdapter(new MyAdapter(manager));
	}


	class  MyAdapter extends FragmentPagerAdapter{
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = new MsgFragment();
			Bundle bundle=new Bundle();
			bundle.putInt("page", arg0);
			bundle.putIntArray("ids", ids);
			bundle.putBoolean("state", state);
			fragment.setArguments(bundle);

			return fragment;
		}

		@Override
		public int getCount() {
			// With one page, getItem is only asked for page 0, which matches the id in ids[0].
			return 1;
		}

	}
}
