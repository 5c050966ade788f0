/*
 * Carries the six per-question result fields of userTestResultDetails, namely question id, correct
 * and given answers, status, time taken and proficiency, without test id, marks or notes. Each has
 * a getter and setter, and the types match those of userTestResultDetails, so values copy across
 * one for one.
 */
package com.alberix.revise.bean;

public class userTestResultDetailsForDB {

	private String correctAnswer;
	private String proficiency;
	private int questionId;
	private int questionStatus;
	private long timeTaken;
	private String userAnswer;

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public String getProficiency() {
		return proficiency;
	}

	public void setProficiency(String proficiency) {
		this.proficiency = proficiency;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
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

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

}
