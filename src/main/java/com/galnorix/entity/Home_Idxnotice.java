/*
 * Read-only Serializable holder for one home notice: its ID, title and creation time as plain
 * strings.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 首页公告
 */
public class Home_Idxnotice implements Serializable{
	private String ID;
	private String Title;
	private String CreateTime;
	
	public String getID() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getCreateTime() {
		return CreateTime;
	}
}
