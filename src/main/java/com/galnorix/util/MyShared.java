package com.galnorix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（登录状态、用户名、出发城市等）
 */
public class MyShared {

	private static final String NAME = "user.default";

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String GetStringShared(Context context, String key) {
		return getShared(context).getString(key, "");
	}

	public static void SetStringShared(Context context, String key, String value) {
		getShared(context).edit().putString(key, value).commit();
	}

	public static boolean GetBooleanShared(Context context, String key) {
		return getShared(context).getBoolean(key, false);
	}

	public static void SetBooleanShared(Context context, String key, boolean value) {
		getShared(context).edit().putBoolean(key, value).commit();
	}

	public static long GetLongShared(Context context, String key, long defValue) {
		return getShared(context).getLong(key, defValue);
	}

	public static void SetLongShared(Context context, String key, long value) {
		getShared(context).edit().putLong(key, value).commit();
	}
}
