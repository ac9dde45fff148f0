/*
 * Holds one saved history entry. Every field is a String, set and read through getters and setters
 * with no checks, so any field stays null until set. The adapters display historyTitle,
 * historyDescription and markerScanedDate, and use thumbNailsURLLocal as a local file path for the
 * thumbnail. They also pass markerTitle to the database as the key when deleting an entry.
 */
package com.dorlalin.xr.java.historyfavorites;

public class DBModel {

	private String s_no;
	/**
	 * Both adapters pass this value to the database as the delete key.
	 */
	private String markerTitle;
	private String historyTitle;
	private String historyDescription;
	private String markerScanedDate;
	private String markerDescription;
	private String markerImageUrl;
	private String objectType;
	/**
	 * Kept as text like every other field; nothing here parses it.
	 */
	private String rating;
	private String markerID;
	private String thumbNailsURL;
	/**
	 * Local file path read by the adapters. A null or empty value shows the no_image drawable, and
	 * a path ending in pdf is swapped for its png counterpart.
	 */
	private String thumbNailsURLLocal;
	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}
	
	public String getS_no() {
		return s_no;
	}

	public void setS_no(String s_no) {
		this.s_no = s_no;
	}

	public String getMarkerTitle() {
		return markerTitle;
	}

	public void setMarkerTitle(String markerTitle) {
		this.markerTitle = markerTitle;
	}

	public String getHistoryTitle() {
		return historyTitle;
	}

	public void setHistoryTitle(String historyTitle) {
		this.historyTitle = historyTitle;
	}

	public String getHistoryDescription() {
		return historyDescription;
	}

	public void setHistoryDescription(String historyDescription) {
		this.historyDescription = historyDescription;
	}

	public String getMarkerScanedDate() {
		return markerScanedDate;
	}

	public void setMarkerScanedDate(String markerScanedDate) {
		this.markerScanedDate = markerScanedDate;
	}

	public String getMarkerDescription() {
		return markerDescription;
	}

	public void setMarkerDescription(String markerDescription) {
		this.markerDescription = markerDescription;
	}

	public String getMarkerImageUrl() {
		return markerImageUrl;
	}

	public void setMarkerImageUrl(String markerImageUrl) {
		this.markerImageUrl = markerImageUrl;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getMarkerID() {
		return markerID;
	}

	public void setMarkerID(String markerID) {
		this.markerID = markerID;
	}

	public String getThumbNailsURL() {
		return thumbNailsURL;
	}

	public void setThumbNailsURL(String thumbNailsURL) {
		this.thumbNailsURL = thumbNailsURL;
	}

	public String getThumbNailsURLLocal() {
		return thumbNailsURLLocal;
	}

	public void setThumbNailsURLLocal(String thumbNailsURLLocal) {
		this.thumbNailsURLLocal = thumbNailsURLLocal;
	}

}
