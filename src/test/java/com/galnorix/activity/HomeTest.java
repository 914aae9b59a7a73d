/*
 * Exercises the home tab of MainActivity against the stub backend. It covers content loading and
 * taps, pull-to-refresh, category and keyword search, the city popup, default and located cities,
 * the notice ticker's lifetime and the double back press exit. Each test starts the activity
 * through AppTestBase, then checks views, the next started intent and stored preferences. The
 * static isChangeCity flag and the location.city property outlive the activity, so they are reset
 * after every test.
 */
package com.galnorix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.util.MyShared;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.security.Permission;
import java.time.Duration;
import java.util.Calendar;

public class HomeTest extends AppTestBase {

	@After
	public void reset() {
		MainHomeFragment.isChangeCity = false;
		System.clearProperty("location.city");
	}

	/** Ads, notice ticker, featured lines and news load, and each tap opens its screen. */
	@Test
	public void homeTabShowsAndOpensItsContent() {
		View home = start(MainActivity.class).findViewById(R.id.index_fragment);
		assertEquals("九江市", text(home, R.id.m_city));
		// The default city's id is already stored as a preference once startup settles.
		assertEquals("1", pref("user.default.cityFId"));
		ViewGroup slides = home.findViewById(R.id.index_product_images_container);
		// The slides are a ViewPager held as the container's first child.
		assertEquals(3, ((ViewPager) slides.getChildAt(0)).getAdapter().getCount());

		TextView notice = home.findViewById(R.id.m_notice);
		// Empty until the first ticker step; each further 2000 ms of looper time moves on to the
		// next notice.
		assertEquals("", notice.getText().toString());
		idleFor(2000);
		assertEquals("元旦假期出团安排通知", notice.getText().toString());
		idleFor(2000);
		assertEquals("冬季庐山线路调整公告", notice.getText().toString());
		click(notice);
		// The notice on screen at tap time decides the id in the started intent.
		assertWebview(nextStarted(), "102");

		// performItemClick takes a list position, so 1 is the second row.
		shadowOf((ListView) home.findViewById(R.id.m_listview)).performItemClick(1);
		Intent intent = nextStarted();
		assertEquals(com.galnorix.activity.line.LineDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1005", intent.getStringExtra("LID"));

		shadowOf((ListView) home.findViewById(R.id.m_listview1)).performItemClick(2);
		assertWebview(nextStarted(), "203");
	}

	@Test
	public void pullDownRefreshesAndShowsLastRefreshTime() {
		View home = start(MainActivity.class).findViewById(R.id.index_fragment);
		ViewGroup layout = home.findViewById(R.id.m_layout);
		View content = layout.getChildAt(1);
		// A stored last refresh of yesterday at 08:30 makes the header's relative time text
		// predictable.
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DAY_OF_MONTH, -1);
		last.set(Calendar.HOUR_OF_DAY, 8);
		last.set(Calendar.MINUTE, 30);
		// Preference key under which the fragment keeps its last refresh time.
		String key = MainHomeFragment.class.getName() + "main1";
		MyShared.SetLongShared(RuntimeEnvironment.getApplication(), key, last.getTimeInMillis());

		// Header height in pixels is 60 dp times density, for example 60 px at density 1.
		float header = 60 * layout.getResources().getDisplayMetrics().density;
		touch(layout, MotionEvent.ACTION_DOWN, 10);
		touch(layout, MotionEvent.ACTION_MOVE, 40);
		// Dragging three header heights goes well past the point that triggers a refresh.
		touch(layout, MotionEvent.ACTION_MOVE, 40 + 3 * header);
		// Taken before release, so the newly stored refresh time must be at least this value.
		long before = System.currentTimeMillis();
		touch(layout, MotionEvent.ACTION_UP, 40 + 3 * header);
		// Right after release the content rests at one header height while the refresh runs; once
		// settled it returns to 0.
		assertEquals(header, content.getTranslationY(), 0.5f);
		// An id of -1 makes text read the header's second child.
		assertEquals("上次刷新：昨天 08:30", text(layout.getChildAt(0), -1));

		settle();
		assertEquals(0f, content.getTranslationY(), 0f);
		assertTrue(MyShared.GetLongShared(RuntimeEnvironment.getApplication(), key, 0) >= before);
	}

	@Test
	public void categoriesAndKeywordSearchStartTheirLists() {
		View home = start(MainActivity.class).findViewById(R.id.index_fragment);
		int[] entries = {R.id.m_index0, R.id.m_index1, R.id.m_index2, R.id.m_index3};
		for (int i = 0; i < entries.length; i++) {
			click(home.findViewById(entries[i]));
			Intent intent = nextStarted();
			assertEquals(com.galnorix.activity.line.LineActivity.class.getName(), intent.getComponent().getClassName());
			// The four entries start the list with types 1 to 4, in order.
			assertEquals(String.valueOf(i + 1), intent.getStringExtra("type"));
		}

		EditText search = home.findViewById(R.id.m_search);
		View button = home.findViewById(R.id.m_search_btn);
		// Whitespace-only input must start nothing, whether sent by the button or by the
		// keyboard's search action.
		search.setText("  ");
		click(button);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(nextStarted());

		search.setText("庐山");
		click(button);
		assertKeySearch(nextStarted(), "庐山");
		search.setText("婺源");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertKeySearch(nextStarted(), "婺源");
	}

	@Test
	public void cityPickerSavesChoiceAndAnyShowsPlaceholder() {
		View home = start(MainActivity.class).findViewById(R.id.index_fragment);
		// Position 2 picks a city; position 0 below is the no-preference entry, which empties both
		// preferences and shows the placeholder.
		pickCity(home, 2);
		assertEquals("南昌市", text(home, R.id.m_city));
		assertEquals("南昌市", pref("user.default.cityF"));
		assertEquals("2", pref("user.default.cityFId"));

		// a restart keeps the chosen city
		home = start(MainActivity.class).findViewById(R.id.index_fragment);
		assertEquals("南昌市", text(home, R.id.m_city));
		assertEquals("2", pref("user.default.cityFId"));

		pickCity(home, 0);
		assertEquals("城市", text(home, R.id.m_city));
		assertEquals("", pref("user.default.cityF"));
		assertEquals("", pref("user.default.cityFId"));
	}

	/** Once the home tab is gone, its notice ticker stops. */
	@Test
	public void noticeTickerStopsWithTheHomeTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		TextView notice = main.get().findViewById(R.id.m_notice);
		// The activity is destroyed and then the looper passes a ticker step, which shows whether
		// a pending step still changes the text.
		main.pause().stop().destroy();
		idleFor(2000);
		assertEquals("", notice.getText().toString());
	}

	/** The departure list's first IsDefault "1" city is the default; with none, 九江市 / "1". */
	@Test
	public void defaultCityFollowsIsDefaultElseJiujiang() throws Exception {
		assertEquals("南昌市", defaultCityFrom("[{\"ID\":\"3\",\"City\":\"武汉市\",\"IsDefault\":\"0\"},"
				+ "{\"ID\":\"2\",\"City\":\"南昌市\",\"IsDefault\":\"1\"}]"));
		assertEquals("2", pref("user.default.cityFId"));
		assertEquals("九江市", defaultCityFrom("[{\"ID\":\"3\",\"City\":\"武汉市\",\"IsDefault\":\"0\"}]"));
		assertEquals("1", pref("user.default.cityFId"));
	}

	/** Starts the home tab against a server whose only reply is this departure list. */
	private String defaultCityFrom(String cities) throws Exception {
		// A separate server on a free port serves only the departure city path, so the home tab's
		// other requests get no data.
		HttpServer only = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		only.createContext("/linecity1", ex -> {
			// Wraps the given list in the response envelope the app expects, with error 0.
			byte[] b = ("{\"error\":\"0\",\"total\":1,\"result\":" + cities + "}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		only.start();
		System.setProperty("galnorix.server", "http://127.0.0.1:" + only.getAddress().getPort() + "/");
		// Clearing the stored city makes startup choose a default again.
		MyShared.SetStringShared(RuntimeEnvironment.getApplication(), "user.default.cityF", "");
		try {
			return text(start(MainActivity.class).findViewById(R.id.index_fragment), R.id.m_city);
		} finally {
			only.stop(0);
			// Points the app back at the per-test stub server for later steps and teardown.
			System.setProperty("galnorix.server", server.getBaseUrl());
		}
	}

	/** The located city is matched (by containment) against the departure list. */
	@Test
	public void locatedCityIsChosen() {
		System.setProperty("location.city", "湖北省武汉市");
		View home = start(MainActivity.class).findViewById(R.id.index_fragment);
		// Until a location arrives the stored default shows; one second of looper time later the
		// located city replaces it.
		assertEquals("九江市", text(home, R.id.m_city));
		idleFor(1000);
		assertEquals("武汉市", text(home, R.id.m_city));
		assertEquals("武汉市", pref("user.default.cityF"));
		assertEquals("3", pref("user.default.cityFId"));
	}

	/** A located city outside the list also falls back to 九江市. */
	@Test
	public void locatedCityOutsideListFallsBackToJiujiang() {
		System.setProperty("location.city", "上海市");
		View home = start(MainActivity.class).findViewById(R.id.index_fragment);
		// A manual pick is overwritten once the unmatched location arrives.
		pickCity(home, 2);
		idleFor(1000);
		assertEquals("九江市", text(home, R.id.m_city));
		assertEquals("九江市", pref("user.default.cityF"));
		assertEquals("1", pref("user.default.cityFId"));
	}

	/** One back press only warns, a second one within 2 s exits. */
	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity activity = start(MainActivity.class);
		back(activity);
		assertEquals("再按一次退出程序", toast());
		assertFalse(activity.isFinishing());

		// The security manager throws on exit and allows everything else, so the second press can
		// be observed without stopping the JVM.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			back(activity);
			fail("no exit");
		} catch (SecurityException e) {
			assertTrue(activity.isFinishing());
		} finally {
			System.setSecurityManager(old);
		}
	}

	private static void back(MainActivity activity) {
		// Only a down event is sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void pickCity(View home, int position) {
		click(home.findViewById(R.id.m_city));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		shadowOf((ListView) pop.getContentView().findViewById(R.id.listView)).performItemClick(position);
		assertFalse(pop.isShowing());
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Both times are now and x stays at 100, so only y differs between calls.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	private static void idleFor(long ms) {
		// Advancing the looper clock fires delayed messages; settle then finishes any requests
		// they start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	/** Text of the view with that id, or of the second child of a group when id is -1. */
	private static String text(View v, int id) {
		return ((TextView) (id == -1 ? ((ViewGroup) v).getChildAt(1) : v.findViewById(id))).getText().toString();
	}

	private static String pref(String key) {
		return MyShared.GetStringShared(RuntimeEnvironment.getApplication(), key);
	}

	private static void assertWebview(Intent intent, String id) {
		assertEquals(com.galnorix.activity.other.WebviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("id"));
		assertEquals("idxnewsd", intent.getStringExtra("action"));
	}

	private static void assertKeySearch(Intent intent, String key) {
		assertEquals(com.galnorix.activity.line.LineKeyActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(key, intent.getStringExtra("key"));
	}
}
