/*
 * Holds per-question result data and can be passed between Android components as a Parcelable.
 * writeToParcel and readFromParcel handle only five fields, in the same fixed order, and the
 * Parcel constructor used by CREATOR calls readFromParcel after the field initializers have run.
 * As a result, a bean rebuilt from a Parcel keeps q_id, your_ans, q_answer, q_marks and
 * q_questionFileName. Every other field comes back at its declared default, such as 0 for testId
 * or an empty string for status and pdfpath.
 */
package com.alberix.revise.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportDbBean implements Parcelable
{
	private int testId = 0;

	private int testBookId = 0;

	private int s_id = 0;

	private int q_id = 0;

	/**
	 * Held as a long, unlike the int fields around it; no unit is applied or converted here.
	 */
	private long time_spent = 0;

	private String your_ans = "";

	private String q_answer = "";

	private int no_of_attempts = 0;

	private String q_category = "";

	private String q_difficultyLevel = "";

	private String q_hintFileName = "";

	private int q_marks = 0;

	private String q_questionFileName = "";

	private String q_solutionFileName = "";

	private String keywords = "";

	private String status = "";

	private int attempt_id = 0;

	private String proficiency = "";

	private String skill = "";

	private String pdfpath = "";

	/**
	 * Needed alongside the Parcel constructor so callers can build an instance and fill it through
	 * the setters.
	 */
	public ReportDbBean() {
	}

	/**
	 * Field initializers run before this body, so every field not read from the Parcel keeps its
	 * declared default.
	 */
	public ReportDbBean(Parcel in) {
		readFromParcel(in);
	}

	public String getPdfpath() {
		return pdfpath;
	}

	public void setPdfpath(String pdfpath) {
		this.pdfpath = pdfpath;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public int getTestBookId() {
		return testBookId;
	}

	public void setTestBookId(int testBookId) {
		this.testBookId = testBookId;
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

	public long getTime_spent() {
		return time_spent;
	}

	public void setTime_spent(long time_spent) {
		this.time_spent = time_spent;
	}

	public String getYour_ans() {
		return your_ans;
	}

	public void setYour_ans(String your_ans) {
		this.your_ans = your_ans;
	}

	public String getQ_answer() {
		return q_answer;
	}

	public void setQ_answer(String q_answer) {
		this.q_answer = q_answer;
	}

	public int getNo_of_attempts() {
		return no_of_attempts;
	}

	public void setNo_of_attempts(int no_of_attempts) {
		this.no_of_attempts = no_of_attempts;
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

	public int getQ_marks() {
		return q_marks;
	}

	public void setQ_marks(int q_marks) {
		this.q_marks = q_marks;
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

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getAttempt_id() {
		return attempt_id;
	}

	public void setAttempt_id(int attempt_id) {
		this.attempt_id = attempt_id;
	}

	public String getProficiency() {
		return proficiency;
	}

	public void setProficiency(String proficiency) {
		this.proficiency = proficiency;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	/**
	 * Returns 0 because no file descriptors are written to the Parcel.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes two ints and three strings. readFromParcel must read the same types in this exact
	 * order, so a field added here has to be added there at the same position, or every later read
	 * shifts. The flags argument is ignored.
	 */
	public void writeToParcel(Parcel out, int arg1) {
		out.writeInt(q_id);
		out.writeString(your_ans);
		out.writeString(q_answer);
		out.writeInt(q_marks);
		out.writeString(q_questionFileName);
	}

	public static final Parcelable.Creator<ReportDbBean> CREATOR
			= new Parcelable.Creator<ReportDbBean>() {
		public ReportDbBean[] newArray(int size) {
			return new ReportDbBean[size];
		}

		public ReportDbBean createFromParcel(Parcel in) {
			return new ReportDbBean(in);
		}
	};

	/**
	 * A null string written by writeToParcel is read back as null, replacing the empty-string
	 * default of that field.
	 */
	private void readFromParcel(Parcel in) {

		q_id = in.readInt();

		your_ans = in.readString();

		q_answer = in.readString();

		q_marks = in.readInt();

		q_questionFileName = in.readString();
	}
}
