package com.galnorix.entity;

import java.io.Serializable;

/**
 * 出团日期，StartDate 为 yyyy-MM-dd
 */
public class Line_Time implements Serializable{
	private String ID;
	private String PID;
	private String StartDate;
	private String Price;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
}
