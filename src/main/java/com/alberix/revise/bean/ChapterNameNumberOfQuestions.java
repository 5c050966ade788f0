/*
 * Pairs a chapter name with its question numbers, keeping both as plain strings that are stored
 * and returned as given, with no parsing.
 */
package com.alberix.revise.bean;

public class ChapterNameNumberOfQuestions {
	
	
	
	String chaptername;
	String questions_numbers;
	
	
	
	
	public String getChaptername() {
		return chaptername;
	}
	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}
	public String getQuestions_numbers() {
		return questions_numbers;
	}
	public void setQuestions_numbers(String questions_numbers) {
		this.questions_numbers = questions_numbers;
	}
	
	

}
