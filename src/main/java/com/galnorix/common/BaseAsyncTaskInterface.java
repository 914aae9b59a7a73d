/*
 * Callbacks for a background request, each given the funid that tells which request answered;
 * dataParse turns the raw reply into the result object.
 */
package com.galnorix.common;

public interface BaseAsyncTaskInterface {
	// 数据解析
	public Object dataParse(int funid, String resultstr) throws Exception;

	// 开始提交数据
	public void dataSubmit(int funid);

	// 数据访问成功-在主线程中，可以进行画面操作
	public void dataSuccess(int funid, Object result);

	// 数据访问失败-在主线程中，可以进行画面操作
	public void dataError(int funid);
}
