/*
 * Shows four text blocks of one line header, each in its own WebView: the Include, IncludeNot,
 * ChildrenItem and AttachItem strings. The host puts a Serializable Home_Lineheader in the
 * arguments under "item". init reads it, turns CRLF breaks in Include into <br>, and then runs
 * initView and initData in that order. initView binds the views, and initData sets them up and
 * loads each string in the same styled wrapper. dataParse handles id 100 and turns its JSON into a
 * list of Line_Lineplan; the click, submit, success and error callbacks have only empty default
 * branches.
 */
package com.galnorix.activity.line;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.galnorix.activity.R;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseFragment;
import com.galnorix.entity.Home_Lineheader;
import com.galnorix.entity.Line_Lineplan;
import com.galnorix.http.ResultList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LineDetail3Fragment extends BaseFragment implements OnClickListener,BaseAsyncTaskInterface{
	
	/**
	 * Request id that dataParse checks to pick the element type of the parsed list.
	 */
	private final int FUNID1 = 100;
	private Activity mContext;
	private Home_Lineheader item;
	private String Include;
	private String IncludeNot;
	private String ChildrenItem;
	private String AttachItem;
	
	private WebView m_include;
	private WebView m_includenot;
	private WebView m_childrenitem;
	private WebView m_attachitem;
	
	@Override
	public void init() {
		mContext = getActivity();
		
		// The cast needs a Home_Lineheader under "item". With no arguments or no such key, item is
		// null and the getInclude call below throws.
		item = (Home_Lineheader) getArguments().getSerializable("item");
		Include = item.getInclude();
		// Only Include gets this step, so "a\r\nb" shows on two lines. A bare \n is not matched,
		// and HTML shows it as a space. A null Include throws here.
		Include = Include.replaceAll("\r\n","<br>");
		// IncludeNot, ChildrenItem and AttachItem are used as given, so their plain line breaks
		// show as spaces.
		IncludeNot = item.getIncludeNot();
		ChildrenItem = item.getChildrenItem() ;
		AttachItem = item.getAttachItem() ;
		// initView must come first because initData uses all four WebView fields.
		initView();
		initData();
	}

	/**
	 * Binds the four WebViews that initData configures and fills.
	 */
	private void initView() {		
		m_include = getViewById(R.id.m_include);
		m_includenot = getViewById(R.id.m_includenot);
		m_childrenitem = getViewById(R.id.m_childrenitem);
		m_attachitem = getViewById(R.id.m_attachitem);
	}

	
	@SuppressWarnings("deprecation")
	protected void initData() {
		
		// Scrollbars and zoom are off on all four views so each reads as a fixed block of text.
		// The default encoding matches the encoding given to loadDataWithBaseURL.
		m_include.setHorizontalScrollBarEnabled(false);
		m_include.setVerticalScrollBarEnabled(false);
		m_include.getSettings().setSupportZoom(false);
		m_include.getSettings().setBuiltInZoomControls(false);
		m_include.getSettings().setDefaultTextEncodingName("UTF-8");
		m_includenot.setHorizontalScrollBarEnabled(false);
		m_includenot.setVerticalScrollBarEnabled(false);
		m_includenot.getSettings().setSupportZoom(false);
		m_includenot.getSettings().setBuiltInZoomControls(false);
		m_includenot.getSettings().setDefaultTextEncodingName("UTF-8");
		m_childrenitem.setHorizontalScrollBarEnabled(false);
		m_childrenitem.setVerticalScrollBarEnabled(false);
		m_childrenitem.getSettings().setSupportZoom(false);
		m_childrenitem.getSettings().setBuiltInZoomControls(false);
		m_childrenitem.getSettings().setDefaultTextEncodingName("UTF-8");
		m_attachitem.setHorizontalScrollBarEnabled(false);
		m_attachitem.setVerticalScrollBarEnabled(false);
		m_attachitem.getSettings().setSupportZoom(false);
		m_attachitem.getSettings().setBuiltInZoomControls(false);
		m_attachitem.getSettings().setDefaultTextEncodingName("UTF-8");
		
		// Every block uses this wrapper: images scale to the view width and keep their aspect
		// ratio, and text is grey at 14px. The field goes in as raw HTML, so any tags in it are
		// rendered rather than shown as text.
		String contentStr = "<style>img{width:100%;height:auto;}</style>"
				+ "<div style=\"color:#666666; font-size:14px\">" + Include
				+ "</div>";
		// The markup goes in as data, not as a URL, so a '#' or '%' in it stays text. The UTF-8
		// encoding makes non-ASCII text decode as UTF-8.
		m_include.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
		
		// Here and for the next two blocks a null field is concatenated as the word "null", so
		// that word is what appears.
		contentStr = "<style>img{width:100%;height:auto;}</style>"
				+ "<div style=\"color:#666666; font-size:14px\">" + IncludeNot
				+ "</div>";
		m_includenot.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
		
		contentStr = "<style>img{width:100%;height:auto;}</style>"
				+ "<div style=\"color:#666666; font-size:14px\">" + ChildrenItem
				+ "</div>";
		m_childrenitem.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
		
		contentStr = "<style>img{width:100%;height:auto;}</style>"
				+ "<div style=\"color:#666666; font-size:14px\">" + AttachItem
				+ "</div>";
		m_attachitem.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
		
		
	}
	
	@Override
	public int getMainLayout() {
		// Layout holding the ids that initView looks up.
		return R.layout.activity_line_detail3;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/*---------------------------------http---------------------------------*/
	
	@Override
	public void dataSubmit(int funId) {
		switch (funId) {
		default:
			break;
		}
	}

	@Override
	public Object dataParse(int funId, String json) {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// The anonymous TypeToken subclass keeps the generic element type at runtime, so the
			// list holds Line_Lineplan objects. Any other id returns null.
			result = ResultList.parse(json, new TypeToken<List<Line_Lineplan>>() {}.getType());
			break;
		default:
			break;
		}
		return result;
	}
	
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		default:
			break;
		}
	}
	
	@Override
	public void dataError(int funId) {
		switch (funId) {
		default:
			break;
		}
	}

}
