/*
 * Describes one trivia item by title, a link to its HTML page, an id and a date as text; the id
 * and the date can be set but not read.
 */
package com.alberix.revise.bean;

public class TriviaBean {

	private String title;
	private String htmlPageUrl;
	private int id;
	private String triviaDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHtmlPageUrl() {
		return htmlPageUrl;
	}

	public void setHtmlPageUrl(String htmlPageUrl) {
		this.htmlPageUrl = htmlPageUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTriviaDate(String triviaDate) {
		this.triviaDate = triviaDate;
	}

}
