/*
 * Checks MainActivity's tab switching. It tests which tab's views are visible after each tap, and
 * that the index extra opens a given tab both at launch and through a new intent. It also checks
 * that recreating the activity leaves exactly one visible tab view in the container. Visibility is
 * judged with isShown, which is false for views inside a hidden tab.
 */
package com.galnorix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.galnorix.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startsOnHomeAndSwitchesTabs() {
		MainActivity activity = start(MainActivity.class);
		assertTrue(activity.findViewById(R.id.m_search_btn).isShown());

		click(activity.findViewById(R.id.main_tab_1));
		assertTrue(activity.findViewById(R.id.m_layout2).isShown());
		assertFalse(activity.findViewById(R.id.m_search_btn).isShown());

		// Showing a hidden tab must reach its onHiddenChanged hook.
		click(activity.findViewById(R.id.main_tab_2));
		// Set while the orders tab is hidden; showing that tab again must clear it.
		MainOrderFragment.isChange = true;
		click(activity.findViewById(R.id.main_tab_3));
		assertTrue(activity.findViewById(R.id.m_r_layout1).isShown());
		assertFalse(activity.findViewById(R.id.m_layout2).isShown());
		click(activity.findViewById(R.id.main_tab_2));
		assertFalse(MainOrderFragment.isChange);
		assertFalse(activity.findViewById(R.id.m_r_layout1).isShown());

		click(activity.findViewById(R.id.main_tab_0));
		assertTrue(activity.findViewById(R.id.m_search_btn).isShown());
	}

	@Test
	public void indexExtraOpensOrdersTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 2);
		MainActivity activity = start(MainActivity.class, intent);
		assertTrue(((RadioButton) activity.findViewById(R.id.main_tab_2)).isChecked());
		assertTrue(activity.findViewById(R.id.m_right1).isShown());
		// The home tab may never have been shown, so a missing search button counts as not shown.
		assertFalse(activity.findViewById(R.id.m_search_btn) != null
				&& activity.findViewById(R.id.m_search_btn).isShown());
	}

	@Test
	public void newIntentWhileStoppedAndRecreateKeepOneSetOfTabs() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// Login, logout and order submit reach MainActivity while it is stopped behind them.
		controller.pause().saveInstanceState(new Bundle()).stop();
		// Delivered while stopped and handled on restart, as when another screen sends the user
		// back.
		controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 2));
		controller.restart().resume();
		settle();
		assertTrue(controller.get().findViewById(R.id.m_right1).isShown());

		// After recreation the container must hold two tab views rather than duplicates, with only
		// the orders tab visible.
		controller.recreate();
		settle();
		ViewGroup tabs = controller.get().findViewById(R.id.index_fragment);
		assertEquals(2, tabs.getChildCount());
		int shown = 0;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Counts the tab views that are visible; exactly one is expected.
			shown += tabs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
		assertTrue(controller.get().findViewById(R.id.m_right1).isShown());
	}
}
