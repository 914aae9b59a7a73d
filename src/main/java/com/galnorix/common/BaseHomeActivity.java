/*
 * Builds the same frame of title, content and prompts as the other base screens, but its header
 * holds a city view and a search box. Their clicks go to the action_city and action_search hooks,
 * which are empty here. The content starts hidden behind the loading prompt, and init,
 * updateErrorView and updateSuccessView switch between the three states. The back key runs a
 * two-press exit: the first press shows a toast, and a second press within two seconds finishes
 * the activity and ends the process.
 */
package com.galnorix.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorix.activity.R;

public abstract class BaseHomeActivity extends FragmentActivity {
	public LayoutInflater inflater;
	public LinearLayout layout_title, layout_main;
	public View view_title, view_main, prompt_loading, prompt_loading_error;
	private RelativeLayout id_top;
	public TextView m_city;
	public EditText m_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.base_activity);
		initBaseView();
	}

	private void initBaseView() {
		inflater = this.getLayoutInflater();
		layout_title = (LinearLayout) findViewById(R.id.view_title);
		layout_main = (LinearLayout) findViewById(R.id.view_main);
		prompt_loading = findViewById(R.id.prompt_loading);
		prompt_loading_error = findViewById(R.id.prompt_loading_error);

		view_title = (RelativeLayout) (inflater.inflate(
				R.layout.base_header_home, null));
		view_main = (LinearLayout) inflater.inflate(getMainLayout(), null);

		RelativeLayout.LayoutParams params_m = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_title.addView(view_title);
		layout_main.addView(view_main, params_m);

		id_top = (RelativeLayout) findViewById(R.id.id_top);
		m_city = (TextView) findViewById(R.id.m_city);
		m_search = (EditText) findViewById(R.id.m_search);
		// mOnClick is set by a field initializer, so it already exists when onCreate reaches this
		// point.
		m_city.setOnClickListener(mOnClick);
		m_search.setOnClickListener(mOnClick);
		init();
	}

	public void init() {
		layout_main.setVisibility(View.INVISIBLE);
		prompt_loading.setVisibility(View.VISIBLE);
		prompt_loading_error.setVisibility(View.INVISIBLE);
	}

	protected <T extends View> T getViewById(int pId) {
		return (T) findViewById(pId);
	}

	protected <T extends View> T getViewById(View pView, int pId) {
		return (T) pView.findViewById(pId);
	}

	public void updateErrorView() {
		layout_main.setVisibility(View.INVISIBLE);
		prompt_loading.setVisibility(View.INVISIBLE);
		prompt_loading_error.setVisibility(View.VISIBLE);
	}

	public void updateSuccessView() {
		layout_main.setVisibility(View.VISIBLE);
		prompt_loading.setVisibility(View.INVISIBLE);
		prompt_loading_error.setVisibility(View.INVISIBLE);
	}

	public void back(View v) {
		onBtnCancel();
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.m_city:
				action_city(v);
				break;
			case R.id.m_search:
				action_search(v);
				break;
			default:
				break;
			}

		}
	};

	public void action_city(View v) {

	}

	public void action_search(View v) {

	}

	public void setTitle(String title_str) {

	}

	/**
	 * This writes to the header's city view, so it works only after onCreate has built the header.
	 */
	public void setCity(String city_str) {
		m_city.setText(city_str);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This runs only for changes the manifest declares as handled by the activity; for any
		// other change Android recreates the activity and this is not reached.
		System.out.println("配置有改变啦！！");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Every back event is consumed; only the first of a held key's events goes to dialogExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				dialogExit();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Time in milliseconds of the last back press that showed the toast. Because it starts at 0,
	 * the first press always shows the toast.
	 */
	private long firstTime = 0;

	private void dialogExit() {
		long secondTime = System.currentTimeMillis();
		// Example: a press at 10000 ms with firstTime at 0 gives 10000 > 2000, so the toast shows
		// and firstTime becomes 10000. A second press at 11500 gives 1500 and exits, while one at
		// 12500 gives 2500 and shows the toast again. A gap of exactly 2000 exits.
		if (secondTime - firstTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			firstTime = secondTime;
		} else {
			onBtnCancel();
		}
	}

	public void onBtnCancel() {
		finish();
		// System.exit(0) ends the whole process right after finish, so any other activities of the
		// app go with it.
		System.exit(0);
	}

	public abstract void action(View v);

	public abstract int getMainLayout();
}
