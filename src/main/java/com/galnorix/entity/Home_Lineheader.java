/*
 * Serializable bean holding a line's full header: identifiers, two prices, route provinces and
 * cities, days, start date, two meal values, a meal selection, and a set of long text sections
 * such as summary, inclusions and notices. Each field is a String that stays null until set, and
 * the class has no behavior beyond its accessors. Its route and price fields carry the same names
 * as those in Home_Idxline, so values move between the two through matching getters and setters.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * Java computes the serialization id from this class's structure because none is declared, so any
 * field change stops older serialized copies from being read back.
 */
public class Home_Lineheader implements Serializable{
	private String CID;
	private String LID;
	private String LineName;
	/**
	 * Total is text like every other field; a caller that needs a count must parse it, and
	 * Integer.parseInt throws NumberFormatException on a null or non-numeric value.
	 */
	private String Total;
	private String LineType;
	private String TeamFlag;
	private String Price1;
	private String Price2;
	private String ImgUrl;
	private String ProvinceF;
	private String ProvinceT;
	private String CityF;
	private String CityT;
	private String Days;
	private String StartDate;
	
	/**
	 * Meal1 and Meal2 are Strings here, but Line_Reserve_Detail holds them as floats, so copying
	 * one across needs a parse. For example, Float.parseFloat("120") gives 120.0f for setMeal1
	 * there.
	 */
	private String Meal1;
	private String Meal2;
	
	
	private String LineSummary;
	private String InsideMemo;
	private String EnrolInfo;
	private String Include;
	private String IncludeNot;
	private String ChildrenItem;
	private String ShoppingItem;
	private String OptionItem;
	private String AttachItem;
	private String Attation;
	private String Other;
	private String Reminder;
	private String LawInfo;
	/**
	 * MealSel is declared last, yet its accessors sit between StartDate and Meal1; the order of
	 * fields in the source does not change the bean properties.
	 */
	private String MealSel;
	/**
	 * The accessor names, not the capitalised fields, define the bean properties: getCID is
	 * exposed as property CID, but getLineName as lineName. Renaming either accessor changes the
	 * property name that bean-based binding uses.
	 */
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getLID() {
		return LID;
	}
	public void setLID(String lID) {
		LID = lID;
	}
	public String getLineName() {
		return LineName;
	}
	public void setLineName(String lineName) {
		LineName = lineName;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getLineType() {
		return LineType;
	}
	public void setLineType(String lineType) {
		LineType = lineType;
	}
	public String getTeamFlag() {
		return TeamFlag;
	}
	public void setTeamFlag(String teamFlag) {
		TeamFlag = teamFlag;
	}
	public String getPrice1() {
		return Price1;
	}
	public void setPrice1(String price1) {
		Price1 = price1;
	}
	public String getPrice2() {
		return Price2;
	}
	public void setPrice2(String price2) {
		Price2 = price2;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getProvinceF() {
		return ProvinceF;
	}
	public void setProvinceF(String provinceF) {
		ProvinceF = provinceF;
	}
	public String getProvinceT() {
		return ProvinceT;
	}
	public void setProvinceT(String provinceT) {
		ProvinceT = provinceT;
	}
	public String getCityF() {
		return CityF;
	}
	public void setCityF(String cityF) {
		CityF = cityF;
	}
	public String getCityT() {
		return CityT;
	}
	public void setCityT(String cityT) {
		CityT = cityT;
	}
	public String getDays() {
		return Days;
	}
	public void setDays(String days) {
		Days = days;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getMealSel() {
		return MealSel;
	}
	public void setMealSel(String mealSel) {
		MealSel = mealSel;
	}
	public String getMeal1() {
		return Meal1;
	}
	public void setMeal1(String meal1) {
		Meal1 = meal1;
	}
	public String getMeal2() {
		return Meal2;
	}
	public void setMeal2(String meal2) {
		Meal2 = meal2;
	}
	public String getLineSummary() {
		return LineSummary;
	}
	public void setLineSummary(String lineSummary) {
		LineSummary = lineSummary;
	}
	public String getInsideMemo() {
		return InsideMemo;
	}
	public void setInsideMemo(String insideMemo) {
		InsideMemo = insideMemo;
	}
	public String getEnrolInfo() {
		return EnrolInfo;
	}
	public void setEnrolInfo(String enrolInfo) {
		EnrolInfo = enrolInfo;
	}
	public String getInclude() {
		return Include;
	}
	public void setInclude(String include) {
		Include = include;
	}
	public String getIncludeNot() {
		return IncludeNot;
	}
	public void setIncludeNot(String includeNot) {
		IncludeNot = includeNot;
	}
	public String getChildrenItem() {
		return ChildrenItem;
	}
	public void setChildrenItem(String childrenItem) {
		ChildrenItem = childrenItem;
	}
	public String getShoppingItem() {
		return ShoppingItem;
	}
	public void setShoppingItem(String shoppingItem) {
		ShoppingItem = shoppingItem;
	}
	public String getOptionItem() {
		return OptionItem;
	}
	public void setOptionItem(String optionItem) {
		OptionItem = optionItem;
	}
	public String getAttachItem() {
		return AttachItem;
	}
	public void setAttachItem(String attachItem) {
		AttachItem = attachItem;
	}
	public String getAttation() {
		return Attation;
	}
	public void setAttation(String attation) {
		Attation = attation;
	}
	public String getOther() {
		return Other;
	}
	public void setOther(String other) {
		Other = other;
	}
	public String getReminder() {
		return Reminder;
	}
	public void setReminder(String reminder) {
		Reminder = reminder;
	}
	public String getLawInfo() {
		return LawInfo;
	}
	public void setLawInfo(String lawInfo) {
		LawInfo = lawInfo;
	}

	

}
