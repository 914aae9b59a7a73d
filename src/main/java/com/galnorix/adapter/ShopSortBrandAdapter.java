/*
 * Lists SearchCity entries by city name and highlights at most one row, the one whose position
 * equals selectItem. setSelectItem only stores the index, so the caller must then have the list
 * redraw for the change to show. The default of -1 matches no position, so no row is highlighted
 * until a selection is set.
 */
package com.galnorix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.entity.SearchCity;

import java.util.List;

public class ShopSortBrandAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<SearchCity> listItems;
	private int selectItem = -1;

	public ShopSortBrandAdapter(Activity context, List<SearchCity> data,
			int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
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
		final ListItemView listItemView;
		// Each row built here carries a ListItemView tag holding its name view, so a recycled row
		// reads the tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.m_name = (TextView) convertView
					.findViewById(R.id.m_name);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		SearchCity result = listItems.get(position);
		listItemView.m_name.setText(result.getCity());
		// The entry itself is stored as the name view's tag, so code holding that view can get
		// back the SearchCity it shows.
		listItemView.m_name.setTag(result);
		// Both branches set a background, because a recycled row would otherwise keep the
		// highlight of the row it last showed.
		if (position == selectItem) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.lawer_sel_bg));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.lawer_unsel_bg));
		}

		return convertView;
	}

	static class ListItemView {
		private TextView m_name;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
