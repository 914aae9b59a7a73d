/*
 * Serializable bean mapping a price type ID to its display name, both Strings that default to
 * null.
 */
package com.galnorix.entity;

import java.io.Serializable;

public class Line_PriceType implements Serializable{
	private String ID;
	private String PriceName;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getPriceName() {
		return PriceName;
	}
	public void setPriceName(String priceName) {
		PriceName = priceName;
	}
	
}
