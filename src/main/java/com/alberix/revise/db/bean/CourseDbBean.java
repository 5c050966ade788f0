/*
 * Plain holder for one course record, with a getter and setter per field and no other logic.
 */
package com.alberix.revise.db.bean;

public class CourseDbBean {

	/**
	 * String fields start as empty strings and numbers at 0, so a fresh bean returns "" or 0
	 * rather than null.
	 */
	private String c_courseName = "";
	/**
	 * Creation and modify times are held as raw longs; the class never reads or converts them.
	 */
	private long c_dateCreation = 0;
	private long c_dateModify = 0;
	private String c_description = "";
	private String c_duration = "";
	private int c_id = 0;
	private String c_synopsisFileName = "";


	public String getC_courseName() {
		return c_courseName;
	}

	public void setC_courseName(String c_courseName) {
		this.c_courseName = c_courseName;
	}

	public long getC_dateCreation() {
		return c_dateCreation;
	}

	public void setC_dateCreation(long c_dateCreation) {
		this.c_dateCreation = c_dateCreation;
	}

	public long getC_dateModify() {
		return c_dateModify;
	}

	public void setC_dateModify(long c_dateModify) {
		this.c_dateModify = c_dateModify;
	}

	public String getC_description() {
		return c_description;
	}

	public void setC_description(String c_description) {
		this.c_description = c_description;
	}

	public String getC_duration() {
		return c_duration;
	}

	public void setC_duration(String c_duration) {
		this.c_duration = c_duration;
	}

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public String getC_synopsisFileName() {
		return c_synopsisFileName;
	}

	public void setC_synopsisFileName(String c_synopsisFileName) {
		this.c_synopsisFileName = c_synopsisFileName;
	}

}
