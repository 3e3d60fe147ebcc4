/*
 * Holds one contact entry made of an id, an image path, a display name and a checked flag toggled
 * through setWaContactChecked. Unlike the other beans it is not Serializable and defines no
 * ordering or equality beyond Object's.
 */
package com.telvefen.beans;

public class WaContactBean {
	private long id;
	private String waContactImagePath;
	private String waContactName;
	private boolean isWaContactChecked;
	
	/**
	 * Leaves id at 0, both strings null and the flag false until the setters run.
	 */
	public WaContactBean() {
	  }
	
	public WaContactBean( final long id,final String waContactImagePath, final String waContactName, final boolean isWaContactChecked) {
		this.id = id;
		this.waContactImagePath = waContactImagePath;
		this.waContactName = waContactName;
		this.isWaContactChecked = isWaContactChecked;
	}
	

	public String getWaContactImagePath() {
		return waContactImagePath;
	}

	public void setWaContactImagePath(String waContactImagePath) {
		this.waContactImagePath = waContactImagePath;
	}

	public String getWaContactName() {
		return waContactName;
	}

	public void setWaContactName(String waContactName) {
		this.waContactName = waContactName;
	}

	public boolean isWaContactChecked() {
		return isWaContactChecked;
	}

	public void setWaContactChecked(boolean isWaContactChecked) {
		this.isWaContactChecked = isWaContactChecked;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
