/*
 * Carries one question as a plain mutable bean: up to four option texts, its answer, solution,
 * marks, timing, and owning program and course. Each value is stored as given. Nothing here checks
 * that numberOfOptions matches the options that are set, or that the answer is one of them.
 */
package com.alberix.revise.db.bean;

public class ProgramQuestionBean {

	private String questionHtml;
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	/**
	 * Not tied to option1..option4: setting it to 2 leaves option3 and option4 holding whatever
	 * they held before.
	 */
	private int numberOfOptions;
	private int id;
	private String category;
	private String answer;
	/**
	 * An int with no unit fixed by this class.
	 */
	private int duration;
	/**
	 * A double, so fractional marks such as 0.5 are kept exactly as given.
	 */
	private double marks;
	private int programId;
	private String solution;
	/**
	 * Kept as long numbers with no unit fixed here. Both stay 0 when unset, and nothing checks
	 * that startDate comes before endDate.
	 */
	private long startDate;
	private long endDate;
	private int courseId;

	public String getQuestionHtml() {
		return questionHtml;
	}

	public void setQuestionHtml(String questionHtml) {
		this.questionHtml = questionHtml;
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

	public int getNumberOfOptions() {
		return numberOfOptions;
	}

	public void setNumberOfOptions(int numberOfOptions) {
		this.numberOfOptions = numberOfOptions;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public double getMarks() {
		return marks;
	}

	public void setMarks(double marks) {
		this.marks = marks;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

}
