/*
 * Serializable bean that carries one line record as String properties, with no behavior beyond
 * plain get and set; every field is null until its setter runs. Prices, days and dates are stored
 * as text, so any numeric or date handling belongs to the code that reads them.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field makes instances serialized before the change fail to deserialize.
 */
public class Home_Idxline implements Serializable{

	private String LID;
	private String LineName;
	private String LineType;
	private String TeamFlag;
	private String Price1;
	private String ImgUrl;
	
	private String CityF;   //起始出发地
	private String CityT;   //目的地
	private String Days;    //天数
	
	private String StartDate;    //出团日期
	private String CreateTime;   //产品发布时间
	private String Flag;         //状态
	
	
	
	/**
	 * The fields start with capitals, but bean introspection derives property names from the
	 * accessors, so getLID is seen as property LID and getLineName as lineName.
	 */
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
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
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
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getFlag() {
		return Flag;
	}
	public void setFlag(String flag) {
		Flag = flag;
	}
	
	
	 
	
}
