package com.alberix.revise.bean;

/**
 * Describes one section item by category, test title, test id, attempt id and custom-test book
 * ids, all strings that start empty, so getters return null only if a caller sets null.
 */
public class SectionItemBean {

	private String category = "";
	private String testTitle = "";
	private String testId = "";
	private String attemptId = "";
	/**
	 * Holds any number of book ids in one string; this class neither splits nor checks it.
	 */
	private String testBookIdsForCustomTest = "";
	public String getTestBookIdsForCustomTest() {
		return testBookIdsForCustomTest;
	}

	public void setTestBookIdsForCustomTest(String testBookIdsForCustomTest) {
		this.testBookIdsForCustomTest = testBookIdsForCustomTest;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTestTitle() {
		return testTitle;
	}

	public void setTestTitle(String testTitle) {
		this.testTitle = testTitle;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getAttemptId() {
		return attemptId;
	}

	public void setAttemptId(String attemptId) {
		this.attemptId = attemptId;
	}
	
	
	
}
