/*
 * Shows product categories as a column of radio buttons beside a ViewPager holding one
 * product-list fragment per category. loadViewLayout reads the intent extras and creates the
 * shared category list. processLogic then either parses category JSON passed in the "str" extra or
 * posts a "cate" request. Both paths end in initData, which fills cates, adds one button per
 * category and installs the adapter. The radio group and the pager keep each other in step through
 * button ids and tags that equal the page position.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.ProductCategory;
import com.lanvebex.client694afa42b97757fd.parser.ProductCategoryParser;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class TabTwoActivity extends BaseActivity {
	private RadioGroup group;
	private ViewPager viewPager;
	// Shared with MyAdapter, which reads it in getItem and getCount, so it must be filled before
	// the adapter is set on the pager.
	private ArrayList<ProductCategory> cates;
	private FragmentManager manager;
	private LayoutInflater inflater;
	private MyAdapter adapter;
	// Decides whether the back arrow and the right-hand view are shown.
	private boolean isReturn;
	// Page to select after loading; only 0 to 3 are honoured, and any other value leaves the pager
	// on page 0.
	private int index;
	// Category JSON handed over by the caller; when it is non-empty the network request is
	// skipped.
	private String dataStr;

	// Posts cmd=cate with the app user name to app_host plus "Product" and passes the parsed list
	// to initData; a parse failure only stops the progress dialog, so no buttons or pages are
	// built.
	private void getcatedata() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmd", "cate");
		params.put("UserName", getString(R.string.app_user_name));
		NormalPostRequest request = new NormalPostRequest(
				getString(R.string.app_host).concat("Product"),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						ProductCategoryParser parser = new ProductCategoryParser();
						try {
							List<ProductCategory> lists = parser
									.parseJSON(arg0.toString());
							initData(lists);
						} catch (JSONException e) {
							e.printStackTrace();
							stopProgressDialog();
						}

					}
				}, errorListener(), params);
		executeRequest(request);
	}

	@SuppressLint("InflateParams")
	private void initData(List<ProductCategory> lists) {
		// Replaces any earlier content rather than appending to it.
		cates.clear();
		cates.addAll(lists);

		int size = cates.size();
		if (lists.size() > 0) {
			// The first item's ret is read as the status of the whole response: 0 builds the UI,
			// and any other value shows that item's msg and builds nothing.
			if (lists.get(0).getRet() == 0) {

				for (int i = 0; i < size; i++) {
					RadioButton btn = (RadioButton) inflater.inflate(
							R.layout.radio_button, null);
					btn.setBackgroundResource(R.color.trasparent);
					btn.setText(lists.get(i).getTitle());
					// Tag and id are both the position, so onCheckedChanged can pass the id
					// straight to setCurrentItem and onPageSelected can find the button by tag;
					// for example, the third category gets id 2 and shows page 2.
					btn.setTag(i);
					btn.setId(i);

					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
							RadioGroup.LayoutParams.MATCH_PARENT, 120);
					btn.setLayoutParams(params);
					group.addView(btn);

				}
				adapter = new MyAdapter(manager);
				viewPager.setAdapter(adapter);

				// Checking a button fires the group's listener, which moves the pager; with index
				// 2 and five categories page 2 is shown, but with only two categories nothing is
				// checked.
				if (index == 0 && size > 0) {
					((RadioButton) group.getChildAt(0)).setChecked(true);
				}
				if (index == 1 && size > 1) {
					((RadioButton) group.getChildAt(1)).setChecked(true);
				}
				if (index == 2 && size > 2) {
					((RadioButton) group.getChildAt(2)).setChecked(true);
				}
				if (index == 3 && size > 3) {
					((RadioButton) group.getChildAt(3)).setChecked(true);
				}

				// Keeps the buttons in step when the user swipes between pages instead of tapping.
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						((RadioButton) group.findViewWithTag(arg0))
								.setChecked(true);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
			} else {
				Toast.makeText(TabTwoActivity.this, lists.get(0).getMsg(),
						Toast.LENGTH_LONG).show();
				stopProgressDialog();
				return;
			}
		}
		// Reached for an empty list and after a successful build, so the dialog closes on every
		// path through initData.
		stopProgressDialog();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.tab_four);
		startProgressDialog();
		isReturn = getIntent().getBooleanExtra("isReturn", false);
		index = getIntent().getIntExtra("index", 0);
		dataStr = getIntent().getStringExtra("str");
		cates = new ArrayList<ProductCategory>();
		manager = getSupportFragmentManager();
		inflater = LayoutInflater.from(getApplicationContext());
	}


	@Override
	protected void processLogic() {
		// An empty string is treated the same as a missing extra.
		if (dataStr != null && !"".equals(dataStr)) {
			try {
				initData(new ProductCategoryParser()
						.parseJSON(dataStr));
			} catch (JSONException e) {
				e.printStackTrace();
				stopProgressDialog();
			}
		} else {
			getcatedata();
		}
	}

	@Override
	protected void findViewById() {
		View right = findViewById(R.id.right);
		TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
		tv_title.setText(R.string.supply);
		View back = findViewById(R.id.iv_return_back);
		View search = findViewById(R.id.search);
		View.OnClickListener onclik = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 标题栏按钮点击事件
				switch (v.getId()) {
				case R.id.search:// 搜索
					intent.setClass(getApplicationContext(),
							SearchActivity.class);
					startActivity(intent);
					break;
				case R.id.iv_return_back:
					finish();
					break;
				}
			}
		};
		search.setOnClickListener(onclik);
		back.setOnClickListener(onclik);
		if (isReturn) {
			back.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}

		group = (RadioGroup) findViewById(R.id.group);
		viewPager = (ViewPager) findViewById(R.id.shop_viewpager);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int index) {
				System.out.println(index);
				viewPager.setCurrentItem(index);
			}

		});

		// Keeps up to five pages on each side alive, so nearby category lists are not rebuilt when
		// switching.
		viewPager.setOffscreenPageLimit(5);
	}

	// Builds a ProductListActivity fragment for each position, passing that category's title and
	// id as arguments.
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment = new ProductListActivity();
			Bundle bundle = new Bundle();

			ProductCategory info = cates.get(index);

			bundle.putString("title", info.getTitle());
			bundle.putInt("categoryId", info.getId());

			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return (cates == null || cates.size() == 0) ? 1 : cates.size();
		}
	}
}
