/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing rather
 * than replacing, so each tab keeps its views and state while another one is on screen. onCreate
 * builds the fragment array, swaps in any tagged fragments the FragmentManager restored, wires the
 * RadioGroup, then checks the requested tab. Checking a button fires the listener, which runs
 * setTabSelection. onNewIntent reuses the same path for a later index.
 */
package com.galnorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnorix.common.BaseHomeActivity;

/**
 * 主界面：首页、线路、订单、我的四个标签，切换时显示/隐藏对应的Fragment。
 * The int extra "index" picks the tab (0 home, 1 lines, 2 orders, 3 mine).
 */
public class MainActivity extends BaseHomeActivity {

	private FragmentManager fragmentManager;
	/**
	 * Index i holds the fragment for the i-th RadioGroup child and is tagged "tab"+i when added,
	 * so the tab order in the layout must match this array.
	 */
	private Fragment[] fragments;
	private RadioGroup main_tab_group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each tab draws its own header, so the shared one stays hidden.
		layout_title.setVisibility(View.GONE);
		updateSuccessView();

		fragmentManager = getSupportFragmentManager();
		fragments = new Fragment[] {new MainHomeFragment(), new MainLineFragment(), new MainOrderFragment(), new MainMyFragment()};
		for (int i = 0; i < fragments.length; i++) {
			// A recreate restores the tabs already added: take those instead of adding new ones beside them.
			Fragment restored = fragmentManager.findFragmentByTag("tab" + i);
			if (restored != null) {
				fragments[i] = restored;
			}
		}
		main_tab_group = getViewById(R.id.main_tab_group);
		main_tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id to its child position; for example, the third button gives 2
				// and shows MainOrderFragment.
				setTabSelection(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		// Checking a button triggers the listener set above, so the listener must be in place
		// before this call.
		checkTab(getIntent().getIntExtra("index", 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Checking a button that is already checked does not fire the RadioGroup listener, so
		// repeating the current index changes nothing.
		checkTab(intent.getIntExtra("index", 0));
	}

	private void checkTab(int index) {
		((RadioButton) main_tab_group.getChildAt(index)).setChecked(true);
	}

	/**
	 * Hides the tabs already added, then adds the target on first use or shows it again.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment.isAdded()) {
				transaction.hide(fragment);
			}
		}
		if (!fragments[index].isAdded()) {
			// findFragmentByTag looks up the tag set here after a recreate.
			transaction.add(R.id.index_fragment, fragments[index], "tab" + index);
		}
		transaction.show(fragments[index]);
		// onNewIntent can come while the activity is stopped and its state saved.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void action(View v) {
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_main;
	}
}
