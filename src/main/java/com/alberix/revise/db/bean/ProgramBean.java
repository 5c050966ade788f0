/*
 * Plain holder for a program's title, test book id, category, validity date and version, with one
 * getter and one setter for each.
 */
package com.alberix.revise.db.bean;

public class ProgramBean {

	/**
	 * No initializers, so the Strings start as null and the ints at 0 until set. validityDate is
	 * kept as a String.
	 */
	private String programTitle;
	private int testBookId;
	private String category;
	private String validityDate;
	private int version;
	
	
	public String getProgramTitle() {
		return programTitle;
	}
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}
	public int getTestBookId() {
		return testBookId;
	}
	public void setTestBookId(int testBookId) {
		this.testBookId = testBookId;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getValidityDate() {
		return validityDate;
	}
	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	
	
}
