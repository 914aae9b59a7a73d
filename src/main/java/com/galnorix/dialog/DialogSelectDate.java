/*
 * Opens a date picker preset from the initial text and reports through DialogAlertListener. It
 * calls onDialogOk with the picked date, onDialogCancel from the cancel button, and onDialogCreate
 * once both buttons are wired.
 */
package com.galnorix.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.galnorix.activity.R;
import com.galnorix.util.DialogAlertListener;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框。initial 为 "yyyy-MM-dd"（空则今天）；确定时 onDialogOk 收到 "yyyy-M-d"。
 */
@SuppressLint("SimpleDateFormat") public class DialogSelectDate extends Dialog {
	private DialogAlertListener listener;
	private String initial;

	public DialogSelectDate(Context context, DialogAlertListener listener, String initial) {
		super(context);
		this.listener = listener;
		this.initial = initial;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_date);

		final DatePicker picker = (DatePicker) findViewById(R.id.timePicker);
		Calendar cal = Calendar.getInstance();
		if (!TextUtils.isEmpty(initial)) {
			// 解析不了的文字按今天处理
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(initial, new ParsePosition(0));
			if (date != null) {
				cal.setTime(date);
			}
		}
		// Calendar months are 0-based like the picker's, so they pass straight through. No change
		// listener is needed, since the value is read only on OK.
		picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

		findViewById(R.id.id_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDialogOk(DialogSelectDate.this,
						picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth());
			}
		});
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDialogCancel(DialogSelectDate.this, null);
			}
		});
		listener.onDialogCreate(this, null);
	}
}
