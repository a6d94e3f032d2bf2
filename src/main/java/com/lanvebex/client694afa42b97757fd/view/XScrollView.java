/*
 * ScrollView whose onInterceptTouchEvent always returns false, so it never takes a gesture away
 * from its children.
 */
package com.lanvebex.client694afa42b97757fd.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class XScrollView extends ScrollView{

	public XScrollView(Context context) {
		super(context  );
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	
}
