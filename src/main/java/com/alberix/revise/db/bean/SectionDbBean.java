/*
 * Holds one section's settings for a test as a plain mutable bean; setters store values unchanged
 * and no method relates one field to another.
 */
package com.alberix.revise.db.bean;

public class SectionDbBean
{
	
	private int test_id = 0;

	/**
	 * The two date fields are Strings with no initializer, so they are null until set, unlike
	 * s_description and s_sectionTitle, which start empty. No date format is parsed or checked
	 * here.
	 */
	private String s_dateCreation;

	private String s_dateModified;

	private String s_description = "";

	private int s_id = 0;

	/**
	 * Held as an int, and the setter accepts any value.
	 */
	private int s_isNegativeMarking = 0;

	private int s_marks = 0;

	private int s_noOfQuestions = 0;

	private String s_sectionTitle = "";

	private int s_suggestedTime = 0;

	/**
	 * A long, while test_id is an int. It has a setter but no getter, so once set it cannot be
	 * read back through this class's public methods.
	 */
	private long testBookId = 0;

	public int getTest_id()
	{
		return test_id;
	}

	public void setTest_id(int test_id)
	{
		this.test_id = test_id;
	}

	public String getS_dateCreation()
	{
		return s_dateCreation;
	}

	public void setS_dateCreation(String s_dateCreation)
	{
		this.s_dateCreation = s_dateCreation;
	}

	public String getS_dateModified()
	{
		return s_dateModified;
	}

	public void setS_dateModified(String s_dateModified)
	{
		this.s_dateModified = s_dateModified;
	}

	public String getS_description()
	{
		return s_description;
	}

	public void setS_description(String s_description)
	{
		this.s_description = s_description;
	}

	public int getS_id()
	{
		return s_id;
	}

	public void setS_id(int s_id)
	{
		this.s_id = s_id;
	}

	public int getS_isNegativeMarking()
	{
		return s_isNegativeMarking;
	}

	public void setS_isNegativeMarking(int s_isNegativeMarking)
	{
		this.s_isNegativeMarking = s_isNegativeMarking;
	}

	public int getS_marks()
	{
		return s_marks;
	}

	public void setS_marks(int s_marks)
	{
		this.s_marks = s_marks;
	}

	public int getS_noOfQuestions()
	{
		return s_noOfQuestions;
	}

	public void setS_noOfQuestions(int s_noOfQuestions)
	{
		this.s_noOfQuestions = s_noOfQuestions;
	}

	public String getS_sectionTitle()
	{
		return s_sectionTitle;
	}

	public void setS_sectionTitle(String s_sectionTitle)
	{
		this.s_sectionTitle = s_sectionTitle;
	}

	public int getS_suggestedTime()
	{
		return s_suggestedTime;
	}

	public void setS_suggestedTime(int s_suggestedTime)
	{
		this.s_suggestedTime = s_suggestedTime;
	}

	public void setTestBookId(long testBookId) {
		this.testBookId = testBookId;
	}
}
