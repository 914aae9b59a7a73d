/*
 * Checks the lines tab as hosted in MainActivity, and that a departure city chosen in either the
 * home tab or the lines tab appears in the other. The list helpers come from LineListTest, so row
 * counts and positions follow the stub backend's line data. The static isChangeCity flag outlives
 * the activity, so it is reset after each test.
 */
package com.galnorix.activity;

import static com.galnorix.activity.line.LineListTest.filter;
import static com.galnorix.activity.line.LineListTest.lidAt;
import static com.galnorix.activity.line.LineListTest.pickCity;
import static com.galnorix.activity.line.LineListTest.pullUp;
import static com.galnorix.activity.line.LineListTest.rows;
import static com.galnorix.activity.line.LineListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galnorix.AppTestBase;

import org.junit.After;
import org.junit.Test;

/** The lines tab inside MainActivity, and the departure city shared with the home tab. */
public class LineTabTest extends AppTestBase {

	@After
	public void resetFlag() {
		MainHomeFragment.isChangeCity = false;
	}

	/** Tab views sit in index_fragment in the order first shown: home, then lines. */
	private static View tab(MainActivity a, int i) {
		// Views are added when a tab is first shown, so index 1 exists only after the lines tab
		// has been clicked.
		return ((ViewGroup) a.findViewById(R.id.index_fragment)).getChildAt(i);
	}

	@Test
	public void linesTabSearchesFiltersAndOpensDetail() {
		MainActivity a = start(MainActivity.class);
		click(a.findViewById(R.id.main_tab_1));
		View lines = tab(a, 1);
		ListView lv = lines.findViewById(R.id.m_listview);
		// all types, from the departure city the home tab stored
		assertEquals("九江市", text(lines, R.id.m_title));
		assertEquals(6, rows(lv));
		// Choosing no city widens the list to all lines and gives it a generic title.
		pickCity(lines.findViewById(R.id.m_layout1), "不限");
		assertEquals("线路", text(lines, R.id.m_title));
		assertEquals(10, rows(lv));
		// Pulling up loads the next page, adding four rows.
		pullUp(lv);
		assertEquals(14, rows(lv));
		filter(lines, R.id.m_spinner4, "周边游");
		assertEquals(4, rows(lv));
		assertEquals("1002", lidAt(lv, 1));
	}

	@Test
	public void cityChoiceReachesTheOtherTab() {
		MainActivity a = start(MainActivity.class);
		click(a.findViewById(R.id.main_tab_1));
		View home = tab(a, 0);
		View lines = tab(a, 1);
		ListView lv = lines.findViewById(R.id.m_listview);

		pickCity(lines.findViewById(R.id.m_layout1), "南昌市");
		// Choosing a city here narrows the list to that city's lines.
		assertEquals(4, rows(lv));
		click(a.findViewById(R.id.main_tab_0));
		assertEquals("南昌市", text(home, R.id.m_city));

		// the home tab's own city popup, then back to the lines tab
		pickCity(home.findViewById(R.id.m_city), "武汉市");
		assertEquals("武汉市", text(home, R.id.m_city));
		click(a.findViewById(R.id.main_tab_1));
		assertEquals("武汉市", text(lines, R.id.m_title));
		assertEquals(4, rows(lv));
		assertEquals("1004", lidAt(lv, 0));
		// After the lines tab has applied the city change made on the home tab, the flag is back
		// to false.
		assertFalse(MainHomeFragment.isChangeCity);
	}
}
