/*
 * Carries summary totals for one test category: tests taken, questions attempted, right, wrong and
 * unattempted, the fields testScore100 and testScore80, positions and badges. Only testCategory
 * has an initializer; the int fields start at zero by Java default. Each value is stored as given,
 * so nothing checks that the right, wrong and unattempted counts match the attempted total.
 */
package com.alberix.revise.bean;

public class TotalBean {

	String testCategory = "";
	int totTestTaken;
	int totQueAttempted;
	int totRightQue;
	int totWrongQue;
	int totUnAttemptedQue;
	/**
	 * testScore100 and testScore80 are plain ints set by callers; this class computes neither of
	 * them.
	 */
	int testScore100;
	int testScore80;
	int totalPos;
	int totalBadges;

	public String getTestCategory() {
		return testCategory;
	}

	public void setTestCategory(String testCategory) {
		this.testCategory = testCategory;
	}

	public int getTotTestTaken() {
		return totTestTaken;
	}

	public void setTotTestTaken(int totTestTaken) {
		this.totTestTaken = totTestTaken;
	}

	public int getTotQueAttempted() {
		return totQueAttempted;
	}

	public void setTotQueAttempted(int totQueAttempted) {
		this.totQueAttempted = totQueAttempted;
	}

	public int getTotRightQue() {
		return totRightQue;
	}

	public void setTotRightQue(int totRightQue) {
		this.totRightQue = totRightQue;
	}

	public int getTotWrongQue() {
		return totWrongQue;
	}

	public void setTotWrongQue(int totWrongQue) {
		this.totWrongQue = totWrongQue;
	}

	public int getTotUnAttemptedQue() {
		return totUnAttemptedQue;
	}

	public void setTotUnAttemptedQue(int totUnAttemptedQue) {
		this.totUnAttemptedQue = totUnAttemptedQue;
	}

	public int getTestScore100() {
		return testScore100;
	}

	public void setTestScore100(int testScore100) {
		this.testScore100 = testScore100;
	}

	public int getTestScore80() {
		return testScore80;
	}

	public void setTestScore80(int testScore80) {
		this.testScore80 = testScore80;
	}

	public int getTotalPos() {
		return totalPos;
	}

	public void setTotalPos(int totalPos) {
		this.totalPos = totalPos;
	}

	public int getTotalBadges() {
		return totalBadges;
	}

	public void setTotalBadges(int totalBadges) {
		this.totalBadges = totalBadges;
	}

}
