/*
 * Parses list replies in two steps so the element type survives generic erasure.
 */
package com.galnorix.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 列表返回：total 为总条数（分页用），result 按 listType 解析为 ArrayList；没有 result 时为 null
 */
public class ResultList<T> extends Result {

	private int total;
	private List<T> result;

	public int getTotal() {
		return total;
	}

	public List<T> getResult() {
		return result;
	}

	@SuppressWarnings("rawtypes")
	public static ResultList parse(String json, Type listType) {
		Gson gson = new Gson();
		JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
		// result is taken out first, because read through the raw class its entries would become
		// generic maps; it is parsed alone with listType instead. total stays 0 when absent.
		JsonElement list = obj.remove("result");
		ResultList r = gson.fromJson(obj, ResultList.class);
		if (list != null && !list.isJsonNull())
			r.result = gson.fromJson(list, listType);
		return r;
	}
}
