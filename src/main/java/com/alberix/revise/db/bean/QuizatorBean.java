/*
 * Holds one quiz question as a plain mutable bean: up to four option texts, its answer, hint,
 * marks, solution and level. Values are stored as given. noOfOptions is a separate count that
 * nothing here keeps in step with the option fields.
 */
package com.alberix.revise.db.bean;

public class QuizatorBean {

	private String questionHtml;
	private int noOfOptions;
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	private String answer;
	private String hint;
	/**
	 * An int here, unlike the double marks of ProgramQuestionBean, so a fractional mark such as
	 * 0.5 cannot be held.
	 */
	private int marks;
	private String solution;
	private int level;

	public String getQuestionHtml() {
		return questionHtml;
	}

	public void setQuestionHtml(String questionHtml) {
		this.questionHtml = questionHtml;
	}

	public int getNoOfOptions() {
		return noOfOptions;
	}

	public void setNoOfOptions(int noOfOptions) {
		this.noOfOptions = noOfOptions;
	}

	public String getOption1() {
		return option1;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public String getOption4() {
		return option4;
	}

	public void setOption4(String option4) {
		this.option4 = option4;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setMarks(int marks) {
		this.marks = marks;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
