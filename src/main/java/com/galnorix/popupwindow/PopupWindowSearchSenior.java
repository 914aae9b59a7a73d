/*
 * Advanced-filter popup with four spinners: destination city names, day ranges, price ranges and
 * line types, each starting with 不限 at position 0. On submit it packs the selections into a
 * SearchSenior and sets it as the tag of the clicked button. It then passes that view to the
 * caller's listener, which reads the tag back.
 */
package com.galnorix.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.galnorix.activity.R;
import com.galnorix.entity.SearchCity;
import com.galnorix.entity.SearchSenior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 高级筛选弹窗：目的地、天数、价格、类型，各含"不限"。
 * 确定时 m_submit 的 tag 为 SearchSenior（未选为"不限"，类型为 "1".."4"），再交给调用方的监听。
 */
public class PopupWindowSearchSenior extends PopupWindow {
	private static final String ALL = "不限";
	/**
	 * Range text passes on unchanged, so "4-7" reaches SearchSenior.Days as it stands.
	 */
	private static final String[] DAYS = { ALL, "1-3", "4-7", "8-15" };
	private static final String[] PRICES = { ALL, "0-1000", "1000-3000", "3000-10000" };
	/** 下标即类型值：1 周边游, 2 国内游, 3 出境游, 4 邮轮游 */
	private static final String[] TYPES = { ALL, "周边游", "国内游", "出境游", "邮轮游" };

	private Spinner m_spinner1, m_spinner2, m_spinner3, m_spinner4;

	public PopupWindowSearchSenior(Activity context, int width, List<SearchCity> list,
			final View.OnClickListener listener) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_sort_search_senior, null);
		m_spinner1 = (Spinner) view.findViewById(R.id.m_spinner1);
		m_spinner2 = (Spinner) view.findViewById(R.id.m_spinner2);
		m_spinner3 = (Spinner) view.findViewById(R.id.m_spinner3);
		m_spinner4 = (Spinner) view.findViewById(R.id.m_spinner4);

		List<String> cities = new ArrayList<String>();
		cities.add(ALL);
		// Only names are kept, so the caller gets the city text, not its ID.
		for (SearchCity city : list) {
			cities.add(city.getCity());
		}
		m_spinner1.setAdapter(newAdapter(context, cities));
		m_spinner2.setAdapter(newAdapter(context, Arrays.asList(DAYS)));
		m_spinner3.setAdapter(newAdapter(context, Arrays.asList(PRICES)));
		m_spinner4.setAdapter(newAdapter(context, Arrays.asList(TYPES)));

		view.findViewById(R.id.m_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchSenior entity = new SearchSenior();
				entity.setCityT((String) m_spinner1.getSelectedItem());
				entity.setDays((String) m_spinner2.getSelectedItem());
				entity.setPrice((String) m_spinner3.getSelectedItem());
				int type = m_spinner4.getSelectedItemPosition();
				// The position becomes the type value: selecting 出境游 at position 3 gives "3",
				// while position 0 gives 不限 rather than "0".
				entity.setType(type == 0 ? ALL : String.valueOf(type));
				// The tag is set before the listener runs, so the listener can read the
				// SearchSenior from v.getTag().
				v.setTag(entity);
				listener.onClick(v);
			}
		});

		setContentView(view);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	private ArrayAdapter<String> newAdapter(Activity context, List<String> items) {
		// Standard platform layouts for the closed spinner and its drop-down rows.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
}
