/*
 * Shows a paged, pull-to-refresh list of orders, requested with the OrderSearch criteria from the
 * "item" extra and the user name kept in shared preferences. onCreate builds the adapter over the
 * lists field and requests page 1. Pull-down goes through setRefresh and restarts at page 1;
 * pull-up asks for the current index. Responses pass through dataParse and dataSuccess, which stop
 * the list indicators, update the more-data state, then replace or append rows and advance index.
 * Tapping a row opens LineReserveDetailActivity with that row's Order_List.
 */
package com.galnorix.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galnorix.activity.R;
import com.galnorix.activity.line.LineReserveDetailActivity;
import com.galnorix.adapter.OrderListAdapter;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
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
 * 订单/订单搜索列表/
 */
public class OrderSearchListActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    
    /**
     * CODE_APP_ORDERLIST = "100";//订单列表
     * CODE_APP_CITYLIST = 200;	//出发城市列表
     * CODE_APP_ENDCITYLIST = 300;//目的地列表
     */
    private final int FUNID1 = 100, FUNID2 = 200, FUNID3 = 300;
    private PullToRefreshListView m_listview;
    /**
     * Backing list shared with the adapter; rows are cleared or appended in place, then
     * notifyDataSetChanged redraws the list.
     */
    private ArrayList<Order_List> lists;
    private OrderListAdapter adapter;
    /**
     * Next page to request, starting at 1. It advances only when a page brings rows, so an empty
     * page is requested again on the next load.
     */
    private int index = 1;
    /**
     * True when the next successful response must replace the rows instead of appending them;
     * dataSuccess clears it after the first replacement.
     */
    private boolean isRefresh = true;
    private OrderSearch entity;
    /**
     * Static, so one value is shared by every instance; onCreate sets it back to false.
     */
    public static boolean isChange = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Search criteria from the launching intent, passed unchanged with every list request.
        entity = (OrderSearch) getIntent().getSerializableExtra("item");
        
        setTitle("订单");
        updateSuccessView();
        isChange = false;
        initView();
        initData();
        
        // Puts the list into its first-load state before page 1 is requested.
        m_listview.startFirst();
        loadDataApporderlist();
    }
    
    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }
    
    private void initData() {
        lists = new ArrayList<Order_List>();
        adapter = new OrderListAdapter(this, lists, R.layout.listitem_order_list, null);
        m_listview.setAdapter(adapter);
        m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
            
            @Override
            public void onRefresh() {
                setRefresh();
            }
            
            @Override
            public void onLoad() {
                // Load-more appends: the current index is requested and the rows are added to the
                // end of the list; page 1 (after a failed refresh) replaces them.
                isRefresh = index == 1;
                loadDataApporderlist();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderSearchListActivity.this, LineReserveDetailActivity.class);
                // The position indexes straight into lists, so the extra is the Order_List held at
                // that position.
                intent.putExtra("item", lists.get(position));
                startActivity(intent);
            }
        });
    }
    
    /**
     * Restarts paging: page 1 is requested, and because isRefresh is true its rows replace the
     * current ones.
     */
    private void setRefresh() {
        index = 1;
        isRefresh = true;
        loadDataApporderlist();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    
    @Override
    public int getMainLayout() {
        return R.layout.activity_order_search_list;
    }
    
    @Override
    public void dataSubmit(int funId) {
        
    }
    
    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
        
            case FUNID1:// 列表
                result = ResultList.parse(json, new TypeToken<List<Order_List>>() {}.getType());
                break;
        
            case FUNID2:// 出发城市
                result = ResultList.parse(json, new TypeToken<List<SearchCity>>() {}.getType());
                break;
            case FUNID3:// 目的地
                result = ResultList.parse(json, new TypeToken<List<SearchCity>>() {}.getType());
                break;
            default:
                break;
        }
        return result;
    }
    
    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
        
            case FUNID1:
                // The indicators stop before the error check, so the spinner also ends when the
                // server reports an error.
                onRefreshComplete();
                ResultList mResult1 = (ResultList) result;
                // Runs before index++, so it compares the page just received with the page count.
                setMore(mResult1);
                
                // Only the error code "0" counts as success; any other value is shown as a long
                // toast and the list is left as it was.
                if ("0".equals(mResult1.getError())) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    if (!StringUtils.isEmpty(mResult1.getResult())) {
                        lists.addAll(mResult1.getResult());
                        
                        // Example: page 1 brings 10 rows, index becomes 2, and the next pull-up
                        // asks for page 2.
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(OrderSearchListActivity.this, mResult1.getError());
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void dataError(int funId) {
        // A failed request only stops the indicators; index and isRefresh keep their values, so
        // the next pull retries the same page.
        onRefreshComplete();
    }
    
    private void loadDataApporderlist() {
        // The user name is read on every load, so a stored change takes effect on the next
        // request.
        String UserName = MyShared.GetStringShared(OrderSearchListActivity.this, "user.default.username");
        HttpRequest.Get_Apporderlist(OrderSearchListActivity.this, false, FUNID1, OrderSearchListActivity.this, UserName, index + "", entity);
    }
    
    /**
     * Resets the refresh, refresh-complete and load-complete states together, since one response
     * may end either a pull-down or a pull-up.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }
    
    private void setMore(ResultList mResult) {
        // With no result the list still reports more data, and the pull-to-load setting is left as
        // it was.
        if (mResult == null) {
            m_listview.setHasMoreData(true);
        } else {
            // 每页10条
            int pageTotal = Utils.getAllPage(mResult.getTotal(), 10);
            // Trace: if Utils.getAllPage returns 3, the page 1 and page 2 responses keep load-more
            // on (1 < 3, 2 < 3) and the page 3 response turns it off (3 < 3 fails).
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
