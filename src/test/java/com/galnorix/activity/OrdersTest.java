/*
 * Drives the orders tab, the order-row adapter and the order detail screen under Robolectric,
 * using the helpers AppTestBase provides. Order ids are rebuilt with seed, so they follow the
 * relative dates of the seeded orders on whatever day the test runs. The list test checks the row
 * order and that a tap hands the chosen Order_List to the detail screen. The adapter test checks
 * one status colour per status on a recycled row, and the detail test checks the loaded fields and
 * that another user's order is refused.
 */
package com.galnorix.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.line.LineReserveDetailActivity;
import com.galnorix.activity.other.OrderSearchActivity;
import com.galnorix.adapter.OrderListAdapter;
import com.galnorix.entity.Order_List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class OrdersTest extends AppTestBase {

	/** Seed order id: D + date of n days ago + number. */
	private static String seed(int daysAgo, String no) {
		// LocalDate.toString gives yyyy-MM-dd, so dropping the dashes leaves yyyyMMdd; seed(2,
		// "002") is "D", then that eight-digit day two days back, then "002".
		return "D" + LocalDate.now().minusDays(daysAgo).toString().replace("-", "") + no;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersTabListsUserOrdersAndOpensDetailAndSearch() {
		loginAs("13800000001");
		MainActivity a = start(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 2));
		ListView list = a.findViewById(R.id.m_listview);
		// The list carries header views, so the wrapped adapter is read to count and bind data
		// rows only; the newer order is expected first.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, rows.getCount());
		View row = rows.getView(0, null, list);
		assertEquals(seed(2, "002"), text(row, R.id.m_no));
		// In an order row the m_price view holds the contact name, not an amount.
		assertEquals("赵六", text(row, R.id.m_price));
		assertEquals("已支付", text(row, R.id.m_status));
		assertEquals(seed(5, "001"), text(rows.getView(1, null, list), R.id.m_no));

		// ListView positions include the headers, so 1 plus the header count is the second data
		// row, the older order.
		list.performItemClick(row, 1 + list.getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(LineReserveDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the whole row object as the serializable "item" extra, not
		// just its id.
		assertEquals(seed(5, "001"), ((Order_List) detail.getSerializableExtra("item")).getOrderID());

		click(a.findViewById(R.id.m_right1));
		assertEquals(OrderSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void statusPicksColour() {
		List<Order_List> orders = new ArrayList<Order_List>();
		String[] status = {"新订单", "已确认", "已支付", "已取消"};
		int[] colour = {R.color.order_new, R.color.order_done, R.color.order_payed, R.color.order_cancel};
		for (String s : status) {
			Order_List o = new Order_List();
			o.setStatus(s);
			orders.add(o);
		}
		OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(), orders, R.layout.listitem_order_list, null);
		View row = null;
		for (int i = 0; i < status.length; i++) {
			// recycled row, as the list hands it back
			row = adapter.getView(i, row, null);
			// The status string is the assertion message, so a failure names the status whose
			// colour is wrong.
			assertEquals(status[i], RuntimeEnvironment.getApplication().getColor(colour[i]),
					((TextView) row.findViewById(R.id.m_status)).getCurrentTextColor());
		}
	}

	@Test
	public void detailShowsOrderAndItsRows() {
		loginAs("13800000001");
		Order_List item = new Order_List();
		// Only the order id is set, so every other field asserted below must come from the detail
		// request and not from the extra.
		item.setOrderID(seed(5, "001"));
		LineReserveDetailActivity a = start(LineReserveDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LineReserveDetailActivity.class).putExtra("item", item));
		View v = a.getWindow().getDecorView();
		assertEquals("订单号：" + seed(5, "001"), text(v, R.id.m_no));
		assertEquals("已确认", text(v, R.id.m_status));
		assertEquals("北京故宫长城颐和园双飞五日游", text(v, R.id.m_line_name));
		assertEquals("标准价", text(v, R.id.m_pricename));
		assertEquals("7380.0", text(v, R.id.m_cost_total));
		assertEquals("13900000003", text(v, R.id.m_phone));
		assertEquals("九江青年旅行社", text(v, R.id.m_companyname));
		assertEquals("需要靠窗座位", text(v, R.id.m_remarke));
		ListView list = a.findViewById(R.id.m_listview1);
		// There are two rows; the first is the adult row, whose unit price keeps its decimal and
		// per-person suffix and whose count is 2.
		assertEquals(2, list.getAdapter().getCount());
		View adult = list.getAdapter().getView(0, null, list);
		assertEquals("成人", text(adult, R.id.m_name));
		assertEquals("￥2680.0元/人", text(adult, R.id.m_price1));
		assertEquals("2", text(adult, R.id.m_count));

		// another user's order is refused with the server's message
		item.setOrderID("D" + LocalDate.now().minusDays(1).toString().replace("-", "") + "003");
		start(LineReserveDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LineReserveDetailActivity.class).putExtra("item", item));
		assertEquals("订单不存在", toast());
	}
}
