package com.galnorix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class Utils {

	// 隐藏软键盘
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// 版本名称
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	// 总页数
	public static int getAllPage(int total, int pageSize) {
		return (total + pageSize - 1) / pageSize;
	}

	/**
	 * 按图片宽高比 w:h 设置控件高度：宽度为 (屏幕宽 - marginDp) / count
	 */
	public static void setPicHeightExLinearLayoutM(Context context, View view, int w, int h,
			int count, int marginDp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = (dm.widthPixels - (int) (marginDp * dm.density + 0.5f)) / count;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = width * h / w;
		view.setLayoutParams(params);
	}

	// 对话框铺满屏幕宽度
	public static void showWindow(Window window) {
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
	}
}
