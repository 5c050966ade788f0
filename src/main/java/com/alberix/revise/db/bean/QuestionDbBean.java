/*
 * Holds one question's row data as a mutable bean. Every field has a plain getter and setter with
 * no validation, conversion or cross-field checks, so whatever a caller stores is returned
 * unchanged. Every int starts at 0 and most String fields start as an empty string, so a bean read
 * back before being filled yields those defaults rather than null. The four option fields are the
 * exception and start as null. No call order is needed between the setters.
 */
package com.alberix.revise.db.bean;

@SuppressWarnings("ALL")
public class QuestionDbBean
{
	
	/**
	 * The id fields default to 0, so a bean whose id was never set cannot be told apart, by value
	 * alone, from one explicitly set to 0.
	 */
	private int testId = 0;

	private int testBookId = 0;

	private int s_id = 0;

	private int q_id = 0;

	/**
	 * File-name strings start as an empty string, not null, so callers can call string methods on
	 * an unfilled bean without a null check; a setter passed null still stores null.
	 */
	private String q_questionFileName = "";

	private String q_answer = "";

	private int q_marks = 0;

	private int su_id = 0;

	private int ch_id = 0;

	private String q_difficultyLevel = "";

	private String q_hintFileName = "";

	private String q_category = "";

	private String keywords = "";

	private int c_id = 0;

	private int tp_id = 0;

	/**
	 * This flag is held as an int rather than a boolean, as are isQuestionOfPreviousPaper and
	 * isMultipleAnswer, and their setters accept any int, so nothing here limits them to two
	 * values.
	 */
	private int isImageExist = 0; 

	private String proficiency ="";

	private String directionFileName = "";

	private String skill = "";

	/**
	 * Stored separately from option1 to option4: setting it neither clears nor checks those
	 * fields, so the count and the filled options can disagree.
	 */
	private int noOfOptions = 0;

	private int isQuestionOfPreviousPaper = 0;

	private int isMultipleAnswer = 0;

	private String s_sectionTitle = "";

	private String q_solutionFileName = "";

	private String question_title = "";

	/**
	 * Plain int defaulting to 0; no ordering or uniqueness among beans is enforced here.
	 */
	private int serial = 0;

	private String testTile = "";

	/**
	 * The option fields have no initializer, so each stays null until its setter runs, unlike
	 * every other String field in this class.
	 */
	private String option1;

	private String option2;

	private String option3;

	private String option4;

	/**
	 * Returns null when setOption1 has never been called; the same holds for the other three
	 * option getters.
	 */
	public String getOption1()
	{
		return option1;
	}

	public void setOption1(String option1)
	{
		this.option1 = option1;
	}

	public String getOption2()
	{
		return option2;
	}

	public void setOption2(String option2)
	{
		this.option2 = option2;
	}

	public String getOption3()
	{
		return option3;
	}

	public void setOption3(String option3)
	{
		this.option3 = option3;
	}

	public String getOption4()
	{
		return option4;
	}

	public void setOption4(String option4)
	{
		this.option4 = option4;
	}

	public int getTestId()
	{
		return testId;
	}

	public void setTestId(int testId)
	{
		this.testId = testId;
	}

	public int getTestBookId()
	{
		return testBookId;
	}

	public void setTestBookId(int testBookId)
	{
		this.testBookId = testBookId;
	}

	public int getS_id()
	{
		return s_id;
	}

	public void setS_id(int s_id)
	{
		this.s_id = s_id;
	}

	public int getQ_id()
	{
		return q_id;
	}

	public void setQ_id(int q_id)
	{
		this.q_id = q_id;
	}

	public String getQ_questionFileName()
	{
		return q_questionFileName;
	}

	public void setQ_questionFileName(String q_questionFileName)
	{
		this.q_questionFileName = q_questionFileName;
	}

	public String getQ_answer()
	{
		return q_answer;
	}

	public void setQ_answer(String q_answer)
	{
		this.q_answer = q_answer;
	}

	public int getQ_marks()
	{
		return q_marks;
	}

	public void setQ_marks(int q_marks)
	{
		this.q_marks = q_marks;
	}

	public int getSu_id()
	{
		return su_id;
	}

	public void setSu_id(int su_id)
	{
		this.su_id = su_id;
	}

	public int getCh_id()
	{
		return ch_id;
	}

	public void setCh_id(int ch_id)
	{
		this.ch_id = ch_id;
	}

	public String getQ_difficultyLevel()
	{
		return q_difficultyLevel;
	}

	public void setQ_difficultyLevel(String q_difficultyLevel)
	{
		this.q_difficultyLevel = q_difficultyLevel;
	}

	public String getTestTile() {
		return testTile;
	}

	public void setTestTile(String testTile) {
		this.testTile = testTile;
	}

	public String getQ_hintFileName()
	{
		return q_hintFileName;
	}

	public void setQ_hintFileName(String q_hintFileName)
	{
		this.q_hintFileName = q_hintFileName;
	}

	public String getQ_category()
	{
		return q_category;
	}

	public void setQ_category(String q_category)
	{
		this.q_category = q_category;
	}

	public String getKeywords()
	{
		return keywords;
	}

	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}

	public int getC_id()
	{
		return c_id;
	}

	public void setC_id(int c_id)
	{
		this.c_id = c_id;
	}

	public int getTp_id()
	{
		return tp_id;
	}

	public void setTp_id(int tp_id)
	{
		this.tp_id = tp_id;
	}

	public int getIsImageExist() {
		return isImageExist;
	}

	public void setIsImageExist(int isImageExist) {
		this.isImageExist = isImageExist;
	}

	public String getProficiency()
	{
		return proficiency;
	}

	public void setProficiency(String proficiency)
	{
		this.proficiency = proficiency;
	}

	public String getDirectionFileName()
	{
		return directionFileName;
	}

	public void setDirectionFileName(String directionFileName)
	{
		this.directionFileName = directionFileName;
	}

	public String getSkill()
	{
		return skill;
	}

	public void setSkill(String skill)
	{
		this.skill = skill;
	}

	public int getNoOfOptions()
	{
		return noOfOptions;
	}

	public void setNoOfOptions(int noOfOptions)
	{
		this.noOfOptions = noOfOptions;
	}

	public int getIsQuestionOfPreviousPaper()
	{
		return isQuestionOfPreviousPaper;
	}

	public void setIsQuestionOfPreviousPaper(int isQuestionOfPreviousPaper)
	{
		this.isQuestionOfPreviousPaper = isQuestionOfPreviousPaper;
	}

	public int getIsMultipleAnswer()
	{
		return isMultipleAnswer;
	}

	public void setIsMultipleAnswer(int isMultipleAnswer)
	{
		this.isMultipleAnswer = isMultipleAnswer;
	}

	public String getS_sectionTitle()
	{
		return s_sectionTitle;
	}

	public void setS_sectionTitle(String s_sectionTitle)
	{
		this.s_sectionTitle = s_sectionTitle;
	}

	public String getQ_solutionFileName() {
		return q_solutionFileName;
	}

	public void setQ_solutionFileName(String q_solutionFileName) {
		this.q_solutionFileName = q_solutionFileName;
	}

	public String getQuestion_title() {
		return question_title;
	}

	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}
}
