/*
 * Covers LineDetailActivity, the line detail screen, and LineContactActivity under Robolectric.
 * Tests open the screen by LID, read its header, its price-type chips and its four tabs, and drive
 * its two-page ScrollViewContainer with raw touch events. They also check what the screen sends
 * on: LID, PID and start date to the reserve screen, the PID to the calendar, the CID to the
 * contact screen and a trimmed name to the share chooser. Contact, reserve and favourite are
 * checked both logged out and logged in, and one test holds the AsyncTask queue so the header
 * reply lands while the screen is stopped.
 */
package com.galnorix.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.R;
import com.galnorix.activity.calendar.CaldroidSampleActivity;
import com.galnorix.activity.login.LoginActivity;
import com.galnorix.widget.ScrollViewContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

public class LineDetailTest extends AppTestBase {

	/**
	 * This name is longer than 20 characters, so the share text cuts it; the header and background
	 * tests reuse it.
	 */
	private static final String NAME_1002 = "婺源篁岭晒秋江岭油菜花海赏景休闲纯玩三日游";

	private static LineDetailActivity open(String lid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity.class).putExtra("LID", lid);
		return start(LineDetailActivity.class, intent);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The markup a WebView shows, given as data, so a '#' in it stays text. */
	private static String html(View root, int id) {
		return shadowOf((WebView) root.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** The content of the tab shown now. */
	private static View shownTab(LineDetailActivity a) {
		ViewGroup details = (ViewGroup) a.findViewById(R.id.details);
		// Exactly one child of details is expected to be shown; the first visible one is returned,
		// and finding none fails the test.
		for (int i = 0; i < details.getChildCount(); i++) {
			if (details.getChildAt(i).isShown()) {
				return details.getChildAt(i);
			}
		}
		throw new AssertionError("no tab shown");
	}

	private static void touch(View v, int action, float y) {
		// Builds a single-pointer event at x = 10 with both times set to now, and recycles it
		// after dispatch because MotionEvent objects are pooled.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void showsHeaderChipsAndFourTabs() {
		LineDetailActivity a = open("1002");
		View v = a.getWindow().getDecorView();
		assertEquals(NAME_1002, text(v, R.id.m_name));
		assertEquals("编号：1002", text(v, R.id.m_no));
		assertEquals("旅游天数：3天", text(v, R.id.m_days));
		assertEquals("￥680", text(v, R.id.m_people));
		assertEquals("出发：九江市", text(v, R.id.m_area_from));
		// Only the yyyy-MM-dd shape of the start date is checked, because the date itself depends
		// on the day the test runs.
		assertTrue(text(v, R.id.m_time_start).matches("出团：\\d{4}-\\d\\d-\\d\\d"));
		ViewGroup chips = (ViewGroup) a.findViewById(R.id.m_flowlayout);
		assertEquals(2, chips.getChildCount());
		assertEquals("豪华价", ((TextView) chips.getChildAt(1)).getText().toString());
		// The second chip starts to the right of the first chip's end, which shows the flow layout
		// put both on the same line.
		assertTrue(chips.getChildAt(1).getLeft() > chips.getChildAt(0).getRight());

		// 行程: one row a day
		LinearLayout rows = (LinearLayout) shownTab(a).findViewById(R.id.m_layout);
		// A three-day line gives three itinerary rows.
		assertEquals(3, rows.getChildCount());
		assertEquals("D2", text(rows.getChildAt(1), R.id.m_day));
		// Each day's description is a WebView filled with markup.
		assertTrue(html(rows.getChildAt(1), R.id.m_description).contains("篁岭晒秋、天街"));

		click(a.findViewById(R.id.m_layout2));
		// Clicking a tab header shows that tab's marker view and swaps the content under details.
		assertTrue(a.findViewById(R.id.m_tv_line2).isShown());
		assertTrue(html(shownTab(a), R.id.m_webview).contains("李坑小桥流水"));
		click(a.findViewById(R.id.m_layout3));
		assertTrue(html(shownTab(a), R.id.m_include).contains("含往返大交通<br>含行程内景点首道门票"));
		assertTrue(html(shownTab(a), R.id.m_childrenitem).contains("2-12岁儿童"));
		click(a.findViewById(R.id.m_layout4));
		assertTrue(html(shownTab(a), R.id.m_shoppingitem).contains("纯玩无购物"));
		assertTrue(html(shownTab(a), R.id.m_reminder).contains("导游会电话联系"));

		// dragging up from the bottom of the first page turns to the details page and back to tab 1
		ScrollViewContainer container = (ScrollViewContainer) a.findViewById(R.id.m_container);
		ScrollView page1 = (ScrollView) container.getChildAt(0);
		// Scrolls the first page to its end; ScrollView clamps the request to its maximum scroll,
		// so the touch that follows starts at the bottom edge.
		page1.scrollTo(0, page1.getChildAt(0).getHeight());
		int h = container.getHeight();
		// The gesture goes down 10px above the bottom, moves 30px up, then moves on to a third of
		// the height and releases, a drag of about two thirds of the height.
		touch(container, MotionEvent.ACTION_DOWN, h - 10);
		touch(container, MotionEvent.ACTION_MOVE, h - 40);
		touch(container, MotionEvent.ACTION_MOVE, h / 3);
		touch(container, MotionEvent.ACTION_UP, h / 3);
		settle();
		// A scroll offset equal to the container height means the second page is fully shown.
		assertEquals(h, container.getScrollY());
		assertTrue(a.findViewById(R.id.m_tv_line1).isShown());
		assertEquals(3, ((ViewGroup) shownTab(a).findViewById(R.id.m_layout)).getChildCount());
	}

	/** A header reply that arrives once the screen is in the background is shown on return. */
	@Test
	public void headerArrivingInBackgroundIsShown() throws Exception {
		final CountDownLatch hold = new CountDownLatch(1);
		// AsyncTask.execute runs tasks one at a time on the serial executor, so while this task
		// waits on the latch, any AsyncTask the screen starts is queued behind it.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				try {
					hold.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				return null;
			}
		}.execute();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity.class).putExtra("LID", "1002");
		ActivityController<LineDetailActivity> c = Robolectric.buildActivity(LineDetailActivity.class, intent).setup();
		// The screen is paused, has its state saved and is stopped before the latch opens, so its
		// replies are handled while it is in the background.
		c.pause().saveInstanceState(new Bundle()).stop();
		hold.countDown();
		settle();
		// Restarting and resuming the same instance must show the header and the itinerary that
		// arrived while it was stopped.
		c.restart().resume();
		settle();
		assertEquals(NAME_1002, text(c.get().getWindow().getDecorView(), R.id.m_name));
		assertEquals(3, ((ViewGroup) shownTab(c.get()).findViewById(R.id.m_layout)).getChildCount());
	}

	@Test
	public void contactReserveAndFavouriteNeedLogin() {
		LineDetailActivity a = open("1002");
		click(a.findViewById(R.id.m_contact));
		// When logged out, contact and reserve only show a toast and start nothing.
		assertEquals("请登录后查看", toast());
		click(a.findViewById(R.id.m_reserve));
		assertEquals("请登录后预定", toast());
		assertNull(nextStarted());
		click(a.m_right2);
		// The favourite button opens the login screen instead.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		loginAs("13800000001");
		click(a.findViewById(R.id.m_contact));
		Intent contact = nextStarted();
		assertEquals(LineContactActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals("1", contact.getStringExtra("CID"));
		click(a.m_right2);
		// The second tap on the same line is refused, so the favourite is kept on the server
		// between the two calls.
		assertEquals("收藏成功", toast());
		click(a.m_right2);
		assertEquals("该线路已收藏", toast());
	}

	@Test
	public void oneChipSelectedAndItsPidSentOn() {
		loginAs("13800000001");
		LineDetailActivity a = open("1002");
		ViewGroup chips = (ViewGroup) a.findViewById(R.id.m_flowlayout);
		// The first chip is selected on open, and its PID is the one that reserve sends.
		assertTrue(chips.getChildAt(0).isSelected());
		assertFalse(chips.getChildAt(1).isSelected());
		click(a.findViewById(R.id.m_reserve));
		Intent reserve = nextStarted();
		assertEquals(LineReserveActivity.class.getName(), reserve.getComponent().getClassName());
		assertEquals("1002", reserve.getStringExtra("LID"));
		assertEquals("2", reserve.getStringExtra("PID"));
		// The Ltime extra is the start label without its prefix.
		assertEquals(((TextView) a.findViewById(R.id.m_time_start)).getText().toString(), "出团：" + reserve.getStringExtra("Ltime"));

		// Selecting a chip clears the other one, and the new PID goes both to reserve and to the
		// calendar.
		click(chips.getChildAt(1));
		assertFalse(chips.getChildAt(0).isSelected());
		assertTrue(chips.getChildAt(1).isSelected());
		click(a.findViewById(R.id.m_reserve));
		assertEquals("3", nextStarted().getStringExtra("PID"));
		click(a.findViewById(R.id.m_time_more));
		Intent more = nextStarted();
		assertEquals(CaldroidSampleActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("3", more.getStringExtra("PID"));
	}

	@Test
	public void contactShowsThreeParts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineContactActivity.class).putExtra("CID", "2");
		View c = start(LineContactActivity.class, intent).getWindow().getDecorView();
		assertTrue(html(c, R.id.m_contact).contains("0791-8661234"));
		assertTrue(html(c, R.id.m_account).contains("6222 0000 3333 4444"));
		assertTrue(html(c, R.id.m_server).contains("gpgjlx"));

		// putExtra replaces CID on the same intent; an unknown CID gives a toast instead of the
		// three parts.
		start(LineContactActivity.class, intent.putExtra("CID", "9"));
		assertEquals("暂无联系方式", toast());
	}

	@Test
	public void shareOpensChooserWithNameCutAt20() {
		LineDetailActivity a = open("1002");
		click(a.m_right1);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent comes wrapped as the chooser's EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(NAME_1002, send.getStringExtra(Intent.EXTRA_SUBJECT));
		// NAME_1002 has 21 characters, so the text is its first 20, an ellipsis, a space and the
		// share link carrying the lid.
		assertEquals(NAME_1002.substring(0, 20) + "... http://www.share.example/share.html?lid=1002",
				send.getStringExtra(Intent.EXTRA_TEXT));

		// a name of 20 chars or less goes whole
		click(open("1005").m_right1);
		send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		// The 1005 name has 14 characters, so it is sent whole with no ellipsis.
		assertEquals("北京故宫长城颐和园双飞五日游 http://www.share.example/share.html?lid=1005",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
