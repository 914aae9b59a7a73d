/*
 * Shows a list of Line_Collect entries, one row per entry, with the line name in a title view and
 * a cancel view in each row. The list is held by reference, so changes to it show only after the
 * list view is told to redraw. A tap on a row's cancel view is passed to the listener given at
 * construction and is not handled here.
 */
package com.galnorix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.entity.Line_Collect;
import com.galnorix.util.CustomListener;
import com.galnorix.util.ViewHolder;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<Line_Collect> listItems;
	private CustomListener listener;

	public MyCollectAdapter(Context context, List<Line_Collect> data,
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
		TextView m_title = ViewHolder.get(convertView, R.id.m_title);
		TextView m_cancel = ViewHolder.get(convertView, R.id.m_cancel);
		final Line_Collect result = listItems.get(position);
		m_title.setText(result.getLineName());
		m_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 is the only code this adapter sends; the listener also gets the entry and its
				// position in the list.
				listener.onCustomListener(0, result, position);
			}
		});
		return convertView;
	}

}
