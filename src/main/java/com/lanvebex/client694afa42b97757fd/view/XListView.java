/*
 * Builds its header and footer in code in the constructor. The header is an inner content box
 * whose layout height follows finger moves, and on release that height decides between refreshing
 * and collapsing. Two flags, mPullRefreshing and mPullLoading, block repeat callbacks until
 * stopRefresh or stopLoadMore clears them, and mFooterShown keeps the footer from being added
 * twice.
 */
package com.lanvebex.client694afa42b97757fd.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header at position 0 (so rows start at position 1) and a
 * "load more" footer. A pull down at the top calls onRefresh; a tap on the footer calls
 * onLoadMore. Callers hide and show the footer with removeFooterView/addFooterView(mFooterView);
 * it stands in the list at most once.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public TextView mFooterView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private IXListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mFooterShown;
	private float mLastY = -1;
	/** Header height at which letting go refreshes. */
	private final int mRefreshHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// E.g. on a density-2.0 screen the refresh threshold is 120 px and the footer padding 20
		// px.
		mRefreshHeight = (int) (60 * density);
		int padding = (int) (10 * density);

		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(Color.GRAY);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The content starts at height 0 and hidden, so the header takes no space until pulled.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent.setVisibility(View.GONE);
		addHeaderView(header);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while a load is running, so repeated taps call onLoadMore once until
				// stopLoadMore.
				if (mEnablePullLoad && !mPullLoading && mListener != null) {
					mPullLoading = true;
					mFooterView.setText("正在加载...");
					mListener.onLoadMore();
				}
			}
		});
		addFooterView(mFooterView);
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		if (v == mFooterView) {
			// A second add of the footer returns early, so it never appears twice; any other view
			// passes straight through.
			if (mFooterShown) {
				return;
			}
			mFooterShown = true;
		}
		super.addFooterView(v, data, isSelectable);
	}

	@Override
	public boolean removeFooterView(View v) {
		if (v == mFooterView) {
			mFooterShown = false;
		}
		return super.removeFooterView(v);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses an open header when pull refresh is turned off.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Only hides the footer; it stays in the list, unlike after removeFooterView.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int headerHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0, and the content is hidden at 0 so its text takes no space.
		mHeaderContent.getLayoutParams().height = Math.max(0, height);
		mHeaderContent.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		mHeaderContent.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || deltaY > 0)) {
				// Moves are damped by 1.8: a 90 px drag grows the header by 50 px, and upward
				// moves shrink it while it is open.
				setHeaderHeight(headerHeight() + (int) (deltaY / 1.8f));
				mHeaderHint.setText(headerHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the header at the top while it grows, and returning true consumes the
				// event so the list does not scroll as well.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Up, cancel and every other action land here: an open header past the threshold
			// starts a refresh held at threshold height; a shorter one, or one without a listener,
			// collapses.
			if (!mPullRefreshing && headerHeight() > 0) {
				if (mEnablePullRefresh && headerHeight() > mRefreshHeight && mListener != null) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mRefreshHeight);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
