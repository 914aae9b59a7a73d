/*
 * Drives the two line-list screens the way a user does: LineActivity, opened from a home category
 * button, and LineKeyActivity, opened from the home search box. Helpers at the bottom count data
 * rows without headers and footers, tap a row to read the LID sent to the detail screen, drag the
 * list slowly to page or refresh it, and open the departure-city and filter popups. The paging
 * test also starts a local HttpServer that returns an empty page, to check that such a page is
 * asked for again rather than skipped.
 */
package com.galnorix.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.MainActivity;
import com.galnorix.activity.MainHomeFragment;
import com.galnorix.activity.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/** The category list, the keyword list, and the paging and filter rules they share. */
public class LineListTest extends AppTestBase {

	@After
	public void resetFlag() {
		// isChangeCity is static and picking a city sets it, so it is cleared after each test.
		MainHomeFragment.isChangeCity = false;
	}

	@Test
	public void categoryListFromHome() {
		MainActivity home = start(MainActivity.class);
		click(home.findViewById(R.id.m_index2));	// 出境游
		// The list screen is started from the intent the home button sent, so it gets that
		// category's extras.
		LineActivity a = start(LineActivity.class, nextStarted());
		View root = a.findViewById(android.R.id.content);
		ListView lv = a.findViewById(R.id.m_listview);
		assertEquals("九江市", text(root, R.id.m_title));	// the home tab's default departure city
		assertEquals(1, rows(lv));
		// Choosing the no-limit entry drops the departure city, and the title falls back to the
		// fixed list title.
		pickCity(root.findViewById(R.id.m_layout1), "不限");
		assertEquals("线路列表", text(root, R.id.m_title));
		assertEquals(3, rows(lv));
		filter(root, R.id.m_spinner1, "东京");	// destinations of type 3 only
		assertEquals(1, rows(lv));
		assertEquals("1010", lidAt(lv, 0));
	}

	@Test
	public void keywordListFromHome() {
		MainActivity home = start(MainActivity.class);
		// The first child of index_fragment is the home tab holding the search box.
		View tab = ((ViewGroup) home.findViewById(R.id.index_fragment)).getChildAt(0);
		((EditText) tab.findViewById(R.id.m_search)).setText("双飞");
		click(tab.findViewById(R.id.m_search_btn));
		LineKeyActivity a = start(LineKeyActivity.class, nextStarted());
		View root = a.findViewById(android.R.id.content);
		ListView lv = a.findViewById(R.id.m_listview);
		assertEquals("双飞", text(root, R.id.m_title));
		assertEquals(1, rows(lv));	// 九江市 only
		// The keyword screen shows the departure button as well.
		assertTrue(root.findViewById(R.id.m_layout1).isShown());
		pickCity(root.findViewById(R.id.m_layout1), "不限");
		assertEquals(3, rows(lv));
		filter(root, R.id.m_spinner3, "3000-10000");
		assertEquals(2, rows(lv));
		assertEquals("1007", lidAt(lv, 0));
	}

	@Test
	public void pagingAppendsStopsOnLastPageAndRetriesAfterEmptyPage() throws Exception {
		LineActivity a = start(LineActivity.class);
		ListView lv = a.findViewById(R.id.m_listview);
		// A page holds 10 rows, and the unfiltered list starts with the first page.
		assertEquals(10, rows(lv));
		pullUp(lv);
		// The second page adds 4 rows for 14 in all, the first of them LID 1011, and the footer
		// switches to the last-page text.
		assertEquals(14, rows(lv));
		assertEquals("1011", lidAt(lv, 10));
		assertEquals("没有更多了", footer(lv));
		// Pulling down reloads from the first page, dropping the second page and restoring the
		// load-more footer.
		pullDown(lv);
		assertEquals(10, rows(lv));
		assertEquals("上拉加载更多", footer(lv));

		// a page that comes back empty (total still says more) must be asked for again
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", ex -> {
			// The Content-Length header takes the UTF-8 byte count, not the string length.
			byte[] b = "{\"error\":\"0\",\"total\":30,\"result\":[]}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		empty.start();
		try {
			// The galnorix.server property points the next pull at the stub and is restored to the
			// test server in finally, even when an assertion fails.
			System.setProperty("galnorix.server", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
			pullUp(lv);
			assertEquals(10, rows(lv));
		} finally {
			empty.stop(0);
			System.setProperty("galnorix.server", server.getBaseUrl());
		}
		// With the test server back, the same pull loads the second page, so the empty reply did
		// not move paging past it.
		pullUp(lv);
		assertEquals(14, rows(lv));
		assertEquals("1011", lidAt(lv, 10));
	}

	@Test
	public void eachFilterNarrowsAndNotLimitClears() {
		LineActivity a = start(LineActivity.class);
		View root = a.findViewById(android.R.id.content);
		ListView lv = a.findViewById(R.id.m_listview);
		// each popup opens at 不限, so every submit also clears the filter set before
		filter(root, R.id.m_spinner1, "庐山");
		assertEquals(1, rows(lv));
		filter(root, R.id.m_spinner2, "8-15");
		assertEquals(3, rows(lv));
		filter(root, R.id.m_spinner3, "1000-3000");
		assertEquals(4, rows(lv));
		filter(root, R.id.m_spinner4, "出境游");
		assertEquals(3, rows(lv));
		filter(root, R.id.m_spinner4, "不限");
		// Clearing the type filter brings back one full first page of 10 rows.
		assertEquals(10, rows(lv));
		pickCity(root.findViewById(R.id.m_layout1), "武汉市");
		// Picking a city narrows the list, shows the city as the title and sets the shared
		// isChangeCity flag.
		assertEquals(4, rows(lv));
		assertEquals("武汉市", text(root, R.id.m_title));
		assertTrue(MainHomeFragment.isChangeCity);
		pickCity(root.findViewById(R.id.m_layout1), "不限");
		assertEquals(10, rows(lv));
	}

	// ---- helpers: gestures and taps as the user makes them ----

	public static int rows(ListView lv) {
		// getCount includes header and footer views, so both are subtracted to leave only data
		// rows.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps data row i and returns the LID handed to the detail screen. */
	public static String lidAt(ListView lv, int i) {
		// A null view is enough here; the position, shifted past the headers, picks the row.
		lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
		Intent intent = nextStarted();
		assertEquals(LineDetailActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("LID");
	}

	static String footer(ListView lv) {
		// The last adapter position is the footer, which is expected to be a TextView holding the
		// paging text.
		return ((TextView) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getText().toString();
	}

	/** A slow finger drag (held still before release, so no fling). */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10ms apart cover the distance from fromY to toY in even steps at x = 100.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		// Holding at toY for about a second before lifting leaves no velocity at release, so the
		// list does not fling past its target.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
		settle();
	}

	/** Swipes up until a page is added or the footer is in view. */
	public static void pullUp(ListView lv) {
		int before = rows(lv);
		int i = 0;
		do {
			drag(lv, lv.getHeight() - 20, 20);
		} while (++i < 12 && rows(lv) == before && lv.getLastVisiblePosition() < lv.getCount() - 1);
	}

	/** Scrolls back to the top, then pulls the header down and lets go. */
	static void pullDown(ListView lv) {
		// Scrolls back toward the top with at most 12 drags, for as long as the first visible
		// position is above 0.
		for (int i = 0; i < 12 && lv.getFirstVisiblePosition() > 0; i++) {
			drag(lv, 20, lv.getHeight() - 20);
		}
		// This final drag pulls the header down by nearly the full height and releases it.
		drag(lv, 20, lv.getHeight() - 10);
	}

	/** Taps the button and returns the popup it opened. */
	static View popup(View button) {
		click(button);
		// Robolectric's shadow application records the latest PopupWindow shown, and the click
		// must have left it showing.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p != null && p.isShowing());
		return p.getContentView();
	}

	/** Opens the departure popup with the button and taps the row showing the city. */
	public static void pickCity(View button, String city) {
		ListView list = popup(button).findViewById(R.id.listView);
		// Only rows currently laid out as children are searched, so a city that is off screen
		// fails as not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (city.equals(text(list.getChildAt(i), R.id.m_name))) {
				list.performItemClick(list.getChildAt(i), i, 0);
				settle();
				return;
			}
		}
		throw new AssertionError("no city " + city);
	}

	/** Opens the filter popup, picks one choice in a spinner (others stay 不限) and submits. */
	public static void filter(View root, int spinnerId, String choice) {
		View pop = popup(root.findViewById(R.id.m_layout2));
		Spinner spinner = pop.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Spinner items are compared to the choice string with equals.
			if (choice.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				click(pop.findViewById(R.id.m_submit));
				return;
			}
		}
		throw new AssertionError("no choice " + choice);
	}
}
