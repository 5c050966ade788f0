/*
 * Collects one test attempt's result (ids, question counts, marks, times, status, notes, flags and
 * per-section text) plus a list of userTestResultDetails rows, behind a lazily created static
 * instance. instanceOfTestResultBean hands out the shared object, clearInstanceOfTestResultBean
 * drops it so the next call builds a fresh one, and clearData resets part of the current object in
 * place. setUserTestResultDetailsArrayList appends rows, so a caller that reuses the instance must
 * clear it first, or the new attempt's rows join the old ones.
 */
package com.alberix.revise.bean;

import java.util.ArrayList;

public class TestResultBean {
	/**
	 * Public, so code can set it directly and bypass both static methods.
	 */
	public static TestResultBean bean = null;

	String email = "";
	int courseId = 0;
	int subjectId = 0;
	int totalQuestions = 0;
	int totalAttemptedQuestions = 0;
	int totalWrongQuestions = 0;
	int totalCorrectQuestions = 0;
	/**
	 * Both times are longs with no initializer, so they start at zero; their unit is whatever
	 * callers pass.
	 */
	long totalTestTime;
	long totalTimeTaken;
	int testId = 0;
	int marksObt = 0;
	int total_testMarks = 0;
	String testAttemptedDatetime = "";
	String testCategory = "";
	ArrayList<userTestResultDetails> userTestResultDetailsArrayList = new ArrayList<>();
	int testBookId = 0;
	String testTitle = "";

	int totalNotesTaken = 0;
	int totalFlaggedQuestion = 0;
	int testStatus = 0;
	/**
	 * A string form of a book id, kept apart from the int testBookId; neither is derived from the
	 * other here.
	 */
	String testBookIdCustom = "";

	int sectionId = 0;
	/**
	 * Per-section data held in one string; no structure inside it is parsed here.
	 */
	String perSectionDetails = "";

	public static TestResultBean instanceOfTestResultBean() {

		if (bean == null)
			bean = new TestResultBean();

		return bean;
	}

	/**
	 * Only nulls the static field, so objects already handed out keep their data, and the next
	 * instanceOfTestResultBean call creates a new object with default values.
	 */
	public static void clearInstanceOfTestResultBean() {
		if (bean != null)
			bean = null;
	}

	public String getPerSectionDetails() {
		return perSectionDetails;
	}

	public void setPerSectionDetails(String perSectionDetails) {
		this.perSectionDetails = perSectionDetails;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getTotal_testMarks() {
		return total_testMarks;
	}

	public void setTotal_testMarks(int total_testMarks) {
		this.total_testMarks = total_testMarks;
	}

	public String getTestBookIdCustom() {
		return testBookIdCustom;
	}

	public void setTestBookIdCustom(String testBookIdCustom) {
		this.testBookIdCustom = testBookIdCustom;
	}

	public int getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(int testStatus) {
		this.testStatus = testStatus;
	}

	public int getTotalNotesTaken() {
		return totalNotesTaken;
	}

	public void setTotalNotesTaken(int totalNotesTaken) {
		this.totalNotesTaken = totalNotesTaken;
	}

	public int getTotalFlaggedQuestion() {
		return totalFlaggedQuestion;
	}

	public void setTotalFlaggedQuestion(int totalFlaggedQuestion) {
		this.totalFlaggedQuestion = totalFlaggedQuestion;
	}

	public String getTestTitle() {
		return testTitle;
	}

	public void setTestTitle(String testTitle) {
		this.testTitle = testTitle;
	}

	public int getTestBookId() {
		return testBookId;
	}

	public void setTestBookId(int testBookId) {
		this.testBookId = testBookId;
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

	public ArrayList<userTestResultDetails> getUserTestResultDetailsArrayList() {
		return userTestResultDetailsArrayList;
	}

	/**
	 * Despite the name, appends one row to the list instead of replacing it, so a row added twice
	 * is stored twice.
	 */
	public void setUserTestResultDetailsArrayList(userTestResultDetails userTestResultDetails) {
		userTestResultDetailsArrayList.add(userTestResultDetails);
	}

	/**
	 * Resets the list, email, course, subject and test ids, question counts, times, marks and
	 * attempt date, but leaves testCategory, testBookId, testTitle, notes, flags, status,
	 * total_testMarks, sectionId, perSectionDetails and testBookIdCustom unchanged.
	 */
	public void clearData() {

		// Every reset sits inside this check, so nothing is cleared when no detail row was added;
		// for example, an instance with marksObt 40 and an empty list still has 40 afterwards.
		if (!userTestResultDetailsArrayList.isEmpty()) {
			userTestResultDetailsArrayList.clear();
			email = "";
			courseId = 0;
			subjectId = 0;
			totalQuestions = 0;
			totalAttemptedQuestions = 0;
			totalWrongQuestions = 0;
			totalCorrectQuestions = 0;
			totalTestTime = 0;
			totalTimeTaken = 0;
			testId = 0;
			marksObt = 0;
			testAttemptedDatetime = "";

		}
	}
}
