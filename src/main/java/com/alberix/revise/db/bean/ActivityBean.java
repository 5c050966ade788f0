/*
 * Holds one activity item: type id, id, title, category and text, links to a synopsis and a PDF, a
 * course id, start and end dates and a news tip order. Every field has a getter and setter, and
 * none of them checks or converts its value.
 */
package com.alberix.revise.db.bean;

public class ActivityBean {

	private int typeId;
	private int id;
	private String title;
	private String synopsis_url;
	private String category;
	private String text;
	private int courseId;
	/**
	 * Start and end are longs, so they hold numeric times, and nothing here checks that start
	 * comes before end.
	 */
	private long startDate;
	private long endDate;
	private String pdf_url;
	/**
	 * Held as a String, so ordering by it without parsing compares text, placing "10" before "9".
	 */
	private String newsTipOrder;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSynopsis_url() {
		return synopsis_url;
	}

	public void setSynopsis_url(String synopsis_url) {
		this.synopsis_url = synopsis_url;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getPdf_url() {
		return pdf_url;
	}

	public void setPdf_url(String pdf_url) {
		this.pdf_url = pdf_url;
	}

	public String getNewsTipOrder() {
		return newsTipOrder;
	}

	public void setNewsTipOrder(String newsTipOrder) {
		this.newsTipOrder = newsTipOrder;
	}

}
