/*
 * Tests searching a user's orders: the form's fields and date dialog are filled in, submit must
 * start OrderSearchListActivity, and that list must show the OrderIDs the server's apporderlist
 * returns. Expected ids are rebuilt with seed() from the server's order-id scheme, so they hold
 * whatever day the tests run. pick() drives the DialogSelectDate dialog, submit() launches the
 * recorded list intent, and ids() reads the rows' order numbers.
 */
package com.galnorix.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.R;
import com.galnorix.activity.line.LineReserveDetailActivity;
import com.galnorix.common.HttpUtils;
import com.galnorix.dialog.DialogSelectDate;
import com.galnorix.entity.OrderSearch;
import com.galnorix.entity.Order_List;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;

public class OrderSearchTest extends AppTestBase {

	/**
	 * Rebuilds an OrderID as the server's addOrder makes it: D, the creation date as yyyyMMdd,
	 * then the order's 1-based place in the order list as three digits. So seed(5, "001") is the
	 * first seeded order, created five days before today.
	 */
	private static String seed(int daysAgo, String no) {
		return "D" + LocalDate.now().minusDays(daysAgo).toString().replace("-", "") + no;
	}

	/** OrderIDs the list shows, comma separated. */
	private static String ids(OrderSearchListActivity a) {
		ListView list = a.findViewById(R.id.m_listview);
		// The wrapped adapter holds only the orders, which skips the header and footer rows; each
		// row view is built fresh to read its m_no, in the order the server returned, newest
		// first.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			s.append(s.length() > 0 ? "," : "").append(((TextView) rows.getView(i, null, list).findViewById(R.id.m_no)).getText());
		}
		return s.toString();
	}

	private static OrderSearchListActivity submit(OrderSearchActivity form) {
		click(form.findViewById(R.id.m_submit1));
		// Robolectric only records the started intent, so submit() checks its target and then
		// launches the list itself with that intent, extras included.
		Intent next = nextStarted();
		assertEquals(OrderSearchListActivity.class.getName(), next.getComponent().getClassName());
		return start(OrderSearchListActivity.class, next);
	}

	/** Taps m_time, checks the dialog opened at m_time's date, picks the given date and taps OK. */
	private static void pick(OrderSearchActivity form, int year, int month, int day) {
		String shown = ((TextView) form.findViewById(R.id.m_time)).getText().toString();
		click(form.findViewById(R.id.m_time));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(DialogSelectDate.class, dialog.getClass());
		DatePicker picker = dialog.findViewById(R.id.timePicker);
		if (!shown.isEmpty()) {
			assertEquals(shown, String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
		}
		picker.updateDate(year, month, day);
		click(dialog.findViewById(R.id.id_dialog_ok));
		// Tapping OK must also close the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pickedDateSearchesAndListOpensDetail() throws Exception {
		loginAs("13800000001");
		String reply = HttpUtils.post(server.getBaseUrl() + "lineheader", Collections.singletonMap("LID", "1005"), null);
		LocalDate day = LocalDate.parse(JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("result")
				.get(0).getAsJsonObject().get("StartDate").getAsString());

		OrderSearchActivity form = start(OrderSearchActivity.class);
		// A first pick of 5 January of that year must show up in the field as year-01-05, which
		// proves the dialog writes its date back.
		pick(form, day.getYear(), 0, 5);
		assertEquals(day.getYear() + "-01-05", ((TextView) form.findViewById(R.id.m_time)).getText().toString());
		// opening again starts at the shown date
		pick(form, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		assertEquals(day.toString(), ((TextView) form.findViewById(R.id.m_time)).getText().toString());

		OrderSearchListActivity list = submit(form);
		// The list activity gets the search as a serializable OrderSearch under the extra item.
		assertEquals(day.toString(), ((OrderSearch) list.getIntent().getSerializableExtra("item")).getStartDate());
		assertEquals(seed(5, "001"), ids(list));
		ListView view = list.findViewById(R.id.m_listview);
		// Position getHeaderViewsCount() is the first order row; tapping it must open the reserve
		// detail with that Order_List.
		view.performItemClick(null, view.getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(LineReserveDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(seed(5, "001"), ((Order_List) detail.getSerializableExtra("item")).getOrderID());
	}

	@Test
	public void eachFieldNarrowsTheList() {
		loginAs("13800000001");
		// apporderlist walks the orders from the end, so the order made two days ago comes before
		// the one from five days ago.
		String both = seed(2, "002") + "," + seed(5, "001");
		// Each row gives the field to fill, the text to type, and the expected comma-separated
		// ids, which are empty when nothing matches. The server matches these fields by substring,
		// so part of a phone number is enough.
		Object[][] cases = {
				{R.id.m_name_company, "青年旅行社", both},
				{R.id.m_name_company, "江城", ""},
				{R.id.m_name, "王五", seed(5, "001")},
				{R.id.m_no, seed(2, "002"), seed(2, "002")},
				{R.id.m_contact, "张三", both},
				{R.id.m_contact, "李四", ""},
				{R.id.m_contact_phone, "0000004", seed(2, "002")},
		};
		for (Object[] c : cases) {
			// Each case uses a fresh form, so exactly one field narrows each search.
			OrderSearchActivity form = start(OrderSearchActivity.class);
			((EditText) form.findViewById((Integer) c[0])).setText((String) c[1]);
			// The typed text is the assertion message, so a failure names its case.
			assertEquals((String) c[1], c[2], ids(submit(form)));
		}
	}
}
