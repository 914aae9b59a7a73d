/*
 * Builds an order search from the company, contact, order number, start date and contact-person
 * fields and hands it to OrderSearchListActivity. No request is sent from here; the search data
 * travels as the "item" extra. The start date is not typed but picked through DialogSelectDate,
 * whose OK callback writes the formatted date back into m_time.
 */
package com.galnorix.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.dialog.DialogSelectDate;
import com.galnorix.entity.OrderSearch;
import com.galnorix.http.MyApplication;
import com.galnorix.http.Result;
import com.galnorix.util.DialogAlertListener;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.util.Utils;

/**
 * 订单搜索
 * 
 */
public class OrderSearchActivity extends BaseTitleActivity implements View.OnClickListener,
		BaseAsyncTaskInterface {
	private final int FUNID1 = 100;
	/**
	 * m_contactC is bound to R.id.m_contact and m_contactPhone to R.id.m_contact_phone, while
	 * m_name holds the value stored as the entity's contact.
	 */
	private EditText m_name_company, m_name, m_no, m_contactC, m_contactPhone;
	private TextView m_time, m_submit1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("搜索");
		updateSuccessView();

		initView();
		initData();
	}

	private void initView() {
		m_name_company = getViewById(R.id.m_name_company);
		m_name = getViewById(R.id.m_name);
		m_no = getViewById(R.id.m_no);
		m_time = getViewById(R.id.m_time);
		m_contactC = getViewById(R.id.m_contact);
		m_contactPhone = getViewById(R.id.m_contact_phone);

		m_submit1 = getViewById(R.id.m_submit1);
	}

	private void initData() {
		m_time.setOnClickListener(this);
		m_submit1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit1:
			if (validate()) {
				MyApplication.hideSoftInput(v);
				// A new OrderSearch is built on each tap, so the list screen always gets the
				// current field values.
				OrderSearch entity = new OrderSearch();
				entity.setCompanyName(StringUtils.getEditText(m_name_company));
				// m_name fills setContact and m_contactC fills setContactUser, so these two
				// similar fields must not be swapped.
				entity.setContact(StringUtils.getEditText(m_name));
				// The date comes from the TextView m_time, which holds whatever the date dialog
				// last wrote, or its initial text if no date was picked.
				entity.setStartDate(StringUtils.getEditText(m_time));
				entity.setOrderID(StringUtils.getEditText(m_no));
				entity.setContactUser(StringUtils.getEditText(m_contactC));
				entity.setContactPhone(StringUtils.getEditText(m_contactPhone));
				
				Intent intent = new Intent(this, OrderSearchListActivity.class);
				// putExtra with an object only compiles for Serializable or Parcelable types, so
				// OrderSearch must remain one of them.
				intent.putExtra("item", entity);
				
				startActivity(intent);
			}
			break;
		case R.id.m_time:
			// The date currently shown is passed to the dialog as its starting value.
			String time = StringUtils.getEditText(m_time);

			Dialog dlg = new DialogSelectDate(this, new DialogAlertListener() {
				@Override
				public void onDialogOk(Dialog dlg, Object param) {
					dlg.cancel();
					// The dialog's value is turned into a string and passed through
					// StringUtils.convertDate before it is shown and later read as the start date.
					String str = StringUtils.convertDate(param.toString());
					m_time.setText(str);
				}

				@Override
				public void onDialogCreate(Dialog dlg, Object param) {

				}

				@Override
				public void onDialogCancel(Dialog dlg, Object param) {
					// Cancelling closes the dialog and leaves the previous date unchanged.
					dlg.cancel();
				}

				@Override
				public void onDialogControl(Dialog dlg, Object param) {

				}
			}, time);
			dlg.show();
			// Utils.showWindow is applied to the dialog's window after show().
			Utils.showWindow(dlg.getWindow());
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_order_search;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = Result.parse(json);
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
			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "修改成功");
				finish();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	private boolean validate() {
		return true;
	}

}
