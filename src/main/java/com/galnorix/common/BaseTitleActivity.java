/*
 * Gives screens a frame with a title bar above a content area filled from the layout the subclass
 * names, plus loading and error prompts. The title bar holds a back view, a title and two
 * right-hand views. onCreate builds the frame and leaves the loading prompt showing, and init,
 * updateErrorView and updateSuccessView each show just one of the content, the loading prompt and
 * the error prompt. Taps on the back view and the two right views go through one listener to back,
 * action_Right1 and action_Right2; the last two are empty here. Back, whether by key or by tap,
 * reaches onBtnCancel, which finishes the activity.
 */
package com.galnorix.common;

import android.content.res.Configuration;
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

public abstract class BaseTitleActivity extends FragmentActivity {

	public LayoutInflater inflater;
	public LinearLayout layout_title, layout_main;
	public View view_title, view_main, prompt_loading, prompt_loading_error;
	private RelativeLayout id_top;
	public TextView m_back, m_title, m_right1, m_right2;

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
				R.layout.base_header_title, null));
		// The subclass layout's root must be a LinearLayout and base_header_title's root a
		// RelativeLayout, or these casts throw ClassCastException.
		view_main = (LinearLayout) inflater.inflate(getMainLayout(), null);

		RelativeLayout.LayoutParams params_m = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_title.addView(view_title);
		layout_main.addView(view_main, params_m);

		id_top = (RelativeLayout) findViewById(R.id.id_top);
		m_back = (TextView) findViewById(R.id.m_back);
		m_title = (TextView) findViewById(R.id.m_title);
		m_right1 = (TextView) findViewById(R.id.m_right1);
		m_right2 = (TextView) findViewById(R.id.m_right2);
		// mOnClick is set by a field initializer before onCreate runs, so it is not null here.
		// m_title gets no listener.
		m_back.setOnClickListener(mOnClick);
		m_right1.setOnClickListener(mOnClick);
		m_right2.setOnClickListener(mOnClick);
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

	/**
	 * GONE is used rather than INVISIBLE, so a hidden right view also frees its space in the title
	 * bar.
	 */
	public void setShowRight1(boolean show) {
		if (show) {
			m_right1.setVisibility(View.VISIBLE);
		} else {
			m_right1.setVisibility(View.GONE);
		}
	}

	public void setShowRight2(boolean show) {
		if (show) {
			m_right2.setVisibility(View.VISIBLE);
		} else {
			m_right2.setVisibility(View.GONE);
		}
	}

	/**
	 * This is public, so a subclass can override it to change what both the back view and the back
	 * key do.
	 */
	public void onBtnCancel() {
		finish();
	}

	public void back(View v) {
		onBtnCancel();
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.m_back:
				back(v);
				break;
			case R.id.m_right1:
				action_Right1(v);
				break;
			case R.id.m_right2:
				action_Right2(v);
				break;
			default:
				break;
			}

		}
	};

	public void action_Right1(View v) {
	}

	public void action_Right2(View v) {
	}

	public void setTvRight1(String str) {
		m_right1.setText(str);
	}

	public void setTvRight2(String str) {
		m_right2.setText(str);
	}

	/**
	 * The text is cleared first so only the image shows; a later setTvRight1 call puts text back
	 * over the same background.
	 */
	public void setResourceRight1(int res) {
		m_right1.setText("");
		m_right1.setBackgroundResource(res);
	}

	public void setResourceRight2(int res) {
		m_right2.setText("");
		m_right2.setBackgroundResource(res);
	}

	public void setTitle(String title_str) {
		m_title.setText(title_str);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("配置有改变啦！！");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Every back event finishes the activity, repeats included, and true is returned so the
		// system does not handle back again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBtnCancel();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public abstract int getMainLayout();
}
