/*
 * Carries a store book's details between Android components through a Parcel. writeToParcel writes
 * the thirteen fields in one fixed order, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order. A Parcel holds no field names, so any mismatch
 * between the two lists shifts every later value. The no-argument constructor plus setters build
 * an instance before it is sent.
 */
package com.alberix.revise.util;

import android.os.Parcel;
import android.os.Parcelable;

public class BookParcelable implements Parcelable {

	private String description;
	private double price;
	private String purchaseType;
	private String testBookCategory;
	private int testId;
	private String thumbnailUrl;
	private String title;
	private String zipDownloadUrl;
	private String author;
	private int courseId;
	private double discountedPrice;
	private int booktype;
	private String validityDate;

	public BookParcelable() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes: string, double, string, string, int,
	 * then three strings, and so on. A new field has to be added at the same position in both
	 * methods.
	 */
	private BookParcelable(Parcel in) {
		description = in.readString();
		price = in.readDouble();
		purchaseType = in.readString();
		testBookCategory = in.readString();
		testId = in.readInt();
		thumbnailUrl = in.readString();
		title = in.readString();
		zipDownloadUrl = in.readString();
		author = in.readString();
		courseId = in.readInt();
		discountedPrice = in.readDouble();
		booktype = in.readInt();
		validityDate = in.readString();
	}

	/**
	 * Android locates this public static field named CREATOR to rebuild instances; without it,
	 * unparcelling this type fails.
	 */
	public static final Parcelable.Creator<BookParcelable> CREATOR = new Parcelable.Creator<BookParcelable>() {

		@Override
		public BookParcelable createFromParcel(Parcel in) {
			return new BookParcelable(in);
		}

		@Override
		public BookParcelable[] newArray(int size) {
			// Only allocates the array; every slot starts as null.
			return new BookParcelable[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString and readString carry null through, so unset text fields arrive as null
		// rather than as empty strings.
		dest.writeString(description);
		dest.writeDouble(price);
		dest.writeString(purchaseType);
		dest.writeString(testBookCategory);
		dest.writeInt(testId);
		dest.writeString(thumbnailUrl);
		dest.writeString(title);
		dest.writeString(zipDownloadUrl);
		dest.writeString(author);
		dest.writeInt(courseId);
		dest.writeDouble(discountedPrice);
		dest.writeInt(booktype);
		dest.writeString(validityDate);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public void setTestBookCategory(String testBookCategory) {
		this.testBookCategory = testBookCategory;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setZipDownloadUrl(String zipDownloadUrl) {
		this.zipDownloadUrl = zipDownloadUrl;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public double getDiscountedPrice() {
		return discountedPrice;
	}

	public void setDiscountedPrice(double discountedPrice) {
		this.discountedPrice = discountedPrice;
	}

	public void setBooktype(int booktype) {
		this.booktype = booktype;
	}

	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}

}
