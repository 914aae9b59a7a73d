/*
 * Shows a paged list of the signed-in user's orders and opens a reservation detail screen when a
 * row is tapped. Pages are requested with request code FUNID1 and come back through the
 * BaseAsyncTaskInterface callbacks: dataParse turns the JSON into a ResultList, then dataSuccess
 * or dataError runs. The fields index (next page to ask for) and isRefresh (whether the next good
 * response replaces the rows) are shared by the pull listener, setRefresh and dataSuccess. The
 * static isChange flag makes the list reload from page 1 when the fragment is resumed or unhidden
 * while visible.
 */
package com.galnorix.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galnorix.activity.line.LineReserveDetailActivity;
import com.galnorix.activity.other.OrderSearchActivity;
import com.galnorix.adapter.OrderListAdapter;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseFragment;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.OrderSearch;
import com.galnorix.entity.Order_List;
import com.galnorix.entity.SearchCity;
import com.galnorix.http.ResultList;
import com.galnorix.util.MyShared;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.util.Utils;
import com.galnorix.widget.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 *  the class MainOrderFragment
 */
public class MainOrderFragment extends BaseFragment implements View.OnClickListener ,BaseAsyncTaskInterface{	
	
	private Activity mContext;
	private final int FUNID1=100;
	private final int FUNID2=200;
	private final int FUNID3=300;
	/**
	 * One-based page number sent with the next request; it only advances after a successful
	 * response that carries rows.
	 */
	private int index = 1;
	/**
	 * When true, the next successful FUNID1 response clears lists before appending; dataSuccess
	 * sets it back to false once used.
	 */
	private boolean isRefresh = true;
	
	private TextView m_title,m_right1;
	
	private PullToRefreshListView m_listview;
	private OrderListAdapter adapter;
	private ArrayList<Order_List> lists;
	
	/**
	 * Static, so it is shared by every instance; each refresh it triggers resets it to false so
	 * one change causes one reload.
	 */
	public static boolean isChange = false;
	
	@Override
	public void init() {
		mContext=getActivity();
		isChange = false;
		initView();
		initData();
		// The first load runs with index 1 and isRefresh true, so it fills an empty list.
		m_listview.startFirst();
		loadDataApporderlist();
	}
	
	private void initView() {
		m_title=getViewById(R.id.m_title);
		m_right1=getViewById(R.id.m_right1);
		
		m_listview=getViewById(R.id.m_listview);
	}
   
	
	private void initData() {
		m_title.setText("订单");
		m_right1.setOnClickListener(this);
		
		lists = new ArrayList<Order_List>();
		// The adapter holds this same list instance, so clearing or appending to lists and then
		// calling notifyDataSetChanged updates what is shown.
		adapter = new OrderListAdapter(mContext, lists, R.layout.listitem_order_list, null);
		m_listview.setAdapter(adapter);
		
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more keeps the current page number, so the new rows are appended; page 1
				// (after a failed refresh) replaces them.
				isRefresh = index == 1;
				loadDataApporderlist();
			}
		});
		
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent detailIntent = new Intent(mContext, LineReserveDetailActivity.class);
				detailIntent.putExtra("item", lists.get(position));
				startActivity(detailIntent);
			}
		});
	}
	
	/**
	 * setRefresh
	 */
	private void setRefresh() {
		index = 1;
		isRefresh = true;
		loadDataApporderlist();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_right1:
			Intent searchIntent = new Intent(mContext, OrderSearchActivity.class);
			startActivity(searchIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_maintab_order;
	}

	@Override
	public void dataSubmit(int requestcode) {
		
	}

	@Override
	public Object dataParse(int requestcode, String result) throws Exception {
		Object object=null;
		Log.v("hhs", "* json="+result);
		switch (requestcode) {
		case FUNID1:
			object = ResultList.parse(result, new TypeToken<List<Order_List>>(){}.getType());
			break;
		case FUNID2:
			object = ResultList.parse(result, new TypeToken<List<SearchCity>>(){}.getType());
			break;
		case FUNID3:
			object = ResultList.parse(result, new TypeToken<List<SearchCity>>(){}.getType());
			break;
		}
		return object;
	}
	
	@Override
	public void dataSuccess(int requestcode, Object result) {
		switch (requestcode) {
		case FUNID1:
			// Runs before the error check so the pull indicators stop on every parsed response,
			// successful or not.
			onRefreshComplete();
			ResultList mResult = (ResultList) result;
			// setMore sees index before it is incremented, compares it with
			// Utils.getAllPage(total, 10), and keeps pull-to-load enabled only while it is lower.
			setMore(mResult);
			// An error value of "0" means success; any other value is shown to the user as a toast
			// and the rows are left unchanged.
			if ("0".equals(mResult.getError())) {
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				// An empty page leaves index unchanged, so the next load asks for the same page
				// again.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					index++;
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(mContext, mResult.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int requestcode) {
		// Only stops the indicators; index and isRefresh keep their values for the next attempt.
		onRefreshComplete();
	}
	

	/**
	 * loadDataApporderlist
	 */
	private void loadDataApporderlist() {
		String UserName = MyShared.GetStringShared(mContext, "user.default.username");
		// The page number goes out as a string along with an empty OrderSearch filter.
		HttpRequest.Get_Apporderlist(mContext, false, FUNID1, this, UserName,index+"",new OrderSearch());
	}

	/**
	 * Ends the refresh and load-more states of the list.
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * setMore
	 * @param mResult
	 *            ResultList
	 */
	private void setMore(ResultList mResult) {
		// With no result, load-more stays marked as having more data.
		if (null == mResult) {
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
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("this.isResumed()"+this.isResumed());
		System.out.println("this.isHidden()"+this.isHidden());
		System.out.println("this.isVisible()"+this.isVisible());
		// Refreshes only when the fragment is both resumed and visible and the change flag is set.
		if(this.isResumed()&& this.isVisible() && isChange){
			isChange = false;
			setRefresh();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		System.out.println("1this.isResumed()"+this.isResumed());
		System.out.println("1this.isHidden()"+this.isHidden());
		System.out.println("1this.isVisible()"+this.isVisible());
		if(this.isResumed()&&this.isVisible() && isChange){
			isChange = false;
			setRefresh();
		}
	}
}
