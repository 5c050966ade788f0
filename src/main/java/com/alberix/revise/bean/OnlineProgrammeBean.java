/*
 * Describes one promoted programme with title, link, image url, promotion type and target name,
 * plus a Bitmap. The Bitmap and the image url are separate fields, and the class does not load one
 * from the other, so a caller sets each.
 */
package com.alberix.revise.bean;

import android.graphics.Bitmap;

public class OnlineProgrammeBean {

	private String title;
	/**
	 * Holds decoded pixels in memory, unlike the other fields, which are text.
	 */
	private Bitmap bitmap;
	private String url;
	private String imageurl;
	private String typeOfPromotion;
	private String targetName;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getTypeOfPromotion() {
		return typeOfPromotion;
	}

	public void setTypeOfPromotion(String typeOfPromotion) {
		this.typeOfPromotion = typeOfPromotion;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

}
