/*
 * Read-only Serializable holder for one departure date and its price, as the calendar cells match
 * them.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 出团日期，StartDate 为 yyyy-MM-dd
 */
public class Line_Time implements Serializable{
	private String StartDate;
	private String Price;
	
	public String getStartDate() {
		return StartDate;
	}
	public String getPrice() {
		return Price;
	}
}
