/*
 * Lets the user pick a departure date for the product whose PID arrives in the launching intent. A
 * CaldroidSampleCustomFragment draws the month. Each month change builds Ltime as "yyyy-MM" and
 * requests that month's dates with FUNID1, and dataSuccess replaces the static lists and calls
 * refreshView on the fragment. Tapping a day whose tv2 label has text returns the formatted date
 * with a weekday suffix via setResult(RESULT_OK) and finishes. The fragment's state is saved and
 * restored under "CALDROID_SAVED_STATE" so it survives rotation.
 */
package com.galnorix.activity.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.activity.line.LineDetailActivity;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Line_Time;
import com.galnorix.http.ResultList;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.widget.calendar.caldroid.CaldroidListener;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat") public class CaldroidSampleActivity extends BaseTitleActivity implements BaseAsyncTaskInterface {
	
	private CaldroidSampleCustomFragment caldroidFragment;
	private final int FUNID1=100;
	/**
	 * Static, so it keeps its contents beyond one activity instance until the next response
	 * replaces or clears it.
	 */
	protected static ArrayList<Line_Time> lists = new ArrayList<Line_Time>();
	private boolean undo = false;
	
	private String PID = "";
	private String Ltime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		PID = getIntent().getStringExtra("PID");
		setTitle("更多团期");
		updateSuccessView();
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		caldroidFragment = new CaldroidSampleCustomFragment();
		// If activity is recovered from rotation
		if (savedInstanceState != null) {
			// After rotation the fragment restores its saved month and settings instead of
			// receiving fresh arguments.
			caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
		}
		else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so adding 1 passes a month from 1 to 12.
			args.putInt("month", cal.get(Calendar.MONTH) + 1);
			args.putInt("year", cal.get(Calendar.YEAR));
			args.putBoolean("enableSwipe", true);
			args.putBoolean("sixWeeksInCalendar", true);
			args.putInt("themeResource", R.style.CaldroidDefault);
			caldroidFragment.setArguments(args);
		}
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.calendar1, caldroidFragment);
		t.commit();
		
		final CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				TextView tv2 = (TextView) view.findViewById(R.id.tv2);
				System.out.println("tv2:"+tv2.getText().toString());
				// Days whose tv2 label is empty are ignored, so only days showing text can be
				// chosen.
				if(!StringUtils.isEmpty(tv2.getText().toString())){
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					String week = "";
					// Maps the day of week to a bracketed Chinese numeral; a Monday gives "（一）",
					// so the result reads "yyyy-MM-dd （一）".
					int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
					if (Calendar.MONDAY == weekDay) {
						week = "（一）";
					} else if (Calendar.TUESDAY == weekDay) {
						week = "（二）";
					} else if (Calendar.WEDNESDAY == weekDay) {
						week = "（三）";
					} else if (Calendar.THURSDAY == weekDay) {
						week = "（四）";
					} else if (Calendar.FRIDAY == weekDay) {
						week = "（五）";
					} else if (Calendar.SATURDAY == weekDay) {
						week = "（六）";
					} else if (Calendar.SUNDAY == weekDay) {
						week = "（日）";
					}
					// The intent is only carried back as result data, and the caller reads the
					// "date" extra from it.
					Intent detailIntent = new Intent(CaldroidSampleActivity.this, LineDetailActivity.class);
					detailIntent.putExtra("date", formatter.format(date)+" "+week);
					setResult(RESULT_OK, detailIntent);
					finish();
				}
			}
			
			@Override
			public void onChangeMonth(int month, int year) {
				// Pads single-digit months: month 3 gives "-03" and month 11 gives "-11" after the
				// year.
				Ltime = year + "-" + (month < 10 ?  "0"+month : month);
				loadDataAppcal();
			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			@Override
			public void onCaldroidViewCreated() {
				caldroidFragment.getLeftArrowButton();
			}
		};
		caldroidFragment.setCaldroidListener(listener);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (caldroidFragment != null) {
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}
	/**
	 * loadDataAppcal
	 */
	private void loadDataAppcal() {
		HttpRequest.Get_Appcal(this, true, FUNID1, this, PID, Ltime);
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_calendar;
	}

	@Override
	public void dataSubmit(int requestcode) {
		
	}

	@Override
	public Object dataParse(int requestcode, String result) throws Exception {
		Object object=null;
		
		switch (requestcode) {
		case FUNID1:
			object = ResultList.parse(result, new TypeToken<List<Line_Time>>(){}.getType());
			break;
		}
		return object;
	}
	
	@Override
	public void dataSuccess(int requestcode, Object result) {
		switch (requestcode) {
		case FUNID1:
			ResultList mResult = (ResultList) result;
			if ("0".equals(mResult.getError())) {
				if (!StringUtils.isEmpty(mResult.getResult())) {
					// Each non-empty response builds a new list rather than appending, so only the
					// latest month's dates are kept.
					lists = new ArrayList<Line_Time>();
					lists.addAll(mResult.getResult());
					caldroidFragment.refreshView();
				}else{
					// An empty response clears the list so the previous month's dates are not
					// shown on the new month.
					lists.clear();
					caldroidFragment.refreshView();
				}
			} else {
				// A non-"0" error is shown as a toast and the current dates stay as they were.
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int requestcode) {
		
	}
}
