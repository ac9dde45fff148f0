/*
 * Mutable wrapper around one info string, set at construction and replaceable through its setter.
 */
package com.dorlalin.xr.java.userinfo.model;

public class InfoModel {

	private String infoString;
	
	public InfoModel(String info)
	{
		infoString=info;
	}

	public String getInfoString() {
		return infoString;
	}

	public void setInfoString(String infoString) {
		this.infoString = infoString;
	}
	
	
}
