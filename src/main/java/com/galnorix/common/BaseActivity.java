/*
 * Gives screens a shared frame: a title bar with a header text, a content area filled from the
 * layout the subclass names, and loading and error prompts. onCreate builds this frame and ends in
 * the loading state. The subclass then moves between three states with init, updateErrorView and
 * updateSuccessView, and each of them leaves just one of the content, the loading prompt and the
 * error prompt visible. The back key and the back(View) handler both finish the activity.
 */
package com.galnorix.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorix.activity.R;

public abstract class BaseActivity extends FragmentActivity {

	public LayoutInflater inflater;
	public LinearLayout layout_title, layout_main;
	public View view_title, view_main, prompt_loading, prompt_loading_error;
	private RelativeLayout id_top;
	public TextView header_title;

	public abstract void action(View v);

	public abstract int getMainLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// initBaseView runs inside onCreate, so getMainLayout is called before any code a subclass
		// puts after super.onCreate, and it must not rely on fields set there.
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
				R.layout.base_header, null));
		// The root of the subclass layout must be a LinearLayout and the header's root a
		// RelativeLayout, or these casts throw ClassCastException.
		view_main = (LinearLayout) inflater.inflate(getMainLayout(), null);

		RelativeLayout.LayoutParams params_m = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_title.addView(view_title);
		layout_main.addView(view_main, params_m);

		id_top = (RelativeLayout) findViewById(R.id.id_top);
		// This searches the whole window after the header has been added, so it finds the text
		// view inside the inflated header.
		header_title = (TextView) findViewById(R.id.header_title);
		init();
	}

	public void init() {
		layout_main.setVisibility(View.INVISIBLE);
		prompt_loading.setVisibility(View.VISIBLE);
		prompt_loading_error.setVisibility(View.INVISIBLE);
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

	/**
	 * Used as a click handler. It shows the loading prompt first, then calls the no-argument
	 * tryagain, which does nothing here, so a subclass that overrides it does the reload.
	 */
	public void tryagain(View v) {
		init();
		tryagain();
	}

	public void tryagain() {

	}

	private void onBtnCancel() {
		finish();
	}

	public void back(View v) {
		onBtnCancel();
	}

	public void setTitle(String title_str) {
		header_title.setText(title_str);
	}

	public void setShowLeft(boolean isShow) {

	}

	public void setShowRight(boolean isShow) {

	}

	public void setRightText(String text) {

	}

	public void setRightImgResource(int resid) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first event of a held back key finishes the activity; repeats return true, so
		// they are consumed without effect.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBtnCancel();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
