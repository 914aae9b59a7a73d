/*
 * Exercises the login screen end to end against the test backend. The login helper launches
 * LoginActivity, types the phone and password and taps login; each test then reads back shared
 * preferences, the toast, the static MainMyFragment.isChange flag and the next started intent. A
 * successful login must store the user, raise isChange and send MainActivity back to tab 0, after
 * which the mine tab shows the logged-in header. Refusals, whether local ones for empty fields or
 * the server's for a wrong password, must store nothing and start nothing.
 */
package com.galnorix.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.MainActivity;
import com.galnorix.activity.MainMyFragment;
import com.galnorix.activity.R;
import com.galnorix.util.MyShared;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestBase {

	/**
	 * isChange is static, so a login in one test would otherwise still be true when
	 * wrongPasswordShowsServerMessageAndStoresNothing asserts it false.
	 */
	@After
	public void resetStatics() {
		MainMyFragment.isChange = false;
	}

	/**
	 * Always starts a fresh LoginActivity, so emptyFieldsAreRefused can call it twice without the
	 * first attempt's text staying in the fields.
	 */
	private LoginActivity login(String phone, String password) {
		LoginActivity activity = start(LoginActivity.class);
		((EditText) activity.findViewById(R.id.m_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.m_password)).setText(password);
		click(activity.findViewById(R.id.m_login));
		return activity;
	}

	@Test
	public void loginStoresUserAndRedrawsMineTab() {
		// MainActivity is built and switched to tab 3 first, so the logged-out header (m_head_tv)
		// is on screen before login and the same instance must later redraw.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		click(main.get().findViewById(R.id.main_tab_3));
		assertTrue(main.get().findViewById(R.id.m_head_tv).isShown());

		// These credentials must match a user record in the server data, because applogin compares
		// Password exactly; the UserType and company name asserted later come from that record
		// through userInfo.
		LoginActivity activity = login("13800000001", "123456");
		assertTrue(MyShared.GetBooleanShared(activity, "user.default.isLogin"));
		assertEquals("13800000001", MyShared.GetStringShared(activity, "user.default.username"));
		assertEquals("1", MyShared.GetStringShared(activity, "user.default.UserType"));
		assertTrue(MainMyFragment.isChange);
		Intent home = nextStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("index", -1));
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Robolectric only records the started intent, so it is handed to the running MainActivity
		// with newIntent; the visible search button shows it is back on the home tab.
		main.newIntent(home);
		settle();
		assertTrue(main.get().findViewById(R.id.m_search_btn).isShown());
		click(main.get().findViewById(R.id.main_tab_3));
		// After the redraw the mine tab shows m_head_layout instead of m_head_tv, and its right
		// button carries the logout label.
		assertTrue(main.get().findViewById(R.id.m_head_layout).isShown());
		assertEquals("退出登录", ((TextView) main.get().findViewById(R.id.m_right1)).getText().toString());
		assertEquals("九江青年旅行社", ((TextView) main.get().findViewById(R.id.m_companyname)).getText().toString());
	}

	@Test
	public void emptyFieldsAreRefused() {
		// First the user name is empty; the second attempt gives a password of one space, so the
		// blank check must trim before testing emptiness.
		login("", "123456");
		assertEquals("用户名不能为空！", toast());
		login("13800000001", " ");
		assertEquals("密码不能为空！", toast());
		assertNull(nextStarted());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStoresNothing() {
		// The toast text is the error field of applogin's refusal, shown unchanged.
		LoginActivity activity = login("13800000001", "000000");
		assertEquals("用户名或密码错误", toast());
		assertFalse(MyShared.GetBooleanShared(activity, "user.default.isLogin"));
		assertEquals("", MyShared.GetStringShared(activity, "user.default.username"));
		assertFalse(MainMyFragment.isChange);
		assertNull(nextStarted());
	}

	@Test
	public void cancelFromHomeReturnsHome() {
		// The from=home extra decides where back leads: tapping m_back must open MainActivity on
		// tab 0 and finish the login screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "home");
		LoginActivity activity = start(LoginActivity.class, intent);
		click(activity.findViewById(R.id.m_back));
		Intent home = nextStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("index", -1));
		assertTrue(activity.isFinishing());
	}
}
