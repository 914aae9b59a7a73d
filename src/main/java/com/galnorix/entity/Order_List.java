/*
 * Serializable bean for one row of an order listing: order ID, CID, VID, line name, total price,
 * creation time, status and contact, each a String that defaults to null. AllPrice is text, so
 * sums or numeric sorting need a parse first; compared as Strings, "90" sorts after "100".
 */
package com.galnorix.entity;

import java.io.Serializable;

public class Order_List implements Serializable{
	
	private String OrderID;
	private String CID;
	private String VID;
	private String LineName;
	private String AllPrice;
	private String CreateTime;
	private String Status;
	private String Contact;
	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setCID(String CID) {
		this.CID = CID;
	}
	public String getCID() {
		return CID;
	}
	public void setVID(String VID) {
		this.VID = VID;
	}
	public String getVID() {
		return VID;
	}
	public void setLineName(String LineName) {
		this.LineName = LineName;
	}
	public String getLineName() {
		return LineName;
	}
	public void setAllPrice(String AllPrice) {
		this.AllPrice = AllPrice;
	}
	public String getAllPrice() {
		return AllPrice;
	}
	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setStatus(String Status) {
		this.Status = Status;
	}
	public String getStatus() {
		return Status;
	}
	public String getContact() {
		return Contact;
	}
	public void setContact(String contact) {
		Contact = contact;
	}
	

}
