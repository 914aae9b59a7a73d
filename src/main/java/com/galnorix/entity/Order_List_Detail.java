/*
 * Serializable bean carrying a full order: ids, line and route data, a meal choice with per-meal
 * values and quantities, an added fee and total, two contact name-and-phone pairs, memos, the
 * creator, status, line summary, company name and fax. Its item rows are held as a list of
 * Order_List_Detail_Order, and every other field is a String. It repeats all eight Order_List
 * fields by name, so copying between the two means calling matching setters.
 */
package com.galnorix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because no serialVersionUID is declared, the serialization id follows the class structure, so
 * adding or retyping a field breaks reading instances serialized earlier.
 */
public class Order_List_Detail implements Serializable{
	
	private String OrderID;
	private String CID;
	private String VID;
	private String LID;
	private String LineName;
	private String StartDate;
	private String LineType;
	private String StartCity;
	private String EndCity;
	private String MealSel;
	private String Meal1;
	/**
	 * Meal1Qty and Meal2Qty start as the string "0" rather than null, so an order that never sets
	 * them still parses cleanly (Integer.parseInt("0") gives 0). Meal1 and Meal2 themselves stay
	 * null until set.
	 */
	private String Meal1Qty="0";
	private String Meal2;
	private String Meal2Qty="0";
	private String AddFee;
	/**
	 * AllPrice is not computed from AddFee, the meal values or the item rows; the getter returns
	 * exactly what the caller set.
	 */
	private String AllPrice;
	private String Days;
	private String Contact;
	private String ContactPhone;
	private String ContactC;
	private String ContactPhoneC;
	private String Memo;
	private String Memo2;
	private String CreateTime;
	private String CreateUser;
	private String Status;
	/**
	 * OrderItem has no initializer, unlike PriceType in Line_Reserve_Detail, so getOrderItem
	 * returns null until setOrderItem is called. The setter keeps the caller's list object, so
	 * later edits to that list show here.
	 */
	private List<Order_List_Detail_Order> OrderItem;
	
	/**
	 * PriceName and LineSummary mirror the same-named fields of Line_Reserve_Detail, both as
	 * Strings.
	 */
	private String PriceName;
	private String LineSummary;
	
	/**
	 * CompanyName also appears in UserInfo, but nothing in this bean keeps the two values in step.
	 */
	private String CompanyName;
	private String OfficeFax;
	public String getPriceName() {
		return PriceName;
	}
	public void setPriceName(String priceName) {
		PriceName = priceName;
	}
	public String getLineSummary() {
		return LineSummary;
	}
	public void setLineSummary(String lineSummary) {
		LineSummary = lineSummary;
	}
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
	public void setStartDate(String StartDate) {
		this.StartDate = StartDate;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setLineType(String LineType) {
		this.LineType = LineType;
	}
	public String getLineType() {
		return LineType;
	}
	public void setStartCity(String StartCity) {
		this.StartCity = StartCity;
	}
	public String getStartCity() {
		return StartCity;
	}
	public void setEndCity(String EndCity) {
		this.EndCity = EndCity;
	}
	public String getEndCity() {
		return EndCity;
	}
	public void setMealSel(String MealSel) {
		this.MealSel = MealSel;
	}
	public String getMealSel() {
		return MealSel;
	}
	public void setMeal1(String Meal1) {
		this.Meal1 = Meal1;
	}
	public String getMeal1() {
		return Meal1;
	}
	public void setMeal1Qty(String Meal1Qty) {
		this.Meal1Qty = Meal1Qty;
	}
	public String getMeal1Qty() {
		return Meal1Qty;
	}
	public void setMeal2(String Meal2) {
		this.Meal2 = Meal2;
	}
	public String getMeal2() {
		return Meal2;
	}
	public void setMeal2Qty(String Meal2Qty) {
		this.Meal2Qty = Meal2Qty;
	}
	public String getMeal2Qty() {
		return Meal2Qty;
	}
	public void setAddFee(String AddFee) {
		this.AddFee = AddFee;
	}
	public String getAddFee() {
		return AddFee;
	}
	public void setAllPrice(String AllPrice) {
		this.AllPrice = AllPrice;
	}
	public String getAllPrice() {
		return AllPrice;
	}
	public void setDays(String Days) {
		this.Days = Days;
	}
	public String getDays() {
		return Days;
	}
	public void setContact(String Contact) {
		this.Contact = Contact;
	}
	public String getContact() {
		return Contact;
	}
	public void setContactPhone(String ContactPhone) {
		this.ContactPhone = ContactPhone;
	}
	public String getContactPhone() {
		return ContactPhone;
	}
	public void setContactC(String ContactC) {
		this.ContactC = ContactC;
	}
	public String getContactC() {
		return ContactC;
	}
	public void setContactPhoneC(String ContactPhoneC) {
		this.ContactPhoneC = ContactPhoneC;
	}
	public String getContactPhoneC() {
		return ContactPhoneC;
	}
	public void setMemo(String Memo) {
		this.Memo = Memo;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo2(String Memo2) {
		this.Memo2 = Memo2;
	}
	public String getMemo2() {
		return Memo2;
	}
	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateUser(String CreateUser) {
		this.CreateUser = CreateUser;
	}
	public String getCreateUser() {
		return CreateUser;
	}
	public void setStatus(String Status) {
		this.Status = Status;
	}
	public String getStatus() {
		return Status;
	}
	public void setOrderItem(List<Order_List_Detail_Order> OrderItem) {
		this.OrderItem = OrderItem;
	}
	public List<Order_List_Detail_Order> getOrderItem() {
		return OrderItem;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getOfficeFax() {
		return OfficeFax;
	}
	public void setOfficeFax(String officeFax) {
		OfficeFax = officeFax;
	}
	

}
