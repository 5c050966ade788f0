/*
 * Compares marks for one title: minimum and maximum marks can be read back, while the chapter id
 * and the user's own marks can only be set. All marks are whole ints.
 */
package com.alberix.revise.bean;

public class ScoreComparision {

	private String titles;
	private int minMarks;
	private int maxMarks;
	private int chapterId;
	private int yourmarks;

	public String getTitles() {
		return titles;
	}

	public void setTitles(String titles) {
		this.titles = titles;
	}

	public int getMinMarks() {
		return minMarks;
	}

	public void setMinMarks(int minMarks) {
		this.minMarks = minMarks;
	}

	public int getMaxMarks() {
		return maxMarks;
	}

	public void setMaxMarks(int maxMarks) {
		this.maxMarks = maxMarks;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public void setYourmarks(int yourmarks) {
		this.yourmarks = yourmarks;
	}

}
