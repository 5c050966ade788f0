/*
 * Stores per-question results of test attempts in reviseWiseReportTable, keyed by testId, s_id,
 * q_id, attempt_id and testBookId, and reads them back as existence checks, counts, sums, id lists
 * and beans for reports. The constructor opens the writable database through the nested
 * OpenHelper, which creates or upgrades the schema. It also compiles one insert statement that
 * both insertReport overloads reuse, so its bindings are state shared between them. Each read
 * opens a cursor, copies what it needs and closes it; most single-value lookups return the last
 * matching row's value, or 0, "" or null when none match.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class ReviseWiseReportDB {
	private Context context;
	/**
	 * Writable connection opened once in the constructor and used by every query, update and
	 * delete in this class.
	 */
	private SQLiteDatabase db;

	/**
	 * Compiled once from INSERT_REPORT; each insertReport call rebinds slots on this same object
	 * and executes it again, so values bound by one call stay in place until they are overwritten
	 * or cleared.
	 */
	private SQLiteStatement insertStmt;
	/**
	 * The 21 placeholders map one-to-one, in order, to the listed columns, which are also the 21
	 * columns created in onCreate; for example slot 8 is no_of_attempts, slot 12 q_marks, slot 17
	 * attempt_id and slot 21 test_title.
	 */
	private static final String INSERT_REPORT = "insert into reviseWiseReportTable"
			+ "(testId,testBookId,s_id,q_id,time_spent,your_ans,q_answer,no_of_attempts,q_category,q_difficultyLevel,q_hintFileName,q_marks,q_questionFileName,q_solutionFileName,keywords,status,attempt_id,proficiency,skill,attemptDate,test_title)"
			+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Each instance builds its own OpenHelper, so each holds its own connection and compiled
	 * insert statement.
	 */
	public ReviseWiseReportDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		// getWritableDatabase runs OpenHelper.onCreate when the database does not exist yet, or
		// onUpgrade when its stored version is below 29, so the table exists before the insert
		// statement is compiled from it.
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_REPORT);

	}

	/**
	 * Hands out the same connection this class uses, so SQL run by callers reads and changes the
	 * same table.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Full insert: binds slots 1 to 21 in the order of INSERT_REPORT and returns the new row id
	 * from executeInsert. Because every slot is rebound, values left on the shared statement by an
	 * earlier call of either overload are replaced.
	 */
	public long insertReport(int testId, int testBookId, int s_id, int q_id,
			long time_spent, String your_ans, String q_answer,
			int no_of_attempts, String q_category, String difficulty,
			String hint, int marks, String quesStr, String solStr,
			String keywords, String status, int attemtId, String proficiency,
			String skill, String attemptDateAndTime, String title) {
		try {
			// Integer ids go through bindDouble; the INTEGER affinity of the column stores a
			// whole-number real such as 7.0 as the integer 7, so later filters like testId=7 still
			// match.
			this.insertStmt.bindDouble(1, testId);
			this.insertStmt.bindDouble(2, testBookId);
			this.insertStmt.bindDouble(3, s_id);
			this.insertStmt.bindDouble(4, q_id);
			// time_spent is the only long argument and is bound with bindLong, which keeps all 64
			// bits instead of passing through a double.
			this.insertStmt.bindLong(5, time_spent);
			this.insertStmt.bindString(6, your_ans);
			this.insertStmt.bindString(7, q_answer);
			this.insertStmt.bindDouble(8, no_of_attempts);
			this.insertStmt.bindString(9, q_category);
			this.insertStmt.bindString(10, difficulty);
			this.insertStmt.bindString(11, hint);
			this.insertStmt.bindDouble(12, marks);
			this.insertStmt.bindString(13, quesStr);
			this.insertStmt.bindString(14, solStr);
			this.insertStmt.bindString(15, keywords);
			this.insertStmt.bindString(16, status);
			this.insertStmt.bindDouble(17, attemtId);
			this.insertStmt.bindString(18, proficiency);
			this.insertStmt.bindString(19, skill);
			this.insertStmt.bindString(20, attemptDateAndTime);
			this.insertStmt.bindString(21, title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// executeInsert sits outside the try, so an exception from the insert itself, such as a
		// second row with the same five primary-key values, reaches the caller instead of being
		// printed.
		return this.insertStmt.executeInsert();
	}

	/**
	 * Reduced insert that binds 14 of the 21 slots: 1 to 7, 9, 12, 16, 17, 18, 20 and 21. The
	 * other seven columns, no_of_attempts, q_difficultyLevel, q_hintFileName, q_questionFileName,
	 * q_solutionFileName, keywords and skill, go in as NULL.
	 */
	public long insertReport(int testId, int testBookId, int s_id, int q_id,
			long time_spent, String your_ans, String q_answer,
			String q_category, int no_of_attempts, String status,
			String proficiency, String attemptDateAndTime, int attemtId,
			String title) {
		try {
			// clearBindings resets every slot to NULL; without it the seven slots skipped below
			// would still carry the values of the previous insert on the shared statement.
			this.insertStmt.clearBindings();
			this.insertStmt.bindDouble(1, testId);
			this.insertStmt.bindDouble(2, testBookId);
			this.insertStmt.bindDouble(3, s_id);
			this.insertStmt.bindDouble(4, q_id);
			this.insertStmt.bindLong(5, time_spent);
			this.insertStmt.bindString(6, your_ans);
			this.insertStmt.bindString(7, q_answer);
			this.insertStmt.bindString(9, q_category);
			// The result sync (MainJsonParser.parseTestResult) passes the question's marks here.
			this.insertStmt.bindDouble(12, no_of_attempts);
			this.insertStmt.bindString(16, status);
			this.insertStmt.bindDouble(17, attemtId);
			this.insertStmt.bindString(18, proficiency);
			this.insertStmt.bindString(20, attemptDateAndTime);
			this.insertStmt.bindString(21, title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.insertStmt.executeInsert();
	}

	/**
	 * Updates the answer state of one question in one attempt, matched by testId, s_id, q_id and
	 * attempt_id. It returns true when at least one row changed and false when nothing matched.
	 * testBookId is not part of the filter, so rows with this key under several test books all
	 * change.
	 */
	public boolean updateRow(int testId, int s_id, int q_id, int attemptId,
			long offsetTime, String your_ans, int no_of_attempts, String status,
			String attemptDateAndTime) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("time_spent", offsetTime);
		initialValues.put("your_ans", your_ans);
		initialValues.put("no_of_attempts", no_of_attempts);
		initialValues.put("status", status);
		initialValues.put("attemptDate", attemptDateAndTime);
		// Integer arguments are concatenated unquoted, giving for example testId=7 and s_id=2 and
		// q_id=15 and attempt_id=1; no selection arguments are bound.
		return db.update("reviseWiseReportTable", initialValues, "testId="
				+ testId + " and s_id=" + s_id + " and q_id=" + q_id
				+ " and attempt_id=" + attemptId, null) > 0;
	}

	/**
	 * Like the section-aware update but matched on testId, q_id and attempt_id only, so rows in
	 * every section and test book holding that q_id change; no_of_attempts is left untouched.
	 */
	public boolean updateRow(int testId, int q_id, int attemptId,
			long offsetTime, String your_ans, String status,
			String attemptDateAndTime) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("time_spent", offsetTime);
		initialValues.put("your_ans", your_ans);
		initialValues.put("status", status);
		initialValues.put("attemptDate", attemptDateAndTime);
		return db.update("reviseWiseReportTable", initialValues, "testId="
				+ testId + " and q_id=" + q_id + " and attempt_id=" + attemptId,
				null) > 0;
	}

	/**
	 * Writes question metadata onto rows matched by testId, q_id and attempt_id, and also
	 * overwrites s_id with the given value; returns true when any row changed.
	 */
	public boolean updateRowForReportSync(int testId, int q_id, int s_id,
			String q_category, String q_difficultyLevel, String q_hintFileName,
			String q_QuestionFileName, String q_SolutionFileName,
			String keywords, int attempId) {
		ContentValues initialValues = new ContentValues();

		initialValues.put("s_id", s_id);
		initialValues.put("q_category", q_category);
		initialValues.put("q_difficultyLevel", q_difficultyLevel);
		initialValues.put("q_hintFileName", q_hintFileName);
		initialValues.put("q_questionFileName", q_QuestionFileName);
		initialValues.put("q_solutionFileName", q_SolutionFileName);
		initialValues.put("keywords", keywords);
		return db.update("reviseWiseReportTable", initialValues, "testId="
				+ testId + " and q_id=" + q_id + " and attempt_id=" + attempId,
				null) > 0;
	}

	/**
	 * Changes only the status column of the rows matching all four ids; returns whether any row
	 * changed.
	 */
	public boolean updateStatus(int testId, int s_id, int q_id, int attemptId,
			String status) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("status", status);
		return db.update("reviseWiseReportTable", initialValues, "testId="
				+ testId + " and s_id=" + s_id + " and q_id=" + q_id
				+ " and attempt_id=" + attemptId, null) > 0;
	}

	/**
	 * Empties the whole table; any exception is printed and swallowed, so the caller gets no
	 * signal either way.
	 */
	public void deleteAll() {
		try {
			db.delete("reviseWiseReportTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row of one test book, across all its tests, sections and attempts.
	 */
	public void deleteRow(int testBookId) {
		try {
			db.delete("reviseWiseReportTable", "testBookId=" + testBookId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteTest(int testId) {
		try {
			// The id is quoted, as in testId= '7'; because testId has INTEGER affinity, SQLite
			// converts the text '7' to 7 before comparing, so quoted and unquoted filters in this
			// class match the same rows.
			db.delete("reviseWiseReportTable", "testId= '" + testId + "'", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one attempt of one test within one test book, with all its sections and questions.
	 */
	public void deleteTest(int testId, int testBookId, int attemptId) {
		try {
			db.delete("reviseWiseReportTable", "testId= '" + testId
					+ "' AND testBookId = '" + testBookId + "' AND attempt_id = '" + attemptId+"'", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when at least one row matches all four ids; a count of 0 gives false.
	 */
	public boolean exists(int testId, int sectionId, int questionId,
			int attemptId) {
		String selectString = "SELECT * FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and s_id= '"
				+ sectionId
				+ "' and q_id= '"
				+ questionId
				+ "' and attempt_id= '" + attemptId + "'";
		// The empty argument array binds nothing, because every value is already written into the
		// SQL text.
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * Same check keyed by test book instead of section: testId, testBookId, q_id and attempt_id
	 * must all match.
	 */
	public boolean existForUpdation(int testId, int questionId, int attemptId,
									int testBookId) {
		String selectString = "SELECT * FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and testBookId= '"
				+ testBookId
				+ "' and q_id= '"
				+ questionId
				+  "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * Ignores section and attempt: true if this question has been stored for the test and test
	 * book under any attempt.
	 */
	public boolean exists(int testId, int questionId, int testBookId) {
		String selectString = "SELECT * FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and q_id= '"
				+ questionId
				+ "' and testBookId= '" + testBookId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * Ignores attempt: true if any attempt stored this question for the given test, test book and
	 * section.
	 */
	public boolean existsForPracticeTest(int testId, int questionId,
			int testBookId, int sectionId) {
		String selectString = "SELECT * FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and q_id= '"
				+ questionId
				+ "' and testBookId= '"
				+ testBookId
				+ "' and s_id= '" + sectionId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * True if any row exists for the test and section, whatever its question, attempt or test
	 * book.
	 */
	public boolean exists(int testId, int sectionId) {
		String selectString = "SELECT * FROM reviseWiseReportTable where testId= '"
				+ testId + "' and s_id= '" + sectionId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * Returns no_of_attempts of the matching row, or 0 when none match. The primary key also
	 * includes testBookId, so several rows can match, and the loop keeps the value of the last row
	 * the cursor yields.
	 */
	public int returnExistingAttempts(int testId, int sectionId,
			int questionId, int attemptId) {
		int no_of_attempts = 0;
		String selectString = "SELECT no_of_attempts FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and s_id= '"
				+ sectionId
				+ "' and q_id= '"
				+ questionId + "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				no_of_attempts = cursor.getInt(cursor
						.getColumnIndex("no_of_attempts"));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return no_of_attempts;

	}

	/**
	 * Lists each attempt id under which this question was stored for the test, once each; the list
	 * is empty when none exist.
	 */
	public ArrayList<Integer> returnExistingAttempts(int testId, int questionId) {
		String selectString = "SELECT   DISTINCT  attempt_id  FROM reviseWiseReportTable where testId= '"
				+ testId + "' and q_id= '" + questionId + "'";
		ArrayList<Integer> attemptId = new ArrayList<Integer>();
		Cursor cursor = db.rawQuery(selectString, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				attemptId.add(cursor.getInt(cursor.getColumnIndex("attempt_id")));
			} while (cursor.moveToNext());

		}
		cursor.close();
		return attemptId;
	}

	/**
	 * Same attempt list, narrowed to one section.
	 */
	public ArrayList<Integer> returnExistingAttempts(int testId,
			int questionId, int sectionId) {
		String selectString = "SELECT   DISTINCT  attempt_id  FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and q_id= '"
				+ questionId
				+ "' and s_id= '"
				+ sectionId + "'";
		ArrayList<Integer> attemptId = new ArrayList<Integer>();
		Cursor cursor = db.rawQuery(selectString, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				attemptId.add(cursor.getInt(cursor.getColumnIndex("attempt_id")));
			} while (cursor.moveToNext());

		}
		cursor.close();
		return attemptId;
	}

	/**
	 * Returns the stored attemptDate text of the matching row, or "" when no row matches; with
	 * several matches the last row wins.
	 */
	public String returnAttemptDates(int testId, int sectionId,
			int questionId, int attemptId) {
		String dateAndTime = "";
		String selectString = "SELECT attemptDate FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and s_id= '"
				+ sectionId
				+ "' and q_id= '"
				+ questionId + "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				dateAndTime = cursor.getString(cursor
						.getColumnIndex("attemptDate"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return dateAndTime;

	}

	/**
	 * time_spent of the matching row, from the last one if several match; 0 when none match.
	 */
	public long returnTimeTaken(int testId, int sectionId, int questionId,
			int attemptId) {
		long timeTaken = 0;
		String selectString = "SELECT time_spent FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and s_id= '"
				+ sectionId
				+ "' and q_id= '"
				+ questionId + "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				timeTaken = cursor.getLong(cursor
						.getColumnIndex("time_spent"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return timeTaken;

	}

	/**
	 * Same lookup without the section, so when one q_id occurs in several sections the value comes
	 * from whichever matching row the cursor yields last.
	 */
	public long returnTimeTaken(int testId, int questionId, int attemptId) {
		long timeTaken = 0;
		String selectString = "SELECT time_spent FROM reviseWiseReportTable where testId= '"
				+ testId + "' and q_id= '" + questionId + "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				timeTaken = cursor.getLong(cursor
						.getColumnIndex("time_spent"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return timeTaken;

	}

	/**
	 * Section of the question in this test, taken from the last matching row over all attempts and
	 * test books. The result is 0 when nothing matches, which cannot be told apart from a stored
	 * section 0.
	 */
	public int returnsectionId(int testId, int questionId) {
		int sectionId = 0;
		String selectString = "SELECT s_id FROM reviseWiseReportTable where testId= '"
				+ testId + "' and q_id= '" + questionId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				sectionId = cursor.getInt(cursor.getColumnIndex("s_id"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return sectionId;

	}

	/**
	 * Matches the testId column despite the method name; returns one bean per row with only
	 * q_answer and your_ans set, covering all sections, attempts and test books.
	 */
	public Vector<ReportDbBean> selectAllForATestBook(String testId) {
		Vector<ReportDbBean> reportDbBeans = new Vector<ReportDbBean>();
		Cursor cursor = db.query("reviseWiseReportTable", null, "testId=?",
				new String[] { testId }, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				reportDbBean.setYour_ans(cursor.getString(cursor
						.getColumnIndex("your_ans")));
				reportDbBeans.add(reportDbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return reportDbBeans;
	}

	/**
	 * Stored your_ans for this question, section and attempt; "" when no row matches.
	 */
	public String returnAlreadyAnswered(int testId, int sectionId,
			int questionId, int attemptId) {
		String your_ans = "";
		String selectString = "SELECT your_ans FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and s_id= '"
				+ sectionId
				+ "' and q_id= '"
				+ questionId + "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				your_ans = cursor
						.getString(cursor.getColumnIndex("your_ans"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return your_ans;

	}

	/**
	 * Stored status for this question, section and attempt; "" when no row matches.
	 */
	public String returnStatusOfAnswered(int testId, int sectionId,
			int questionId, int attemptId) {
		String status = "";
		String selectString = "SELECT status FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and s_id= '"
				+ sectionId
				+ "' and q_id= '"
				+ questionId + "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				status = cursor.getString(cursor.getColumnIndex("status"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return status;

	}

	/**
	 * Status matched without the section; with several matching rows the last one wins, and "" is
	 * returned when none match.
	 */
	public String returnStatusOfAnswered(int testId, int questionId,
			int attemptId) {
		String status = "";
		String select = "SELECT status FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and q_id= '"
				+ questionId
				+ "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(select, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				status = cursor.getString(cursor.getColumnIndex("status"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return status;

	}

	/**
	 * Counts rows of one section, attempt and test book whose status equals statusText. Only the
	 * status is bound; the ids are concatenated into the SQL. A null statusText becomes the text
	 * "null" through String.valueOf and is compared as that text.
	 */
	public int returnAttemptedQuestionSingleSection(int testId, int sectionId,
			int attemptId, String statusText, int testBookId) {
		String select = "SELECT status FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and s_id= '"
				+ sectionId
				+ "' and status= ?"
				+ " and attempt_id= '" + attemptId + "' and testBookId='" + testBookId + "'";
		Cursor cursor = db.rawQuery(select,
				new String[] { String.valueOf(statusText) });

		// moveToFirst fails only on an empty result, so the value is the number of matching rows,
		// or 0 when there are none.
		int noOfAttemptedQuestion = cursor.moveToFirst() ? cursor.getCount()
				: 0;
		cursor.close();
		return noOfAttemptedQuestion;

	}

	/**
	 * Same count over several sections: the s_id IN list gets one placeholder per entry of
	 * sectionIds.
	 */
	public int returnAttemptedQuestionMultipleSection(int testId,
			String[] sectionIds, int attemptId, String statusText,
			int testBookId) {
		String select = "SELECT * FROM reviseWiseReportTable where testId= '"
				+ testId + "' and s_id IN ("
				+ makePlaceholders(sectionIds.length)
				+ ") and status= ? and attempt_id= '"
				+ attemptId + "' and testBookId='" + testBookId + "'";
		// section ids fill the IN list, the status is bound last
		String[] args = Arrays.copyOf(sectionIds, sectionIds.length + 1);
		// For sectionIds {"3","5"} and status s, the SQL reads s_id IN (?,?) and status= ? and
		// args becomes {"3","5",s}, which lines up with the placeholders in order.
		args[sectionIds.length] = String.valueOf(statusText);
		Cursor cursor = db.rawQuery(select, args);

		int noOfAttemptedQuestion = cursor.moveToFirst() ? cursor.getCount()
				: 0;
		cursor.close();
		return noOfAttemptedQuestion;

	}

	/**
	 * Filters only by testId despite the name, returning q_answer, your_ans, status and time_spent
	 * for every row of the test, across attempts, sections and test books.
	 */
	public Vector<ReportDbBean> selectAnswersOfTestAndSection(int testId) {
		Vector<ReportDbBean> reportDbBeans = new Vector<ReportDbBean>();
		Cursor cursor = db.query("reviseWiseReportTable", new String[] {
				"your_ans", "q_answer", "status", "time_spent" }, "testId=? ",
				new String[] { String.valueOf(testId) }, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				reportDbBean.setYour_ans(cursor.getString(cursor
						.getColumnIndex("your_ans")));
				reportDbBean.setStatus(cursor.getString(cursor
						.getColumnIndex("status")));
				reportDbBean.setTime_spent(cursor.getLong(cursor
						.getColumnIndex("time_spent")));
				reportDbBeans.add(reportDbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return reportDbBeans;
	}

	/**
	 * Full answer details for one section of one attempt in one test book, one bean per stored
	 * question row; category, hint and other metadata columns are not read.
	 */
	public Vector<ReportDbBean> selectAnswersOfTestAndSection(int testId,
			int attemntId, int testBookId, int sectionId) {
		Vector<ReportDbBean> reportDbBeans = new Vector<ReportDbBean>();
		String selectAnswerSql = "SELECT q_questionFileName,q_solutionFileName,your_ans,q_answer,status,time_spent,q_id,q_marks,s_id"
				+ " FROM reviseWiseReportTable where "
				+ "testId='"
				+ testId
				+ "'"
				+ " and attempt_id='"
				+ attemntId
				+ "' and testBookId='"
				+ testBookId
				+ "' and s_id = '"
				+ sectionId + "'";
		// A null argument array is accepted here because the SQL contains no placeholders.
		Cursor cursor = db.rawQuery(selectAnswerSql, null);

		if (cursor.moveToFirst()) {
			do {
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				reportDbBean.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));
				reportDbBean.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				reportDbBean.setYour_ans(cursor.getString(cursor
						.getColumnIndex("your_ans")));
				reportDbBean.setStatus(cursor.getString(cursor
						.getColumnIndex("status")));
				reportDbBean.setTime_spent(cursor.getLong(cursor
						.getColumnIndex("time_spent")));
				reportDbBean.setS_id(cursor.getInt(cursor
						.getColumnIndex("s_id")));
				reportDbBean.setQ_id(cursor.getInt(cursor
						.getColumnIndex("q_id")));
				reportDbBean.setQ_marks(cursor.getInt(cursor
						.getColumnIndex("q_marks")));
				reportDbBeans.add(reportDbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return reportDbBeans;
	}

	/**
	 * Same bean contents as the section variant, but covers every section of the attempt,
	 * filtering on testId and attempt_id.
	 */
	public Vector<ReportDbBean> selectAnswersOfTestAndSection(int testId,
			int attemntId, int testBookId) {
		Vector<ReportDbBean> reportDbBeans = new Vector<ReportDbBean>();
		String selectAnswerSql = "SELECT q_questionFileName,q_solutionFileName,your_ans,q_answer,status,time_spent,q_id,q_marks,s_id FROM reviseWiseReportTable where "
				+ "testId='"
				+ testId
				+ "'"
				+ " and attempt_id='"
				+ attemntId + "'";

		Cursor cursor = db.rawQuery(selectAnswerSql, null);

		if (cursor.moveToFirst()) {
			do {
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				reportDbBean.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));
				reportDbBean.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				reportDbBean.setYour_ans(cursor.getString(cursor
						.getColumnIndex("your_ans")));
				reportDbBean.setStatus(cursor.getString(cursor
						.getColumnIndex("status")));
				reportDbBean.setTime_spent(cursor.getLong(cursor
						.getColumnIndex("time_spent")));
				reportDbBean.setS_id(cursor.getInt(cursor
						.getColumnIndex("s_id")));
				reportDbBean.setQ_id(cursor.getInt(cursor
						.getColumnIndex("q_id")));
				reportDbBean.setQ_marks(cursor.getInt(cursor
						.getColumnIndex("q_marks")));
				reportDbBeans.add(reportDbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return reportDbBeans;
	}

	/**
	 * Finds the row of one question in an attempt. qid is bound as text and compared with the
	 * INTEGER q_id column, where affinity turns "15" into 15. Returns null when no row matches;
	 * when rows in several sections or test books match, the bean built from the last one is
	 * returned.
	 */
	public ReportDbBean selectReportBeanAtQid(int testId, int attemntId,
			String qid) {
		ReportDbBean reportDbBean = null;
		String selectAnswerSql = "SELECT q_questionFileName,q_solutionFileName,your_ans,q_answer,status,time_spent,q_id,q_marks, s_id"
				+ " FROM reviseWiseReportTable where "
				+ "testId='"
				+ testId
				+ "'"
				+ " and attempt_id='" + attemntId + "' and q_id=?";
		Cursor cursor = db.rawQuery(selectAnswerSql,
				new String[] { String.valueOf(qid) });

		if (cursor.moveToFirst()) {
			do {
				reportDbBean = new ReportDbBean();
				reportDbBean.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				reportDbBean.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));
				reportDbBean.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				reportDbBean.setYour_ans(cursor.getString(cursor
						.getColumnIndex("your_ans")));
				reportDbBean.setStatus(cursor.getString(cursor
						.getColumnIndex("status")));
				reportDbBean.setTime_spent(cursor.getLong(cursor
						.getColumnIndex("time_spent")));
				reportDbBean.setQ_id(cursor.getInt(cursor
						.getColumnIndex("q_id")));
				reportDbBean.setQ_marks(cursor.getInt(cursor
						.getColumnIndex("q_marks")));
				reportDbBean.setS_id(cursor.getInt(cursor
						.getColumnIndex("s_id")));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return reportDbBean;
	}

	/**
	 * Scores one section of an attempt by adding q_marks of each row whose q_answer equals
	 * your_ans, ignoring case. For example, rows (q_answer "B", your_ans "b", q_marks 4) and
	 * (q_answer "C", your_ans "A", q_marks 4) give 4.
	 */
	public int marksObtainedInASection(int testId, int attemntId,
			int section_id) {
		int marks = 0;
		String selectAnswerSql = "SELECT  *  FROM reviseWiseReportTable where "
				+ "testId='"
				+ testId
				+ "'"
				+ " and attempt_id='"
				+ attemntId
				+ "' and s_id='" + section_id + "'";

		Cursor cursor = db.rawQuery(selectAnswerSql, null);
		boolean moveToFirst = cursor.moveToFirst();
		if (moveToFirst) {
			do {
				String correct_ans = cursor.getString(cursor
						.getColumnIndex("q_answer"));
				String your_ans = cursor.getString(cursor
						.getColumnIndex("your_ans"));
				if (correct_ans.equalsIgnoreCase(your_ans)) {
					marks += cursor.getInt(cursor.getColumnIndex("q_marks"));
				}
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return marks;
	}

	/**
	 * Sums time_spent over all rows of the section in this attempt, for example rows of 30, 45 and
	 * 25 give 100; the result is 0 when no row matches.
	 */
	public long timeTakenInASection(int testId, int attemntId, int section_id) {
		long timeTaken = 0;

		String selectAnswerSql = "SELECT  time_spent  FROM reviseWiseReportTable where "
				+ "testId='"
				+ testId
				+ "'"
				+ " and attempt_id='"
				+ attemntId
				+ "' and s_id='" + section_id + "'";

		Cursor cursor = db.rawQuery(selectAnswerSql, null);
		boolean moveToFirst = cursor.moveToFirst();
		if (moveToFirst) {
			do {
				timeTaken += (cursor.getLong(cursor
						.getColumnIndex("time_spent")));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return timeTaken;
	}

	/**
	 * Status of a question in one attempt, in any section; "" when no row matches, and the last
	 * row wins when several match.
	 */
	public String selectStatus(int testId, int q_id, int attemptId) {
		String status = "";
		String selectString = "SELECT status FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and q_id= '"
				+ q_id
				+ "' and q_id= '"
				+ q_id + "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				status = cursor.getString(cursor.getColumnIndex("status"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return status;
	}

	/**
	 * One bean per row for all the given test ids; testIds fill the IN placeholders directly, so
	 * the array length decides how many are generated.
	 */
	public Vector<ReportDbBean> selectAnswersOfTest(String[] testIds) {
		Vector<ReportDbBean> reportDbBeans = new Vector<ReportDbBean>();
		String selectAnswerSql = "SELECT your_ans,q_answer,status,time_spent,q_id,q_marks FROM reviseWiseReportTable WHERE testId IN ("
				+ makePlaceholders(testIds.length) + ")";
		Cursor cursor = db.rawQuery(selectAnswerSql, testIds);

		if (cursor.moveToFirst()) {
			do {
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				reportDbBean.setYour_ans(cursor.getString(cursor
						.getColumnIndex("your_ans")));
				reportDbBean.setStatus(cursor.getString(cursor
						.getColumnIndex("status")));
				reportDbBean.setTime_spent(cursor.getLong(cursor
						.getColumnIndex("time_spent")));
				reportDbBean.setQ_id(cursor.getInt(cursor
						.getColumnIndex("q_id")));
				reportDbBean.setQ_marks(cursor.getInt(cursor
						.getColumnIndex("q_marks")));
				reportDbBeans.add(reportDbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return reportDbBeans;
	}

	/**
	 * Each distinct testId in the table, read as an int and returned as its decimal string.
	 */
	public ArrayList<String> selectDistinctTestIds() {
		ArrayList<String> testIds = new ArrayList<String>();

		String sql = "SELECT DISTINCT testId FROM reviseWiseReportTable";
		Cursor cursor = db.rawQuery(sql, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				String temp = String.valueOf(cursor.getInt(cursor
						.getColumnIndex("testId")));
				testIds.add(temp);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testIds;
	}

	/**
	 * Returns distinct testId values, not test book ids, for the rows whose q_category equals the
	 * given category.
	 */
	public ArrayList<String> selectDistinctTestBookIdsAnalysis(String category) {
		ArrayList<String> testIds = new ArrayList<String>();

		String sql = "SELECT DISTINCT testId FROM reviseWiseReportTable   WHERE q_category = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(category) });

		if (cursor.moveToFirst()) {
			do {
				String temp = String.valueOf(cursor.getInt(cursor
						.getColumnIndex("testId")));
				testIds.add(temp);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testIds;
	}

	/**
	 * Same distinct testId set as selectDistinctTestIds, returned as Integers instead of strings.
	 */
	public ArrayList<Integer> selectDistinctTestBookIds() {
		ArrayList<Integer> testIds = new ArrayList<Integer>();

		String sql = "SELECT DISTINCT testId FROM reviseWiseReportTable";
		Cursor cursor = db.rawQuery(sql, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				int temp = cursor.getInt(cursor.getColumnIndex("testId"));
				testIds.add(temp);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testIds;
	}

	/**
	 * True when the test has at least one row whose status is exactly 'attempt'; SQLite's default
	 * text comparison is case-sensitive, so other spellings do not count.
	 */
	public boolean TestExists(int testId) {
		String selectString = "SELECT * FROM reviseWiseReportTable where testId= '"
				+ testId + "'  and status='attempt'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * True when the test has any row at all, whatever its status.
	 */
	public boolean isTestIdExists(int testId) {
		String selectString = "SELECT * FROM reviseWiseReportTable where testId= '"
				+ testId + "'";
		Cursor cursor = db.rawQuery(selectString, new String[] {});

		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * Distinct tests recorded under the test book, as decimal strings; empty when the test book
	 * has no rows.
	 */
	public ArrayList<String> selectDistinctTestIdsForTestBook(int testBookId) {
		ArrayList<String> testIds = new ArrayList<String>();

		String sql = "SELECT DISTINCT testId FROM reviseWiseReportTable where testBookId='"
				+ testBookId + "'";

		Cursor cursor = db.rawQuery(sql, new String[] {});

		if (cursor.moveToFirst()) {

			do {

				String temp = String.valueOf(cursor.getInt(cursor
						.getColumnIndex("testId")));
				testIds.add(temp);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testIds;
	}

	/**
	 * Returns the subset of the given test ids that have rows, each once; ids absent from the
	 * table are dropped. For example {"4","9","12"} with rows only for test 9 gives ["9"].
	 */
	public ArrayList<String> selectDoneTestIds(String[] testIds) {
		ArrayList<String> doneIds = new ArrayList<String>();
		String selectString = "SELECT DISTINCT testId FROM reviseWiseReportTable WHERE testId IN ("
				+ makePlaceholders(testIds.length) + ")";

		Cursor cursor = db.rawQuery(selectString, testIds);
		if (cursor.moveToFirst()) {
			do {
				String temp = String.valueOf(cursor.getInt(cursor
						.getColumnIndex("testId")));
				doneIds.add(temp);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return doneIds;
	}

	// Builds "?,?,...,?" with len placeholders for an IN clause
	private String makePlaceholders(int len) {

		// For len 3 the loop appends "?,", "?," and then "?", giving "?,?,?"; for len 0 nothing is
		// appended, and SQLite reads the resulting empty IN () list as matching no row.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			if (i == len - 1) {
				sb.append("?");
			} else {
				sb.append("?,");
			}
		}
		return sb.toString();
	}

	/**
	 * Counts rows of one attempt with the given status; all three values are bound, the ids as
	 * their decimal text, and the count is 0 when none match.
	 */
	public int selectNonAttemptInTest(int testId, int attemptId, String status) {

		Cursor cursor = db.query("reviseWiseReportTable",
				new String[] { "status" },
				"testId=? and attempt_id=? and status=?", new String[] {
						String.valueOf(testId), String.valueOf(attemptId),
						status }, null, null, null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Counts rows with the given status across several tests; the test ids fill the IN list and
	 * the status goes last, in placeholder order.
	 */
	public int selectNonAttemptInTestCategory(String[] testIds, String status) {

		String select = "SELECT status FROM reviseWiseReportTable WHERE testId IN ("
				+ makePlaceholders(testIds.length)
				+ ") and status= ?";
		// test ids fill the IN list, the status is bound last
		String[] args = Arrays.copyOf(testIds, testIds.length + 1);
		args[testIds.length] = String.valueOf(status);
		Cursor cursor = db.rawQuery(select, args);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Same value as returnAlreadyAnswered, but built with query() and bound arguments; "" when no
	 * row matches.
	 */
	public String selectAnswerOfQuestion(int testId, int sectionId,
			int questionId, int attemptId) {
		String your_ans = "";
		Cursor cursor = db.query("reviseWiseReportTable",
				new String[] { "your_ans" },
				"testId=? and s_id=? and q_id=? and attempt_id=?",
				new String[] { String.valueOf(testId),
						String.valueOf(sectionId), String.valueOf(questionId),
						String.valueOf(attemptId) }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				your_ans = cursor.getString(cursor
						.getColumnIndex("your_ans"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return your_ans;
	}

	/**
	 * Beans carry only time_spent and no_of_attempts, one per row of the test over all attempts,
	 * sections and test books.
	 */
	public Vector<ReportDbBean> selectAllForATest(String testId) {
		Vector<ReportDbBean> reportDbBeans = new Vector<ReportDbBean>();
		Cursor cursor = db.query("reviseWiseReportTable", null, "testId=?",
				new String[] { testId }, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setTime_spent(cursor.getLong(cursor
						.getColumnIndex("time_spent")));
				reportDbBean.setNo_of_attempts(cursor.getInt(cursor
						.getColumnIndex("no_of_attempts")));
				reportDbBeans.add(reportDbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return reportDbBeans;
	}

	/**
	 * Same beans limited to one attempt of the test.
	 */
	public Vector<ReportDbBean> selectAll(int testId, int attemptId) {
		Vector<ReportDbBean> reportDbBeans = new Vector<ReportDbBean>();
		Cursor cursor = db.query("reviseWiseReportTable", null,
				"testId=? and attempt_id=?", new String[] {
						String.valueOf(testId), String.valueOf(attemptId) },
				null, null, null);

		if (cursor.moveToFirst()) {
			do {
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setTime_spent(cursor.getLong(cursor
						.getColumnIndex("time_spent")));
				reportDbBean.setNo_of_attempts(cursor.getInt(cursor
						.getColumnIndex("no_of_attempts")));
				reportDbBeans.add(reportDbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return reportDbBeans;
	}

	/**
	 * Same beans limited to one section of one attempt.
	 */
	public Vector<ReportDbBean> selectAll(int testId, int attemptId,
			int sectionId) {
		Vector<ReportDbBean> reportDbBeans = new Vector<ReportDbBean>();
		Cursor cursor = db.query("reviseWiseReportTable", null,
				"testId=? and attempt_id=? and s_id=?",
				new String[] { String.valueOf(testId),
						String.valueOf(attemptId), String.valueOf(sectionId) },
				null, null, null);

		if (cursor.moveToFirst()) {
			do {
				ReportDbBean reportDbBean = new ReportDbBean();
				reportDbBean.setTime_spent(cursor.getLong(cursor
						.getColumnIndex("time_spent")));
				reportDbBean.setNo_of_attempts(cursor.getInt(cursor
						.getColumnIndex("no_of_attempts")));
				reportDbBeans.add(reportDbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return reportDbBeans;
	}

	/**
	 * COUNT always yields one row, so moveToFirst succeeds and getInt(0) is the number of rows of
	 * the test in this category. Any exception is printed and 0 is returned.
	 */
	public int selectNumberOfQuestionCategory(String category, int testId) {
		int noOfQuestion = 0;
		try {
			String selectSQL = "Select COUNT (q_category) FROM reviseWiseReportTable where testId= '"
					+ testId
					+ "' and q_category= ?";
			Cursor cursor = db.rawQuery(selectSQL,
					new String[] { String.valueOf(category) });

			if (cursor.moveToFirst()) {
				noOfQuestion = cursor.getInt(0);
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noOfQuestion;
	}

	/**
	 * Same category count, limited to one attempt of the test.
	 */
	public int selectNumberOfQuestionCategoryForAttempt(String category,
			int testId, int attemptId) {
		int noOfQuestion = 0;
		try {
			String selectSQL = "Select COUNT (q_category) FROM reviseWiseReportTable where testId= '"
					+ testId
					+ "' and q_category= ?"
					+ " and attempt_id= '"
					+ attemptId
					+ "'";
			Cursor cursor = db.rawQuery(selectSQL,
					new String[] { String.valueOf(category) });

			if (cursor.moveToFirst()) {
				noOfQuestion = cursor.getInt(0);
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noOfQuestion;
	}

	/**
	 * Same count with testId passed as text and bound; column affinity turns it into an integer
	 * before the comparison.
	 */
	public int selectNumberOfQuestionCategoryForTest(String category,
			String testId) {
		int noOfQuestion = 0;
		try {
			String selectSQL = "Select COUNT (q_category) FROM reviseWiseReportTable where testId= ?"
					+ " and q_category= ?";
			Cursor cursor = db.rawQuery(selectSQL, new String[] {
					String.valueOf(testId), String.valueOf(category) });

			if (cursor.moveToFirst()) {
				noOfQuestion = cursor.getInt(0);
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noOfQuestion;
	}

	/**
	 * Rows of one category in the test, each as a bean holding q_answer, your_ans and status. On
	 * an exception the trace is printed and the beans collected so far are returned.
	 */
	public ArrayList<ReportDbBean> selectBeanForCategory(String category,
			int testId) {
		ArrayList<ReportDbBean> reportDbBeans = new ArrayList<ReportDbBean>();

		try {
			String selectSQL = "Select * FROM reviseWiseReportTable where testId= '"
					+ testId
					+ "' and q_category= ?";
			Cursor cursor = db.rawQuery(selectSQL,
					new String[] { String.valueOf(category) });

			if (cursor.moveToFirst()) {
				do {
					ReportDbBean reportDbBean = new ReportDbBean();
					reportDbBean.setQ_answer(cursor.getString(cursor
							.getColumnIndex("q_answer")));
					reportDbBean.setYour_ans(cursor.getString(cursor
							.getColumnIndex("your_ans")));
					reportDbBean.setStatus(cursor.getString(cursor
							.getColumnIndex("status")));
					reportDbBeans.add(reportDbBean);
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reportDbBeans;
	}

	/**
	 * Same beans, limited to one attempt of the test.
	 */
	public ArrayList<ReportDbBean> selectBeanForCategoryAttempt(
			String category, int testId, int attemptId) {
		ArrayList<ReportDbBean> reportDbBeans = new ArrayList<ReportDbBean>();

		try {
			String selectSQL = "Select * FROM reviseWiseReportTable where testId= '"
					+ testId
					+ "' and q_category= ?"
					+ " and attempt_id= '" + attemptId + "'";
			Cursor cursor = db.rawQuery(selectSQL,
					new String[] { String.valueOf(category) });

			if (cursor.moveToFirst()) {
				do {
					ReportDbBean reportDbBean = new ReportDbBean();
					reportDbBean.setQ_answer(cursor.getString(cursor
							.getColumnIndex("q_answer")));
					reportDbBean.setYour_ans(cursor.getString(cursor
							.getColumnIndex("your_ans")));
					reportDbBean.setStatus(cursor.getString(cursor
							.getColumnIndex("status")));
					reportDbBeans.add(reportDbBean);
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reportDbBeans;
	}

	/**
	 * Same as selectBeanForCategory, with both the test id and the category bound as arguments.
	 */
	public ArrayList<ReportDbBean> selectBeanForCategoryTest(String category,
			String testId) {
		ArrayList<ReportDbBean> reportDbBeans = new ArrayList<ReportDbBean>();

		try {
			String selectSQL = "Select * FROM reviseWiseReportTable where testId= ?"
					+ " and q_category= ?";
			Cursor cursor = db.rawQuery(selectSQL, new String[] {
					String.valueOf(testId), String.valueOf(category) });

			if (cursor.moveToFirst()) {
				do {
					ReportDbBean reportDbBean = new ReportDbBean();
					reportDbBean.setQ_answer(cursor.getString(cursor
							.getColumnIndex("q_answer")));
					reportDbBean.setYour_ans(cursor.getString(cursor
							.getColumnIndex("your_ans")));
					reportDbBean.setStatus(cursor.getString(cursor
							.getColumnIndex("status")));
					reportDbBeans.add(reportDbBean);
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reportDbBeans;
	}

	/**
	 * Highest attempt_id stored for this test, section and test book. MAX over no rows still
	 * returns one row holding NULL, and the cursor reads a NULL field as 0, so a test with no
	 * stored attempts gives 0.
	 */
	public int returnMaxAttemptId(int testId, int sectionId, int testBookId) {
		int maxId = 0;
		String select = "SELECT  MAX(attempt_id) as max_id  FROM reviseWiseReportTable where testId= '"
				+ testId + "' and s_id= '" + sectionId + "' and testBookId='"
				+ testBookId + "'";

		Cursor cursor = db.rawQuery(select, null);
		boolean moveToFirst = cursor.moveToFirst();
		if (moveToFirst) {
			do {
				maxId = cursor.getInt(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return maxId;
	}

	/**
	 * Same maximum across several sections. sectionIds are the only bound arguments and fill the
	 * IN list, while testId and testBookId are concatenated. For example, sectionIds {"3","5"}
	 * with attempts 1 and 2 in section 3 and attempt 4 in section 5 gives 4.
	 */
	public int returnMaxAttemptIdForMultiple(int testId, String[] sectionIds,
			int testBookId) {
		int maxId = 0;
		String select = "SELECT  MAX(attempt_id) as max_id  FROM reviseWiseReportTable where testId= '"
				+ testId
				+ "' and testBookId='"
				+ testBookId
				+ "' and s_id IN ("
				+ makePlaceholders(sectionIds.length) + ")";

		Cursor cursor = db.rawQuery(select, sectionIds);
		boolean moveToFirst = cursor.moveToFirst();
		if (moveToFirst) {
			do {
				maxId = cursor.getInt(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return maxId;
	}

	/**
	 * Distinct attempt ids of the test stored under exactly this title, as decimal strings.
	 */
	public ArrayList<String> selectDistinctAttemptId(int testId, String title) {
		ArrayList<String> attemptIds = new ArrayList<String>();

		String selectString = "SELECT  DISTINCT attempt_id  FROM reviseWiseReportTable where testId= '"
				+ testId + "' and test_title = ?";
		Cursor cursor = db.rawQuery(selectString,
				new String[] { String.valueOf(title) });

		if (cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(0);
				attemptIds.add(String.valueOf(id));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return attemptIds;
	}

	/**
	 * All distinct attempt ids of the test, as decimal strings; an empty list when the test has no
	 * rows.
	 */
	public ArrayList<String> selectDistinctAttemptId(int testId) {
		ArrayList<String> attemptIds = new ArrayList<String>();

		String selectString = "SELECT  DISTINCT attempt_id  FROM reviseWiseReportTable where testId= '"
				+ testId + "'";
		Cursor cursor = db.rawQuery(selectString, null);

		if (cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(0);
				attemptIds.add(String.valueOf(id));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return attemptIds;
	}

	/**
	 * Distinct test_title values of the test; rows holding NULL in that column, such as rows kept
	 * from before the column was added, contribute a null entry.
	 */
	public ArrayList<String> getDistinctTestTitles(int testId) {
		ArrayList<String> attemptTitles = new ArrayList<String>();

		String selectString = "SELECT  DISTINCT test_title  FROM reviseWiseReportTable where testId= '"
				+ testId + "'";
		Cursor cursor = db.rawQuery(selectString, null);

		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(cursor
						.getColumnIndex("test_title"));
				attemptTitles.add(id);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return attemptTitles;
	}

	/**
	 * attemptDate of one attempt; if its rows hold different dates, the last distinct value the
	 * cursor yields is returned, and "" when no row matches.
	 */
	public String selectDateForADistinctId(int testId, int attemptId) {
		String attemptDate = "";

		String selectString = "SELECT  DISTINCT   attemptDate  FROM reviseWiseReportTable where testId= '"
				+ testId + "' AND attempt_id = '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, null);

		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(cursor
						.getColumnIndex("attemptDate"));
				attemptDate = id;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return attemptDate;

	}

	/**
	 * Looks up a section by test title and test book and returns the last distinct s_id the cursor
	 * yields, or 0 when no row matches.
	 */
	public int getSectionIdForATest(String testTitle, int testBookId) {
		int sectionId = 0;

		String selectString = "SELECT   DISTINCT  s_id  FROM reviseWiseReportTable where test_title= ?"
				+ " AND testBookId = '" + testBookId + "'";

		Cursor cursor = db.rawQuery(selectString,
				new String[] { String.valueOf(testTitle) });

		if (cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(cursor.getColumnIndex("s_id"));
				sectionId = id;
			} while (cursor.moveToNext());
		}
		cursor.close();

		return sectionId;
	}

	/**
	 * Distinct categories present in the test over all attempts, sections and test books.
	 */
	public ArrayList<String> selectDistinctQuestionCategory(int testId) {
		ArrayList<String> categories = new ArrayList<String>();
		String selectString = "SELECT  DISTINCT q_category  FROM reviseWiseReportTable where testId= '"
				+ testId + "'";
		Cursor cursor = db.rawQuery(selectString, null);
		boolean moveToFirst = cursor.moveToFirst();
		if (moveToFirst) {
			do {
				String category = cursor.getString(0);
				categories.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return categories;
	}

	/**
	 * Distinct categories present in one attempt of the test.
	 */
	public ArrayList<String> selectDistinctQuestionCategoryForAttempt(
			int testId, int attemptId) {
		ArrayList<String> categories = new ArrayList<String>();
		String selectString = "SELECT  DISTINCT q_category  FROM reviseWiseReportTable where testId= '"
				+ testId + "' and attempt_id= '" + attemptId + "'";
		Cursor cursor = db.rawQuery(selectString, null);
		boolean moveToFirst = cursor.moveToFirst();
		if (moveToFirst) {
			do {
				String category = cursor.getString(0);
				categories.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return categories;
	}

	/**
	 * Distinct categories across several tests, with the test ids filling the IN list.
	 */
	public ArrayList<String> selectDistinctQuestionCategory(String[] testIds) {
		ArrayList<String> categories = new ArrayList<String>();
		String sql = "SELECT DISTINCT q_category FROM reviseWiseReportTable WHERE testId IN ("
				+ makePlaceholders(testIds.length) + ")";
		Cursor cursor = db.rawQuery(sql, testIds);
		boolean moveToFirst = cursor.moveToFirst();
		if (moveToFirst) {
			do {
				String category = cursor.getString(0);
				categories.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return categories;
	}

	/**
	 * Same categories as selectDistinctQuestionCategory(int), returned as an array sized to the
	 * result.
	 */
	public String[] selectDistinctQuestionCategoryForTest(int testId) {
		ArrayList<String> categories = new ArrayList<String>();
		String selectString = "SELECT  DISTINCT q_category  FROM reviseWiseReportTable where testId= '"
				+ testId + "'";
		Cursor cursor = db.rawQuery(selectString, null);
		boolean moveToFirst = cursor.moveToFirst();
		if (moveToFirst) {
			do {
				String category = cursor.getString(0);
				categories.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return categories.toArray(new String[categories.size()]);
	}

	/**
	 * Rebuilds question beans from the report rows of one attempt; the answer, status and timing
	 * columns are not copied.
	 */
	public ArrayList<QuestionDbBean> selectQuestionForTestAndSection(int testId) {
		ArrayList<QuestionDbBean> questionDbBeans = new ArrayList<QuestionDbBean>();
		String selectString;

		// The attempt id is read from the static Constants.maxId at call time, so the rows
		// returned depend on whatever value that field holds when this runs.
		selectString = "SELECT * FROM reviseWiseReportTable where testId ='"
				+ testId + "' and attempt_id ='" + Constants.maxId + "'";

		Cursor cursor = db.rawQuery(selectString, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				QuestionDbBean questionDbBean = new QuestionDbBean();
				questionDbBean.setTestId(cursor.getInt(cursor
						.getColumnIndex("testId")));
				questionDbBean.setS_id(cursor.getInt(cursor
						.getColumnIndex("s_id")));
				questionDbBean.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				questionDbBean.setQ_category(cursor.getString(cursor
						.getColumnIndex("q_category")));
				questionDbBean.setQ_difficultyLevel(cursor.getString(cursor
						.getColumnIndex("q_difficultyLevel")));
				questionDbBean.setQ_hintFileName(cursor.getString(cursor
						.getColumnIndex("q_hintFileName")));
				questionDbBean.setQ_id(cursor.getInt(cursor
						.getColumnIndex("q_id")));
				questionDbBean.setQ_marks(cursor.getInt(cursor
						.getColumnIndex("q_marks")));
				questionDbBean.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				questionDbBean.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));
				questionDbBeans.add(questionDbBean);

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return questionDbBeans;
	}

	/**
	 * All distinct test book ids as decimal strings, in an array sized from getCount. It is empty
	 * when the table is empty, and null if an exception is thrown before the array is created.
	 */
	public String[] selectDistinctTestBookReport() {
		String testBookIds[] = null;
		try {
			String selectString = "Select DISTINCT testBookId FROM reviseWiseReportTable";
			Cursor cursor = db.rawQuery(selectString, null);
			testBookIds = new String[cursor.getCount()];
			if (cursor.moveToFirst()) {
				int count = 0;
				do {

					testBookIds[count++] = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
				} while (cursor.moveToNext());

			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return testBookIds;
	}

	/**
	 * Owns schema creation and migration for the reviseWiseReport database; only the constructor
	 * above instantiates it.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// Version 29 is compared with the version stored in the database file: a lower stored
			// version triggers onUpgrade, and a missing database triggers onCreate.
			super(context, "reviseWiseReport", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creates the 21 columns in INSERT_REPORT order; the composite primary key allows at
			// most one row per test, section, question, attempt and test book.
			db.execSQL("CREATE TABLE reviseWiseReportTable (testId INTEGER,testBookId INTEGER,s_id INTEGER,q_id INTEGER,time_spent INTEGER,your_ans TEXT,q_answer TEXT,no_of_attempts INTEGER,q_category TEXT,q_difficultyLevel TEXT,q_hintFileName TEXT,q_marks INTEGER,q_questionFileName TEXT,q_solutionFileName TEXT,keywords TEXT,status TEXT,attempt_id INTEGER,proficiency TEXT,skill TEXT,attemptDate TEXT,test_title TEXT "
					+ ",PRIMARY KEY(testId,s_id,q_id,attempt_id,testBookId))");
		}

		// Older schemas lack the attemptDate and/or test_title columns
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each case ends with break, so at most one case runs per upgrade, chosen by the old
			// version. Versions 1 to 3 add both columns, 4 to 14 add test_title only, and 15 or
			// later match no case and leave the table unchanged. For example, upgrading from 4
			// runs only the test_title ALTER.
			switch (oldVersion) {
			case 1:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN attemptDate TEXT");
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 2:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN attemptDate TEXT");
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 3:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN attemptDate TEXT");
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 4:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 5:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 6:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 7:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 8:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 9:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 10:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 11:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 12:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 13:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;
			case 14:
				db.execSQL("ALTER TABLE reviseWiseReportTable ADD COLUMN test_title TEXT");
				break;

			}
		}
	}
}
