/*
 * Carries the fields of a new order to HttpRequest.Get_Appaddorder, which sends each getter's
 * value as the form field of the same name. Every field is a String, counts included, and a field
 * left null is sent as an empty string. Price is not a single amount but a JSON array that pairs
 * each price-type id with a quantity.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 提交订单的内容，Price 为 [{"id":5,"Qty":2},...]
 */
public class Line_Reserve_Upload implements Serializable{
	private String LID;
	private String StartDate;
	private String Meal1Qty;
	private String Meal2Qty;
	private String Price;
	private String Contact;
	private String ContactPhone;
	private String AddFee;
	private String Memo;
	/**
	 * Set by the caller, unlike most HttpRequest calls, which read the saved name themselves.
	 */
	private String UserName;
	
	public String getLID() {
		return LID;
	}
	public void setLID(String lID) {
		LID = lID;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getMeal1Qty() {
		return Meal1Qty;
	}
	public void setMeal1Qty(String meal1Qty) {
		Meal1Qty = meal1Qty;
	}
	public String getMeal2Qty() {
		return Meal2Qty;
	}
	public void setMeal2Qty(String meal2Qty) {
		Meal2Qty = meal2Qty;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getContact() {
		return Contact;
	}
	public void setContact(String contact) {
		Contact = contact;
	}
	public String getContactPhone() {
		return ContactPhone;
	}
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}
	public String getAddFee() {
		return AddFee;
	}
	public void setAddFee(String addFee) {
		AddFee = addFee;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
}
