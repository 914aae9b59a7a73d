/*
 * Shows one month as a title, two arrow buttons and a seven-column grid of dates starting on
 * Sunday, while a subclass supplies each cell's view. onCreate reads the month, year and display
 * options from the arguments. onCreateView builds the views, wires the arrows, cell clicks and
 * optional flings, and fills the grid through refreshView. Every month change goes through
 * changeMonth, which wraps month and year, rebuilds the dates list shared by the adapter and click
 * handlers, and tells the listener. notifyListener waits until both a view and a listener exist,
 * in either order, before sending the one-time creation callbacks.
 */
package com.galnorix.widget.calendar.caldroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galnorix.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 月历：标题栏（左右箭头、年月）、星期行、7列日期网格（周日开始）。
 * 参数：month(1-12)、year、enableSwipe、sixWeeksInCalendar、themeResource。
 * 日期格子由子类的 getDateCellView 提供。
 */
public abstract class CaldroidFragment extends Fragment {
	/**
	 * Defaults to the current month as 1-12, since Calendar.MONTH is 0-based, and to the current
	 * year; arguments read in onCreate override both.
	 */
	private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
	private int year = Calendar.getInstance().get(Calendar.YEAR);
	private boolean enableSwipe = true;
	private boolean sixWeeksInCalendar = true;
	/**
	 * Zero means no theme override; any other value wraps the inflater's context in that style.
	 */
	private int themeResource = 0;

	/**
	 * Dates in grid order; the adapter and both click handlers index into it by position.
	 * refreshView rebuilds it in place and then notifies the adapter.
	 */
	private final ArrayList<Date> dates = new ArrayList<Date>();
	private Button leftArrowButton;
	private TextView monthTitleTextView;
	/**
	 * Also acts as the view-exists flag: refreshView and notifyListener test it for null, and
	 * onDestroyView clears it.
	 */
	private GridView dateGridView;
	private BaseAdapter datesAdapter;
	private CaldroidListener caldroidListener;
	/** onCaldroidViewCreated 与首个 onChangeMonth 是否已通知 */
	private boolean listenerNotified = false;

	/**
	 * 日期格子。inMonth 为 false 表示该日不在当前显示的月份。
	 */
	protected abstract View getDateCellView(Date date, boolean inMonth, View convertView, ViewGroup parent);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys keep the current field values, so a partial bundle works;
		// restoreStatesFromKey installs a saved bundle as the arguments read here.
		Bundle args = getArguments();
		if (args != null) {
			month = args.getInt("month", month);
			year = args.getInt("year", year);
			enableSwipe = args.getBoolean("enableSwipe", enableSwipe);
			sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", sixWeeksInCalendar);
			themeResource = args.getInt("themeResource", themeResource);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (themeResource != 0) {
			// Cloning the inflater applies the theme to this layout only, leaving the activity's
			// own theme unchanged.
			inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), themeResource));
		}
		View view = inflater.inflate(R.layout.calendar_view, container, false);
		monthTitleTextView = (TextView) view.findViewById(R.id.calendar_month_year_textview);
		leftArrowButton = (Button) view.findViewById(R.id.calendar_left_arrow);
		leftArrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		view.findViewById(R.id.calendar_right_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(1);
			}
		});

		dateGridView = (GridView) view.findViewById(R.id.calendar_gridview);
		datesAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return dates.size();
			}

			@Override
			public Object getItem(int position) {
				return dates.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(dates.get(position));
				// Flags leading and trailing days from neighbouring months; when March is shown, a
				// 26 February cell gets inMonth false.
				boolean inMonth = cal.get(Calendar.MONTH) + 1 == month;
				return getDateCellView(dates.get(position), inMonth, convertView, parent);
			}
		};
		dateGridView.setAdapter(datesAdapter);
		dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
				if (caldroidListener != null) {
					caldroidListener.onSelectDate(dates.get(position), cell);
				}
			}
		});
		dateGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View cell, int position, long id) {
				if (caldroidListener != null) {
					caldroidListener.onLongClickDate(dates.get(position), cell);
				}
				// Returning true consumes the long press even when no listener is set, so no
				// normal click follows it.
				return true;
			}
		});
		if (enableSwipe) {
			// 横向滑动翻月：左滑下一月，右滑上一月
			final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					// Only mostly horizontal flings count; a steeper one is left unhandled.
					if (Math.abs(velocityX) <= Math.abs(velocityY)) {
						return false;
					}
					// A leftward fling (negative velocityX) moves to the next month, a rightward
					// one to the previous month.
					changeMonth(velocityX < 0 ? 1 : -1);
					return true;
				}
			});
			dateGridView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return detector.onTouchEvent(event);
				}
			});
		}
		// Fills the grid now; refreshView calls made before this point returned early because
		// dateGridView was still null.
		refreshView();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Covers a listener that was set before the view existed.
		notifyListener();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With the grid cleared, later refreshView calls do nothing, and resetting the flag lets a
		// rebuilt view send the creation callbacks again.
		dateGridView = null;
		listenerNotified = false;
	}

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
		// Covers a listener that arrives after the view was built; if there is no view yet,
		// onViewCreated sends the callbacks later.
		notifyListener();
	}

	/**
	 * 视图已建且监听已设后，通知一次 onCaldroidViewCreated 和首个月份的 onChangeMonth。
	 */
	private void notifyListener() {
		// Together the three checks make the pair of callbacks fire once per view, whichever of
		// setCaldroidListener and onViewCreated runs last.
		if (caldroidListener != null && dateGridView != null && !listenerNotified) {
			listenerNotified = true;
			caldroidListener.onCaldroidViewCreated();
			caldroidListener.onChangeMonth(month, year);
		}
	}

	private void changeMonth(int step) {
		// Callers pass only +1 or -1, so one wrap suffices: January with -1 becomes December of
		// the previous year, and December with +1 becomes January of the next.
		month += step;
		if (month < 1) {
			month = 12;
			year--;
		} else if (month > 12) {
			month = 1;
			year++;
		}
		refreshView();
		if (caldroidListener != null) {
			caldroidListener.onChangeMonth(month, year);
		}
	}

	/**
	 * 重新生成当前月的日期并刷新格子。视图未建（或已销毁）时不做事。
	 */
	public void refreshView() {
		if (dateGridView == null) {
			return;
		}
		monthTitleTextView.setText(year + "年" + month + "月");
		dates.clear();
		Calendar cal = Calendar.getInstance();
		// Clearing first zeroes the time of day, so every generated date falls at midnight.
		cal.clear();
		cal.set(year, month - 1, 1);
		// Days shown before the 1st in the first row: 0 when the month starts on Sunday, 6 when it
		// starts on Saturday.
		int lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// Six weeks always gives 42 cells; otherwise the lead plus the month's length is rounded
		// up to whole weeks. For a 31-day month starting on Friday (lead 5), (5 + 31 + 6) / 7 * 7
		// = 42; for a 28-day month starting on Sunday it gives 28.
		int count = sixWeeksInCalendar ? 42
				: (lead + cal.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
		// Steps back to the first row's Sunday, so the opening cells hold the previous month's
		// last days.
		cal.add(Calendar.DAY_OF_MONTH, -lead);
		for (int i = 0; i < count; i++) {
			// getTime returns a new Date each call, so later cal.add calls leave stored entries
			// unchanged.
			dates.add(cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		datesAdapter.notifyDataSetChanged();
	}

	public Button getLeftArrowButton() {
		return leftArrowButton;
	}

	/**
	 * Writes the same keys onCreate reads, nested under the caller's key so several calendars can
	 * share one outState.
	 */
	public void saveStatesToKey(Bundle outState, String key) {
		Bundle state = new Bundle();
		state.putInt("month", month);
		state.putInt("year", year);
		state.putBoolean("enableSwipe", enableSwipe);
		state.putBoolean("sixWeeksInCalendar", sixWeeksInCalendar);
		state.putInt("themeResource", themeResource);
		outState.putBundle(key, state);
	}

	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		// Only sets the arguments, which take effect when onCreate runs afterwards; a missing key
		// gives a null bundle, which onCreate skips.
		setArguments(savedInstanceState.getBundle(key));
	}
}
