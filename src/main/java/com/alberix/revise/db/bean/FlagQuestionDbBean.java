/*
 * Plain data holder for one question row. It carries test, section and question ids, marks, file
 * names, the stored and user answers, and a flag. Each field has one getter and one setter and
 * there is no other logic, so setters store values as given, null included.
 */
package com.alberix.revise.db.bean;

public class FlagQuestionDbBean {

	/**
	 * The String fields from here to q_solutionFileName start as null, so callers must handle null
	 * until they are set.
	 */
	private String testBookCategory = null;
	private String t_testTitle = null;
	private String s_sectionTitle = null;
	/**
	 * Ids, marks, the flag and testBookId all start at 0; none is checked or derived from another.
	 */
	private int s_id = 0;
	private int q_id = 0;
	private int testId = 0;
	private int q_marks = 0;
	/**
	 * q_answer and user_answer are separate fields, and nothing here compares them.
	 */
	private String q_answer = null;

	private String q_category = null;
	private String q_difficultyLevel = null;
	private String q_hintFileName = null;
	private String q_questionFileName = null;
	private String q_solutionFileName = null;
	/**
	 * From here the String fields start as empty strings, so a fresh bean returns "" for these
	 * values rather than null.
	 */
	private String user_answer = "";
	/**
	 * q_flag is an int while flagMarker below is a String; the class keeps the two independently
	 * and never syncs them.
	 */
	private int q_flag = 0;
	private String question_title = "";
	private String directionFileName = "";
	private String section= "";
	private String flagMarker = "";
	private int testBookId = 0;
	private String pdfFileName ="";
	
	public String getTestBookCategory() {
		return testBookCategory;
	}
	public void setTestBookCategory(String testBookCategory) {
		this.testBookCategory = testBookCategory;
	}
	public String getT_testTitle() {
		return t_testTitle;
	}
	public void setT_testTitle(String t_testTitle) {
		this.t_testTitle = t_testTitle;
	}
	public String getS_sectionTitle() {
		return s_sectionTitle;
	}
	public void setS_sectionTitle(String s_sectionTitle) {
		this.s_sectionTitle = s_sectionTitle;
	}
	public int getS_id() {
		return s_id;
	}
	public void setS_id(int s_id) {
		this.s_id = s_id;
	}
	public int getQ_id() {
		return q_id;
	}
	public void setQ_id(int q_id) {
		this.q_id = q_id;
	}
	public int getTestId() {
		return testId;
	}
	public void setTestId(int testId) {
		this.testId = testId;
	}
	public int getQ_marks() {
		return q_marks;
	}
	public void setQ_marks(int q_marks) {
		this.q_marks = q_marks;
	}
	public String getQ_answer() {
		return q_answer;
	}
	public void setQ_answer(String q_answer) {
		this.q_answer = q_answer;
	}
	
	public String getQ_category() {
		return q_category;
	}
	public void setQ_category(String q_category) {
		this.q_category = q_category;
	}
	public String getQ_difficultyLevel() {
		return q_difficultyLevel;
	}
	public void setQ_difficultyLevel(String q_difficultyLevel) {
		this.q_difficultyLevel = q_difficultyLevel;
	}
	public String getQ_hintFileName() {
		return q_hintFileName;
	}
	public void setQ_hintFileName(String q_hintFileName) {
		this.q_hintFileName = q_hintFileName;
	}
	public String getQ_questionFileName() {
		return q_questionFileName;
	}
	public void setQ_questionFileName(String q_questionFileName) {
		this.q_questionFileName = q_questionFileName;
	}
	public String getQ_solutionFileName() {
		return q_solutionFileName;
	}
	public void setQ_solutionFileName(String q_solutionFileName) {
		this.q_solutionFileName = q_solutionFileName;
	}
	public String getUser_answer() {
		return user_answer;
	}
	public void setUser_answer(String user_answer) {
		this.user_answer = user_answer;
	}
	public int getQ_flag() {
		return q_flag;
	}
	public void setQ_flag(int q_flag) {
		this.q_flag = q_flag;
	}
	public String getQuestion_title() {
		return question_title;
	}
	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}
	public String getDirectionFileName() {
		return directionFileName;
	}
	public void setDirectionFileName(String directionFileName) {
		this.directionFileName = directionFileName;
	}
	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}
	public String getFlagMarker() {
		return flagMarker;
	}
	public void setFlagMarker(String flagMarker) {
		this.flagMarker = flagMarker;
	}
	public int getTestBookId() {
		return testBookId;
	}
	public void setTestBookId(int testBookId) {
		this.testBookId = testBookId;
	}
	public String getPdfFileName() {
		return pdfFileName;
	}
	public void setPdfFileName(String pdfFileName) {
		this.pdfFileName = pdfFileName;
	}

}
