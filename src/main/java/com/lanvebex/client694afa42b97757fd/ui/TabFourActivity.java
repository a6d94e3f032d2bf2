/*
 * Shows shop categories as radio buttons above a ViewPager that holds one ShopFragment per
 * category. processLogic parses categories from the "str" intent extra if it is non-empty, and
 * otherwise requests them from the "Shop" endpoint with cmd=cate. Both paths end in initdata,
 * which builds the buttons, sets the pager adapter and selects the start page from the "index"
 * extra. Checking a button moves the pager, and selecting a page checks the button whose tag
 * matches. With no categories, the pager shows one unfiltered page.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.ZiXunCategory;
import com.lanvebex.client694afa42b97757fd.parser.ZixunCategoryParser;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabFourActivity extends BaseActivity {

	private MyAdapter adapter;
	/**
	 * Set to 1 by processLogic.
	 */
	public int pageNo;
	private ViewPager viewPager;
	private List<ZiXunCategory> cates;
	private View scrollView;
	private RadioGroup group;
	private RadioButton btn;
	private LayoutInflater inflater;

	private boolean isReturn;
	private FragmentManager manager;
	public int shopid;
	private int index;
	private String dataStr;
	List<String> titles;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.tab_four);
		titles = new ArrayList<String>();
		startProgressDialog();
		inflater = LayoutInflater.from(this);
		// isReturn shows the back and right views, index picks the start page, and str may carry
		// the category JSON in place of a request.
		isReturn = getIntent().getBooleanExtra("isReturn", false);
		index = this.getIntent().getIntExtra("index", 0);
		dataStr = this.getIntent().getStringExtra("str");
		cates = new ArrayList<ZiXunCategory>();
		manager = getSupportFragmentManager();
		scrollView = findViewById(R.id.h_scrollview);
	}

	private void getCateData() {
		LogUtil.d("TabFourActivity", "-----\n获取商铺的分类数据\n-----");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmd", "cate");
		params.put("UserName", getString(R.string.app_user_name));
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("Shop"), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					List<ZiXunCategory> lists = new ZixunCategoryParser().parseJSON(response.toString());
					initdata(titles, lists);
				} catch (JSONException e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}
		}, errorListener(), params);
		executeRequest(request);
	}

	/**
	 * Uses group and viewPager, which findViewById() assigns, so that must have run first. lists
	 * may be null or empty; then the button bar is hidden and the pager still gets one page.
	 */
	private void initdata(List<String> titles, List<ZiXunCategory> lists) {

		int size = 0;
		if (lists != null && lists.size() > 0) {
			scrollView.setVisibility(View.VISIBLE);
			cates = lists;
			LogUtil.d("TabFourActivity", "商铺分类----true");
			size = lists.size();
			for (int i = 0; i < size; i++) {

				titles.add(lists.get(i).getTitle());
				btn = (RadioButton) inflater.inflate(R.layout.radio_button, null);
				btn.setBackgroundResource(R.color.trasparent);
				btn.setText(lists.get(i).getTitle());
				btn.setTag(i);
				// The id equals the index, so onCheckedChanged can pass checkedId straight to
				// setCurrentItem; the third button has id 2 and shows page 2.
				btn.setId(i);
				// Each button is 120 pixels high and spans the parent's width.
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 120);
				btn.setLayoutParams(params);
				group.addView(btn);
			}
			// Only start indexes 0 to 2 are honoured, and only when that many categories exist.
			// Index 2 with two categories checks nothing.
			if (index == 0 && size > 0) {

				((RadioButton) group.getChildAt(0)).setChecked(true);
			}
			if (index == 1 && size > 1) {
				((RadioButton) group.getChildAt(1)).setChecked(true);
			}
			if (index == 2 && size > 2) {
				((RadioButton) group.getChildAt(2)).setChecked(true);
			}
		} else {
			LogUtil.d("TabFourActivity", "商铺分类----false");
			scrollView.setVisibility(View.GONE);
		}

		stopProgressDialog();
		adapter = new MyAdapter(manager);
		viewPager.setAdapter(adapter);
		// Repeats the start selection on the pager now that its adapter is set.
		if (index == 0 && size > 0) {
			viewPager.setCurrentItem(0);
		}
		if (index == 1 && size > 1) {
			viewPager.setCurrentItem(1);
		}
		if (index == 2 && size > 2) {
			viewPager.setCurrentItem(2);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				((RadioButton) group.findViewWithTag(arg0)).setChecked(true);
			}
		});
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = new ShopFragment();
			int cateId;
			Bundle data = new Bundle();
			// No categories means one page with cateId -1, which ShopFragment sends without a
			// category filter.
			if (cates.size() == 0) {
				data.putInt("cateId", -1);
			} else if (cates.size() > 0) {
				cateId = cates.get(arg0).getId();
				data.putInt("cateId", cateId);
			}
			fragment.setArguments(data);

			return fragment;
		}

		@Override
		public int getCount() {
			// Never fewer than one page, so the empty case still shows the unfiltered list.
			return cates == null || cates.size() == 0 ? 1 : cates.size();
		}

	}

	@Override
	protected void processLogic() {
		pageNo = 1;
		// A non-empty "str" extra skips the network request and is parsed directly.
		if (dataStr != null && !"".equals(dataStr)) {
			try {
				initdata(titles, new ZixunCategoryParser().parseJSON(dataStr));
			} catch (JSONException e) {
				e.printStackTrace();
				stopProgressDialog();
			}
		} else {
			getCateData();
		}
	}

	@Override
	protected void findViewById() {
		View right = findViewById(R.id.right);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_text);
		tvTitle.setText(R.string.shop);
		View returnBack = findViewById(R.id.iv_return_back);
		View search = findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TabFourActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		returnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (isReturn) {
			returnBack.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		} else {
			returnBack.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}
		group = (RadioGroup) findViewById(R.id.group);
		viewPager = (ViewPager) findViewById(R.id.shop_viewpager);
		// Checking a button, by tap or from initdata, moves the pager to the page with that
		// button's id.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println(checkedId);
				viewPager.setCurrentItem(checkedId);
			}
		});
		// Keeps the views of up to five pages on each side, so ShopFragment, which requests its
		// data each time its view is created, reloads less often.
		viewPager.setOffscreenPageLimit(5);
	}

}
