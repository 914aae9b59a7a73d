package com.galnorix.entity;

import java.io.Serializable;

/**
 * 首页广告
 */
public class Home_IdxadvEntity implements Serializable{
	private String ID;
	private String Title;
	private String ImgUrl;
	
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
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
}
