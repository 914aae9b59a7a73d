/*
 * Shows a paged, pull-to-refresh list of lines that can be filtered by departure city,
 * destination, days, price and type, with two drop-down popups for changing the filters. init
 * reads the saved departure city, builds the list and sends three requests: one line search and
 * two city-list requests. Each request carries its own funId, so dataParse and dataSuccess can
 * tell the replies apart. Paging state lives in index and isRefresh. A city change is shared with
 * other tabs through the static MainHomeFragment.isChangeCity flag and the user.default.cityF
 * preference.
 */
package com.galnorix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorix.activity.line.LineDetailActivity;
import com.galnorix.adapter.HomeIdxlineAdapter;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseFragment;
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

public class MainLineFragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {
	
	private Activity mContext;
	
	/**
	 * Request tags passed to HttpRequest and switched on in the callbacks: FUNID1 is the line
	 * search, FUNID2 the departure cities and FUNID3 the destination cities.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID3 = 300;
	
	private TextView m_title;
	private LinearLayout m_layout1;
	private TextView m_tv1;
	private LinearLayout m_layout2;
	private PullToRefreshListView m_listview;
	
	private HomeIdxlineAdapter adapter;
	private ArrayList<Home_Idxline> list_Home_Idxline;
	/**
	 * Number of the next page to request, starting at 1.
	 */
	private int index = 1;
	private boolean isRefresh = true;	// 是否刷新
	
	/**
	 * The initial "1" never reaches a request, because init sets type to "" before the first
	 * search.
	 */
	private String type = "1";
	
	private String cityF = "";//出发地 
	/**
	 * Stays null until the departure-city request succeeds, and onClick opens no popup while it is
	 * null. listSearchCityT works the same way for the filter popup.
	 */
	private List<SearchCity> listSearchCityF;
	private String cityT = "";//目的地
	private List<SearchCity> listSearchCityT;
	private String days = "";
	private String price = "";
	
	private PopupWindowCity pop_City;
	private PopupWindowSearchSenior pop_SearchSenior;

	@Override
	public void init() {
		mContext = this.getActivity();
		
		type = "";
		cityF = MyShared.GetStringShared(mContext,"user.default.cityF");
		// The city is read just above, so a change flagged before this fragment existed must not
		// send a second page-1 search from onResume (its rows would be appended twice).
		MainHomeFragment.isChangeCity = false;
		
		initView();
		initData();
		
		loadDataLinesearch();
		loadDataLinecity1();
		loadDataLinecity2();
	}
	
	private void initView(){
		m_title = getViewById(R.id.m_title);
		
		m_layout1 = getViewById(R.id.m_layout1);
		m_layout2 = getViewById(R.id.m_layout2);
		m_tv1 = getViewById(R.id.m_tv1);
		
		m_listview = getViewById(R.id.m_listview);
	}
	
	private void initData(){
		if(StringUtils.isEmpty(cityF)){
			m_title.setText("线路");
		}else{
			m_title.setText(cityF);
		}
		
		m_layout1.setOnClickListener(this);
		m_layout2.setOnClickListener(this);
		
		list_Home_Idxline = new ArrayList<Home_Idxline>();
		// dataSuccess changes this same list object in place and then calls notifyDataSetChanged,
		// rather than building a new adapter.
		adapter = new HomeIdxlineAdapter(mContext, list_Home_Idxline, R.layout.listitem_home_idxline_list, null);
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// index is left as it is, so this asks for the page after the last one loaded and
				// appends it; page 1 (after a failed refresh) replaces the rows.
				isRefresh = index == 1;
				loadDataLinesearch();
			}
		});
		
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				Intent intent = new Intent(mContext,LineDetailActivity.class);
				// The row position indexes list_Home_Idxline directly, and that row's LID goes to
				// the detail screen.
				intent.putExtra("LID", list_Home_Idxline.get(i).getLID());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Restarts paging: page 1 is requested, and because isRefresh is true its rows replace the
	 * current ones instead of being appended.
	 */
	private void setRefresh(){
		index = 1;
		isRefresh = true;
		loadDataLinesearch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_layout1:// 出发地
			// The popup is rebuilt on every tap from the current list and takes the width of the
			// tapped layout.
			if(listSearchCityF != null){
				pop_City = new PopupWindowCity(mContext, v.getWidth(), listSearchCityF, listenerCity);
				pop_City.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_popupwindow)); 
				pop_City.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						
					}
				});
				pop_City.showAsDropDown(v, 0, 4);
			}
			break;
		case R.id.m_layout2:// 搜索筛选
			if(listSearchCityT != null){
				pop_SearchSenior = new PopupWindowSearchSenior(mContext, v.getWidth(), listSearchCityT,listenerSearchSenior);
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
		return R.layout.activity_maintab_line;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// Each reply becomes a ResultList whose rows have the given Gson type; an unknown
			// funId yields null.
			result = ResultList.parse(json, new TypeToken<List<Home_Idxline>>() {}.getType());
			break;
		case FUNID2:
			result = ResultList.parse(json, new TypeToken<List<SearchCity>>() {}.getType());
			break;
		case FUNID3:
			result = ResultList.parse(json, new TypeToken<List<SearchCity>>() {}.getType());
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			// The pull indicators are stopped first, whatever the server answered.
			onRefreshComplete();
			ResultList mResult = (ResultList)result;
			// setMore runs before index++ below, so it compares the page that just arrived with
			// the page total. For example, with 3 pages in all, loading page 3 leaves index at 3;
			// 3 < 3 fails, so pull-up loading is switched off.
			setMore(mResult);
			if("0".equals(mResult.getError())){
				// Only the first successful page after setRefresh clears the list. isRefresh is
				// then cleared, so later pages append.
				if(isRefresh){
					isRefresh = false;
					list_Home_Idxline.clear();
				}
				if(!StringUtils.isEmpty(mResult.getResult())){
					list_Home_Idxline.addAll(mResult.getResult());
					// index moves on only when rows came back, so an empty page is requested again
					// on the next pull-up.
					index++;
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(mContext, ((Result)result).getError());
			}
			break;
		case FUNID2:
			ResultList mResult2 =(ResultList)result;
			if("0".equals(mResult2.getError())){
				listSearchCityF = new ArrayList<SearchCity>();
				
				if(!StringUtils.isEmpty(mResult2.getResult())){
					listSearchCityF.addAll(mResult2.getResult());
				}
			} else {
				MyToast.showLongToast(mContext, ((Result)result).getError());
			}
			break;
		case FUNID3:
			mResult =(ResultList)result;
			if("0".equals(mResult.getError())){
				// Rebuilt on every success; listenerCity requests it again after each concrete
				// city choice.
				listSearchCityT = new ArrayList<SearchCity>();
				
				if(!StringUtils.isEmpty(mResult.getResult())){
					listSearchCityT.addAll(mResult.getResult());
				}
			} else {
				MyToast.showLongToast(mContext, ((Result)result).getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		// Only the indicators are reset. The list, index and isRefresh keep their values, so the
		// next pull requests the same page again.
		onRefreshComplete();
	}
	
	//---------------------------------------------------------监听-----------------------------------------------------------

	private AdapterView.OnItemClickListener listenerCity = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			pop_City.dismiss();
			SearchCity entity = (SearchCity)view.findViewById(R.id.m_name).getTag();
			// The 不限 entry maps to an empty cityF, which means no departure filter.
			cityF = "不限".equals(entity.getCity()) ? "" : entity.getCity();
			if("不限".equals(entity.getCity())){
				m_title.setText("线路");
			}else{
				m_title.setText(entity.getCity());
				// Only a concrete city is saved, together with its ID; choosing 不限 leaves the
				// stored city as it was.
				MyShared.SetStringShared(mContext,"user.default.cityF", cityF);
				MyShared.SetStringShared(mContext,"user.default.cityFId", entity.getID());
				loadDataLinecity2();
				MainHomeFragment.isChangeCity = true;
			}
			setRefresh();
		}
	};
	
	private View.OnClickListener listenerSearchSenior = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pop_SearchSenior.dismiss();
			SearchSenior entity = (SearchSenior)v.findViewById(R.id.m_submit).getTag();
			// Each 不限 value becomes "" so that field is not filtered. All four fields are replaced
			// before the search restarts from page 1.
			cityT = "不限".equals(entity.getCityT()) ? "" : entity.getCityT();
			days = "不限".equals(entity.getDays()) ? "" : entity.getDays();
			price = "不限".equals(entity.getPrice()) ? "" : entity.getPrice();
			type = "不限".equals(entity.getType()) ? "" : entity.getType();
			setRefresh();
		}
	};
	//---------------------------------------------------------组件设置---------------------------------------------------------------
	/**
	 * 下拉刷新  上拉加载 停止
	 */
	private void onRefreshComplete() {
		// All three calls are made because the finished request may have come from a pull-down, a
		// pull-up or init.
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}
	
	/**
	 * 设置是否有更多数据
	 * @param mResult
	 */
	private void setMore(ResultList mResult){
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else {
			// index still holds the page just loaded; the total row count and 10 are turned into a
			// page count by Utils.getAllPage.
			int pageTotal = Utils.getAllPage(mResult.getTotal(), 10);
			if (index < pageTotal) {
				m_listview.setHasMoreData(true);// 还有数据，可以上拉
				m_listview.setPullLoadEnabled(true);
			} else {
				m_listview.setHasMoreData(false);// 没有数据，不可以上拉
				m_listview.setPullLoadEnabled(false);
			}
		}
	}
	
	//------------------------------------------------------网络请求--------------------------------------------------
	
	/**
	 * 搜索线路
	 */
	private void loadDataLinesearch(){
		// Sends the current filters with index as the page number; the reply returns under FUNID1.
		HttpRequest.Get_Linesearch(mContext, false, FUNID1, this, type, cityF, cityT, days, price,"", index+"");
	}
	
	/**
	 * 出发地数据
	 */
	private void loadDataLinecity1(){
		HttpRequest.Get_Linecity1(mContext, false, FUNID2, this);
	}
	
	/**
	 * 目的地数据
	 */
	private void loadDataLinecity2(){
		HttpRequest.Get_Linecity2(mContext, false, FUNID3, this, "");
	}

	//------------生命周期方法-------------------------------------
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The flag is cleared before refreshing, so one city change triggers only one page-1
		// search.
		if (MainHomeFragment.isChangeCity) {
			MainHomeFragment.isChangeCity = false;
			cityF = MyShared.GetStringShared(mContext,"user.default.cityF");
			m_title.setText(cityF);
			setRefresh();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The same check runs when a hidden fragment is shown again, so tab switches done by hide
		// and show also pick up a city change.
		if (!hidden && MainHomeFragment.isChangeCity) {
			MainHomeFragment.isChangeCity = false;
			cityF = MyShared.GetStringShared(mContext,"user.default.cityF");
			m_title.setText(cityF);
			setRefresh();
		}
	}
}
