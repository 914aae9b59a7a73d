/*
 * Holds the order-list filters that HttpRequest.Get_Apporderlist sends as form fields of the same
 * names. Every field is a string and each one is always sent. A field left null goes out as an
 * empty string, so a fresh instance sends all six filters empty.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 订单查询条件
 */
public class OrderSearch implements Serializable{
	private String CompanyName;
	private String Contact;
	private String StartDate;
	private String OrderID;
	private String ContactUser;
	private String ContactPhone;
	
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getContact() {
		return Contact;
	}
	public void setContact(String contact) {
		Contact = contact;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getContactUser() {
		return ContactUser;
	}
	public void setContactUser(String contactUser) {
		ContactUser = contactUser;
	}
	public String getContactPhone() {
		return ContactPhone;
	}
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}
}
