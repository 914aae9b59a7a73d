/*
 * Serializable bean with four String properties: an ID plus contact, bank and online information
 * text. Each setter's parameter has the same name as its field, so the assignment goes through
 * this; without it the parameter would be assigned to itself and the field would stay null.
 */
package com.galnorix.entity;

import java.io.Serializable;

public class Line_Contact implements Serializable{
	private String ID;
	private String ContactInfo;
	private String BankInfo;
	private String OnLineInfo;
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getID() {
		return ID;
	}
	public void setContactInfo(String ContactInfo) {
		this.ContactInfo = ContactInfo;
	}
	public String getContactInfo() {
		return ContactInfo;
	}
	public void setBankInfo(String BankInfo) {
		this.BankInfo = BankInfo;
	}
	public String getBankInfo() {
		return BankInfo;
	}
	public void setOnLineInfo(String OnLineInfo) {
		this.OnLineInfo = OnLineInfo;
	}
	public String getOnLineInfo() {
		return OnLineInfo;
	}
}
