/*
 * Parses single-record replies the way ResultList does: the result member is split off and read as
 * c, and the rest as a plain reply.
 */
package com.galnorix.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 单条记录返回：result 解析为 c 的实例；没有 result 时为 null
 */
public class ResultParse<T> extends Result {

	private T result;

	public T getResult() {
		return result;
	}

	@SuppressWarnings("unchecked")
	public ResultParse<T> parse(String json, Class<T> c) {
		Gson gson = new Gson();
		JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
		JsonElement res = obj.remove("result");
		ResultParse<T> r = gson.fromJson(obj, ResultParse.class);
		if (res != null && !res.isJsonNull())
			r.result = gson.fromJson(res, c);
		return r;
	}
}
