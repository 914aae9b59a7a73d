/*
 * Turns each server call into a form POST. Every Get_ method names a server method and lists its
 * fields as name/value pairs. request collects them into an ordered map and hands it to
 * BasePostFileAsyncTask with the base address, the method, the funId and the callback. The funId
 * comes back with the result, so one callback can tell several calls apart. Calls for the
 * signed-in user add UserName from saved preferences rather than taking it as an argument.
 */
package com.galnorix.common;

import android.content.Context;

import com.galnorix.entity.Line_Reserve_Upload;
import com.galnorix.entity.OrderSearch;
import com.galnorix.util.MyShared;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口请求：POST 服务器地址 + 接口名，表单字段如下；结果交给 callback（按 funId 区分）
 */
public class HttpRequest {

	// 服务器地址（以 / 结尾），可由系统属性 galnorix.server 指定
	private static String baseUrl() {
		// Read on every request, so a changed galnorix.server property takes effect on the next
		// call.
		return System.getProperty("galnorix.server", "http://127.0.0.1:8080/");
	}

	private static String userName(Context context) {
		// The name saved under this key through MyShared, read afresh on each call, so a new login
		// affects the next request.
		return MyShared.GetStringShared(context, "user.default.username");
	}

	// fields: 字段名, 值, 字段名, 值 ...（null 按 "" 发送）
	private static void request(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String method, String... fields) {
		// LinkedHashMap keeps argument order, so the form body lists fields as passed. A repeated
		// name keeps its first position but takes the later value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// fields must come in name/value pairs, because an odd count reads past the end and throws
		// ArrayIndexOutOfBoundsException. For example, ("LID", "12", "Memo", null) gives {LID=12,
		// Memo=}.
		for (int i = 0; i < fields.length; i += 2) {
			map.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
		}
		// null is passed for the file map, so every call is a plain form post.
		new BasePostFileAsyncTask(context, showProgress, funId, baseUrl(), method,
				callback, map, null).execute();
	}

	// 首页广告
	public static void Get_Idxadv(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback) {
		request(context, showProgress, funId, callback, "idxadv");
	}

	// 首页公告
	public static void Get_Idxnotice(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback) {
		request(context, showProgress, funId, callback, "idxnotice");
	}

	// 首页推荐线路
	public static void Get_Idxline(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback) {
		request(context, showProgress, funId, callback, "idxline");
	}

	// 首页资讯
	public static void Get_Idxnews(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback) {
		request(context, showProgress, funId, callback, "idxnews");
	}

	// 出发城市
	public static void Get_Linecity1(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback) {
		request(context, showProgress, funId, callback, "linecity1");
	}

	// 目的地城市
	public static void Get_Linecity2(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String type) {
		request(context, showProgress, funId, callback, "linecity2", "type", type);
	}

	// 线路搜索（分页）
	public static void Get_Linesearch(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String type, String cityF, String cityT,
			String days, String price, String key, String page) {
		// All seven filters are always sent, with null ones as empty strings; with only page "2"
		// set, the body carries six empty fields and page=2.
		request(context, showProgress, funId, callback, "linesearch", "type", type,
				"cityF", cityF, "cityT", cityT, "days", days, "price", price, "key", key,
				"page", page);
	}

	// 线路详情头部
	public static void Get_Lineheader(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String LID) {
		request(context, showProgress, funId, callback, "lineheader", "LID", LID);
	}

	// 线路价格类型
	public static void Get_Pricetype(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String LID) {
		request(context, showProgress, funId, callback, "pricetype", "LID", LID);
	}

	// 行程
	public static void Get_Lineplan(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String LID) {
		request(context, showProgress, funId, callback, "lineplan", "LID", LID);
	}

	// 联系方式
	public static void Get_Linecontact(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String CID) {
		request(context, showProgress, funId, callback, "linecontact", "CID", CID);
	}

	// 收藏线路
	public static void Get_Linefav(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String LID) {
		// UserName comes from the saved login, so the favourite calls act on the signed-in
		// account.
		request(context, showProgress, funId, callback, "linefav", "LID", LID,
				"UserName", userName(context));
	}

	// 我的收藏（分页）
	public static void Get_Mylinefav(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String page) {
		request(context, showProgress, funId, callback, "mylinefav", "page", page,
				"UserName", userName(context));
	}

	// 取消收藏
	public static void Get_Cancellinefav(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String LID) {
		request(context, showProgress, funId, callback, "cancellinefav", "LID", LID,
				"UserName", userName(context));
	}

	// 出团日历（Ltime: yyyy-MM）
	public static void Get_Appcal(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String PID, String Ltime) {
		request(context, showProgress, funId, callback, "appcal", "PID", PID, "Ltime", Ltime);
	}

	// 某天出团详情（Ltime: yyyy-MM-dd）
	public static void Get_Appcaltime(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String LID, String PID, String Ltime) {
		request(context, showProgress, funId, callback, "appcaltime", "LID", LID, "PID", PID,
				"Ltime", Ltime);
	}

	// 提交订单
	public static void Get_Appaddorder(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, Line_Reserve_Upload entity) {
		// entity must not be null, since every getter is called here. Price is sent as given,
		// already a JSON array string.
		request(context, showProgress, funId, callback, "appaddorder",
				"LID", entity.getLID(), "StartDate", entity.getStartDate(),
				"Meal1Qty", entity.getMeal1Qty(), "Meal2Qty", entity.getMeal2Qty(),
				"Price", entity.getPrice(), "Contact", entity.getContact(),
				"ContactPhone", entity.getContactPhone(), "AddFee", entity.getAddFee(),
				"Memo", entity.getMemo(), "UserName", entity.getUserName());
	}

	// 订单列表（分页，按 search 筛选）
	public static void Get_Apporderlist(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String UserName, String page, OrderSearch search) {
		// search must not be null. Unlike the favourite calls, UserName here is whatever the
		// caller passes.
		request(context, showProgress, funId, callback, "apporderlist", "UserName", UserName,
				"page", page, "CompanyName", search.getCompanyName(),
				"Contact", search.getContact(), "StartDate", search.getStartDate(),
				"OrderID", search.getOrderID(), "ContactUser", search.getContactUser(),
				"ContactPhone", search.getContactPhone());
	}

	// 订单详情
	public static void Get_Apporderdetail(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String OrderID) {
		// The order is requested together with the saved UserName.
		request(context, showProgress, funId, callback, "apporderdetail", "OrderID", OrderID,
				"UserName", userName(context));
	}

	// 登录
	public static void Get_Applogin(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String UserName, String Password) {
		// UserName is taken from the caller here, not from the saved login.
		request(context, showProgress, funId, callback, "applogin", "UserName", UserName,
				"Password", Password);
	}

	// 用户信息
	public static void Get_UserInfo(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback) {
		request(context, showProgress, funId, callback, "userinfo",
				"UserName", userName(context));
	}

	// 意见反馈
	public static void Get_Feedback(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String Content, String Contact) {
		request(context, showProgress, funId, callback, "feedback", "Content", Content,
				"Contact", Contact, "UserName", userName(context));
	}

	// 网页详情（接口名由 action 给出，如 idxnewsd）
	public static void Get_WebviewDetail(Context context, boolean showProgress, int funId,
			BaseAsyncTaskInterface callback, String id, String action) {
		// The method name comes from the caller, so one entry point serves several detail pages;
		// only the id field is sent.
		request(context, showProgress, funId, callback, action, "id", id);
	}
}
