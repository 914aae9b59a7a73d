/*
 * Shows a paged list of travel lines found by keyword and type, and lets the user narrow it with
 * two drop-down filter panels. onCreate reads the keyword and type from the intent and the
 * departure city from shared preferences, then sends three requests: the line search and the two
 * city lists the filters offer. Every answer comes back through dataParse and dataSuccess, told
 * apart by its request id. The filter fields, index and isRefresh are shared state:
 * pull-to-refresh and every filter change go through setRefresh, which returns to page 1 so the
 * next result replaces the rows instead of appending to them.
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

public class LineKeyActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface{
	
	private LinearLayout m_head_layout,m_layout1,m_layout2;
	private TextView m_tv1;
	private PullToRefreshListView m_listview;
	private PopupWindowSearchSenior  pop_SearchSenior;
	private PopupWindowCity pop_City;
	private HomeIdxlineAdapter adapter;
	private ArrayList<Home_Idxline> list_Home_Idxline;
	
	/**
	 * Request ids handed to HttpRequest and passed back to dataParse, dataSuccess and dataError:
	 * 100 is the line search, 200 the departure cities, 300 the destination cities.
	 */
	private final int FUNID1=100,FUNID2=200,FUNID3=300;
	/**
	 * Page number sent with the next search; it starts at 1 and goes up by one only after a page
	 * that returned rows.
	 */
	private int index=1;
	/**
	 * True when the next search result must replace the list rather than extend it; dataSuccess
	 * turns it off once it has cleared the old rows.
	 */
	private boolean isRefresh=true;
	/**
	 * Query parameters for Get_Linesearch; an empty string means that field is not filtered.
	 */
	private String type="1",cityF="",cityT="",days="",price="",key="";
	/**
	 * Both city lists stay null until their request succeeds with rows, and while they are null
	 * the filter taps in onClick open nothing.
	 */
	private List<SearchCity> listSearchCityF;
	private List<SearchCity> listSearchCityT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key=getIntent().getStringExtra("key");
		type=getIntent().getStringExtra("type");
		cityF=MyShared.GetStringShared(this, "user.default.cityF");//读取缓存的参数
        // The title is chosen before key is normalised below, so a missing or empty key shows the
        // default list title.
        if(StringUtils.isEmpty(key))
        	setTitle("线路列表");
        else 
        	setTitle(key);
        
		updateSuccessView();
		initView();
		initData();
		// Null extras become empty strings here, before any request is built from them.
		if(TextUtils.isEmpty(key)) 
			key="";
		if(TextUtils.isEmpty(type))
			type="";
		// The three requests run independently, and each answer reaches dataSuccess under its own
		// id.
		loadDataLinesearch();
		loadDataLinecity1();
		loadDataLinecity2();
	}
	/**
	 * 初始界面控件
	 */
	private void initView() {
		m_head_layout=getViewById(R.id.m_head_layout);
		m_layout1=getViewById(R.id.m_layout1);
		m_layout2=getViewById(R.id.m_layout2);
		m_tv1=getViewById(R.id.m_tv1);
		m_listview=getViewById(R.id.m_listview);
	}
	/**
	 * 初始数据
	 */
	private void initData() {
		m_head_layout.setVisibility(View.GONE);//隐藏标题栏
		m_layout1.setOnClickListener(this);
		m_layout2.setOnClickListener(this);
		
		list_Home_Idxline = new ArrayList<Home_Idxline>();
		// The adapter wraps list_Home_Idxline itself, so dataSuccess only edits that list and then
		// calls notifyDataSetChanged.
		adapter = new HomeIdxlineAdapter(this, list_Home_Idxline,R.layout.listitem_home_idxline_list, null);
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}
			@Override
			public void onLoad() {
				// Load-more keeps the current rows and requests the page that index points at;
				// page 1 (after a failed refresh) replaces them.
				isRefresh=index==1;
				loadDataLinesearch();
			}
		});
		
		
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// Opens the detail screen for the tapped row, passing that row's LID.
				Intent intent = new Intent(LineKeyActivity.this,LineDetailActivity.class);
				intent.putExtra("LID", list_Home_Idxline.get(position).getLID());
				startActivity(intent);
			}
		});
	}
		
	@Override
	public int getMainLayout() {
		return R.layout.activity_line;
	}
	 
	@Override
	public void dataSubmit(int funId) {
		
	}
	@Override
	public Object dataParse(int funId, String result) throws Exception {
		Object obj = null;
		switch (funId) {
			case FUNID1:
				obj = ResultList.parse(result,	new TypeToken<List<Home_Idxline>>(){}.getType());
				break;
			// Both city requests parse to the same SearchCity list shape.
			case FUNID2:
				obj = ResultList.parse(result,	new TypeToken<List<SearchCity>>(){}.getType());
				break;
			case FUNID3:
				obj = ResultList.parse(result,	new TypeToken<List<SearchCity>>(){}.getType());
				break;
		}
		return obj;
	}
	@Override
	public void dataSuccess(int funId, Object obj) {
		switch (funId) {
			case FUNID1:{
				// The pull indicators stop whatever the server answered.
				onRefreshComplete();
				ResultList result = (ResultList) obj;
				// setMore runs before index is incremented, so it compares the page count against
				// the page just loaded.
				setMore(result);
				if("0".equals(result.getError())){
					// Example: a refresh sets index to 1 and isRefresh to true; a page of 10 rows
					// clears the old rows, adds the new ones and moves index to 2, so the next
					// load-more asks for page 2.
					if(isRefresh){
						isRefresh=false;
						list_Home_Idxline.clear();
					}
					// An empty page leaves index unchanged, so a later load-more asks for the same
					// page again.
					if(StringUtils.isEmpty(result.getResult())){
					}else{
						list_Home_Idxline.addAll(result.getResult());
						index++;
					}
					adapter.notifyDataSetChanged();
				}else{
					MyToast.showLongToast(this, ((Result)obj).getError());
				}
			}
			break;
			case FUNID2:{
				ResultList result = (ResultList) obj;
				if("0".equals(result.getError())){
					if(StringUtils.isEmpty(result.getResult())){
					}else{
						// A fresh list on each success means a popup built later sees only the
						// latest answer.
						listSearchCityF=new ArrayList<SearchCity>();
						listSearchCityF.addAll(result.getResult());
					}
				}else{
					MyToast.showLongToast(this, ((Result)obj).getError());
				}
			}
			break;
			case FUNID3:{
				ResultList result = (ResultList) obj;
				if("0".equals(result.getError())){
					if(StringUtils.isEmpty(result.getResult())){
					}else{
						listSearchCityT=new ArrayList<SearchCity>();
						listSearchCityT.addAll(result.getResult());
					}
				}else{
					MyToast.showLongToast(this, ((Result)obj).getError());
				}
			}
			break;
			
		}
	}

	@Override
	public void dataError(int funId) {
		// On failure only the indicators stop; index and isRefresh keep their values, which onLoad
		// relies on to retry page 1 as a replacement.
		onRefreshComplete();
	}

	private void loadDataLinesearch() {
		// The page number goes out as text, together with every current filter value.
		HttpRequest.Get_Linesearch(this, false, FUNID1, this, type, cityF, cityT, days, price, key, index+"");
	}
	private void loadDataLinecity1() {
		HttpRequest.Get_Linecity1(this, false, FUNID2, this);
	}
	private void loadDataLinecity2() {
		// Destination cities are requested for the type in effect at start-up; changing the type
		// in the filter panel does not repeat this request.
		HttpRequest.Get_Linecity2(this, false, FUNID3, this, type);
	}
	/**
	 * 更新listview的状态
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}
	/**
	 * Common restart path: pull-to-refresh and both filter listeners call it after updating the
	 * filters.
	 */
	private void setRefresh(){
		index=1;
		isRefresh=true;
		loadDataLinesearch();
	}
	/**
	 * 根据总页数设置是否可加载更多
	 * @param result
	 */
	private void setMore(ResultList result){
		// Without a result, loading more stays allowed.
		if(result==null){
			m_listview.setHasMoreData(true);
		}else{
			int pageTotal=Utils.getAllPage(result.getTotal(), 10);//计算总页数
			// Example: if getAllPage turns a total of 25 into 3 pages, loading page 2 keeps
			// load-more on, and loading page 3 turns it off.
			if(index<pageTotal){
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			}else{
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}
	}
	//弹出筛选条件窗口
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_layout1:
				// Each tap builds a new popup as wide as the tapped header cell and drops it 4
				// pixels below that cell.
				if(listSearchCityF!=null){
					pop_City = new PopupWindowCity(this, v.getWidth(), listSearchCityF, listenerCity);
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
				if(listSearchCityT!=null){
					pop_SearchSenior = new PopupWindowSearchSenior(this, v.getWidth(), listSearchCityT, listenerSearchSenior);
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
	
	/**
	 * Each city row carries its SearchCity as the tag of its m_name view; choosing 不限 clears the
	 * departure filter and restores the default title, otherwise the city becomes both the filter
	 * and the title, and the search restarts at page 1.
	 */
	private AdapterView.OnItemClickListener listenerCity=new AdapterView.OnItemClickListener() {
		public void onItemClick(android.widget.AdapterView<?> parent, View view,int position, long id) {
			pop_City.dismiss();
			SearchCity result=(SearchCity) view.findViewById(R.id.m_name).getTag();
			cityF="不限".equals(result.getCity())?"":result.getCity();
			if("不限".equals(result.getCity())){
				setTitle("线路列表");
			}else{
				setTitle(result.getCity());
			}
			setRefresh();
		};
	};
	/**
	 * The search panel puts its SearchSenior on the tag of the m_submit view; any field left at 不限
	 * is sent as empty, type included, and the search restarts at page 1.
	 */
	private View.OnClickListener listenerSearchSenior=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			pop_SearchSenior.dismiss();
			SearchSenior result=(SearchSenior) view.findViewById(R.id.m_submit).getTag();
			cityT="不限".equals(result.getCityT())?"":result.getCityT();
			days="不限".equals(result.getDays())?"":result.getDays();
			price="不限".equals(result.getPrice())?"":result.getPrice();
			type="不限".equals(result.getType())?"":result.getType();
			setRefresh();
		}
	};
}
