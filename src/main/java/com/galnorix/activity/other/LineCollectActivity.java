/*
 * Shows the user's collected travel lines as a paged pull-to-refresh list and lets them remove
 * entries. Pages are requested by number through Get_Mylinefav (FUNID1), and dataSuccess either
 * replaces or appends rows depending on isRefresh. A row action from the adapter opens a
 * confirmation dialog, sends Get_Cancellinefav (FUNID2), and on success removes the row saved in
 * positionTemp. The fields index, isRefresh and positionTemp are shared between the listeners and
 * the callbacks, so each request relies on them being set before it is sent.
 */
package com.galnorix.activity.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galnorix.activity.R;
import com.galnorix.activity.line.LineDetailActivity;
import com.galnorix.adapter.MyCollectAdapter;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Line_Collect;
import com.galnorix.http.Result;
import com.galnorix.http.ResultList;
import com.galnorix.util.CustomListener;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.util.Utils;
import com.galnorix.widget.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程的收藏
 * 
 */
public class LineCollectActivity extends BaseTitleActivity implements View.OnClickListener,
		BaseAsyncTaskInterface {
	private final int FUNID1 = 100;// 我的行程收藏
	private final int FUNID2 = 200;// 取消行程收藏
	/**
	 * Next page number to request, starting at 1; it grows only when a page comes back with rows.
	 */
	private int index = 1;
	private ArrayList<Line_Collect> lists;
	private MyCollectAdapter adapter;
	private PullToRefreshListView m_listview;
	/**
	 * When true, the next successful page replaces the list instead of being appended; it starts
	 * true so the first load replaces the list, and dataSuccess resets it to false.
	 */
	private boolean isRefresh = true;
	/**
	 * Row index of the pending cancel; the row listener sets it before the dialog opens and
	 * dataSuccess reads it for FUNID2.
	 */
	private int positionTemp = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的收藏");
		updateSuccessView();

		initView();
		initData();
		loadDataMylinefav();
	}

	private void initView() {
		
		m_listview = getViewById(R.id.m_listview);
		
	}

	private void initData() {
		// The adapter shows this same list object, so every change below is followed by
		// notifyDataSetChanged.
		lists = new ArrayList<Line_Collect>();
		adapter = new MyCollectAdapter(this, lists, R.layout.listitem_line_mycollect, listener);
		m_listview.setAdapter(adapter);

		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more keeps the current index, so the next page is requested and appended;
				// page 1 (after a failed refresh) replaces the rows.
				isRefresh = index == 1;
				loadDataMylinefav();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
				Intent intent = new Intent(LineCollectActivity.this, LineDetailActivity.class);
				// The click position is used directly as an index into lists, so row order must
				// match the adapter's.
				intent.putExtra("LID", lists.get(i).getLID());
				startActivity(intent);
			}
			
		});
	}
	
	private void setRefresh(){
		// Refresh restarts at page 1 and marks the reply to replace the current rows.
		index = 1;
		isRefresh = true;
		loadDataMylinefav();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_line_collect;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json,
					new TypeToken<List<Line_Collect>>() {
					}.getType());
			break;
		case FUNID2:
			result = Result.parse(json);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		ResultList mResult = null;
		switch (funId) {
		case FUNID1:
			// The refresh and load indicators stop first, whatever the outcome.
			onRefreshComplete();
			mResult = (ResultList) result;
			// setMore compares index before it is incremented: with pageTotal 3, a reply to page 1
			// or 2 keeps load-more enabled, and the reply to page 3 gives 3 < 3 false and disables
			// it.
			setMore(mResult);
			if ("0".equals(mResult.getError())) {
				// Old rows are cleared only when the new page arrives, so they stay visible during
				// a refresh.
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				
				// An empty page leaves index unchanged, so the same page is requested again next
				// time.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					index++;
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, ((Result) result).getError());
			}
			break;
		case FUNID2:
			if ("0".equals(((Result) result).getError())) {
				// The row is removed locally by its saved position, without reloading from the
				// server.
				lists.remove(positionTemp);
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, ((Result) result).getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		// On a network failure only the indicators stop; rows, index and isRefresh are left as
		// they were.
		onRefreshComplete();
	}
	
	private void loadDataMylinefav() {
		HttpRequest.Get_Mylinefav(this, false, FUNID1, this, index+"");
	}
	
	private void loadDataCancellinefav(String LID) {
		HttpRequest.Get_Cancellinefav(this, true, FUNID2, this, LID);
	}
	
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private void setMore(ResultList mResult) {
		// Without a result, load-more stays available so the user can retry.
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

	/**
	 * Given to the adapter for row actions; the action value is ignored and every call is treated
	 * as a request to cancel that row's collection.
	 */
	private CustomListener listener = new CustomListener(){

		@Override
		public void onCustomListener(int action, Object data, int position) {
			// Declared final so the dialog's confirm handler can capture it and later send its
			// LID.
			final Line_Collect result = (Line_Collect) data;
			positionTemp = position;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					LineCollectActivity.this);
			builder.setTitle("提示");
			builder.setMessage("确定取消吗？");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// The cancel request is sent only after confirmation; dismissing the
							// dialog sends nothing.
							loadDataCancellinefav(result.getLID());
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			
		}
		
	};
}
