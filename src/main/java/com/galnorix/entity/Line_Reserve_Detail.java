/*
 * Serializable bean gathering reservation data for one line: its id, name, summary, start date,
 * meal choice, price name, and a list of Line_Reserve_PriceType entries. Unlike the header beans,
 * the meal values here are floats, which start at 0.0f.
 */
package com.galnorix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Line_Reserve_Detail implements Serializable{
	
	private String LID;
	private String LineName;
	private String LineSummary;
	private String StartDate;
	private String MealSel;
	private float Meal1;
	private float Meal2;
	private String PriceName;
	/**
	 * Starts as an empty list, so getPriceType can be added to without a null check. setPriceType
	 * stores the caller's own list object, so changes made through either reference show in both,
	 * and passing null makes the getter return null.
	 */
	private List<Line_Reserve_PriceType> PriceType = new ArrayList<Line_Reserve_PriceType>();
	public String getPriceName() {
		return PriceName;
	}
	public void setPriceName(String priceName) {
		PriceName = priceName;
	}
	
	public void setLID(String LID) {
		this.LID = LID;
	}
	public String getLID() {
		return LID;
	}
	public void setLineName(String LineName) {
		this.LineName = LineName;
	}
	public String getLineName() {
		return LineName;
	}
	public String getLineSummary() {
		return LineSummary;
	}
	public void setLineSummary(String lineSummary) {
		LineSummary = lineSummary;
	}
	public void setStartDate(String StartDate) {
		this.StartDate = StartDate;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setMealSel(String MealSel) {
		this.MealSel = MealSel;
	}
	public String getMealSel() {
		return MealSel;
	}
	public void setMeal1(float Meal1) {
		this.Meal1 = Meal1;
	}
	public float getMeal1() {
		return Meal1;
	}
	public void setMeal2(float Meal2) {
		this.Meal2 = Meal2;
	}
	public float getMeal2() {
		return Meal2;
	}
	public void setPriceType(List<Line_Reserve_PriceType> PriceType) {
		this.PriceType = PriceType;
	}
	public List<Line_Reserve_PriceType> getPriceType() {
		return PriceType;
	}
}
