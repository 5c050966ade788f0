/*
 * Carries one quiz submission's result: the quiz and course ids, email, the submitted answers and
 * question ids as strings, counts of correct, wrong and unattempted answers, points, marks and
 * time taken. Every field starts as an empty string or zero, so a getter read before its setter
 * never returns null. The setters store values as given, and nothing checks that the three answer
 * counts add up or match the totals.
 */
package com.alberix.revise.bean;

public class QuizResultBean {

	private String resultHtmlUrl = "";
	private int quizId = 0;
	private int courseId = 0;
	private String email = "";
	/**
	 * questionIds and answersSubmitted are single strings; callers choose any list format inside
	 * them, and nothing here parses them.
	 */
	private String questionIds = "";
	private int totalQuizPoints = 0;
	private int totalMarks=0;
	private int noOfUnattemptedQues = 0;
	private int noOfworngAns = 0;
	private int noOfCorrectAns = 0;
	/**
	 * Held as a long, unlike the int counts; its unit is whatever the caller supplies.
	 */
	private long totalTimeTaken = 0;
	private String answersSubmitted = "";
	/**
	 * Kept as a string, so this class does no date parsing or formatting.
	 */
	private String quizSubmitionDate = "";

	public int getTotalMarks() {
		return totalMarks;
	}

	public void setTotalMarks(int totalMarks) {
		this.totalMarks = totalMarks;
	}

	public String getResultHtmlUrl() {
		return resultHtmlUrl;
	}

	public void setResultHtmlUrl(String resultHtmlUrl) {
		this.resultHtmlUrl = resultHtmlUrl;
	}

	public int getQuizId() {
		return quizId;
	}

	public void setQuizId(int quizId) {
		this.quizId = quizId;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQuestionIds() {
		return questionIds;
	}

	public void setQuestionIds(String questionIds) {
		this.questionIds = questionIds;
	}

	public int getTotalQuizPoints() {
		return totalQuizPoints;
	}

	public void setTotalQuizPoints(int totalQuizPoints) {
		this.totalQuizPoints = totalQuizPoints;
	}

	public int getNoOfUnattemptedQues() {
		return noOfUnattemptedQues;
	}

	public void setNoOfUnattemptedQues(int noOfUnattemptedQues) {
		this.noOfUnattemptedQues = noOfUnattemptedQues;
	}

	public int getNoOfworngAns() {
		return noOfworngAns;
	}

	public void setNoOfworngAns(int noOfworngAns) {
		this.noOfworngAns = noOfworngAns;
	}

	public int getNoOfCorrectAns() {
		return noOfCorrectAns;
	}

	public void setNoOfCorrectAns(int noOfCorrectAns) {
		this.noOfCorrectAns = noOfCorrectAns;
	}

	public long getTotalTimeTaken() {
		return totalTimeTaken;
	}

	public void setTotalTimeTaken(long totalTimeTaken) {
		this.totalTimeTaken = totalTimeTaken;
	}

	public String getAnswersSubmitted() {
		return answersSubmitted;
	}

	public void setAnswersSubmitted(String answersSubmitted) {
		this.answersSubmitted = answersSubmitted;
	}

	public String getQuizSubmitionDate() {
		return quizSubmitionDate;
	}

	public void setQuizSubmitionDate(String quizSubmitionDate) {
		this.quizSubmitionDate = quizSubmitionDate;
	}

}
