package com.galnorix.util;

import android.content.Context;

/**
 * 页面数据缓存，与设置分开存放
 */
public class MySharedCache {

	private static final String NAME = "user.cache";

	public static String GetStringShared(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
