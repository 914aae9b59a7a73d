/*
 * Serializable bean for one price entry in a reservation: an ID, a name, float sell and market
 * prices that are 0.0f until set, and a quantity.
 */
package com.galnorix.entity;

import java.io.Serializable;

public class Line_Reserve_PriceType implements Serializable{
	
	
	private String ID;
	private String UName;
	private float SellPrice;
	private float MarketPrice;
	/**
	 * Starts at 0, the same as the int default, so an entry whose quantity is never set reads 0.
	 * The String Qty in Order_List_Detail_Order needs converting before it can be copied here.
	 */
	private int Quantity= 0;
	
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getID() {
		return ID;
	}
	public void setUName(String UName) {
		this.UName = UName;
	}
	public String getUName() {
		return UName;
	}
	public void setSellPrice(float SellPrice) {
		this.SellPrice = SellPrice;
	}
	public float getSellPrice() {
		return SellPrice;
	}
	public void setMarketPrice(float MarketPrice) {
		this.MarketPrice = MarketPrice;
	}
	public float getMarketPrice() {
		return MarketPrice;
	}
	public int getQuantity() {
		return Quantity;
	}
	public void setQuantity(int quantity) {
		Quantity = quantity;
	}
	
}
