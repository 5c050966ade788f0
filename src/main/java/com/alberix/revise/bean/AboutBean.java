/*
 * Describes one about page with title, url, version number and category; the last two can be set
 * but not read, and AboutListAdapter shows the titles.
 */
package com.alberix.revise.bean;

public class AboutBean {

	private String title;
	private String url;
	private String versionNumber;
	private String category;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}
