package com.galnorix.entity;

import java.io.Serializable;

/**
 * 行程的一天
 */
public class Line_Lineplan implements Serializable{
	private String ID;
	private String LID;
	private String Day;
	private String Title2;
	private String Details;
	private String Meal;
	private String Room;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getLID() {
		return LID;
	}
	public void setLID(String lID) {
		LID = lID;
	}
	public String getDay() {
		return Day;
	}
	public void setDay(String day) {
		Day = day;
	}
	public String getTitle2() {
		return Title2;
	}
	public void setTitle2(String title2) {
		Title2 = title2;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public String getMeal() {
		return Meal;
	}
	public void setMeal(String meal) {
		Meal = meal;
	}
	public String getRoom() {
		return Room;
	}
	public void setRoom(String room) {
		Room = room;
	}
}
