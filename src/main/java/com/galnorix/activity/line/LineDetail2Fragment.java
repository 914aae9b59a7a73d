/*
 * Shows the feature summary of one line as HTML in a single WebView. The text comes from the
 * Home_Lineheader passed under the argument key item, so no request is sent; init reads the
 * summary, finds the view and renders it.
 */
package com.galnorix.activity.line;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.galnorix.activity.R;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseFragment;
import com.galnorix.entity.Home_Lineheader;
import com.galnorix.entity.Line_Lineplan;
import com.galnorix.http.ResultList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 特色介绍
 */
public class LineDetail2Fragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {

	private String LineSummary;
	private Home_Lineheader item;
	private Activity mContext;
	private WebView m_webview;
	
	//接口，请求标识
	private final int FUNID1 = 100;
	
	@Override
	public void init() {
		mContext = getActivity();
		
		//接收传入的参数
		item = (Home_Lineheader) getArguments().getSerializable("item");
		// The summary is read once during init, before the views are set up.
		LineSummary = item.getLineSummary();
		
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		m_webview = getViewById(R.id.m_webview);
	}
	
	/**
	 * 初始化数据和控件监听
	 */
	protected void initData() {
		// Scrollbars and zoom are turned off and UTF-8 is set before the content loads.
		m_webview.setHorizontalScrollBarEnabled(false);
		m_webview.setVerticalScrollBarEnabled(false);
		m_webview.getSettings().setSupportZoom(false); 
		m_webview.getSettings().setBuiltInZoomControls(false);
		m_webview.getSettings().setDefaultTextEncodingName("UTF-8");

		// The summary is wrapped in a gray 14px div, and the style rule scales images to the
		// view's width while keeping their aspect ratio.
		String contentStr = "<style>img{width:100%;height:auto;}</style>" +
				"<div style=\"color:#666666; font-size:14px\">" + LineSummary + "</div>";
		m_webview.loadDataWithBaseURL(null,contentStr,"text/html","UTF-8",null);  	
		
	}	
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_line_detail2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}	
	
	@Override
	public void dataSubmit(int funId) {
		switch (funId) {
		
		}
	}

	@Override
	public Object dataParse(int funId, String json) {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<Line_Lineplan>>() {}.getType());
			break;
		}
		return result;
	}	
	
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {

		}
	}
}
