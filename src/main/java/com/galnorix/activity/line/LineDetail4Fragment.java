/*
 * Shows four text blocks of one line header in four WebViews: the ShoppingItem, Attation, Other
 * and Reminder strings. The host puts a Serializable Home_Lineheader in the arguments under
 * "item". init reads the four strings and turns CRLF breaks into <br> in the last three. It then
 * runs initView to bind the views and initData to set them up and load each string in a fixed
 * styled wrapper. dataParse turns the JSON for id 100 into a list of Line_Lineplan; the click,
 * submit, success and error callbacks have only empty default branches.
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

public class LineDetail4Fragment extends BaseFragment implements OnClickListener,BaseAsyncTaskInterface{
	
	/**
	 * Request id that dataParse checks before parsing a list of Line_Lineplan.
	 */
	private final int FUNID1 = 100;
	private Activity mContext;
	private Home_Lineheader item;

	private String ShoppingItem;
	private String Attation;
	private String Other;
	private String Reminder;

	private WebView m_shoppingitem;
	private WebView m_attation;
	private WebView m_other;
	private WebView m_reminder;
	
	@Override
	public void init() {
		mContext = getActivity();
		
		// The arguments must carry a Home_Lineheader under "item". Without it, item is null and
		// the first getter call throws.
		item = (Home_Lineheader) getArguments().getSerializable("item");
		// ShoppingItem gets no break conversion, so its raw line breaks show as spaces, and a null
		// value shows as the word "null".
		ShoppingItem = item.getShoppingItem();
		Attation = item.getAttation();
		// Attation, Other and Reminder each swap "\r\n" for <br>, so "a\r\nb" shows on two lines.
		// Any of these three being null throws at its replaceAll.
		Attation = Attation.replaceAll("\r\n","<br>");
		Other = item.getOther();
		Other = Other.replaceAll("\r\n","<br>");
		Reminder = item.getReminder();
		Reminder = Reminder.replaceAll("\r\n","<br>");
		// The order matters because initData uses the WebView fields that initView sets.
		initView();
		initData();
	}

	/**
	 * Binds the four WebViews that initData configures and fills.
	 */
	private void initView() {		
		m_shoppingitem = getViewById(R.id.m_shoppingitem);
		m_attation = getViewById(R.id.m_attation);
		m_other = getViewById(R.id.m_other);
		m_reminder = getViewById(R.id.m_reminder);
	}

	@SuppressWarnings("deprecation")
	protected void initData() {
		
		// All four views get the same settings: no scrollbars, no zoom, and UTF-8 as the default
		// text encoding to match loadDataWithBaseURL.
		m_shoppingitem.setHorizontalScrollBarEnabled(false);
		m_shoppingitem.setVerticalScrollBarEnabled(false);
		m_shoppingitem.getSettings().setSupportZoom(false);
		m_shoppingitem.getSettings().setBuiltInZoomControls(false);
		m_shoppingitem.getSettings().setDefaultTextEncodingName("UTF-8");
		m_attation.setHorizontalScrollBarEnabled(false);
		m_attation.setVerticalScrollBarEnabled(false);
		m_attation.getSettings().setSupportZoom(false);
		m_attation.getSettings().setBuiltInZoomControls(false);
		m_attation.getSettings().setDefaultTextEncodingName("UTF-8");
		m_other.setHorizontalScrollBarEnabled(false);
		m_other.setVerticalScrollBarEnabled(false);
		m_other.getSettings().setSupportZoom(false);
		m_other.getSettings().setBuiltInZoomControls(false);
		m_other.getSettings().setDefaultTextEncodingName("UTF-8");
		m_reminder.setHorizontalScrollBarEnabled(false);
		m_reminder.setVerticalScrollBarEnabled(false);
		m_reminder.getSettings().setSupportZoom(false);
		m_reminder.getSettings().setBuiltInZoomControls(false);
		m_reminder.getSettings().setDefaultTextEncodingName("UTF-8");
		
		// Each block uses the same wrapper: images are scaled to the view width with their ratio
		// kept, and text is grey at 14px. The field goes in as raw HTML, so tags inside it are
		// rendered rather than shown as text.
		String contentStr = "<style>img{width:100%;height:auto;}</style>"
				+ "<div style=\"color:#666666; font-size:14px\">" + ShoppingItem
				+ "</div>";
		// The markup goes in as data, not as a URL, so a '#' or '%' in it stays text. The UTF-8
		// encoding decides how non-ASCII text is read.
		m_shoppingitem.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
		
		contentStr = "<style>img{width:100%;height:auto;}</style>"
				+ "<div style=\"color:#666666; font-size:14px\">" + Attation
				+ "</div>";
		// This loads the CRLF-converted Attation, so its line breaks show; ShoppingItem above had
		// none converted.
		m_attation.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
		
		contentStr = "<style>img{width:100%;height:auto;}</style>"
				+ "<div style=\"color:#666666; font-size:14px\">" + Other
				+ "</div>";
		m_other.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
		
		contentStr = "<style>img{width:100%;height:auto;}</style>"
				+ "<div style=\"color:#666666; font-size:14px\">" + Reminder
				+ "</div>";
		m_reminder.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
		
		
	}
	
	@Override
	public int getMainLayout() {
		// Layout holding the ids that initView looks up.
		return R.layout.activity_line_detail4;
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
