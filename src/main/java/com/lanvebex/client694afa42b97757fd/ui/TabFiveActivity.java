/*
 * Fetches the news ("Zixun") categories, adds one radio button per title to a LinearLayout, and
 * passes the titles and categories to ZiXunPageAdapter for a ViewPager. onCreate shows the loading
 * view, hides and empties the pager, then sends the request. The response adds the buttons on the
 * main thread, then fills the adapter on a new thread and posts message 1. The handler then hides
 * the loading views and shows the pager at page 0. Separately, dispatchTouchEvent watches vertical
 * drags and slides the list container over or below the title. It shares mIsTitleHide and mIsAnim
 * with the animation callbacks.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.ZiXunPageAdapter;
import com.lanvebex.client694afa42b97757fd.bean.ZiXunCategory;
import com.lanvebex.client694afa42b97757fd.parser.ZixunCategoryParser;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TabFiveActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener {

	private InputMethodManager imm;
	private LayoutInflater inflater;

	/** about page group. */
	private LinearLayout group;
	private RadioButton btn;

	private LinearLayout loadLayout;
	private LinearLayout loadFaillayout;
	private ZiXunPageAdapter mBasePageAdapter;
	private ViewPager mViewPager;

	/**
	 * mIsTitleHide is true once the list has been moved up over the title. mIsAnim is true while a
	 * slide runs, and dispatchTouchEvent ignores drags until onAnimationEnd clears it.
	 */
	private boolean mIsTitleHide = false;
	private boolean mIsAnim = false;
	private LinearLayout mlinear_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_five);
		group = (LinearLayout) findViewById(R.id.radiogroup);
		inflater = LayoutInflater.from(this);
		initControl();
		initViewPager();

		// Loading view shown and pager emptied before the request, so the handler's message 1 is
		// what reveals the filled pager.
		loadLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
		mViewPager.removeAllViews();
		mBasePageAdapter.Clear();
		getdata();
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void findViewById() {

	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views even when the message comes from the worker thread in getdata.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 1 is the only message handled: the pages are ready, so the loading and failure views
			// give way to the pager.
			case 1:
				loadLayout.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
				mBasePageAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(0);
				break;
			}

		};
	};

	@Override
	public void onClick(View v) {
	}

	private void initControl() {

		imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		loadLayout = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		mViewPager = (ViewPager) findViewById(R.id.above_pager);
		mlinear_listview = (LinearLayout) findViewById(R.id.main_linear_listview);

	}

	private void initViewPager() {

		this.mBasePageAdapter = new ZiXunPageAdapter(this);
		// Keeps one page on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(1);
		this.mViewPager.setAdapter(this.mBasePageAdapter);

	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	/* 资讯部分数据请求处理 */

	private void getdata() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmd", "cate");
		params.put("UserName", getString(R.string.app_user_name));
		final List<String> titles = new ArrayList<String>();
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("Zixun"), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					final List<ZiXunCategory> lists = new ZixunCategoryParser().parseJSON(response.toString());
					for (int i = 0; i < lists.size(); i++) {

						titles.add(lists.get(i).getTitle());
						// Each button gets a fixed width of 160 pixels and its category index as
						// tag.
						btn = (RadioButton) inflater.inflate(R.layout.radio_button, null);
						btn.setWidth(160);
						btn.setText(lists.get(i).getTitle());
						btn.setTag(i);
						group.addView(btn);
					}

					// addFragment runs off the main thread; the view change waits for the
					// handler's message 1.
					new Thread(new Runnable() {

						@Override
						public void run() {
							mBasePageAdapter.addFragment(titles, lists);
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.sendToTarget();
						}
					}).start();

				} catch (JSONException e) {
					e.printStackTrace();
					loadLayout.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
				}
			}
		}, errorListener(), params);
		executeRequest(request);
	}

	/* 动画处理 */

	private float lastX = 0;
	private float lastY = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Children always get the event first; this method only watches it and always reports
		// false.
		super.dispatchTouchEvent(event);
		// Drags are tracked only while no slide runs and the pager holds more than one child view.
		if (!mIsAnim && mViewPager.getChildCount() > 1) {
			int action = event.getAction();
			float nowX = event.getX();
			float nowY = event.getY();
			boolean isHiden = false;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = nowY;
				lastX = nowX;
				break;
			case MotionEvent.ACTION_MOVE:
				float moveY = Math.abs(nowY - lastY);
				float moveX = Math.abs(nowX - lastX);

				// A finger moving down (Y growing) asks to bring the title back; moving up asks to
				// hide it.
				if (nowY > lastY) {
					isHiden = true;
				}
				lastY = nowY;
				lastX = nowX;
				// A move counts only when it is under 8 pixels sideways and over 8 vertically. For
				// example, lastY 300, nowY 280 and moveX 2 give moveY 20 upward; with the title
				// shown, push_top_in runs. Any other move returns early, before the flags change.
				if (moveX < 8 && moveY > 8 && !mIsTitleHide && !isHiden) {
					Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
					loadAnimation.setAnimationListener(this);
					mlinear_listview.startAnimation(loadAnimation);
				} else if (moveX < 8 && moveY > 8 && mIsTitleHide && isHiden) {
					Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
					loadAnimation.setAnimationListener(this);
					mlinear_listview.startAnimation(loadAnimation);
				} else
					return false;
				// The list runs the animation; onAnimationStart moves it and onAnimationEnd clears
				// mIsAnim, so the next drag is tracked again.
				mIsTitleHide = !mIsTitleHide;
				mIsAnim = true;
				break;
			default:
				break;
			}
		}

		return false;
	}

	class tvOffAnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation arg0) {

			finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	/**
	 * dispatchTouchEvent has already flipped mIsTitleHide, so the margin set here is the end
	 * state. A hidden title gives a top margin of 0, and a shown title gives a margin of
	 * title_height. The list's parent must be a FrameLayout for this cast.
	 */
	@Override
	public void onAnimationStart(Animation animation) {

		if (mIsTitleHide) {
			FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mlinear_listview.getLayoutParams(); // 取控件当前的布局参数
			linearParams.setMargins(0, 0, 0, 0);
			mlinear_listview.setLayoutParams(linearParams);
		} else {
			FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mlinear_listview.getLayoutParams(); // 取控件当前的布局参数
			linearParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.title_height), 0, 0);
			mlinear_listview.setLayoutParams(linearParams);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Re-enables drag tracking in dispatchTouchEvent.
		mIsAnim = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
