/*
 * Base reply holding only the error string, which Gson fills from the member of the same name.
 */
package com.galnorix.http;

import com.google.gson.Gson;

/**
 * 接口返回：error 为 "0" 表示成功，否则是给用户看的提示
 */
public class Result {

	private String error;

	public String getError() {
		return error;
	}

	public static Result parse(String json) {
		return new Gson().fromJson(json, Result.class);
	}
}
