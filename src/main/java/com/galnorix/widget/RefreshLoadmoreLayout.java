package com.galnorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * XtomRefreshLoadmoreLayout whose header also shows the last refresh time.
 */
public class RefreshLoadmoreLayout extends XtomRefreshLoadmoreLayout {

	private TextView m_time;

	public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_time = new TextView(context);
		m_time.setTextSize(12);
		m_time.setTextColor(0xff999999);
		m_header.addView(m_time);
	}

	public void setRefreshTime(String time) {
		m_time.setText("上次刷新：" + time);
	}
}
