package com.galnorix.entity;

import java.io.Serializable;

/**
 * 资讯/公告详情，Details 为 HTML
 */
public class Home_WebviewDetail implements Serializable{
	private String ID;
	private String Title;
	private String CreateTime;
	private String ImgUrl;
	private String Details;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
}
