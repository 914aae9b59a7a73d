/*
 * Checks the about screen, the article viewer and the manifest entry for the WeChat callback. The
 * webview helper opens WebviewActivity the way the home screen's notices and news do: action
 * idxnewsd names the backend call and id chooses the item, which the server looks up among notices
 * first, then news. Assertions read the title and time views, the banner's visibility, the HTML
 * last loaded into the WebView, and the toast.
 */
package com.galnorix.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnorix.AppTestBase;
import com.galnorix.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AboutWebviewTest extends AppTestBase {

	/** The version line and the phone row, which opens the dialer. */
	@Test
	public void aboutShowsVersionAndDialsService() {
		AboutActivity activity = start(AboutActivity.class);
		assertEquals("版本号： V1.0", ((TextView) activity.findViewById(R.id.m_version)).getText().toString());
		click(activity.findViewById(R.id.m_layout2));
		Intent intent = nextStarted();
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:555 0100", intent.getData().toString());
	}

	/** A notice opened as the home ticker opens it; a notice has no image, so no banner. */
	@Test
	public void noticeDetailShowsTitleTimeAndDetails() {
		WebviewActivity activity = webview("101");
		assertEquals("元旦假期出团安排通知", ((TextView) activity.findViewById(R.id.m_name)).getText().toString());
		assertEquals("创建时间：2026-12-01 09:00:00", ((TextView) activity.findViewById(R.id.m_time)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.m_banner).getVisibility());
		// Robolectric's WebView shadow keeps the arguments of the last loadDataWithBaseURL; the
		// item's Details text must be inside that HTML.
		String html = shadowOf((WebView) activity.findViewById(R.id.m_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("元旦期间各线路照常出团"));
	}

	@Test
	public void newsShowsBannerAndUnknownIdShowsServerMessage() {
		// Item 201 is a news entry with a picture, so its banner shows; 999 is in neither list, so
		// idxnewsd refuses and its message becomes the toast.
		assertEquals(View.VISIBLE, webview("201").findViewById(R.id.m_banner).getVisibility());
		webview("999");
		assertEquals("内容不存在", toast());
	}

	/** The WeChat callback screen is declared and starts. */
	@Test
	public void wechatCallbackIsDeclared() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().setClassName(app, "com.galnorix.activity.wxapi.WXEntryActivity");
		// Resolving by class name through the package manager proves the manifest declares the
		// activity; exported must be true so that another app can start it.
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		assertNotNull(info);
		assertTrue(info.activityInfo.exported);
		Activity activity = Robolectric.buildActivity(com.galnorix.activity.wxapi.WXEntryActivity.class, intent).setup().get();
		// Right after setup the activity has already called finish.
		assertTrue(activity.isFinishing());
	}

	/**
	 * The time extra travels with the id; action picks the backend method that supplies the
	 * content.
	 */
	private static WebviewActivity webview(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
				.putExtra("time", "2026-12-01 09:00:00").putExtra("id", id).putExtra("action", "idxnewsd");
		return start(WebviewActivity.class, intent);
	}
}
