/*
 * Pairs a book category with an integer priority; an unset priority reads as zero and an unset
 * category as null.
 */
package com.alberix.revise.bean;

public class BookRackPriorityBean {

	private String category;
	private int priority;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

}
