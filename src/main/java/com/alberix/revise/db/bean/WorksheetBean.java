/*
 * Holds one worksheet's status, name, test id, category, thumbnail text and an in-memory Bitmap as
 * a plain mutable bean.
 */
package com.alberix.revise.db.bean;

import android.graphics.Bitmap;

public class WorksheetBean {

	private int status;
	private String name;
	/**
	 * The setter keeps a reference to the caller's Bitmap, so while this bean is reachable, that
	 * image's memory stays in use.
	 */
	private Bitmap bitmap;
	/**
	 * Kept as text, while the other beans in this package hold their ids as int.
	 */
	private String testId;
	private String category;
	private String thumbnail;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

}
