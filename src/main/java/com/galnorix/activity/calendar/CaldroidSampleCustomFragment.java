/*
 * Supplies the calendar cell view for each date. It puts the day number in tv1, greyed outside the
 * shown month. In tv2 it puts the price of the first entry in CaldroidSampleActivity.lists whose
 * start date matches that day.
 */
package com.galnorix.activity.calendar;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.entity.Line_Time;
import com.galnorix.widget.calendar.caldroid.CaldroidFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 团期月历：tv1 日期，tv2 当天团期价格（CaldroidSampleActivity.lists），无团期为空。
 */
@SuppressLint("SimpleDateFormat") public class CaldroidSampleCustomFragment extends CaldroidFragment {
	private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	private final SimpleDateFormat dayFormatter = new SimpleDateFormat("d");

	@Override
	protected View getDateCellView(Date date, boolean inMonth, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is passed; only when none is passed is a fresh one
		// inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_custom_cell, parent, false);
		}
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
		tv1.setText(dayFormatter.format(date));
		// 非本月日期置灰
		tv1.setTextColor(parent.getResources().getColor(inMonth ? R.color.caldroid_black : R.color.caldroid_gray));

		String day = formatter.format(date);
		String price = "";
		for (Line_Time time : CaldroidSampleActivity.lists) {
			// This is a plain string match, so StartDate must be zero-padded like the formatter's
			// output; day 5 of March only matches ...-03-05. The first matching entry wins.
			if (day.equals(time.getStartDate())) {
				price = "￥" + time.getPrice();
				break;
			}
		}
		tv2.setText(price);
		return convertView;
	}
}
