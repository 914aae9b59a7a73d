/*
 * Serializable city entry with an ID, a name and a default flag. PopupWindowCity builds its 不限
 * entry through the setters, with ID "" and no flag.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 出发/目的城市，IsDefault 为 "1" 表示默认出发城市
 */
public class SearchCity implements Serializable{
	private String ID;
	private String City;
	private String IsDefault;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getIsDefault() {
		return IsDefault;
	}
}
