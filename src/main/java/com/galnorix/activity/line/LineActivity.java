/*
 * Shows a paged, filterable list of travel lines and opens a line's detail screen when a row is
 * tapped. onCreate reads the keyword and type from the intent and the saved start city, then sends
 * three requests: the first list page, the start-city list and the end-city list. Replies come
 * back through dataParse and dataSuccess, told apart by FUNID1 to FUNID3. The filter fields, index
 * and isRefresh are shared by the pull listener, both popup listeners and the list request. Every
 * filter change goes through setRefresh, so the list restarts at page 1 and its rows are replaced
 * rather than appended.
 */
package com.galnorix.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorix.activity.MainHomeFragment;
import com.galnorix.activity.R;
import com.galnorix.adapter.HomeIdxlineAdapter;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Home_Idxline;
import com.galnorix.entity.SearchCity;
import com.galnorix.entity.SearchSenior;
import com.galnorix.http.Result;
import com.galnorix.http.ResultList;
import com.galnorix.popupwindow.PopupWindowCity;
import com.galnorix.popupwindow.PopupWindowSearchSenior;
import com.galnorix.util.MyShared;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.util.Utils;
import com.galnorix.widget.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路列表
 */
public class LineActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
	
	/**
	 * m_layout1 opens the start-city popup and m_layout2 opens the advanced-filter popup; the
	 * width of the tapped layout sets the width of each popup.
	 */
	private LinearLayout m_layout1, m_layout2;
	private TextView m_tv1;
	private PullToRefreshListView m_listview;
	
	//列表适配器
	private HomeIdxlineAdapter adapter;
	//数据源
	private ArrayList<Home_Idxline> list_Home_Idxline;
	//接口，请求标识
	private final int FUNID1 = 100;	
	/**
	 * FUNID1 to FUNID3 tag the list, start-city and end-city requests so that dataParse and
	 * dataSuccess can tell their replies apart.
	 */
	private final int FUNID2 = 200;	
	private final int FUNID3 = 300;		
	//请求参数
	private int index = 1;
	//接口，是否刷新标志  false，不刷新；true，刷新
	private boolean isRefresh = true;   
	//接口，请求参数type
	private String type = "1";	
	//接口，请求参数cityF,线路起点，为空则不限
	private String cityF = "";
	//接口，请求参数cityT,线路终点，为空则不限
	private String cityT = ""; 	
	//接口，请求参数days,天数，为空则不限
	private String days = "";
	//接口，请求参数price,价格，为空则不限
	private String price = "";
	//接口，请求参数key,关键字，为空则不限
	private String key = "";
	
	private PopupWindowCity pop_City;	
	/**
	 * Both lists stay null until their request succeeds, and onClick shows no popup while they are
	 * null; each successful reply swaps in a fresh list.
	 */
	private List<SearchCity> listSearchCityF;//接口，起点城市列表
	private List<SearchCity> listSearchCityT;//接口，终点城市列表	
	private PopupWindowSearchSenior pop_SearchSenior;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//接收上一个activity的参数
		key = getIntent().getStringExtra("key");
		type = getIntent().getStringExtra("type");
		
		// The start city saved by an earlier pick in listenerCity is reused as both the filter and
		// the title; an empty value means no start-city filter.
		cityF = MyShared.GetStringShared(this, "user.default.cityF");
		if (StringUtils.isEmpty(cityF)) {
			setTitle("线路列表");
		} else {
			setTitle(cityF);
		}		
		
		updateSuccessView();
		
		// initView must run before initData, which attaches the adapter and listeners to the views
		// that initView looks up.
		initView();
		initData();
		
		//接口，调用初始key、type，列表第一页
		if (TextUtils.isEmpty(key)) {
			key = "";
		}	
		if (TextUtils.isEmpty(type)) {
			type = "";
		}
		// These three requests are independent of each other; loadDataLinecity2 sends type, so it
		// must come after key and type are turned from null into empty strings.
		loadDataLinesearch();	
		loadDataLinecity1();
		loadDataLinecity2();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		m_layout1 = getViewById(R.id.m_layout1);
		m_layout2 = getViewById(R.id.m_layout2);
		m_tv1 = getViewById(R.id.m_tv1);
		m_listview = getViewById(R.id.m_listview);
	}	
	
	/**
	 * 初始化数据和控件监听
	 */
	private void initData() {
		m_layout1.setOnClickListener(this);
		m_layout2.setOnClickListener(this);		

		//适配器
		list_Home_Idxline = new ArrayList<Home_Idxline>();
		// The adapter shares list_Home_Idxline, and dataSuccess edits that list in place before
		// calling notifyDataSetChanged.
		adapter = new HomeIdxlineAdapter(this, list_Home_Idxline, R.layout.listitem_home_idxline_list, null);
		m_listview.setAdapter(adapter);
		//listview刷新时间监听 
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			
			@Override
			public void onRefresh() {
				setRefresh();
			}
			
			@Override
			public void onLoad() {
				// Keeps index as it is. It already points at the page after the last non-empty
				// response; page 1 (after a failed refresh) replaces the rows.
				isRefresh = index == 1;
				//接口，调用分页列表
				loadDataLinesearch();
			}
		});		
		//listview item监听
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used directly as an index into list_Home_Idxline, and the detail
				// screen receives the line's LID under the key LID.
				Intent intent = new Intent(LineActivity.this, LineDetailActivity.class);
				intent.putExtra("LID",list_Home_Idxline.get(position).getLID());
				startActivity(intent);						
			}
		});			
	}

	/**
	 * 接口，请求列表第一页，刷新
	 */
	private void setRefresh() {
		// Setting page 1 together with isRefresh makes the next successful reply clear the old
		// rows before the new page is added.
		index = 1;
		isRefresh = true;
		//接口，调用分页列表
		loadDataLinesearch();
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_layout1:
			if (listSearchCityF != null) {
				// The popup is rebuilt on every tap from the current start-city list, and the
				// user's choice arrives in listenerCity.
				pop_City = new PopupWindowCity(LineActivity.this, v.getWidth(), listSearchCityF, listenerCity);
				pop_City.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_popupwindow));
				pop_City.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
					}
				});
				pop_City.showAsDropDown(v, 0, 4);
			}
			
			break;
		case R.id.m_layout2:
			if (listSearchCityT != null) {
				// The popup is built from the end-city list, and the user's choices arrive in
				// listenerSearchSenior.
				pop_SearchSenior = new PopupWindowSearchSenior(LineActivity.this, v.getWidth(), listSearchCityT,listenerSearchSenior);
				pop_SearchSenior.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_popupwindow));
				pop_SearchSenior.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
					}
				});
				pop_SearchSenior.showAsDropDown(v, 0, 4);
			}			
			break;			
		}
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_line;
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
		case FUNID1: //线路列表
			result = ResultList.parse(json, new TypeToken<List<Home_Idxline>>() {}.getType());
			break;
		case FUNID2: //筛选－起点城市
			result = ResultList.parse(json, new TypeToken<List<SearchCity>>() {}.getType());
			break;
		case FUNID3: //筛选－终点城市
			result = ResultList.parse(json, new TypeToken<List<SearchCity>>() {}.getType());
			break;		
		}		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1: //线路列表
			// The pull header and footer are reset first, so the spinner stops even when the reply
			// carries an error.
			onRefreshComplete();
			//接收返回参数
			ResultList mResult = (ResultList) result;
			// setMore runs before index is advanced, so it compares the page just requested with
			// the page total. For example, with 3 pages in total, the reply to page 3 gives 3 < 3
			// as false and turns pull-to-load off.
			setMore(mResult);
			// An error field of "0" means success; any other value is shown as a toast and the
			// rows stay as they were.
			if ("0".equals(mResult.getError())) {
				if (isRefresh) {
					// isRefresh is cleared only here, so rows are dropped only once a replacement
					// page has arrived; a refresh that fails keeps the old rows.
					isRefresh = false;
					list_Home_Idxline.clear();
				}
				if (!StringUtils.isEmpty(mResult.getResult())) {
					//添加数据记录
					list_Home_Idxline.addAll((List<Home_Idxline>)mResult.getResult());					
					// index moves on only for a non-empty page, so after an empty reply the next
					// load asks for the same page again.
					index++;
				}
				adapter.notifyDataSetChanged();
			} else {
				//错误提示
				MyToast.showLongToast(this, ((Result) result).getError());
			}	
			break;
		case FUNID2: //筛选－起点城市
			//接收返回参数
			ResultList mResult2 = (ResultList) result;
			if ("0".equals(mResult2.getError())) {
				// A new list replaces any earlier one, so a reload after a start-city change
				// leaves no stale cities behind.
				listSearchCityF = new ArrayList<SearchCity>();
				if (!StringUtils.isEmpty(mResult2.getResult())) {
					//添加数据记录
					listSearchCityF.addAll((List<SearchCity>)mResult2.getResult());					
				}
			} else {
				//错误提示
				MyToast.showLongToast(this, ((Result) result).getError());
			}	
			break;	
		case FUNID3: //筛选－终点城市
			//接收返回参数
			ResultList mResult3 = (ResultList) result;
			if ("0".equals(mResult3.getError())) {
				listSearchCityT = new ArrayList<SearchCity>();
				if (!StringUtils.isEmpty(mResult3.getResult())) {
					//添加数据记录
					listSearchCityT.addAll((List<SearchCity>)mResult3.getResult());					
				}
			} else {
				//错误提示
				MyToast.showLongToast(this, ((Result) result).getError());
			}	
			break;		
		}
	}	
	
	@Override
	public void dataError(int funId) {
		// Only the pull state is reset; index, isRefresh and the rows keep their values, so the
		// next pull asks for the same page again.
		onRefreshComplete();
	}
	
	private AdapterView.OnItemClickListener listenerCity = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			pop_City.dismiss();
			// The chosen SearchCity is read from the tag on the row's m_name view; 不限 stands for
			// no limit and is sent as an empty cityF.
			SearchCity entity = (SearchCity) view.findViewById(R.id.m_name).getTag();
			cityF = "不限".equals(entity.getCity()) ? "" : entity.getCity();
			if("不限".equals(entity.getCity())){
				setTitle("线路列表");
			} else {
				setTitle(entity.getCity());
				//记录起点城市
				MyShared.SetStringShared(LineActivity.this, "user.default.cityF", cityF);
				// Only a real city is saved as the default, along with its ID. Picking 不限 clears
				// the filter for this screen but leaves the saved default, the end-city list and
				// the home flag unchanged.
				MyShared.SetStringShared(LineActivity.this, "user.default.cityFId", entity.getID());
				//重新加载终点城市
				loadDataLinecity2();
				//更新首页
				MainHomeFragment.isChangeCity = true;
			}			
			// In both cases the list restarts at page 1 with the new start-city filter.
			setRefresh();
		}
	};

	private View.OnClickListener listenerSearchSenior = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			pop_SearchSenior.dismiss();
			// All four choices come from the SearchSenior tagged on the popup's m_submit view, and
			// each 不限 becomes an empty string, meaning no limit.
			SearchSenior entity = (SearchSenior) v.findViewById(R.id.m_submit).getTag();
			cityT = "不限".equals(entity.getCityT()) ? "" : entity.getCityT();
			days = "不限".equals(entity.getDays()) ? "" : entity.getDays();
			price = "不限".equals(entity.getPrice()) ? "" : entity.getPrice();
			type = "不限".equals(entity.getType()) ? "" : entity.getType();
			setRefresh();	
		}
	};	
	
	/**
	 *接口1――获取线路列表 
	 */
	private void loadDataLinesearch() {
		// Sends every current filter plus index as the page number; the reply comes back under
		// FUNID1.
		HttpRequest.Get_Linesearch(this, false, FUNID1, this, type, cityF, cityT, days, price, key, index + "");
	}
	
	/**
	 *接口2――起点城市 
	 */
	private void loadDataLinecity1() {
		HttpRequest.Get_Linecity1(this, false, FUNID2, this);
	}	

	/**
	 *接口3――终点城市 
	 */
	private void loadDataLinecity2() {
		// End cities are requested only for the current type.
		HttpRequest.Get_Linecity2(this, false, FUNID3, this, type);
	}	
	
	/**
	 * listview 刷新状态复位
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * listview 是否还有数据
	 * @param mResult
	 */
	private void setMore(ResultList mResult) {
		// A null reply keeps the list marked as having more data, so the user can pull again.
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else {
			int pageTotal = Utils.getAllPage(mResult.getTotal(), 10);
			if (index < pageTotal) {
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			} else {
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}
	}
}
