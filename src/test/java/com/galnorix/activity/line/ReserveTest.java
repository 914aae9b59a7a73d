/*
 * Tests LineReserveActivity, the reservation form, and how it hands off to the orders tab. reserve
 * opens the form with the extras the detail screen sends, row and tap rebind and click price rows,
 * type fills the form's EditTexts, and orders reads the orders tab as one string. One test places
 * an order and follows it into the orders tab and the detail screen. The others check how the
 * total is summed and the order in which the form is validated.
 */
package com.galnorix.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.MainActivity;
import com.galnorix.activity.MainOrderFragment;
import com.galnorix.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

public class ReserveTest extends AppTestBase {

	/** Opens the reserve screen with the extras LineDetailActivity sends. */
	private static LineReserveActivity reserve(String lid, String pid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineReserveActivity.class)
				.putExtra("LID", lid).putExtra("PID", pid).putExtra("Ltime", LocalDate.now() + " （五）");
		return start(LineReserveActivity.class, intent);
	}

	/** Row i of the price list, bound afresh. */
	private static View row(LineReserveActivity a, int i) {
		ListView list = a.findViewById(R.id.m_listview1);
		// A null convert view binds a fresh row, so counts read from it reflect the adapter's
		// current data.
		return list.getAdapter().getView(i, null, list);
	}

	private static void tap(LineReserveActivity a, int i, int button, int times) {
		for (int n = 0; n < times; n++) {
			click(row(a, i).findViewById(button));
		}
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(android.app.Activity a, int id, String s) {
		// the price rows carry an m_name too
		((EditText) a.getWindow().getDecorView().findViewByPredicate(v -> v.getId() == id && v instanceof EditText)).setText(s);
	}

	/** OrderIDs and statuses shown in the orders tab. */
	private static String orders(MainActivity a) {
		ListView list = a.findViewById(R.id.m_listview);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			// Each row appends its id, a space, its status and ';', so split(";") counts the rows.
			s.append(((TextView) v.findViewById(R.id.m_no)).getText()).append(' ')
					.append(((TextView) v.findViewById(R.id.m_status)).getText()).append(';');
		}
		return s.toString();
	}

	@Test
	public void reservedOrderAppearsInOrdersTabWithScreenTotal() {
		loginAs("13800000001");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 2)).setup();
		settle();
		String day = "D" + LocalDate.now().toString().replace("-", "");
		assertEquals(2, orders(main.get()).split(";").length);
		// The orders tab is left in the background while the form is used.
		main.pause().stop();

		LineReserveActivity a = reserve("1005", "6");
		assertEquals("北京故宫长城颐和园双飞五日游", text(a, R.id.m_line_name));
		assertTrue(text(a, R.id.m_line_summary).contains("八达岭长城"));
		assertEquals(LocalDate.now().toString(), text(a, R.id.m_date));
		assertEquals("标准价", text(a, R.id.m_pricename));
		assertEquals("儿童", ((TextView) row(a, 1).findViewById(R.id.m_name)).getText().toString());
		// Two of row 0 and one each of rows 1 and 2, with an extra fee of 100, make a total of
		// 7380.0 for this line and price type.
		tap(a, 0, R.id.m_jia, 2);
		tap(a, 1, R.id.m_jia, 1);
		tap(a, 2, R.id.m_jia, 1);
		assertEquals("2", ((TextView) row(a, 0).findViewById(R.id.m_count)).getText().toString());
		type(a, R.id.m_cost, "100");
		type(a, R.id.m_name, "周八");
		type(a, R.id.m_phone, "13900000009");
		String total = text(a, R.id.m_cost_total);
		assertEquals("7380.0", total);
		// isChange is static, so it is cleared before submitting and again in finally, and no
		// state carries into other tests.
		MainOrderFragment.isChange = false;
		try {
			click(a.findViewById(R.id.m_submit2));
			Intent next = nextStarted();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(2, next.getIntExtra("index", 0));
			// Submitting finishes the form and starts MainActivity with index 2, the orders tab.
			assertTrue(a.isFinishing());

			// Back in the running MainActivity the orders tab reloads on resume.
			main.newIntent(next).restart().start().resume();
			settle();
			String shown = orders(main.get());
			// The new order comes first, numbered 004 for today after the seeded ones, with the
			// new-order status.
			assertTrue(shown, shown.startsWith(day + "004 新订单;"));
			assertEquals(3, shown.split(";").length);

			ListView list = main.get().findViewById(R.id.m_listview);
			// Position 1 here is the new order's row, whose detail must show the same id and the
			// same total the form showed.
			list.performItemClick(list.getChildAt(1), 1, 0);
			LineReserveDetailActivity detail = start(LineReserveDetailActivity.class, nextStarted());
			assertEquals("订单号：" + day + "004", text(detail, R.id.m_no));
			assertEquals(total, text(detail, R.id.m_cost_total));
		} finally {
			MainOrderFragment.isChange = false;
		}
	}

	@Test
	public void totalCountsRowsMealsTimesAdultsAndFee() {
		LineReserveActivity a = reserve("1001", "1");
		// 成人 380, 儿童 190, 早餐 20, 正餐 40
		assertEquals(4, ((ListView) a.findViewById(R.id.m_listview1)).getAdapter().getCount());
		// Two dinners with no adults cost nothing, because meal rows are multiplied by the adult
		// count.
		tap(a, 3, R.id.m_jia, 2);
		assertEquals("0.0", text(a, R.id.m_cost_total));
		tap(a, 0, R.id.m_jia, 2);
		tap(a, 1, R.id.m_jia, 1);
		tap(a, 2, R.id.m_jia, 1);
		// 2 x 380 + 190 + 20 x 1 x 2 + 40 x 2 x 2
		assertEquals("1150.0", text(a, R.id.m_cost_total));
		type(a, R.id.m_cost, "15.5");
		// The fee is added to the total, and the order-amount label shows the same figure.
		assertEquals("1165.5", text(a, R.id.m_cost_total));
		assertEquals("订单金额：1165.5", text(a, R.id.m_price_order));
		type(a, R.id.m_cost, "abc");
		// A fee that does not parse counts as 0.
		assertEquals("1150.0", text(a, R.id.m_cost_total));

		// minus stops at 0
		tap(a, 1, R.id.m_jian, 2);
		// The second minus on a count already at 0 is refused with a toast, and the count stays at
		// 0.
		assertEquals("数量不能再少了", toast());
		assertEquals("0", ((TextView) row(a, 1).findViewById(R.id.m_count)).getText().toString());
		tap(a, 0, R.id.m_jian, 2);
		// With no adults and no children, people rows are 0 and meals times 0 adults are 0, so the
		// total goes back to 0.0.
		assertEquals("0.0", text(a, R.id.m_cost_total));
	}

	@Test
	public void validatesFeeNameThenPhoneAndShowsRefusal() {
		// MealSel 是: no meal rows
		LineReserveActivity a = reserve("1002", "3");
		// This price type has two price rows and no meal rows.
		assertEquals(2, ((ListView) a.findViewById(R.id.m_listview1)).getAdapter().getCount());
		type(a, R.id.m_phone, "13900000009");
		click(a.findViewById(R.id.m_submit2));
		// The form checks the fee first, then the name, then the phone: with only a phone filled
		// in, the fee message comes first.
		assertEquals("请填写附加费用", toast());
		type(a, R.id.m_cost, "0");
		type(a, R.id.m_phone, "");
		click(a.findViewById(R.id.m_submit2));
		assertEquals("请填写姓名", toast());
		type(a, R.id.m_name, "周八");
		click(a.findViewById(R.id.m_submit2));
		assertEquals("请填写手机", toast());
		assertNull(nextStarted());

		// not logged in: the server refuses and the screen stays
		type(a, R.id.m_phone, "13900000009");
		click(a.findViewById(R.id.m_submit2));
		assertEquals("请先登录", toast());
		assertNull(nextStarted());
		assertFalse(a.isFinishing());

		// the details were refused: a filled form orders nothing
		a = reserve("1002", "9");
		// PID 9 is unknown, so loading the details is refused with a toast.
		assertEquals("价格类型不存在", toast());
		type(a, R.id.m_cost, "0");
		type(a, R.id.m_name, "周八");
		type(a, R.id.m_phone, "13900000009");
		click(a.findViewById(R.id.m_submit2));
		// With the details refused, submitting even a complete form starts nothing.
		assertNull(nextStarted());
	}
}
