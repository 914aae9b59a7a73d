/*
 * Lists Order_List entries, with each row filling four text views from the order's fields and
 * colouring the status text by its value. Colours are read from resources through the Context
 * given at construction, so that Context must resolve the app's colour resources.
 */
package com.galnorix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.entity.Order_List;
import com.galnorix.util.CustomListener;
import com.galnorix.util.ViewHolder;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<Order_List> listItems;
	private CustomListener listener;

	public OrderListAdapter(Context context, List<Order_List> data,
			int resource, CustomListener listener) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
		}
		TextView m_no = ViewHolder.get(convertView, R.id.m_no);
		TextView m_price = ViewHolder.get(convertView, R.id.m_price);
		TextView m_time = ViewHolder.get(convertView, R.id.m_time);
		TextView m_status = ViewHolder.get(convertView, R.id.m_status);
		final Order_List result = listItems.get(position);
		m_no.setText(result.getOrderID());
		m_price.setText(result.getContact());
		m_time.setText(result.getCreateTime());
		m_status.setText(result.getStatus());
		// The status text picks the colour. A status not listed here gets the row's default
		// colour.
		if ("新订单".equals(result.getStatus())) {
			m_status.setTextColor(context.getResources().getColor(
					R.color.order_new));
		} else if ("已确认".equals(result.getStatus())) {
			m_status.setTextColor(context.getResources().getColor(
					R.color.order_done));
		} else if ("已支付".equals(result.getStatus())) {
			m_status.setTextColor(context.getResources().getColor(
					R.color.order_payed));
		} else if ("已取消".equals(result.getStatus())) {
			m_status.setTextColor(context.getResources().getColor(
					R.color.order_cancel));
		} else {
			m_status.setTextColor(context.getResources().getColor(
					R.color.tvc3));
		}
		return convertView;
	}

}
