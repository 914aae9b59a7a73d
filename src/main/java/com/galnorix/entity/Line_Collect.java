/*
 * Serializable bean pairing a record ID with a line's LID, its name and a creation time, all kept
 * as Strings that default to null; LID and LineName match the same-named fields of the line beans.
 */
package com.galnorix.entity;

import java.io.Serializable;

public class Line_Collect implements Serializable{
	private String ID;
	private String LID;
	private String CreateTime;
	private String LineName;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getLID() {
		return LID;
	}
	public void setLID(String lID) {
		LID = lID;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getLineName() {
		return LineName;
	}
	public void setLineName(String lineName) {
		LineName = lineName;
	}
	

}
