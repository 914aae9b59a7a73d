/*
 * Callbacks from the calendar fragment for cell taps and long presses, each month shown, and the
 * one-time view-ready signal.
 */
package com.galnorix.widget.calendar.caldroid;

import android.view.View;

import java.util.Date;

/**
 * 月历回调。month 为 1-12。
 */
public interface CaldroidListener {

	void onSelectDate(Date date, View view);

	void onChangeMonth(int month, int year);

	void onLongClickDate(Date date, View view);

	void onCaldroidViewCreated();
}
