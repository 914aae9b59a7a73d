/*
 * Holds the advanced-search choices. PopupWindowSearchSenior fills CityT with a city name, Days
 * and Price with range text such as "1-3", and Type with "1".."4", or 不限 when nothing is chosen.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 筛选条件（目的地、天数、价格、类型），"" 表示不限
 */
public class SearchSenior implements Serializable{
	private String CityT;
	private String Days;
	private String Price;
	private String Type;
	
	public String getCityT() {
		return CityT;
	}
	public void setCityT(String cityT) {
		CityT = cityT;
	}
	public String getDays() {
		return Days;
	}
	public void setDays(String days) {
		Days = days;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
}
