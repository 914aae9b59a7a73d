/*
 * Read-only Serializable holder for one home news item: its ID, title, summary, image address and
 * creation time, all kept as strings with no parsing.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 首页资讯
 */
public class Home_Idxnews implements Serializable{
	private String ID;
	private String Title;
	private String Summary;
	private String ImgUrl;
	private String CreateTime;
	
	public String getID() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getSummary() {
		return Summary;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public String getCreateTime() {
		return CreateTime;
	}
}
