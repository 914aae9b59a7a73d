/*
 * Drop-down list of cities for the search screen. The caller's cities follow a leading 不限 entry,
 * and clicks go straight to the caller's listener.
 */
package com.galnorix.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnorix.activity.R;
import com.galnorix.adapter.ShopSortBrandAdapter;
import com.galnorix.entity.SearchCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择弹窗：首项"不限"，其后为传入的城市。点击交给调用方的监听（行的 m_name 的 tag 为 SearchCity）。
 */
public class PopupWindowCity extends PopupWindow {

	public PopupWindowCity(Activity context, int width, List<SearchCity> list,
			AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_sort_brand, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);

		List<SearchCity> cities = new ArrayList<SearchCity>();
		// Its empty ID stands for no city filter. Because it sits at position 0, a click at
		// position n (n > 0) maps to list.get(n - 1).
		SearchCity all = new SearchCity();
		all.setCity("不限");
		all.setID("");
		cities.add(all);
		cities.addAll(list);
		listView.setAdapter(new ShopSortBrandAdapter(context, cities, R.layout.listitem_pop_sort_brand));
		listView.setOnItemClickListener(itemClickListener);

		setContentView(view);
		// Width comes from the caller, while the height wraps the list.
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
