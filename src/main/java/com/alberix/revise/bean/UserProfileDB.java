/*
 * Holds one user's profile statistics as mutable fields with getters and setters and no other
 * logic. A new instance starts with every counter at 0 and both strings empty, so its getters
 * return non-null values until a setter is given null.
 */
package com.alberix.revise.bean;

/**
 * Setters store whatever they receive without range or null checks, so a negative count or null
 * name passes straight through to the getters.
 */
public class UserProfileDB {

	private String userName = "";
	private int totalTestsAttempted = 0;
	private int totalQuestionsAttempted = 0;
	private int points = 0;
	private int badges = 0;
	private int numberOfRightAnswers = 0;
	private int numberOfWrongAnswers = 0;
	private int numberOfUnattemptedQuestions = 0;
	private int totalTimeSpent = 0;
	/**
	 * Kept as a single String, so any list of result ids has to be encoded and decoded by the
	 * caller.
	 */
	private String resultIds = "";

	public String getResultIds() {
		return resultIds;
	}

	public void setResultIds(String resultIds) {
		this.resultIds = resultIds;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getTotalTestsAttempted() {
		return totalTestsAttempted;
	}

	public void setTotalTestsAttempted(int totalTestsAttempted) {
		this.totalTestsAttempted = totalTestsAttempted;
	}

	public int getTotalQuestionsAttempted() {
		return totalQuestionsAttempted;
	}

	public void setTotalQuestionsAttempted(int totalQuestionsAttempted) {
		this.totalQuestionsAttempted = totalQuestionsAttempted;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getBadges() {
		return badges;
	}

	public void setBadges(int badges) {
		this.badges = badges;
	}

	public int getNumberOfRightAnswers() {
		return numberOfRightAnswers;
	}

	public void setNumberOfRightAnswers(int numberOfRightAnswers) {
		this.numberOfRightAnswers = numberOfRightAnswers;
	}

	public int getNumberOfWrongAnswers() {
		return numberOfWrongAnswers;
	}

	public void setNumberOfWrongAnswers(int numberOfWrongAnswers) {
		this.numberOfWrongAnswers = numberOfWrongAnswers;
	}

	public int getNumberOfUnattemptedQuestions() {
		return numberOfUnattemptedQuestions;
	}

	public void setNumberOfUnattemptedQuestions(int numberOfUnattemptedQuestions) {
		this.numberOfUnattemptedQuestions = numberOfUnattemptedQuestions;
	}

	public int getTotalTimeSpent() {
		return totalTimeSpent;
	}

	public void setTotalTimeSpent(int totalTimeSpent) {
		this.totalTimeSpent = totalTimeSpent;
	}

}
