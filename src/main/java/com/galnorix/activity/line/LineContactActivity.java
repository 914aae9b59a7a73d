/*
 * Fetches one contact record for the CID passed in the intent and shows three of its HTML fields
 * in three WebViews: contact details, bank details and online-service details. onCreate sets up
 * the views and then sends a single request, whose reply comes back through dataParse and
 * dataSuccess under FUNID1.
 */
package com.galnorix.activity.line;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galnorix.activity.R;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Line_Contact;
import com.galnorix.http.ResultList;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系方式
 */
public class LineContactActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
	
	private String CID;

	private WebView m_contact, m_account, m_server;
	
	//接口，请求标识
	private final int FUNID1 = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// CID comes from the caller's intent and is the only parameter of the contact request.
		CID = getIntent().getStringExtra("CID");
		
		setTitle("联系方式");
			
		updateSuccessView();
		
		// initView must run before initData, which configures the WebViews that initView finds.
		initView();
		initData();
		
		loadDataLinecontact();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		m_contact = getViewById(R.id.m_contact);
		m_account = getViewById(R.id.m_account);
		m_server = getViewById(R.id.m_server);
	}	
	
	/**
	 * 初始化数据和控件监听
	 */
	private void initData() {
		// All three WebViews get the same setup: no scrollbars, no zoom, and UTF-8 as the default
		// text encoding.
		m_contact.setHorizontalScrollBarEnabled(false);
		m_contact.setVerticalScrollBarEnabled(false);
		m_contact.getSettings().setSupportZoom(false); 
		m_contact.getSettings().setBuiltInZoomControls(false);
		m_contact.getSettings().setDefaultTextEncodingName("UTF-8");		

		m_account.setHorizontalScrollBarEnabled(false);
		m_account.setVerticalScrollBarEnabled(false);
		m_account.getSettings().setSupportZoom(false); 
		m_account.getSettings().setBuiltInZoomControls(false);
		m_account.getSettings().setDefaultTextEncodingName("UTF-8");

		m_server.setHorizontalScrollBarEnabled(false);
		m_server.setVerticalScrollBarEnabled(false);
		m_server.getSettings().setSupportZoom(false); 
		m_server.getSettings().setBuiltInZoomControls(false);
		m_server.getSettings().setDefaultTextEncodingName("UTF-8");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_line_contact;
	}
	
	@Override
	public void dataSubmit(int funId) {
		switch (funId) {
		
		}
	}
	
	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1: //联系方式
			result = ResultList.parse(json, new TypeToken<List<Line_Contact>>() {}.getType());
			break;
		}		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1: //联系方式
			//接收返回参数
			ResultList mResult = (ResultList) result;
			if ("0".equals(mResult.getError())) {
				// Only the first record in the list is shown; an empty list leaves all three views
				// blank.
				ArrayList<Line_Contact> entityList = (ArrayList<Line_Contact>) mResult.getResult();
				if (!StringUtils.isEmpty(entityList)) {
					Line_Contact entity = entityList.get(0);
					
					if (entity!=null) {
						// Each field is wrapped in a gray 14px div, and the style rule scales any
						// image to the view's width while keeping its aspect ratio.
						String contentStr = "<style>img{width:100%;height:auto;}</style>" +
								"<div style=\"color:#666666; font-size:14px\">" + entity.getContactInfo() + "</div>";
						// The markup goes in as data, not as a URL, so a '#' or '%' in it stays
						// text, and the UTF-8 encoding lets the Chinese text display.
						m_contact.loadDataWithBaseURL(null,contentStr,"text/html","UTF-8",null);  
						
						contentStr = "<style>img{width:100%;height:auto;}</style>" +
								"<div style=\"color:#666666; font-size:14px\">" + entity.getBankInfo() + "</div>";
						m_account.loadDataWithBaseURL(null,contentStr,"text/html","UTF-8",null); 					

						contentStr = "<style>img{width:100%;height:auto;}</style>" +
								"<div style=\"color:#666666; font-size:14px\">" + entity.getOnLineInfo() + "</div>";
						m_server.loadDataWithBaseURL(null,contentStr,"text/html","UTF-8",null); 							
					}
				}
			} else {
				//错误提示
				MyToast.showLongToast(this, mResult.getError());
			}
			break;			
		}
	}	
	
	/**
	 * When the request fails, nothing is shown and the three views stay empty.
	 */
	@Override
	public void dataError(int funId) {
		
	}	
	
	/**
	 *接口1――联系方式 
	 */
	private void loadDataLinecontact() {
		HttpRequest.Get_Linecontact(this, false, FUNID1, this, CID);
	}	
}
