/*
 * Shows news categories as tabs in a horizontally scrolling RadioGroup above a ViewPager of
 * MsgFragment pages. getdata posts a "cate" request, drops three category ids from the result, and
 * then builds one radio button per remaining category, filling ids and titles in the same order.
 * Two listeners keep tabs and pages in step: checking a button moves the pager and scrolls the
 * strip by one tab width, and selecting a page checks its button. Each page fragment receives its
 * index and the whole ids array, and an "id" extra that matches a category opens on that tab.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.ZiXunCategory;
import com.lanvebex.client694afa42b97757fd.parser.ZixunCategoryParser;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.view.MsgFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZixunActivity extends BaseActivity {
	private FragmentManager manager;
	/**
	 * Only ever set to false here, and passed unchanged to every page fragment.
	 */
	private boolean state;
	List<String> titles;
	private RadioGroup cates;
	private RadioButton btn;
	private LayoutInflater inflater;
	private ViewPager viewPager;
	/**
	 * Category count after filtering; it is also the adapter's page count and stays 0 until a
	 * response arrives.
	 */
	private int size;
	private int curId; //当前页id
	/**
	 * Made again with one slot per category once the server list is filtered.
	 */
	private int[] ids=new int[20] ;   //用来存放文章的类型id
	/**
	 * Position of curId in the filtered list, or -1 if the list does not contain it.
	 */
	int curIndex=-1;//当前索引
	private boolean isReturn;
	private HorizontalScrollView hs;
	/**
	 * Width of one tab, set while building the buttons and used as the scroll step.
	 */
	private int tabWidth;
	/**
	 * Index of the last checked tab; starts at 0.
	 */
	private int preIndex;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_zixun);
		startProgressDialog();
		isReturn=getIntent().getBooleanExtra("isReturn", false);
		curId = getIntent().getIntExtra("id",-1);
		inflater = LayoutInflater.from(this);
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
		cates = (RadioGroup) findViewById(R.id.radiogroup);
		hs= (HorizontalScrollView) findViewById(R.id.hsc);
	}


	private  void getdata(){
		HashMap<String, String> map = new HashMap<>();
		map.put("cmd", "cate");
		map.put("UserName",getString(R.string.app_user_name));


		titles = new ArrayList<>();
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("Zixun"), new Response.Listener<JSONObject>(
		) {

			@Override
			public void onResponse(JSONObject arg0) {
				try {
				ZixunCategoryParser parser = new ZixunCategoryParser();
				List<ZiXunCategory> list = parser.parseJSON(arg0.toString());
				       size = list.size();
					// 去掉 id 为 826、827、828 的分类
					for (int i=0;i < size;i++ ){
						int id = list.get(i).getId();
						if (id == 826 || id == 827  || id ==828 ){
							// Stepping i and size back re-checks the element that shifted into
							// slot i; for example, ids [5,826,827,9] lose two entries and become
							// [5,9] with size 2.
							list.remove(i);
							size--;
							i--;
						}
					}
					// Resized to the filtered count so that ids[i] matches page i.
					ids = new int[size];
					for (int i=0;i<size;i++){
						int id = list.get(i).getId();
						if (curId==id){
							curIndex = i;// 已知的索引
						}
						ZiXunCategory zixun=list.get(i);
						ids[i]=zixun.getId();
						titles.add(zixun.getTitle());
						btn=(RadioButton) inflater.inflate(R.layout.radio_button, null);
						// The button's view id equals its position, starting at 0.
						btn.setId(i);
						btn.setTag(i);

		                // Up to three tabs share the width evenly; with more, each tab takes a
		                // third, so width 1080 with five categories gives 360-pixel tabs and the
		                // strip scrolls; with zero categories the loop never runs, so nothing is
		                // divided by zero.
		                if(size<=3){
							btn.setWidth(width / size);
							tabWidth =width / size;

						}else{
		                	btn.setWidth(width / 3);
		                	tabWidth =width / 3;
		                }

						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams( tabWidth, RadioGroup.LayoutParams.MATCH_PARENT);
						btn.setLayoutParams(params);
						btn.setText(list.get(i).getTitle());
						cates.addView(btn);
						// The first tab is checked before the listener is attached, so this does
						// not move the pager.
						if(i==0){
							state=false;
							btn.setChecked(true);
						}else{
							btn.setChecked(false);
						}

					}
					cates.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							for(int i=0;i<size;i++){
								RadioButton button=(RadioButton) group.getChildAt(i);
								if(button.isChecked()){
									//设置 滚动
									if( preIndex != 0 && preIndex != group.getChildCount() - 1){
										// The strip scrolls only when the previous tab was neither
										// the first nor the last; going from tab 2 to tab 1
										// scrolls back one tab width, and any move to a higher
										// index scrolls forward one.
										if(preIndex > i){
											LogUtil.d("ZixunActivity", "scroll scroll ---");
											hs.smoothScrollBy(-tabWidth, 0);
										}else{
											LogUtil.d("ZixunActivity", "scroll scroll +++");
											hs.smoothScrollBy(tabWidth, 0);
										}
									}

									preIndex=i;
									viewPager.setCurrentItem(i);
									return ;
								}
							}
						}
					});

					// The adapter is set only after ids and size are final, because getItem and
					// getCount read them.
					viewPager.setAdapter(new MyAdapter(manager));
					viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int arg0) {
							// Checks the button at the selected position and clears the others.
							for(int i=0;i<size;i++){
								RadioButton button=(RadioButton) cates.getChildAt(i);
								if (arg0==i) {
									button.setChecked(true);
								}else{
									button.setChecked(false);
								}
							}
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
				stopProgressDialog();
					// 选中传入的分类并滚动到对应位置
					if (curIndex!=-1){
						// For positions above 2 the strip scrolls 2 tab widths plus one per extra
						// position, curIndex widths in total; for example, index 4 scrolls 4
						// widths.
						viewPager.setCurrentItem(curIndex);
						if (curIndex>2){
							hs.smoothScrollBy(tabWidth * 2,0);
							for (int i=0; i < curIndex - 2; i++){
								LogUtil.d("ZixunActivity", "scroll scroll -----");
								hs.smoothScrollBy(tabWidth,0);
							}

						}

					}


				} catch (JSONException e) {
					// After a parse failure no tabs are built and no adapter is set.
					e.printStackTrace();
					stopProgressDialog();
				}
			}
		}, errorListener(), map);

		// Adding request to request queue
		executeRequest(request);


	}



	/**
	 * Creates a new MsgFragment for each position, passing the page index and the full ids array;
	 * the page count is size.
	 */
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
			return size;
		}

	}
}
