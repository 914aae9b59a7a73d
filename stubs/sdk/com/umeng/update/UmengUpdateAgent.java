// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent). There is no update server here:
// update() answers "no update" (1, null) unless setLatestVersion named a version newer than the app's
// versionName, then it answers 0 with that version. There is no store either: the dialog only informs.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UpdateResponse latest;

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** The version the stand-in offers as the latest one (null: none). */
	public static void setLatestVersion(String version, String updateLog) {
		latest = version == null ? null : new UpdateResponse(version, updateLog);
	}

	public static void update(Context context) {
		UpdateResponse response = null;
		if (latest != null && compareVersions(latest.version, currentVersion(context)) > 0) {
			response = latest;
		}
		int status = response != null ? 0 : 1;
		if (updateListener != null) {
			// Here the listener is called synchronously inside update(), whereas the Umeng agent
			// asks its server and answers later, and it can also report statuses other than 0 and
			// 1, such as no Wi-Fi or timeout.
			updateListener.onUpdateReturned(status, response);
		}
		if (updateAutoPopup && response != null) {
			showUpdateDialog(context, response);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// No download: both buttons just close the dialog (there is no store to go to).
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("立即更新", null)
				.setNegativeButton("以后再说", null)
				.show();
	}

	private static String currentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Compares dotted versions part by part as numbers ("1.10" > "1.9"). */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
