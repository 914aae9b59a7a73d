package com.galnorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that can be switched off: while isRefresh is false it neither scrolls nor
 * intercepts, so touches pass through to its children.
 */
public class MyScrollViewNoRefresh extends ScrollView {

	private boolean isRefresh = true;

	public MyScrollViewNoRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isRefresh && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isRefresh && super.onTouchEvent(ev);
	}
}
