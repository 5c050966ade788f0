/*
 * Holds the same test-level fields plus a question id, a list of userTestResultDetailsForDB rows
 * and a list of other TestResultBeanforDB objects. A lazily created static instance is shared
 * through instanceOfTestResultBean, and clearInstanceOfTestResultBean drops it so the next call
 * starts from defaults. Both list setters append one element rather than replacing the list.
 * Nothing here empties either list, so a reused instance keeps growing until it is discarded.
 */
package com.alberix.revise.bean;

import java.util.ArrayList;

public class TestResultBeanforDB {
	
	
	/**
	 * Public and static, so assigning it directly bypasses the lazy creation in
	 * instanceOfTestResultBean.
	 */
	public static TestResultBeanforDB bean = null;
	
	String email = "";
	int courseId = 0;
	int subjectId = 0;
	int totalQuestions = 0;
	int totalAttemptedQuestions = 0;
	int totalWrongQuestions = 0;
	int totalCorrectQuestions = 0;
	long totalTestTime;
	long totalTimeTaken;
	int  testId= 0;
	/**
	 * A single int question id stored beside the test-level totals; nothing here links it to the
	 * detail rows.
	 */
	int qId = 0;
	int marksObt = 0;
	String testAttemptedDatetime = "";
	String testCategory = "";
	
	ArrayList<userTestResultDetailsForDB> userTestResultDetailsArrayList = new ArrayList<>();
	
	/**
	 * Holds other beans of this type, each with its own fields and lists; getList returns this
	 * live list, so changes a caller makes to it show here.
	 */
	ArrayList<TestResultBeanforDB>  list = new ArrayList<>();
	
	public static TestResultBeanforDB  instanceOfTestResultBean(){
		
		if(bean == null)
			bean = new TestResultBeanforDB();

		return bean;
	}
	
	/**
	 * Beans already handed out keep their state; only the next instanceOfTestResultBean call gets
	 * a new, empty object.
	 */
	public static void clearInstanceOfTestResultBean(){
		if(bean!=null)
			bean = null;		
		
	}
	
	
	
	public String getTestCategory() {
		return testCategory;
	}
	public void setTestCategory(String testCategory) {
		this.testCategory = testCategory;
	}
	public int getMarksObt() {
		return marksObt;
	}
	public void setMarksObt(int marksObt) {
		this.marksObt = marksObt;
	}
	public int getqId() {
		return qId;
	}
	public void setqId(int qId) {
		this.qId = qId;
	}
	public int getTestId() {
		return testId;
	}
	public void setTestId(int testId) {
		this.testId = testId;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public int getTotalQuestions() {
		return totalQuestions;
	}
	public void setTotalQuestions(int totalQuestions) {
		this.totalQuestions = totalQuestions;
	}
	public int getTotalAttemptedQuestions() {
		return totalAttemptedQuestions;
	}
	public void setTotalAttemptedQuestions(int totalAttemptedQuestions) {
		this.totalAttemptedQuestions = totalAttemptedQuestions;
	}
	public int getTotalWrongQuestions() {
		return totalWrongQuestions;
	}
	public void setTotalWrongQuestions(int totalWrongQuestions) {
		this.totalWrongQuestions = totalWrongQuestions;
	}
	public int getTotalCorrectQuestions() {
		return totalCorrectQuestions;
	}
	public void setTotalCorrectQuestions(int totalCorrectQuestions) {
		this.totalCorrectQuestions = totalCorrectQuestions;
	}
	public long getTotalTestTime() {
		return totalTestTime;
	}
	public void setTotalTestTime(long totalTestTime) {
		this.totalTestTime = totalTestTime;
	}
	public long getTotalTimeTaken() {
		return totalTimeTaken;
	}
	public void setTotalTimeTaken(long totalTimeTaken) {
		this.totalTimeTaken = totalTimeTaken;
	}
	public String getTestAttemptedDatetime() {
		return testAttemptedDatetime;
	}
	public void setTestAttemptedDatetime(String testAttemptedDatetime) {
		this.testAttemptedDatetime = testAttemptedDatetime;
	}
	public ArrayList<userTestResultDetailsForDB> getUserTestResultDetailsArrayList() {
		return userTestResultDetailsArrayList;
	}
	/**
	 * Appends one row per call, so passing the same row twice stores it twice.
	 */
	public void setUserTestResultDetailsArrayList(userTestResultDetailsForDB userTestResultDetails) {
		userTestResultDetailsArrayList.add(userTestResultDetails);
	}

	public ArrayList<TestResultBeanforDB> getList() {
		return list;
	}
	/**
	 * Appends one bean to list and keeps duplicates.
	 */
	public void setList(TestResultBeanforDB testResultBeanforDB) {
		list.add(testResultBeanforDB);
	}
	
	

}
