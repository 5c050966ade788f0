/*
 * Stores question rows for tests in a local SQLite table and reads them back as QuestionDbBean
 * objects. The constructor opens the writable database through the nested OpenHelper, which
 * creates the table with a five-column composite key, and then precompiles one insert statement
 * that each insertCustomQuestions call reuses. The readers run a query, copy each row's columns by
 * name into a new bean, and close the cursor. The wrong and correct selectors also walk a
 * caller-supplied ReportDbBean list in step with the cursor, pairing the n-th row with the n-th
 * report entry. A schema version change drops the table and recreates it empty.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CustomQuestionDB 
{
	/**
	 * Twenty-six positional parameters in the same column order the insert method binds them, so
	 * parameter n here must stay the column bound at index n there; adding a column means changing
	 * the table, this list and the bindings together.
	 */
	private static final String INSERT_QUESTION="insert into customReviseWiseQuestionTable(testId,testBookId,s_id,q_id,q_questionFileName,q_answer,q_marks,su_id,ch_id,q_difficultyLevel,q_hintFileName,q_category,q_solutionFileName,keywords,question_title,c_id,tp_id,isImageExist,proficiency,directionFileName,skill,noOfOptions,isQuestionOfPreviousPaper,isMultipleAnswer,s_sectionTitle,serial) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private Context context=null;
	private SQLiteDatabase db;
	/**
	 * Compiled once in the constructor and shared by every insert call; all 26 parameters are
	 * rebound on each call, so values from the previous insert are overwritten rather than carried
	 * over.
	 */
	private SQLiteStatement insertStmt;
	
	/**
	 * Hands out the same open connection this class uses, so work done through it sees and changes
	 * the same table.
	 */
	public SQLiteDatabase getDb() 
	{
		return db;
	}

	/**
	 * getWritableDatabase opens the database file and, on first use or after a version change,
	 * runs OpenHelper.onCreate or onUpgrade before returning. The insert statement can only be
	 * compiled after that, because it needs the table to exist.
	 */
	public CustomQuestionDB(Context context)
	{
		this.context=context;
		OpenHelper openHelper=new OpenHelper(this.context);
		this.db=openHelper.getWritableDatabase();
		this.insertStmt=this.db.compileStatement(INSERT_QUESTION);
	}

	/**
	 * Binds every argument to the shared statement and inserts one row, returning the row id from
	 * executeInsert. Integer arguments go through bindDouble; because those columns have INTEGER
	 * affinity, SQLite stores a whole-number real as an integer, so testId 7 is sent as 7.0 and
	 * stored as 7. String arguments go through DatabaseUtils.bindObjectToProgram, which binds a
	 * null String as SQL NULL and any other String as text. The primary key covers testId,
	 * testBookId, s_id, q_id and serial, so two calls with the same five values conflict.
	 */
	public long insertCustomQuestions(int testId, int testBookId, int s_id, int q_id, String q_questionFileName,String q_answer, int q_marks, 
				int SuId,int ChId,String q_difficultyLevel,String q_hintFileName,String q_category,String q_SolutionFileName,String keywords,String questionTitle,
				int cId,int tpId,int isImageExist,String proficiency,String directionFileName,String skill,int noOfOptions, int isQuestionOfPreviousPaper,
				int isMultipleAnswer,String s_sectionTitle, int serial ) 
	{             
		try 
		{ 
			this.insertStmt.bindDouble(1, testId);
			this.insertStmt.bindDouble(2, testBookId);
			this.insertStmt.bindDouble(3, s_id);
			this.insertStmt.bindDouble(4, q_id);
			DatabaseUtils.bindObjectToProgram(insertStmt, 5, q_questionFileName);
			DatabaseUtils.bindObjectToProgram(insertStmt, 6, q_answer);
			this.insertStmt.bindDouble(7, q_marks);
			this.insertStmt.bindDouble(8, SuId);
			this.insertStmt.bindDouble(9, ChId);
			DatabaseUtils.bindObjectToProgram(insertStmt, 10, q_difficultyLevel);
			DatabaseUtils.bindObjectToProgram(insertStmt, 11, q_hintFileName);
			DatabaseUtils.bindObjectToProgram(insertStmt, 12, q_category);
			DatabaseUtils.bindObjectToProgram(insertStmt, 13, q_SolutionFileName);
			DatabaseUtils.bindObjectToProgram(insertStmt, 14, keywords);
			DatabaseUtils.bindObjectToProgram(insertStmt, 15, questionTitle);
			this.insertStmt.bindDouble(16, cId);
			this.insertStmt.bindDouble(17, tpId);
			this.insertStmt.bindDouble(18, isImageExist);
			DatabaseUtils.bindObjectToProgram(insertStmt, 19, proficiency);
			DatabaseUtils.bindObjectToProgram(insertStmt, 20, directionFileName);
			DatabaseUtils.bindObjectToProgram(insertStmt, 21, skill);
			this.insertStmt.bindDouble(22, noOfOptions);
			this.insertStmt.bindDouble(23, isQuestionOfPreviousPaper);
			this.insertStmt.bindDouble(24, isMultipleAnswer);
			DatabaseUtils.bindObjectToProgram(insertStmt, 25,s_sectionTitle);
			this.insertStmt.bindDouble(26,serial);
		} 
		catch (Exception e) 
		{
			// A failure while binding is only printed; execution still reaches executeInsert
			// below.
			e.printStackTrace();
		}
		return this.insertStmt.executeInsert();
	}

	/**
	 * Passing a null where clause to delete removes every row in the table.
	 */
	public void deleteAll() 
	{
		try {
			this.db.delete("customReviseWiseQuestionTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removes every row for this testId, across all books, sections and serials.
	 */
	public void deleteRow(final int testId)
	{
		try
		{
			db.delete("customReviseWiseQuestionTable", "testId="+testId,null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads every row in the order SQLite returns them, since the query has no ORDER BY. This
	 * method does not read the serial column, so each bean's serial keeps whatever value
	 * QuestionDbBean starts with.
	 */
	public Vector<QuestionDbBean> selectAll()
	{
		Vector<QuestionDbBean> list = new Vector<QuestionDbBean>();
		Cursor cursor = this.db.query("customReviseWiseQuestionTable", null, null,null, null, null, null);

		if (cursor.moveToFirst()) 
		{
			do 
			{
				QuestionDbBean obj = new QuestionDbBean();
				
				obj.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
				obj.setTestBookId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
				obj.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
				obj.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
				obj.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
				obj.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
				obj.setSu_id(cursor.getInt(cursor.getColumnIndex("su_id")));
				obj.setCh_id(cursor.getInt(cursor.getColumnIndex("ch_id")));
				obj.setQ_difficultyLevel(cursor.getString(cursor.getColumnIndex("q_difficultyLevel")));
				obj.setQ_hintFileName(cursor.getString(cursor.getColumnIndex("q_hintFileName")));
				obj.setQ_category(cursor.getString(cursor.getColumnIndex("q_category")));                                 
				obj.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
				obj.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
				obj.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
				obj.setC_id(cursor.getInt(cursor.getColumnIndex("c_id")));
				obj.setTp_id(cursor.getInt(cursor.getColumnIndex("tp_id")));
				obj.setIsImageExist(cursor.getInt(cursor.getColumnIndex("isImageExist")));
				obj.setProficiency(cursor.getString(cursor.getColumnIndex("proficiency")));
				obj.setDirectionFileName(cursor.getString(cursor.getColumnIndex("directionFileName")));
				obj.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
				obj.setNoOfOptions(cursor.getInt(cursor.getColumnIndex("noOfOptions")));
				obj.setIsQuestionOfPreviousPaper(cursor.getInt(cursor.getColumnIndex("isQuestionOfPreviousPaper")));
				obj.setIsMultipleAnswer(cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")));
				obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
				list.add(obj);

			} while (cursor.moveToNext());
		}
		// The cursor was never reassigned after the query, so this check only avoids closing it
		// twice.
		if (cursor != null && !cursor.isClosed()) 
		{
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Returns the questions of one test, section and book sorted by serial, with serial copied
	 * into each bean. The ids are written into the SQL as quoted text, such as testId ='12'.
	 * Against an INTEGER column SQLite converts the text '12' to the integer 12 before comparing,
	 * so the match still works.
	 */
	public ArrayList<QuestionDbBean> selectQuestionForTestAndSection(final int testId,final int s_id, final int testBookId) 
	{
		ArrayList<QuestionDbBean> list = new ArrayList<QuestionDbBean>();
		String selectQuery = "SELECT * FROM customReviseWiseQuestionTable where testId ="+"'"+testId+"'" +" and "+ 
												"s_id" +" ="+"'"+s_id+"'" +" and  testBookId="+"'"+testBookId+"'" +" ORDER BY serial";                       
		Cursor cursor = this.db.rawQuery(selectQuery, new String[]{});
		if (cursor.moveToFirst()) 
		{
			do 
			{
				QuestionDbBean obj = new QuestionDbBean();
				
				obj.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
				obj.setTestBookId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
				obj.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
				obj.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
				obj.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
				obj.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
				obj.setSu_id(cursor.getInt(cursor.getColumnIndex("su_id")));
				obj.setCh_id(cursor.getInt(cursor.getColumnIndex("ch_id")));
				obj.setQ_difficultyLevel(cursor.getString(cursor.getColumnIndex("q_difficultyLevel")));
				obj.setQ_hintFileName(cursor.getString(cursor.getColumnIndex("q_hintFileName")));
				obj.setQ_category(cursor.getString(cursor.getColumnIndex("q_category")));                                 
				obj.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
				obj.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
				obj.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
				obj.setC_id(cursor.getInt(cursor.getColumnIndex("c_id")));
				obj.setTp_id(cursor.getInt(cursor.getColumnIndex("tp_id")));
				obj.setIsImageExist(cursor.getInt(cursor.getColumnIndex("isImageExist")));
				obj.setProficiency(cursor.getString(cursor.getColumnIndex("proficiency")));
				obj.setDirectionFileName(cursor.getString(cursor.getColumnIndex("directionFileName")));
				obj.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
				obj.setNoOfOptions(cursor.getInt(cursor.getColumnIndex("noOfOptions")));
				obj.setIsQuestionOfPreviousPaper(cursor.getInt(cursor.getColumnIndex("isQuestionOfPreviousPaper")));
				obj.setIsMultipleAnswer(cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")));
				obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
				obj.setSerial(cursor.getInt(cursor.getColumnIndex("serial")));
				list.add(obj);

			} while (cursor.moveToNext());
			
		}
		if (cursor != null && !cursor.isClosed()) 
		{
			cursor.close();
		}
		return list;
	}
	
	/**
	 * True when at least one row carries this testId, whatever its book or section; getCount gives
	 * the row count of the full result.
	 */
	public boolean exists(final int testId)
	{
		String selectQuery="SELECT * FROM customReviseWiseQuestionTable where testId=" + "'"+testId+"'";                       
		Cursor c=this.db.rawQuery(selectQuery,new String[] {});
		boolean b = c.getCount() > 0;
		c.close();
		return b;
	}
	
	/**
	 * Returns q_id as strings, one per matching row, sorted by the text in q_hintFileName. There
	 * is no DISTINCT in the query, so a q_id stored in two rows of the test appears twice. No
	 * match gives an empty array.
	 */
	public String[] selectDistinctQId(int testId)
	{
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  q_id  FROM customReviseWiseQuestionTable where testId="+"'"+testId+"'" +" ORDER BY q_hintFileName";
		Cursor cursor = this.db.rawQuery(selectQuery, null);
			
		if (cursor.moveToFirst())
		{
			do
			{
				list.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("q_id"))));
			}while (cursor.moveToNext());
		}
		cursor.close();
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Despite the variable name, this returns the smallest serial in the test and section, not a
	 * q_id. ORDER BY serial with LIMIT 0,1 (offset 0, count 1) keeps only the lowest, so the loop
	 * runs at most once. The result is 0 when no row matches.
	 */
	public int selectFirstRowQidOfSection(int testId, int s_id) 
	{
		int q_id = 0;
		String selectQuery="SELECT serial FROM customReviseWiseQuestionTable where testId ="+"'"+ testId +"'" +" and "+ "s_id ="+"'"+ s_id +"'" +" ORDER BY serial LIMIT 0,1";
		Cursor cursor = this.db.rawQuery(selectQuery, new String[]{});
				
		if (cursor.moveToFirst()) 
		{
			do
			{
				q_id = cursor.getInt(cursor.getColumnIndex("serial"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) 
		{
			cursor.close();
		}
		return q_id;
	}
	
	/**
	 * Looks up q_id across the whole table, with no test or section filter. If several rows share
	 * the q_id, the loop leaves serial_no holding the last row's serial. It stays 0 when nothing
	 * matches.
	 */
	public int selectSerialNumber(int q_id) 
	{
		int serial_no = 0;
		String selectQuery="SELECT serial FROM customReviseWiseQuestionTable where q_id ="+"'"+ q_id +"'";
		Cursor cursor = this.db.rawQuery(selectQuery, new String[]{});
				
		if (cursor.moveToFirst()) 
		{
			do
			{
				serial_no = cursor.getInt(cursor.getColumnIndex("serial"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) 
		{
			cursor.close();
		}
		return serial_no;
	}
	
	/**
	 * Keeps the rows whose paired report entry was attempted and answered differently from its
	 * stored answer. For example, the report [your A / answer A / attempt, your B / answer C /
	 * attempt, status skip] selects only the second row. The query has no ORDER BY, so the pairing
	 * relies on the report list being in the same order SQLite returns the rows. The serial field
	 * is not copied into these beans.
	 */
	public ArrayList<QuestionDbBean> selectWrongQuestionForTestAndSection(int testId, int s_id, Vector<ReportDbBean> list) 
	{
		ArrayList<QuestionDbBean> questionList = new ArrayList<QuestionDbBean>();
		String selectQuery = "SELECT * FROM customReviseWiseQuestionTable where testId ="+"'"+testId+"'" +" and "+ "s_id" +" ="+"'"+s_id+"'";                       
		Cursor cursor = this.db.rawQuery(selectQuery, new String[]{});
		
		// Rows are matched to report entries by position
		int i = 0;
		if (cursor.moveToFirst()) 
		{
			do 
			{
				// Rows past the end of the report list are never selected, so a shorter list caps
				// how many rows can be checked.
				if(!list.isEmpty() && i < list.size())
				{
					// The answer check ignores case, so "b" and "B" count as the same answer;
					// entries whose status is not "attempt" are left out.
					if(!list.get(i).getYour_ans().equalsIgnoreCase(list.get(i).getQ_answer()) && list.get(i).getStatus().equalsIgnoreCase("attempt"))
					{
						QuestionDbBean obj = new QuestionDbBean();
						
						obj.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
						obj.setTestBookId(cursor.getInt(cursor.getColumnIndex("testBookId")));
						obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
						obj.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
						obj.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
						obj.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
						obj.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
						obj.setSu_id(cursor.getInt(cursor.getColumnIndex("su_id")));
						obj.setCh_id(cursor.getInt(cursor.getColumnIndex("ch_id")));
						obj.setQ_difficultyLevel(cursor.getString(cursor.getColumnIndex("q_difficultyLevel")));
						obj.setQ_hintFileName(cursor.getString(cursor.getColumnIndex("q_hintFileName")));
						obj.setQ_category(cursor.getString(cursor.getColumnIndex("q_category")));                                 
						obj.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
						obj.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
						obj.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
						obj.setC_id(cursor.getInt(cursor.getColumnIndex("c_id")));
						obj.setTp_id(cursor.getInt(cursor.getColumnIndex("tp_id")));
						obj.setIsImageExist(cursor.getInt(cursor.getColumnIndex("isImageExist")));
						obj.setProficiency(cursor.getString(cursor.getColumnIndex("proficiency")));
						obj.setDirectionFileName(cursor.getString(cursor.getColumnIndex("directionFileName")));
						obj.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
						obj.setNoOfOptions(cursor.getInt(cursor.getColumnIndex("noOfOptions")));
						obj.setIsQuestionOfPreviousPaper(cursor.getInt(cursor.getColumnIndex("isQuestionOfPreviousPaper")));
						obj.setIsMultipleAnswer(cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")));
						obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
						questionList.add(obj);
					}
				}
				// The index advances for every row, selected or not, which keeps row n paired with
				// report entry n.
				i++;
			} while (cursor.moveToNext());			
		}
		
		if (cursor != null && !cursor.isClosed()) 
		{
			cursor.close();
		}
		return questionList;
	}
	
	/**
	 * Mirrors the wrong-question selector with the answer test inverted. Rows are kept when the
	 * paired entry was attempted and its answer equals the stored answer, ignoring case, so for
	 * the example above only the first row is returned. Unattempted entries fall in neither list.
	 */
	public ArrayList<QuestionDbBean> selectCorrectQuestionForTestAndSection(int testId, int s_id, Vector<ReportDbBean> list) 
	{
		ArrayList<QuestionDbBean> questionList = new ArrayList<QuestionDbBean>();
		String selectQuery = "SELECT * FROM customReviseWiseQuestionTable where testId ="+"'"+testId+"'" +" and "+ "s_id" +" ="+"'"+s_id+"'";                       
		Cursor cursor = this.db.rawQuery(selectQuery, new String[]{});
		
		// Rows are matched to report entries by position
		int i = 0;
		if (cursor.moveToFirst()) 
		{
			do 
			{
				if(!list.isEmpty() && i < list.size())
				{
					// Both conditions must hold, so a matching answer whose status is not
					// "attempt" is not counted as correct.
					if(list.get(i).getYour_ans().equalsIgnoreCase(list.get(i).getQ_answer()) && list.get(i).getStatus().equalsIgnoreCase("attempt"))
					{
						QuestionDbBean obj = new QuestionDbBean();
						
						obj.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
						obj.setTestBookId(cursor.getInt(cursor.getColumnIndex("testBookId")));
						obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
						obj.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
						obj.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
						obj.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
						obj.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
						obj.setSu_id(cursor.getInt(cursor.getColumnIndex("su_id")));
						obj.setCh_id(cursor.getInt(cursor.getColumnIndex("ch_id")));
						obj.setQ_difficultyLevel(cursor.getString(cursor.getColumnIndex("q_difficultyLevel")));
						obj.setQ_hintFileName(cursor.getString(cursor.getColumnIndex("q_hintFileName")));
						obj.setQ_category(cursor.getString(cursor.getColumnIndex("q_category")));                                 
						obj.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
						obj.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
						obj.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
						obj.setC_id(cursor.getInt(cursor.getColumnIndex("c_id")));
						obj.setTp_id(cursor.getInt(cursor.getColumnIndex("tp_id")));
						obj.setIsImageExist(cursor.getInt(cursor.getColumnIndex("isImageExist")));
						obj.setProficiency(cursor.getString(cursor.getColumnIndex("proficiency")));
						obj.setDirectionFileName(cursor.getString(cursor.getColumnIndex("directionFileName")));
						obj.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
						obj.setNoOfOptions(cursor.getInt(cursor.getColumnIndex("noOfOptions")));
						obj.setIsQuestionOfPreviousPaper(cursor.getInt(cursor.getColumnIndex("isQuestionOfPreviousPaper")));
						obj.setIsMultipleAnswer(cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")));
						obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
						questionList.add(obj);
					}
				}
				i++;
			} while (cursor.moveToNext());			
		}
		
		if (cursor != null && !cursor.isClosed()) 
		{
			cursor.close();
		}
		return questionList;
	}
	
	/**
	 * Returns the questions of one test and book whose section is any of the given ids, sorted by
	 * serial across all of them. The section ids are bound as arguments to the generated
	 * placeholders, one per array element, so the array length sets the placeholder count. For two
	 * sections the clause reads s_id IN (?,?).
	 */
	public ArrayList<QuestionDbBean> selectQuestionForTestMultipleSection(final int testId, final String[] s_id, final int testBookId) 
	{
		ArrayList<QuestionDbBean> list = new ArrayList<QuestionDbBean>();
		String selectQuery = "SELECT * FROM customReviseWiseQuestionTable where testId ="+"'"+testId+"'" +" and "+   
		"testBookId" +" ="+"'"+testBookId+"'" +" and s_id IN ("+makePlaceholders(s_id.length) +") ORDER BY serial";                        
		Cursor cursor = this.db.rawQuery(selectQuery, s_id);
		
		if (cursor.moveToFirst()) 
		{
			do 
			{
				QuestionDbBean obj = new QuestionDbBean();
				
				obj.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
				obj.setTestBookId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
				obj.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
				obj.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
				obj.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
				obj.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
				obj.setSu_id(cursor.getInt(cursor.getColumnIndex("su_id")));
				obj.setCh_id(cursor.getInt(cursor.getColumnIndex("ch_id")));
				obj.setQ_difficultyLevel(cursor.getString(cursor.getColumnIndex("q_difficultyLevel")));
				obj.setQ_hintFileName(cursor.getString(cursor.getColumnIndex("q_hintFileName")));
				obj.setQ_category(cursor.getString(cursor.getColumnIndex("q_category")));                                 
				obj.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
				obj.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
				obj.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
				obj.setC_id(cursor.getInt(cursor.getColumnIndex("c_id")));
				obj.setTp_id(cursor.getInt(cursor.getColumnIndex("tp_id")));
				obj.setIsImageExist(cursor.getInt(cursor.getColumnIndex("isImageExist")));
				obj.setProficiency(cursor.getString(cursor.getColumnIndex("proficiency")));
				obj.setDirectionFileName(cursor.getString(cursor.getColumnIndex("directionFileName")));
				obj.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
				obj.setNoOfOptions(cursor.getInt(cursor.getColumnIndex("noOfOptions")));
				obj.setIsQuestionOfPreviousPaper(cursor.getInt(cursor.getColumnIndex("isQuestionOfPreviousPaper")));
				obj.setIsMultipleAnswer(cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")));
				obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
				list.add(obj);

			} while (cursor.moveToNext());
			
		}
		if (cursor != null && !cursor.isClosed()) 
		{
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Runs one query per section id and maps the q_id of the row SQLite returns first to that
	 * section's title. There is no ORDER BY, so the first row is whichever one SQLite yields, not
	 * necessarily the lowest serial. A section with no rows adds nothing. Because q_id is the key,
	 * two sections whose first rows share a q_id leave one entry, holding the later section's
	 * title, and the HashMap keeps no section order.
	 */
	public HashMap<Integer, String> selectFirstStartingQidOfSection(int testId, String[] s_id, int testBookId) 
	{
		// Declared outside the loop but reassigned before each use, so no value leaks from one
		// section to the next.
		int q_id = 0;
		HashMap<Integer, String> qidList = new HashMap<Integer, String>();
		for(int i=0; i< s_id.length; i++)
		{
			String selectQuery="SELECT q_id, s_sectionTitle FROM customReviseWiseQuestionTable where testId ="+"'"+testId+"'"+ 
					" and testBookId="+"'"+testBookId+"'"+" and "+ "s_id" +" =?" +" LIMIT 0,1";
			Cursor cursor = this.db.rawQuery(selectQuery, new String[]{s_id[i]});
					
			if (cursor.moveToFirst()) 
			{
				do
				{
					q_id = cursor.getInt(cursor.getColumnIndex("q_id"));
					String s_sectionTitle = cursor.getString(cursor.getColumnIndex("s_sectionTitle"));
					qidList.put(q_id, s_sectionTitle);
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		return qidList;
	}
	
	/**
	 * Same positional pairing as the single-section wrong selector, over the rows of the given
	 * sections for one test. This query has no testBookId filter and no ORDER BY, so the report
	 * list must follow SQLite's row order across every section and book in the test.
	 */
	public ArrayList<QuestionDbBean> selectWrongQuestionForTestMultipleSection(final int testId, final String[] s_id, Vector<ReportDbBean> list) 
	{
		ArrayList<QuestionDbBean> questionList = new ArrayList<QuestionDbBean>();
		
		String selectQuery = "SELECT * FROM customReviseWiseQuestionTable where s_id IN ("+makePlaceholders(s_id.length) +")" + " and "+ "testId" +" ="+"'"+testId+"'";                       
		Cursor cursor = this.db.rawQuery(selectQuery, s_id);
		
		// Rows are matched to report entries by position
		int i = 0;
		if (cursor.moveToFirst()) 
		{
			do 
			{
				// Rows beyond the report list's size are skipped, and the counter below still
				// advances.
				if(!list.isEmpty() && i < list.size())
				{
					if(!list.get(i).getYour_ans().equalsIgnoreCase(list.get(i).getQ_answer()) && list.get(i).getStatus().equalsIgnoreCase("attempt"))
					{
						QuestionDbBean obj = new QuestionDbBean();
		
						obj.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
						obj.setTestBookId(cursor.getInt(cursor.getColumnIndex("testBookId")));
						obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
						obj.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
						obj.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
						obj.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
						obj.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
						obj.setSu_id(cursor.getInt(cursor.getColumnIndex("su_id")));
						obj.setCh_id(cursor.getInt(cursor.getColumnIndex("ch_id")));
						obj.setQ_difficultyLevel(cursor.getString(cursor.getColumnIndex("q_difficultyLevel")));
						obj.setQ_hintFileName(cursor.getString(cursor.getColumnIndex("q_hintFileName")));
						obj.setQ_category(cursor.getString(cursor.getColumnIndex("q_category")));                                 
						obj.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
						obj.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
						obj.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
						obj.setC_id(cursor.getInt(cursor.getColumnIndex("c_id")));
						obj.setTp_id(cursor.getInt(cursor.getColumnIndex("tp_id")));
						obj.setIsImageExist(cursor.getInt(cursor.getColumnIndex("isImageExist")));
						obj.setProficiency(cursor.getString(cursor.getColumnIndex("proficiency")));
						obj.setDirectionFileName(cursor.getString(cursor.getColumnIndex("directionFileName")));
						obj.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
						obj.setNoOfOptions(cursor.getInt(cursor.getColumnIndex("noOfOptions")));
						obj.setIsQuestionOfPreviousPaper(cursor.getInt(cursor.getColumnIndex("isQuestionOfPreviousPaper")));
						obj.setIsMultipleAnswer(cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")));
						obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
						questionList.add(obj);
					}
				}
				i++;
			} while (cursor.moveToNext());			
		}
		
		if (cursor != null && !cursor.isClosed()) 
		{
			cursor.close();
		}
		return questionList;
	}
	
	/**
	 * Same positional pairing as the multi-section wrong selector, keeping attempted entries whose
	 * answer matches ignoring case. It has the same lack of a book filter and of any ordering, so
	 * the report list must be in SQLite's row order.
	 */
	public ArrayList<QuestionDbBean> selectCorrectQuestionForTestMultipleSection(final int testId, final String[] s_id, Vector<ReportDbBean> list) 
	{
		ArrayList<QuestionDbBean> questionList = new ArrayList<QuestionDbBean>();
		
		String selectQuery = "SELECT * FROM customReviseWiseQuestionTable where s_id IN ("+makePlaceholders(s_id.length) +")" + " and "+ "testId" +" ="+"'"+testId+"'";                       
		Cursor cursor = this.db.rawQuery(selectQuery, s_id);
		
		// Rows are matched to report entries by position
		int i = 0;
		if (cursor.moveToFirst()) 
		{
			do 
			{
				if(!list.isEmpty() && i < list.size())
				{
					// The answer must match, ignoring case, and the status must be "attempt";
					// otherwise the row is not returned.
					if(list.get(i).getYour_ans().equalsIgnoreCase(list.get(i).getQ_answer()) && list.get(i).getStatus().equalsIgnoreCase("attempt"))
					{
						QuestionDbBean obj = new QuestionDbBean();
		
						obj.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
						obj.setTestBookId(cursor.getInt(cursor.getColumnIndex("testBookId")));
						obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
						obj.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
						obj.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
						obj.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
						obj.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
						obj.setSu_id(cursor.getInt(cursor.getColumnIndex("su_id")));
						obj.setCh_id(cursor.getInt(cursor.getColumnIndex("ch_id")));
						obj.setQ_difficultyLevel(cursor.getString(cursor.getColumnIndex("q_difficultyLevel")));
						obj.setQ_hintFileName(cursor.getString(cursor.getColumnIndex("q_hintFileName")));
						obj.setQ_category(cursor.getString(cursor.getColumnIndex("q_category")));                                 
						obj.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
						obj.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
						obj.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
						obj.setC_id(cursor.getInt(cursor.getColumnIndex("c_id")));
						obj.setTp_id(cursor.getInt(cursor.getColumnIndex("tp_id")));
						obj.setIsImageExist(cursor.getInt(cursor.getColumnIndex("isImageExist")));
						obj.setProficiency(cursor.getString(cursor.getColumnIndex("proficiency")));
						obj.setDirectionFileName(cursor.getString(cursor.getColumnIndex("directionFileName")));
						obj.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
						obj.setNoOfOptions(cursor.getInt(cursor.getColumnIndex("noOfOptions")));
						obj.setIsQuestionOfPreviousPaper(cursor.getInt(cursor.getColumnIndex("isQuestionOfPreviousPaper")));
						obj.setIsMultipleAnswer(cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")));
						obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
						questionList.add(obj);
					}
				}
				i++;
			} while (cursor.moveToNext());			
		}
		
		if (cursor != null && !cursor.isClosed()) 
		{
			cursor.close();
		}
		return questionList;
	}
	
	// Builds "?,?,...,?" with len placeholders
	private String makePlaceholders(int len)
	{
		// For len 3 the loop appends "?," twice and then "?", giving "?,?,?"; len 0 leaves the
		// buffer empty and returns "".
		StringBuffer stringBuffer = new StringBuffer();
		for(int i=0; i<len;i++)
		{
			if(i == len-1)
			{
				stringBuffer.append("?");
			}
			else
			{
				stringBuffer.append("?,");
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Names the database file and its schema version; changing 29 makes the next open call
	 * onUpgrade on devices holding an older version.
	 */
	private static class OpenHelper extends SQLiteOpenHelper 
	{
		OpenHelper(Context context) 
		{
			super(context, "customReviseWiseQuestion", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// The composite primary key means a test can hold the same q_id more than once only
			// when book, section or serial differs.
			db.execSQL("CREATE TABLE customReviseWiseQuestionTable (testId INTEGER,testBookId INTEGER,s_id INTEGER,q_id INTEGER," +
					"q_questionFileName TEXT,q_answer TEXT,q_marks INTEGER,su_id INTEGER," +
					"ch_id INTEGER,q_difficultyLevel TEXT,q_hintFileName TEXT,q_category TEXT,q_solutionFileName TEXT,keywords TEXT," +
					"question_title TEXT,c_id INTEGER,tp_id INTEGER,isImageExist INTEGER,proficiency TEXT,directionFileName TEXT,skill TEXT," +
					"noOfOptions INTEGER,isQuestionOfPreviousPaper INTEGER,isMultipleAnswer INTEGER,s_sectionTitle TEXT,serial INTEGER," +
					"PRIMARY KEY(testId,testBookId,s_id,q_id,serial))");
		}

		/**
		 * Any version change throws away all stored questions: the table is dropped and recreated
		 * empty through onCreate.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			Log.w("Example",
					"Upgrading database, this will drop tables and recreate.");
			db.execSQL("DROP TABLE IF EXISTS customReviseWiseQuestionTable");
			onCreate(db);
		}
	}
}
