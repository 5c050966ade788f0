/*
 * Holds one question's result within a test: question id, correct and given answers, status, time
 * taken and proficiency, plus test id, marks and a note title and body. userTestResultDetailsForDB
 * holds only the first six of these, so test id, marks and notes exist only here. Status is an int
 * and time taken a long, and neither is checked when set.
 */
package com.alberix.revise.bean;

public class userTestResultDetails {

	private int questionId;
	private String correctAnswer;
	private String userAnswer;
	/**
	 * Kept as a bare int; what each value means is decided outside this class.
	 */
	private int questionStatus;
	private long timeTaken;
	private String proficiency;
	private int testId;
	private int marks;
	private String notesTitle;
	private String notesBody;

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public int getQuestionStatus() {
		return questionStatus;
	}

	public void setQuestionStatus(int questionStatus) {
		this.questionStatus = questionStatus;
	}

	public long getTimeTaken() {
		return timeTaken;
	}

	public void setTimeTaken(long timeTaken) {
		this.timeTaken = timeTaken;
	}

	public String getProficiency() {
		return proficiency;
	}

	public void setProficiency(String proficiency) {
		this.proficiency = proficiency;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public int getMarks() {
		return marks;
	}

	public void setMarks(int marks) {
		this.marks = marks;
	}

	public String getNotesTitle() {
		return notesTitle;
	}

	public void setNotesTitle(String notesTitle) {
		this.notesTitle = notesTitle;
	}

	public String getNotesBody() {
		return notesBody;
	}

	public void setNotesBody(String notesBody) {
		this.notesBody = notesBody;
	}

}
