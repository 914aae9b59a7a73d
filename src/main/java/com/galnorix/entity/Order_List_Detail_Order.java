/*
 * Serializable bean for one item row of an order, holding its own ID, the OrderID it belongs to, a
 * name, a sell price, a quantity and creator data, all as Strings; Order_List_Detail keeps these
 * rows in its OrderItem list. A row total needs both values converted first; for example,
 * SellPrice "150" and Qty "2" give 300 only after parsing.
 */
package com.galnorix.entity;

import java.io.Serializable;

public class Order_List_Detail_Order implements Serializable{
	
	private String ID;
	private String OrderID;
	private String UName;
	private String SellPrice;
	private String Qty;
	private String CreateUser;
	private String CreateTime;
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getID() {
		return ID;
	}
	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setUName(String UName) {
		this.UName = UName;
	}
	public String getUName() {
		return UName;
	}
	public void setSellPrice(String SellPrice) {
		this.SellPrice = SellPrice;
	}
	public String getSellPrice() {
		return SellPrice;
	}
	public void setQty(String Qty) {
		this.Qty = Qty;
	}
	public String getQty() {
		return Qty;
	}
	public void setCreateUser(String CreateUser) {
		this.CreateUser = CreateUser;
	}
	public String getCreateUser() {
		return CreateUser;
	}
	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	
	

}
