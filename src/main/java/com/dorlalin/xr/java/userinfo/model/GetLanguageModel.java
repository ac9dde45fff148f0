/*
 * Serializable holder for one language's name and ID, both strings, so that
 * GetLanguageDetailsParser can put a list of them into a Bundle.
 */
package com.dorlalin.xr.java.userinfo.model;

import java.io.Serializable;

public class GetLanguageModel implements Serializable {

	private static final long serialVersionUID = 7058715961698665438L;

	private String languageName;
	private String languageID;

	public String getLanguageName() {
		return languageName;
	}

	public void setLanuageName(String languageName) {
		this.languageName = languageName;
	}

	public String getLanguageID() {
		return languageID;
	}

	public void setLagnuageID(String languageID) {
		this.languageID = languageID;
	}

}
