package com.galnorix.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static boolean isEmpty(TextView view) {
		return isEmpty(getEditText(view));
	}

	// 输入框内容（去掉首尾空白）
	public static String getEditText(TextView view) {
		return view.getText().toString().trim();
	}

	public static Date toDate(long time) {
		return new Date(time);
	}

	/**
	 * 友好时间：今天 HH:mm / 昨天 HH:mm / MM-dd HH:mm
	 */
	public static String friendly_time_qq(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String hm = new SimpleDateFormat("HH:mm").format(date);
		if (sameDay(now, cal))
			return "今天 " + hm;
		now.add(Calendar.DAY_OF_MONTH, -1);
		if (sameDay(now, cal))
			return "昨天 " + hm;
		return new SimpleDateFormat("MM-dd HH:mm").format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	// "yyyy-M-d" -> "yyyy-MM-dd"; text that is no such date comes back unchanged
	public static String convertDate(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-M-d").parse(date);
			return new SimpleDateFormat("yyyy-MM-dd").format(d);
		} catch (ParseException e) {
			return date;
		}
	}
}
