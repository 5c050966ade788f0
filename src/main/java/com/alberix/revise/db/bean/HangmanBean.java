/*
 * Holds a word, its hint and a level as a plain mutable bean, storing each value as given with no
 * checks.
 */
package com.alberix.revise.db.bean;

public class HangmanBean {

	private String word;
	private String hint;
	private int level;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
