/*
 * Posts string fields and files to url plus method on a background thread and reports the outcome
 * through a BaseAsyncTaskInterface. dataSubmit runs on the main thread before the request, and
 * dataParse runs off the main thread on the reply. Then dataSuccess or dataError runs on the main
 * thread. Any null result counts as an error: no connection, a failed post, a parse exception, or
 * a parser that returns null.
 */
package com.galnorix.common;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnorix.util.ConnectionUtil;

import java.io.File;
import java.util.Map;

public class BasePostFileAsyncTask extends
		AsyncTask<Map<String, String>, Void, Object> {

	/**
	 * Each new task overwrites this field, so cancelTask reaches only the most recently
	 * constructed task; earlier tasks keep running.
	 */
	private static BasePostFileAsyncTask baseAsyncTask;

	private Context context;
	private boolean showProgress;
	private int funId;
	private String url;
	private String method;

	private BaseAsyncTaskInterface baseAsyncTaskInterface;

	private Map<String, String> mapString;
	private Map<String, File> mapFile;

	public BasePostFileAsyncTask(Context context, boolean showProgress,
			int funId, String url, String method,
			BaseAsyncTaskInterface baseAsyncTaskInterface,
			Map<String, String> mapString, Map<String, File> mapFile) {
		baseAsyncTask = this;
		this.context = context;
		this.showProgress = showProgress;
		this.funId = funId;
		this.url = url;
		this.method = method;
		this.baseAsyncTaskInterface = baseAsyncTaskInterface;
		this.mapString = mapString;
		this.mapFile = mapFile;
	}

	public static void cancelTask() {
		if (baseAsyncTask != null && !baseAsyncTask.isCancelled()) {
			// A cancelled task gets onCancelled instead of onPostExecute, so neither dataSuccess
			// nor dataError is called.
			baseAsyncTask.cancel(true);
		}
	}

	@Override
	protected Object doInBackground(Map<String, String>... params) {
		Object result = null;
		if (!ConnectionUtil.hasInternet(context))
			return result;
		// The two parts are joined with no separator, so url must end where the method name can
		// follow it directly.
		String newUrl = url + method;
		String resultStr;
		try {
			resultStr = HttpUtils.post(newUrl, mapString, mapFile);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			result = baseAsyncTaskInterface.dataParse(funId, resultStr);
		} catch (Exception e) {
			System.out.println("解析数据出错：" + e.toString());
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		baseAsyncTaskInterface.dataSubmit(funId);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result == null) {
			// The connection is checked again to tell a missing network, which also gets a toast,
			// apart from other failures; both cases end in dataError.
			if (!ConnectionUtil.hasInternet(context))
				Toast.makeText(context, "无网络连接，请检查网络设置！",
						Toast.LENGTH_SHORT).show();
			baseAsyncTaskInterface.dataError(funId);
		} else {
			baseAsyncTaskInterface.dataSuccess(funId, result);
		}
		super.onPostExecute(result);
	}
}
