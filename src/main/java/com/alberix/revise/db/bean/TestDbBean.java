package com.alberix.revise.db.bean;

/**
 * Mutable holder for one test row. Every field is read and written only through plain accessors,
 * with no validation, range check or cross-field rule. It overrides neither equals nor hashCode,
 * so two beans with the same values are still distinct keys in a HashMap or HashSet.
 */
public class TestDbBean {
	
	/**
	 * These two have no initializer and so start at 0 from the language default, the same starting
	 * value the other int fields are given explicitly.
	 */
	private int isTagged, questionSetTypeAnInt;
	/**
	 * String fields start as empty strings rather than null, so a bean that was never filled can
	 * be concatenated or compared without a null check. A setter given null replaces that default,
	 * so the guarantee lasts only until such a call.
	 */
	private String t_category = "" , t_chapters = "" , t_dateCreation = "" , t_dateModification = "" , t_description = "";
	private int t_id = 0 ;
	private String t_difficultyLevel = "" ;
	/**
	 * Flags and counts are plain ints with no bound. Zero is the starting value, so a field
	 * deliberately set to zero cannot be told apart from one that was never assigned.
	 */
	private int t_isNegativeMarking = 0 , t_noOfQuestions = 0 , t_noOfSections = 0;
	private String t_solutionToBeSubmited = "" , t_subjects = "" , t_synopsisFileName = "" ;
	private int t_testDuration = 0;
	/**
	 * Dates and times are kept as separate, unparsed strings. Nothing here checks their format or
	 * that the end comes after the start, so any ordering or comparison must parse them first.
	 */
	private String t_testEndDate = "" , t_testEndTime = "";
	/**
	 * Accepts any int, including negative values; nothing relates it to the question count.
	 */
	private int t_testMarks = 0;
	private String t_testStartDate = "" , t_testStartTime = "" , t_testTitle = "";
	private int t_testTypeId = 0;
	private String t_testVersion = "" , t_zipDownloadUrl = "";
	private String question_group = "";
	private int testBookId = 0;
	private String testZipFileName = "";
	/**
	 * Held as a String, unlike the int flags isTagged and t_isNegativeMarking, so any check on it
	 * compares text, and an empty string is its starting value.
	 */
	private String isPublished = "";
	private String videoUrl = "", testPdfFileName = "";

	/**
	 * @return the isTagged
	 */
	public int getIsTagged() {
		return isTagged;
	}
	/**
	 * @param isTagged the isTagged to set
	 */
	public void setIsTagged(int isTagged) {
		this.isTagged = isTagged;
	}
	/**
	 * @return the questionSetTypeAnInt
	 */
	public int getQuestionSetTypeAnInt() {
		return questionSetTypeAnInt;
	}
	/**
	 * @param questionSetTypeAnInt the questionSetTypeAnInt to set
	 */
	public void setQuestionSetTypeAnInt(int questionSetTypeAnInt) {
		this.questionSetTypeAnInt = questionSetTypeAnInt;
	}
	/**
	 * @return the testPdfFileName
	 */
	public String getTestPdfFileName() {
		return testPdfFileName;
	}
	/**
	 * @param testPdfFileName the testPdfFileName to set
	 */
	public void setTestPdfFileName(String testPdfFileName) {
		this.testPdfFileName = testPdfFileName;
	}
	/**
	 * @return the videoUrl
	 */
	public String getVideoUrl() {
		return videoUrl;
	}
	/**
	 * @param videoUrl the videoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	/**
	 * @return the isPublished
	 */
	public String getIsPublished() {
		return isPublished;
	}
	/**
	 * @param isPublished the isPublished to set
	 */
	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}
	/**
	 * @return the t_category
	 */
	public String getT_category() {
		return t_category;
	}
	/**
	 * @param t_category the t_category to set
	 */
	public void setT_category(String t_category) {
		this.t_category = t_category;
	}
	/**
	 * @return the t_chapters
	 */
	public String getT_chapters() {
		return t_chapters;
	}
	/**
	 * @param t_chapters the t_chapters to set
	 */
	public void setT_chapters(String t_chapters) {
		this.t_chapters = t_chapters;
	}
	/**
	 * @return the t_description
	 */
	public String getT_description() {
		return t_description;
	}
	/**
	 * @param t_description the t_description to set
	 */
	public void setT_description(String t_description) {
		this.t_description = t_description;
	}
	/**
	 * @return the t_id
	 */
	public int getT_id() {
		return t_id;
	}
	/**
	 * @param t_id the t_id to set
	 */
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	/**
	 * @return the t_difficultyLevel
	 */
	public String getT_difficultyLevel() {
		return t_difficultyLevel;
	}
	/**
	 * @param t_difficultyLevel the t_difficultyLevel to set
	 */
	public void setT_difficultyLevel(String t_difficultyLevel) {
		this.t_difficultyLevel = t_difficultyLevel;
	}
	/**
	 * @return the t_isNegativeMarking
	 */
	public int getT_isNegativeMarking() {
		return t_isNegativeMarking;
	}
	/**
	 * @param t_isNegativeMarking the t_isNegativeMarking to set
	 */
	public void setT_isNegativeMarking(int t_isNegativeMarking) {
		this.t_isNegativeMarking = t_isNegativeMarking;
	}
	/**
	 * @return the t_noOfQuestions
	 */
	public int getT_noOfQuestions() {
		return t_noOfQuestions;
	}
	/**
	 * @param t_noOfQuestions the t_noOfQuestions to set
	 */
	public void setT_noOfQuestions(int t_noOfQuestions) {
		this.t_noOfQuestions = t_noOfQuestions;
	}
	/**
	 * @return the t_noOfSections
	 */
	public int getT_noOfSections() {
		return t_noOfSections;
	}
	/**
	 * @param t_noOfSections the t_noOfSections to set
	 */
	public void setT_noOfSections(int t_noOfSections) {
		this.t_noOfSections = t_noOfSections;
	}
	/**
	 * @return the t_solutionToBeSubmited
	 */
	public String getT_solutionToBeSubmited() {
		return t_solutionToBeSubmited;
	}
	/**
	 * @param t_solutionToBeSubmited the t_solutionToBeSubmited to set
	 */
	public void setT_solutionToBeSubmited(String t_solutionToBeSubmited) {
		this.t_solutionToBeSubmited = t_solutionToBeSubmited;
	}
	/**
	 * @return the t_subjects
	 */
	public String getT_subjects() {
		return t_subjects;
	}
	/**
	 * @param t_subjects the t_subjects to set
	 */
	public void setT_subjects(String t_subjects) {
		this.t_subjects = t_subjects;
	}
	/**
	 * @return the t_synopsisFileName
	 */
	public String getT_synopsisFileName() {
		return t_synopsisFileName;
	}
	/**
	 * @param t_synopsisFileName the t_synopsisFileName to set
	 */
	public void setT_synopsisFileName(String t_synopsisFileName) {
		this.t_synopsisFileName = t_synopsisFileName;
	}
	/**
	 * @return the t_testDuration
	 */
	public int getT_testDuration() {
		return t_testDuration;
	}
	/**
	 * @param t_testDuration the t_testDuration to set
	 */
	public void setT_testDuration(int t_testDuration) {
		this.t_testDuration = t_testDuration;
	}
	/**
	 * @return the t_testMarks
	 */
	public int getT_testMarks() {
		return t_testMarks;
	}
	/**
	 * @param t_testMarks the t_testMarks to set
	 */
	public void setT_testMarks(int t_testMarks) {
		this.t_testMarks = t_testMarks;
	}
	/**
	 * @return the t_testTitle
	 */
	public String getT_testTitle() {
		return t_testTitle;
	}
	/**
	 * @param t_testTitle the t_testTitle to set
	 */
	public void setT_testTitle(String t_testTitle) {
		this.t_testTitle = t_testTitle;
	}
	/**
	 * @return the t_testTypeId
	 */
	public int getT_testTypeId() {
		return t_testTypeId;
	}
	/**
	 * @param t_testTypeId the t_testTypeId to set
	 */
	public void setT_testTypeId(int t_testTypeId) {
		this.t_testTypeId = t_testTypeId;
	}
	/**
	 * @return the t_testVersion
	 */
	public String getT_testVersion() {
		return t_testVersion;
	}
	/**
	 * @param t_testVersion the t_testVersion to set
	 */
	public void setT_testVersion(String t_testVersion) {
		this.t_testVersion = t_testVersion;
	}
	/**
	 * @return the t_zipDownloadUrl
	 */
	public String getT_zipDownloadUrl() {
		return t_zipDownloadUrl;
	}
	/**
	 * @param t_zipDownloadUrl the t_zipDownloadUrl to set
	 */
	public void setT_zipDownloadUrl(String t_zipDownloadUrl) {
		this.t_zipDownloadUrl = t_zipDownloadUrl;
	}
	public String getQuestion_group() {
		return question_group;
	}
	public void setQuestion_group(String question_group) {
		this.question_group = question_group;
	}
	public void setT_dateCreation(String t_dateCreation) {
		this.t_dateCreation = t_dateCreation;
	}
	public void setT_dateModification(String t_dateModification) {
		this.t_dateModification = t_dateModification;
	}
	/**
	 * @return the testBookId
	 */
	public int getTestBookId() {
		return testBookId;
	}
	/**
	 * @param testBookId the testBookId to set
	 */
	public void setTestBookId(int testBookId) {
		this.testBookId = testBookId;
	}
	/**
	 * @return the t_dateCreation
	 */
	public String getT_dateCreation() {
		return t_dateCreation;
	}
	/**
	 * @return the t_dateModification
	 */
	public String getT_dateModification() {
		return t_dateModification;
	}
	public void setT_testEndDate(String t_testEndDate) {
		// Stores the value exactly as given, with no check against the start date or time.
		this.t_testEndDate = t_testEndDate;
	}
	public void setT_testEndTime(String t_testEndTime) {
		this.t_testEndTime = t_testEndTime;
	}
	public void setT_testStartDate(String t_testStartDate) {
		this.t_testStartDate = t_testStartDate;
	}
	public void setT_testStartTime(String t_testStartTime) {
		this.t_testStartTime = t_testStartTime;
	}
	/**
	 * @return the t_testEndDate
	 */
	public String getT_testEndDate() {
		return t_testEndDate;
	}
	/**
	 * @return the t_testEndTime
	 */
	public String getT_testEndTime() {
		return t_testEndTime;
	}
	/**
	 * @return the t_testStartDate
	 */
	public String getT_testStartDate() {
		return t_testStartDate;
	}
	/**
	 * @return the t_testStartTime
	 */
	public String getT_testStartTime() {
		return t_testStartTime;
	}
	/**
	 * @return the testZipFileName
	 */
	public String getTestZipFileName() {
		return testZipFileName;
	}
	/**
	 * @param testZipFileName the testZipFileName to set
	 */
	public void setTestZipFileName(String testZipFileName) {
		this.testZipFileName = testZipFileName;
	}
}
