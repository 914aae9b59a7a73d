/*
 * Exercises the mine tab of MainActivity in both logged-in and logged-out states: each row's
 * target screen, cache clearing, update checking through UmengUpdateAgent, and the logout dialog.
 * openMineTab sets the activity field, so it must run before tap or any view lookup. The isChange
 * flag and the agent's latest version are static and changed by tests, so both are reset
 * afterwards.
 */
package com.galnorix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.login.LoginActivity;
import com.galnorix.activity.other.AboutActivity;
import com.galnorix.activity.other.FeedBackActivity;
import com.galnorix.activity.other.LineCollectActivity;
import com.galnorix.util.MyShared;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class MineTabTest extends AppTestBase {

	private MainActivity activity;

	@After
	public void resetStatics() {
		MainMyFragment.isChange = false;
		UmengUpdateAgent.setLatestVersion(null, null);
	}

	private void openMineTab() {
		activity = start(MainActivity.class);
		click(activity.findViewById(R.id.main_tab_3));
	}

	/**
	 * Returns the next started intent, or null if the tap started nothing.
	 */
	private Intent tap(int id) {
		click(activity.findViewById(id));
		return nextStarted();
	}

	@Test
	public void loggedInMineTabRunsEachEntry() throws Exception {
		// Login is stored before launch so the tab reads it when it is built.
		loginAs("13800000001");
		openMineTab();
		assertEquals("13800000001", ((TextView) activity.findViewById(R.id.m_nickname)).getText().toString());
		assertEquals("九江青年旅行社", ((TextView) activity.findViewById(R.id.m_companyname)).getText().toString());
		assertEquals("退出登录", ((TextView) activity.findViewById(R.id.m_right1)).getText().toString());
		assertFalse(activity.findViewById(R.id.m_head_tv).isShown());
		// The user's photo (32 x 32 on the stub server) replaces the placeholder.
		final ImageView photo = activity.findViewById(R.id.m_image);
		// Image loading is not tracked by settle, so the test polls until the drawable is 32
		// pixels wide.
		waitUntil(() -> photo.getDrawable().getIntrinsicWidth() == 32);

		Intent orders = tap(R.id.m_r_layout1);
		assertEquals(MainActivity.class.getName(), orders.getComponent().getClassName());
		// The orders row reopens MainActivity on tab index 2 instead of starting a separate
		// screen.
		assertEquals(2, orders.getIntExtra("index", -1));
		assertEquals(LineCollectActivity.class.getName(), tap(R.id.m_r_layout2).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), tap(R.id.m_r_layout3).getComponent().getClassName());
		assertEquals(FeedBackActivity.class.getName(), tap(R.id.m_r_layout5).getComponent().getClassName());

		final File cached = new File(activity.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		cached.setLastModified(System.currentTimeMillis() - 1000);
		click(activity.findViewById(R.id.m_r_layout4));
		// The toast appears when clearing has finished, so waiting for it makes the file check
		// reliable.
		waitUntil(() -> "清空缓存成功！".equals(toast()));
		assertFalse(cached.exists());

		click(activity.findViewById(R.id.m_r_layout6));
		// With no newer version set, the check reports that the app is up to date.
		assertEquals("当前已是最新版本！", toast());
	}

	@Test
	public void newerVersionOpensUpdateDialog() {
		openMineTab();
		// A newer version is set before the tap, so the check shows a dialog whose title includes
		// that version.
		UmengUpdateAgent.setLatestVersion("2.0", "修复问题");
		click(activity.findViewById(R.id.m_r_layout6));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void loggedOutEntriesAskForLogin() {
		openMineTab();
		assertTrue(activity.findViewById(R.id.m_head_tv).isShown());
		assertFalse(activity.findViewById(R.id.m_right1).isShown());
		for (int id : new int[] {R.id.m_head, R.id.m_r_layout1, R.id.m_r_layout2, R.id.m_r_layout5}) {
			assertEquals(LoginActivity.class.getName(), tap(id).getComponent().getClassName());
		}
	}

	@Test
	public void logoutAsksThenClearsLogin() {
		loginAs("13800000001");
		openMineTab();
		click(activity.findViewById(R.id.m_right1));
		// The negative button cancels: the login stays and nothing is started.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(MyShared.GetBooleanShared(activity, "user.default.isLogin"));
		assertNull(nextStarted());

		click(activity.findViewById(R.id.m_right1));
		// The positive button clears the stored login, marks the tab as changed and returns to the
		// home tab.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(MyShared.GetBooleanShared(activity, "user.default.isLogin"));
		assertEquals("", MyShared.GetStringShared(activity, "user.default.username"));
		assertTrue(MainMyFragment.isChange);
		Intent home = nextStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("index", -1));
		// CLEAR_TOP returns to the existing main screen instead of stacking a new one.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
