/*
 * Exercises CaldroidSampleActivity, the departure-date calendar, by finding day cells in its
 * GridView, reading their price labels and tapping them. position maps a date to its grid index,
 * cell turns that index into a child of the visible grid, and tap clicks the child. One test runs
 * the whole path from the line detail screen through the calendar result and back into the reserve
 * intent. The others check that a day without a departure does nothing and that the month arrows
 * reload prices.
 */
package com.galnorix.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.R;
import com.galnorix.activity.line.LineDetailActivity;
import com.galnorix.activity.line.LineReserveActivity;
import com.galnorix.entity.Line_Time;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;

public class CalendarTest extends AppTestBase {

	// line 1005 departs on the 4th, 11th, 18th and 25th of this month and the next (days up to the
	// 19th stay in the grid rows a 470dp screen shows)
	private final YearMonth month = YearMonth.now();

	@After
	public void clearLists() {
		// The departure list is a static field, so it is reset after each test to keep one test's
		// departures out of the next.
		CaldroidSampleActivity.lists = new ArrayList<Line_Time>();
	}

	private static CaldroidSampleActivity open(String pid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaldroidSampleActivity.class).putExtra("PID", pid);
		return start(CaldroidSampleActivity.class, intent);
	}

	private static int position(LocalDate day) {
		// Weeks in the grid start on Sunday: getValue is 1 for Monday to 7 for Sunday, and % 7
		// turns Sunday into 0, giving the number of blank cells before day 1. For a month whose
		// 1st is a Wednesday, the 4th sits at 3 + 4 - 1 = 6, the last cell of the first row.
		return day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
	}

	private static View cell(Activity a, LocalDate day) {
		GridView grid = (GridView) a.findViewById(R.id.calendar_gridview);
		// GridView keeps children only for visible rows, so the index is shifted by the first
		// visible position; a day outside the shown rows has no child here.
		return grid.getChildAt(position(day) - grid.getFirstVisiblePosition());
	}

	private static String price(Activity a, LocalDate day) {
		return ((TextView) cell(a, day).findViewById(R.id.tv2)).getText().toString();
	}

	private static void tap(Activity a, LocalDate day) {
		GridView grid = (GridView) a.findViewById(R.id.calendar_gridview);
		// The grid index is passed as both the position and the id.
		grid.performItemClick(cell(a, day), position(day), position(day));
		settle();
	}

	@Test
	public void pickedDepartureReplacesStartDate() {
		loginAs("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity.class).putExtra("LID", "1005");
		LineDetailActivity detail = start(LineDetailActivity.class, intent);
		click(detail.findViewById(R.id.m_time_more));
		// The intent that the detail screen starts is reused, so the calendar receives the same
		// extras, PID included.
		Intent more = nextStarted();

		CaldroidSampleActivity cal = start(CaldroidSampleActivity.class, more);
		LocalDate day = month.atDay(4);
		assertEquals("￥2680", price(cal, day));
		assertEquals("", price(cal, month.atDay(5)));
		tap(cal, day);
		// Tapping a day with a departure finishes the calendar at once with RESULT_OK.
		assertTrue(cal.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
		// The expected label is the ISO date, a space, then the weekday character in full-width
		// parentheses. getValue - 1 indexes the seven characters starting from Monday, so a
		// Wednesday (3) takes index 2.
		String date = day + " （" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1) + "）";
		Intent result = shadowOf(cal).getResultIntent();
		assertEquals(date, result.getStringExtra("date"));

		// Handing the result back with the same request intent mirrors onActivityResult for the
		// calendar request; the detail screen then shows the picked date and forwards the same
		// string as Ltime.
		shadowOf(detail).receiveResult(more, Activity.RESULT_OK, result);
		assertEquals("出团：" + date, ((TextView) detail.findViewById(R.id.m_time_start)).getText().toString());
		click(detail.findViewById(R.id.m_reserve));
		Intent reserve = nextStarted();
		assertEquals(LineReserveActivity.class.getName(), reserve.getComponent().getClassName());
		assertEquals(date, reserve.getStringExtra("Ltime"));
	}

	@Test
	public void dayWithoutDepartureIgnored() {
		// The calendar is opened directly by PID, without logging in.
		CaldroidSampleActivity cal = open("6");
		tap(cal, month.atDay(5));
		assertFalse(cal.isFinishing());
		// No result intent is set at all, not even a cancelled one.
		assertNull(shadowOf(cal).getResultIntent());
	}

	@Test
	public void monthArrowsLoadThatMonth() {
		// the second price type of 1005 (3280)
		CaldroidSampleActivity cal = open("7");
		TextView title = (TextView) cal.findViewById(R.id.calendar_month_year_textview);
		// The title shows the month number without padding.
		assertEquals(month.getYear() + "年" + month.getMonthValue() + "月", title.getText().toString());
		assertEquals("￥3280", price(cal, month.atDay(11)));

		YearMonth next = month.plusMonths(1);
		click(cal.findViewById(R.id.calendar_right_arrow));
		assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", title.getText().toString());
		assertEquals("￥3280", price(cal, next.atDay(18)));
		// The 19th of next month has no departure, so its price label is empty.
		assertEquals("", price(cal, next.atDay(19)));

		// two months on: no departures, nothing left marked
		click(cal.findViewById(R.id.calendar_right_arrow));
		// A month with no departures must show no price on the 18th, so marks from the month
		// before are cleared.
		assertEquals("", price(cal, next.plusMonths(1).atDay(18)));
		click(cal.findViewById(R.id.calendar_left_arrow));
		// Going back reloads next month's departures.
		assertEquals("￥3280", price(cal, next.atDay(11)));
	}
}
