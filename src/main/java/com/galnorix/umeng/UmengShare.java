package com.galnorix.umeng;

import android.app.Activity;

import com.umeng.socialize.ShareBoard;

/**
 * 友盟分享：添加平台，打开分享面板（面板最终是系统的 ACTION_SEND 选择器）。
 */
public class UmengShare {
	private static final ShareBoard shareBoard = new ShareBoard();

	/**
	 * QQ 平台（链接随分享内容一起发出）
	 */
	public static void addQQPlatform(Activity activity, String url) {
		shareBoard.addPlatform("QQ");
	}

	/**
	 * 设置分享内容并打开分享面板。系统选择器只带文字，微信链接与图片不单独发送。
	 */
	public static void openShare_Setting(Activity activity, String title, String content, String url,
			String urlWX, int picRes) {
		shareBoard.addPlatform("微信");
		shareBoard.setShareContent(title, content, url);
		shareBoard.open(activity);
	}
}
