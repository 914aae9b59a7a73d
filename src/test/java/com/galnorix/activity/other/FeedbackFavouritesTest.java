/*
 * Covers the feedback form and the favourites list, both of which need a logged-in user.
 * feedback() fills in content and a contact phone and submits; favourite() opens a line's detail
 * page and taps its favourite button, so the server's linefav records the line for that user. The
 * favourites test then checks the list order, opening a row, and that cancelling asks for
 * confirmation and removes the row both in the list and on the server.
 */
package com.galnorix.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.R;
import com.galnorix.activity.line.LineDetailActivity;
import com.galnorix.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedbackFavouritesTest extends AppTestBase {

	private static FeedBackActivity feedback(String content) {
		FeedBackActivity activity = start(FeedBackActivity.class);
		((EditText) activity.findViewById(R.id.m_content)).setText(content);
		((EditText) activity.findViewById(R.id.m_contact)).setText("13900000000");
		click(activity.findViewById(R.id.m_submit));
		return activity;
	}

	@Test
	public void feedbackIsSubmittedAndCloses() {
		loginAs("13800000001");
		FeedBackActivity activity = feedback("线路很好");
		assertEquals("提交成功", toast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackChecksLoginThenContent() {
		// When logged out, submitting must open LoginActivity and leave the form open.
		FeedBackActivity activity = feedback("线路很好");
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(activity.isFinishing());

		loginAs("13800000001");
		// Blank content is refused with the app's own message, not with the text of the server's
		// feedback refusal, so the check runs before any request and trims spaces.
		activity = feedback(" ");
		assertEquals("内容不能为空！", toast());
		assertFalse(activity.isFinishing());
	}

	private static void favourite(String lid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity.class).putExtra("LID", lid);
		click(start(LineDetailActivity.class, intent).findViewById(R.id.m_right2));
		// linefav refuses a line the user has already favoured, so favouring the same LID twice in
		// one test would fail here.
		assertEquals("收藏成功", toast());
	}

	private static String rowTitle(ListView list, int row) {
		// Row 0 of the list is the pull-to-refresh header.
		return ((TextView) list.getChildAt(row + 1).findViewById(R.id.m_title)).getText().toString();
	}

	@Test
	public void favouritesListOpensAndCancelsAfterConfirm() {
		loginAs("13800000001");
		favourite("1001");
		favourite("1005");

		LineCollectActivity activity = start(LineCollectActivity.class);
		ListView list = activity.findViewById(R.id.m_listview);
		shadowOf(list).populateItems();
		// The adapter counts two rows besides the favourites, the header at position 0 and one
		// more, hence the minus two.
		assertEquals(2, list.getAdapter().getCount() - 2);
		// mylinefav walks the favourites from the end, so 1005, added last, is the first data row.
		String newest = rowTitle(list, 0);
		assertTrue(newest, newest.contains("北京"));

		shadowOf(list).performItemClick(2);
		assertEquals("1001", nextStarted().getStringExtra("LID"));

		click(list.getChildAt(1).findViewById(R.id.m_cancel));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(2, list.getAdapter().getCount() - 2);

		click(list.getChildAt(1).findViewById(R.id.m_cancel));
		// Confirming calls cancellinefav and drops the row; the list is repopulated before
		// counting, which leaves 1001.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount() - 2);
		assertTrue(rowTitle(list, 0).contains("庐山"));

		// The server dropped it too: a fresh list shows only the other one.
		list = start(LineCollectActivity.class).findViewById(R.id.m_listview);
		assertEquals(1, list.getAdapter().getCount() - 2);
	}
}
