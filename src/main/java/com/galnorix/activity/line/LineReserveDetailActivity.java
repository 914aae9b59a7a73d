/*
 * Shows one order in full. onCreate reads the Order_List from the intent, binds the views, then
 * posts the order-detail request with FUNID1. The reply comes back through the
 * BaseAsyncTaskInterface callbacks. dataParse turns the JSON into a ResultList of
 * Order_List_Detail, and dataSuccess copies the first entry into the text views and the price-item
 * list. The funId passed with the request is how both callbacks know which reply they hold.
 */
package com.galnorix.activity.line;

import android.os.Bundle;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.adapter.LinePriceTypeOrderAdapter;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Order_List;
import com.galnorix.entity.Order_List_Detail;
import com.galnorix.http.ResultList;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.widget.MyListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情: the Order_List passed as "item" is loaded in full by its OrderID.
 */
public class LineReserveDetailActivity extends BaseTitleActivity implements BaseAsyncTaskInterface {

	/**
	 * Request id shared by the call in loadDataApporderdetail and the switch cases in dataParse
	 * and dataSuccess; any new request needs its own value.
	 */
	private final int FUNID1 = 100;
	private Order_List item;
	private TextView m_no, m_status, m_line_name, m_line_summary, m_date, m_pricename, m_cost, m_cost_total;
	private TextView m_name, m_phone, m_companyname, m_contactc, m_contactphonec, m_officefax, m_remarke;
	private MyListView m_listview1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only OrderID is read from this item; everything on screen comes from the reply.
		item = (Order_List) getIntent().getSerializableExtra("item");
		setTitle("订单详情");
		updateSuccessView();
		// Views must be bound before the request goes out, since dataSuccess writes to them.
		initView();
		loadDataApporderdetail();
	}

	private void initView() {
		m_no = getViewById(R.id.m_no);
		m_status = getViewById(R.id.m_status);
		m_line_name = getViewById(R.id.m_line_name);
		m_line_summary = getViewById(R.id.m_line_summary);
		m_date = getViewById(R.id.m_date);
		m_pricename = getViewById(R.id.m_pricename);
		m_cost = getViewById(R.id.m_cost);
		m_cost_total = getViewById(R.id.m_cost_total);
		m_name = getViewById(R.id.m_name);
		m_phone = getViewById(R.id.m_phone);
		m_companyname = getViewById(R.id.m_companyname);
		m_contactc = getViewById(R.id.m_contactc);
		m_contactphonec = getViewById(R.id.m_contactphonec);
		m_officefax = getViewById(R.id.m_officefax);
		m_remarke = getViewById(R.id.m_remarke);
		m_listview1 = getViewById(R.id.m_listview1);
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_line_reserve_detail;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// The anonymous TypeToken keeps the element type, so entries come back as
			// Order_List_Detail rather than generic maps.
			result = ResultList.parse(json, new TypeToken<List<Order_List_Detail>>() {}.getType());
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultList mResult = (ResultList) result;
			// Any error other than "0" is the message meant for the user, shown as a toast below.
			if ("0".equals(mResult.getError())) {
				ArrayList<Order_List_Detail> entityList = (ArrayList<Order_List_Detail>) mResult.getResult();
				if (!StringUtils.isEmpty(entityList)) {
					// The reply is a list, but only its first entry is shown; further entries are
					// ignored.
					Order_List_Detail entity = entityList.get(0);
					m_no.setText("订单号：" + entity.getOrderID());
					m_status.setText(entity.getStatus());
					m_line_name.setText(entity.getLineName());
					m_line_summary.setText(entity.getLineSummary());
					m_date.setText(entity.getStartDate());
					m_pricename.setText(entity.getPriceName());
					m_cost.setText(entity.getAddFee());
					m_cost_total.setText(entity.getAllPrice());
					m_name.setText(entity.getContact());
					m_phone.setText(entity.getContactPhone());
					m_companyname.setText(entity.getCompanyName());
					m_contactc.setText(entity.getContactC());
					m_contactphonec.setText(entity.getContactPhoneC());
					m_officefax.setText(entity.getOfficeFax());
					m_remarke.setText(entity.getMemo());
					// With no order items the list gets no adapter and stays empty.
					if (entity.getOrderItem() != null) {
						m_listview1.setAdapter(new LinePriceTypeOrderAdapter(this, entity.getOrderItem(),
								R.layout.listitem_line_reserve_price, null));
					}
				}
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	private void loadDataApporderdetail() {
		// The true flag is passed on as showProgress, and HttpRequest adds the saved user name.
		HttpRequest.Get_Apporderdetail(this, true, FUNID1, this, item.getOrderID());
	}
}
