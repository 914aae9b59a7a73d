// Stand-in for the Umeng update SDK (com.umeng.update.UpdateResponse): the newer version and its log.
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;

	public UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
