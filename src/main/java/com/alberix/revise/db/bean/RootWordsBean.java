/*
 * Holds a word together with its root word, meanings, usauage text and difficulty level as a plain
 * bean with getters and setters and no logic.
 */
package com.alberix.revise.db.bean;

@SuppressWarnings({"ALL", "UnusedDeclaration"})
public class RootWordsBean
{
	
	// Fields are package-private with no initializer, so each is null until set, and code in the
	// same package can read or write them without the accessors.
	String word;
	
	String rootWord;
	
	String meaning;
	
	String usauage;
	
	String difficultylevel;
	
	String rootWordMeaning;

	public String getWord()
	{
		return word;
	}

	public void setWord(String word)
	{
		this.word = word;
	}

	public String getRootWord()
	{
		return rootWord;
	}

	public void setRootWord(String rootWord)
	{
		this.rootWord = rootWord;
	}

	public String getMeaning()
	{
		return meaning;
	}

	public void setMeaning(String meaning)
	{
		this.meaning = meaning;
	}

	public String getUsauage()
	{
		return usauage;
	}

	public void setUsauage(String usauage)
	{
		this.usauage = usauage;
	}

	public String getDifficultylevel()
	{
		return difficultylevel;
	}

	public void setDifficultylevel(String difficultylevel)
	{
		this.difficultylevel = difficultylevel;
	}

	public String getRootWordMeaning()
	{
		return rootWordMeaning;
	}

	public void setRootWordMeaning(String rootWordMeaning)
	{
		this.rootWordMeaning = rootWordMeaning;
	}
	
}
