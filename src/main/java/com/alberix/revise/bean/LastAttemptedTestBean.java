/*
 * Records a test name with obtained and maximum marks; the class has only setters, so its values
 * cannot be read back through it.
 */
package com.alberix.revise.bean;

public class LastAttemptedTestBean {

	private String testName;
	private int obtainedMarks;
	private int maximumMarks;

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public void setObtainedMarks(int obtainedMarks) {
		this.obtainedMarks = obtainedMarks;
	}

	public void setMaximumMarks(int maximumMarks) {
		this.maximumMarks = maximumMarks;
	}

}
