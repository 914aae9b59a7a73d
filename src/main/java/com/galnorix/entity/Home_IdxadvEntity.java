/*
 * Read-only Serializable holder for one home advert: an ID and its image address.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 首页广告
 */
public class Home_IdxadvEntity implements Serializable{
	private String ID;
	private String ImgUrl;
	
	public String getID() {
		return ID;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
}
