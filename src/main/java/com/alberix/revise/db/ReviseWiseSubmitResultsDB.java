/*
 * Stores per-question test results in a local SQLite table, one row per answered question that
 * also repeats the test's summary totals, and tracks each row's submission state in a
 * submit_status column. The constructor opens the database through the nested helper, which
 * creates the table on first use, and precompiles the insert statement that insertReport reuses on
 * every call. Rows are read back in two ways: as a single marksObtained value for a test, or,
 * filtered by submit_status, gathered into one result bean holding the summary fields and a list
 * of per-question details. updateStatus changes the submission state of matching rows and
 * deleteAll clears the table.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.bean.TestResultBeanforDB;
import com.alberix.revise.bean.userTestResultDetailsForDB;

public class ReviseWiseSubmitResultsDB
{

	private Context context;
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;
	/**
	 * The parameter order here must match the bind indexes 1 to 19 in insertReport, so adding a
	 * column means changing both places together.
	 */
	private static final String INSERT_SUBMIT_RESULTS = "insert into reviseWisesubmitReport(email,courseId,subjectId,testId,totalQuestions,marksObtained,totalAttemptedQuestions,totalWrongQuestions,totalCorrectQuestions ,totalTestTime ,totalTimeTaken,testAttemptedDatetime,questionId,correctAnswer,userAnswer,questionStatus,timeTaken,proficiency ,submit_status) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	public ReviseWiseSubmitResultsDB(Context context)
	{
		this.context = context;
		
		// getWritableDatabase creates the database file and runs onCreate on first use, so the
		// table exists before the insert statement is compiled against it on the next line.
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_SUBMIT_RESULTS);
	}

	public SQLiteDatabase getDb()
	{
		return db;
	}

	/**
	 * Rebinds all 19 parameters of the shared compiled statement before each execution, so no
	 * value from an earlier call carries over. A failure while binding prints the stack trace and
	 * returns -1. executeInsert sits outside the try, so errors during the insert itself reach the
	 * caller; on success it returns the new row id.
	 */
	public long insertReport(String email, int courseId, int subjectId,
			int testId, int totalQuestions, int marksObtained,
			int totalAttemptedQuestions, int totalWrongQuestions,
			int totalCorrectQuestions, long totalTestTime, long totalTimeTaken,
			String testAttemptedDatetime, int questionId,
			String correctAnswer, String userAnswer, int questionStatus,
			long timeTaken, String proficiency, int submit_status)
	{
		try
		{
			System.out.println("course id " + courseId);
			insertStmt.bindString(1, email);
			insertStmt.bindDouble(2, courseId);
			insertStmt.bindDouble(3, subjectId);
			insertStmt.bindDouble(4, testId);
			insertStmt.bindDouble(5, totalQuestions);
			insertStmt.bindLong(6, marksObtained);
			insertStmt.bindDouble(7, totalAttemptedQuestions);
			insertStmt.bindDouble(8, totalWrongQuestions);
			insertStmt.bindDouble(9, totalCorrectQuestions);
			insertStmt.bindDouble(10, totalTestTime);
			insertStmt.bindDouble(11, totalTimeTaken);
			insertStmt.bindString(12, testAttemptedDatetime);
			insertStmt.bindDouble(13, questionId);
			insertStmt.bindString(14, correctAnswer);
			insertStmt.bindString(15, userAnswer);
			insertStmt.bindDouble(16, questionStatus);
			insertStmt.bindDouble(17, timeTaken);
			insertStmt.bindString(18, proficiency);
			insertStmt.bindDouble(19, submit_status);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		return insertStmt.executeInsert();
	}

	public void deleteAll()
	{
		try
		{
			this.db.delete("reviseWisesubmitReport", null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Walks every row for the test and overwrites testMarks each time, so the result is the
	 * marksObtained of the last row returned, and 0 when nothing matches; rows with marks 4, 6 and
	 * 5 in that order give 5.
	 */
	public int selectTestMarks(String testId)
	{
		int testMarks = 0;
		String query = "SELECT marksObtained FROM reviseWisesubmitReport WHERE testId=?";
		Cursor c = this.db.rawQuery(query, new String[] { String.valueOf(testId) });
		if (c.moveToFirst())
		{
			do
			{
				int marksobt = c.getInt(c.getColumnIndex("marksObtained"));
				testMarks = marksobt;
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed())
		{
			c.close();
		}

		return testMarks;
	}

	/**
	 * Sets submit_status on the rows matching the test, subject and question ids, which are
	 * spliced into the where clause as numbers. Returns true when at least one row changed, and
	 * false when none matched or the update threw.
	 */
	public boolean updateStatus(int testId, int subjectId, int questionId,
			String proficiency, String submitStatus)
	{
		boolean status = false;
		try
		{
			ContentValues cv = new ContentValues();
			cv.put("submit_status", submitStatus);

			int id = this.db
					.update("reviseWisesubmitReport", cv, "testId=" + testId
							+ " and subjectId=" + subjectId
							+ " and questionId=" + questionId, null);
			if (id > 0)
			{
				status = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns null when no row has the given submit_status. Otherwise each matching row appends
	 * one detail object to the bean, while the summary setters run again for every row, so the
	 * bean ends up with the last row's summary values. For example, three rows for one test give
	 * three details and the third row's totals.
	 */
	public TestResultBeanforDB selectUnsubmittedResults(int submitStatus)
	{
		TestResultBeanforDB dbResult = null;

		String[] selectionArgs = { String.valueOf(submitStatus) };
		String selection = "submit_status=?";

		Cursor c = this.db.query("reviseWisesubmitReport", null, selection,
				selectionArgs, null, null, null);
		System.out.println(" coulum count " + c.getCount());
		if (c.moveToFirst())
		{
			System.out.println("in cursor");
			dbResult = TestResultBeanforDB.instanceOfTestResultBean();
			do
			{
				userTestResultDetailsForDB userResultDetails = new userTestResultDetailsForDB();

				dbResult.setCourseId(c.getInt(c.getColumnIndex("courseId")));
				dbResult.setEmail(c.getString(c.getColumnIndex("email")));
				dbResult.setMarksObt(c.getInt(c.getColumnIndex("marksObtained")));
				dbResult.setSubjectId(c.getInt(c.getColumnIndex("subjectId")));
				dbResult.setTestAttemptedDatetime(c.getString(c
						.getColumnIndex("testAttemptedDatetime")));
				dbResult.setTestId(c.getInt(c.getColumnIndex("testId")));
				dbResult.setqId(c.getInt(c.getColumnIndex("questionId")));
				dbResult.setTotalAttemptedQuestions(c.getInt(c
						.getColumnIndex("totalAttemptedQuestions")));
				dbResult.setTotalCorrectQuestions(c.getInt(c
						.getColumnIndex("totalCorrectQuestions")));
				dbResult.setTotalQuestions(c.getInt(c
						.getColumnIndex("totalQuestions")));
				dbResult.setTotalTestTime(c.getInt(c
						.getColumnIndex("totalTestTime")));
				dbResult.setTotalTimeTaken(c.getInt(c
						.getColumnIndex("totalTimeTaken")));
				dbResult.setTotalWrongQuestions(c.getInt(c
						.getColumnIndex("totalWrongQuestions")));

				userResultDetails.setCorrectAnswer(c.getString(c
						.getColumnIndex("correctAnswer")));
				userResultDetails.setProficiency(c.getString(c
						.getColumnIndex("proficiency")));
				userResultDetails.setQuestionId(c.getInt(c
						.getColumnIndex("questionId")));
				userResultDetails.setQuestionStatus(c.getInt(c
						.getColumnIndex("questionStatus")));
				userResultDetails.setTimeTaken(c.getLong(c
						.getColumnIndex("timeTaken")));
				userResultDetails.setUserAnswer(c.getString(c
						.getColumnIndex("userAnswer")));

				dbResult.setUserTestResultDetailsArrayList(userResultDetails);

			} while (c.moveToNext());
			dbResult.setList(dbResult);
		}
		if (c != null && !c.isClosed())
		{
			c.close();
		}
		return dbResult;
	}
	

		private static class OpenHelper extends SQLiteOpenHelper
	{
		OpenHelper(Context context)
		{
			super(context, "reviseWiseSUBMITREPORT", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			
			db.execSQL("CREATE TABLE reviseWisesubmitReport"
					+ "(email TEXT" + "," + "courseId INTEGER" + ","
					+ "subjectId INTEGER" + "," + "testId INTEGER" + ","
					+ "totalQuestions INTEGER" + ","
					+ "marksObtained INTEGER" + ","
					+ "totalAttemptedQuestions INTEGER" + ","
					+ "totalWrongQuestions INTEGER" + ","
					+ "totalCorrectQuestions INTEGER" + ","
					+ "totalTestTime INTEGER" + "," + "totalTimeTaken INTEGER"
					+ "," + "testAttemptedDatetime Text" + ","
					+ "questionId INTEGER" + "," + "correctAnswer INTEGER"
					+ "," + "userAnswer TEXT" + "," + "questionStatus INTEGER"
					+ "," + "timeTaken INTEGER" + "," + "proficiency TEXT"
					+ "," + "submit_status INTEGER" + ")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}

	}


}
