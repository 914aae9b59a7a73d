/*
 * Read-only Serializable holder for one news or notice detail page: title, creation time, image
 * address, and the HTML body in Details.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 资讯/公告详情，Details 为 HTML
 */
public class Home_WebviewDetail implements Serializable{
	private String Title;
	private String CreateTime;
	private String ImgUrl;
	private String Details;
	
	public String getTitle() {
		return Title;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public String getDetails() {
		return Details;
	}
}
