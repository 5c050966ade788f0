/*
 * Holds the fields of one downloaded book as a plain mutable bean. Each value is stored and
 * returned exactly as given. There are no checks, no links between fields, and no defaults beyond
 * Java's: null for text, 0 for the int fields until their setters run.
 */
package com.alberix.revise.db.bean;

public class DownloadBookDbBean {

	private String status;
	private String testCategory;
	private String bookName;
	/**
	 * Stays 0 until setBookId is called, so an unset bean reports book id 0.
	 */
	private int bookId;
	private String bookType;
	private String thumbnail;
	/**
	 * Kept as an int rather than a boolean; any int value is stored as given.
	 */
	private int isEpubExist;
	private String description;
	/**
	 * Held as text; nothing here parses it or checks its format.
	 */
	private String validityDate;
	/**
	 * CommunFunctions.DownloadBookComparator reads this value to order books by ascending course.
	 */
	private int courseId;
	private String zipFileName;
	private String bookPath;
	private String bookUrl;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTestCategory() {
		return testCategory;
	}

	public void setTestCategory(String testCategory) {
		this.testCategory = testCategory;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getIsEpubExist() {
		return isEpubExist;
	}

	public void setIsEpubExist(int isEpubExist) {
		this.isEpubExist = isEpubExist;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValidityDate() {
		return validityDate;
	}

	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getZipFileName() {
		return zipFileName;
	}

	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

}
