/*
 * Shows the day-by-day itinerary of one line inside a detail screen. init reads the
 * Home_Lineheader passed under the argument key item, takes its LID and requests the plan list.
 * dataSuccess then inflates one row per day and appends it to m_layout in the order the reply
 * lists them. Each row shows the day number, meals and hotel as text, and the title and details as
 * HTML.
 */
package com.galnorix.activity.line;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseFragment;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Home_Lineheader;
import com.galnorix.entity.Line_Lineplan;
import com.galnorix.http.Result;
import com.galnorix.http.ResultList;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程
 */
public class LineDetail1Fragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {
	
	private String id;
	private Home_Lineheader item;
	//数据源
	private ArrayList<Line_Lineplan> list_Line_Lineplan;
	private Activity mContext;
	private LinearLayout m_layout;
	
	//接口，请求标识
	private final int FUNID1 = 100;
	
	@Override
	public void init() {
		// The host activity serves as the context for inflating rows, for the request and for
		// toasts.
		mContext = getActivity();
		//接收传入的参数
		item = (Home_Lineheader) getArguments().getSerializable("item");
		// item must be present in the arguments, and its LID selects which plan is fetched.
		id = item.getLID();
		
		initView();
		initData();

		loadDataLineplan();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		m_layout = getViewById(R.id.m_layout);
	}
	
	/**
	 * 初始化数据和控件监听
	 */
	protected void initData() {
		// The list starts empty, and rows are built from it once the reply arrives.
		list_Line_Lineplan = new ArrayList<Line_Lineplan>();
	}	
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_line_detail1;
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
		case FUNID1: //行程
			result = ResultList.parse(json, new TypeToken<List<Line_Lineplan>>() {}.getType());
			break;
		}		
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1: //行程
			//接收返回参数
			ResultList mResult = (ResultList) result;
			if ("0".equals(mResult.getError())) {
				if (!StringUtils.isEmpty(mResult.getResult())) {
					//添加数据记录
					list_Line_Lineplan.addAll((List<Line_Lineplan>) mResult.getResult());
					
					// Each entry gets its own row layout, inflated without a parent and added to
					// m_layout at the end of the loop body.
					for (int i = 0; i < list_Line_Lineplan.size(); i++) {  
						View mContainer = LayoutInflater.from(mContext).inflate(
								R.layout.listitem_line_detail1, null);
						
						TextView m_day = (TextView) mContainer
								.findViewById(R.id.m_day);
						WebView m_name = (WebView) mContainer
								.findViewById(R.id.m_name);
						WebView m_description = (WebView) mContainer
								.findViewById(R.id.m_description);
						TextView m_meal = (TextView) mContainer
								.findViewById(R.id.m_meal);
						TextView m_room = (TextView) mContainer
								.findViewById(R.id.m_room);
						
						Line_Lineplan entity = list_Line_Lineplan.get(i);
						
						m_name.setHorizontalScrollBarEnabled(false);
						m_name.setVerticalScrollBarEnabled(false);
						m_name.getSettings().setSupportZoom(false); 
						m_name.getSettings().setBuiltInZoomControls(false);
						m_name.getSettings().setDefaultTextEncodingName("UTF-8");
						
						m_description.setHorizontalScrollBarEnabled(false);
						m_description.setVerticalScrollBarEnabled(false);
						m_description.getSettings().setSupportZoom(false); 
						m_description.getSettings().setBuiltInZoomControls(false);
						m_description.getSettings().setDefaultTextEncodingName("UTF-8");
						
						// For example, a day value of 2 is shown as D2.
						m_day.setText("D"+entity.getDay()+"");
						// An empty meal or hotel field is shown as 无 instead of being left blank.
						m_meal.setText("三餐："+(TextUtils.isEmpty(entity.getMeal())?"无":entity.getMeal())+"");
						m_room.setText("酒店："+(TextUtils.isEmpty(entity.getRoom())?"无":entity.getRoom())+"");
						
						// title2 and details are HTML, so they are loaded as data with UTF-8 to
						// keep the Chinese text and the markup intact.
						String contentStr = "<div style=\"color:#666666; font-size:14px\">" + entity.getTitle2() + "</div>";
						m_name.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);  
						
						String descriptionStr = "<div style=\"color:#666666; font-size:14px\">" + entity.getDetails() + "</div>";
						m_description.loadDataWithBaseURL(null, descriptionStr, "text/html", "UTF-8", null);  
						
						m_layout.addView(mContainer);
					}					
				}
			} else {
				//错误提示
				MyToast.showLongToast(mContext, ((Result) result).getError());
			}
			break;
		}
	}
	
	@Override
	public void dataError(int funId) {
		switch (funId) {
		
		}
	}

	/**
	 *接口1――行程 
	 */
	private void loadDataLineplan() {
		// The plan is requested by the line's LID, and its reply arrives under FUNID1.
		HttpRequest.Get_Lineplan(mContext, true, FUNID1, this, id);
	}
	
	
}
