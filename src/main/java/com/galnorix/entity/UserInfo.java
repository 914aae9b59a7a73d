/*
 * Serializable bean describing a user: login and real names, photo, phone, QQ and email, user
 * type, CID and company name, each a String that stays null until its setter runs.
 */
package com.galnorix.entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the serialization id is computed from this class's structure,
 * so changing its fields breaks reading instances stored before the change. Each setter assigns
 * through this because its parameter shares the field's name.
 */
public class UserInfo implements Serializable{

	private String UserName;
	private String TrueName;
	private String UserPhoto;
	private String Telephone;
	private String QQ;
	private String EMail;
	private String UserType;
	private String CID;
	private String CompanyName;
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	public String getUserName() {
		return UserName;
	}
	public void setTrueName(String TrueName) {
		this.TrueName = TrueName;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setUserPhoto(String UserPhoto) {
		this.UserPhoto = UserPhoto;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public void setTelephone(String Telephone) {
		this.Telephone = Telephone;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setQQ(String QQ) {
		this.QQ = QQ;
	}
	public String getQQ() {
		return QQ;
	}
	public void setEMail(String EMail) {
		this.EMail = EMail;
	}
	public String getEMail() {
		return EMail;
	}
	public void setUserType(String UserType) {
		this.UserType = UserType;
	}
	public String getUserType() {
		return UserType;
	}
	public void setCID(String CID) {
		this.CID = CID;
	}
	public String getCID() {
		return CID;
	}
	public void setCompanyName(String CompanyName) {
		this.CompanyName = CompanyName;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	
	
}
