// Stand-in for the Umeng social SDK's share board: keeps the platforms added and the share content;
// open() shows Android's ACTION_SEND chooser (text/plain) titled with those platforms.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareBoard {
	private final List<String> platforms = new ArrayList<String>();
	private String title;
	private String content;
	private String url;

	public void addPlatform(String name) {
		if (!platforms.contains(name)) {
			platforms.add(name);
		}
	}

	public void setShareContent(String title, String content, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public void open(Activity activity) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(send, "分享到 " + TextUtils.join("、", platforms)));
	}
}
