/*
 * Wraps a list of ScoreComparision entries that starts empty; the setter replaces the whole list
 * with the caller's own list object.
 */
package com.alberix.revise.bean;

import java.util.ArrayList;

public class ScoreComparisionList {
	
	private ArrayList<ScoreComparision> scoreComparisionList = new ArrayList<>();

	public ArrayList<ScoreComparision> getScoreComparisionList() {
		return scoreComparisionList;
	}

	public void setScoreComparisionList(ArrayList<ScoreComparision> scoreComparisionList) {
		this.scoreComparisionList = scoreComparisionList;
	}

}
