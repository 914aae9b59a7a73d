/*
 * Read-only Serializable holder for one day of a line's itinerary: the day label, a heading,
 * detail text, and meal and room notes, all strings.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * 行程的一天
 */
public class Line_Lineplan implements Serializable{
	private String Day;
	private String Title2;
	private String Details;
	private String Meal;
	private String Room;
	
	public String getDay() {
		return Day;
	}
	public String getTitle2() {
		return Title2;
	}
	public String getDetails() {
		return Details;
	}
	public String getMeal() {
		return Meal;
	}
	public String getRoom() {
		return Room;
	}
}
