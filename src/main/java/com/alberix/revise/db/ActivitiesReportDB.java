/*
 * Records each answered question of a program attempt (question id, user answer, correct answer,
 * marks, program id, attempt id) in one SQLite table. Inserts reuse one statement compiled in the
 * constructor, while reads and updates build their SQL by appending the integer ids to the text.
 * Rows accumulate per attempt until deleteAllLastAttempt clears a program or deleteAll clears
 * everything. onUpgrade does nothing, so a version change keeps the existing table as it is.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class ActivitiesReportDB {

	private static final String INSERT_ABOUT = "insert into reviseWiseActivityReportTable(   questionId ,  userAnswer ,   correctAnswer ,    obtainedmarks ,   programId ,     attemptId) values (?,?,?,?,?,?)";
	private SQLiteDatabase db;
	private Context context;
	private SQLiteStatement insertStmt;

	public ActivitiesReportDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_ABOUT);
	}

	public SQLiteDatabase getDb() {
		return this.db;
	}

	public long insertQuestionInReport(int questionId, String userAnswer, String correctAnswer, double obtainedMarks,
								                     int programId, int attemptId) {
		try {

			// Ids and marks are bound as doubles. INTEGER affinity stores 4.0 as 4, while a mark
			// of 0.5 stays a real value.
			insertStmt.bindDouble(1, (questionId));
			// An unanswered question is stored as "", which selectuserAnswer's readers expect.
			insertStmt.bindString(2, userAnswer == null ? "" : userAnswer);
			insertStmt.bindString(3, correctAnswer);
			insertStmt.bindDouble(4, (obtainedMarks));
			insertStmt.bindDouble(5, (programId));
			insertStmt.bindDouble(6, (attemptId));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.insertStmt.executeInsert();

	}

	public int selectAttemptStatus(int programId) {

		// Returns 0 when the program has no rows. Otherwise it returns the attemptId of the last
		// row the cursor reads, for example 2 if rows with attempts 1 then 2 come back in that
		// order.
		int attemptStatus = 0;
		String query = "SELECT * FROM reviseWiseActivityReportTable where programId= " + programId;
		Cursor cursor = this.db.rawQuery(query, new String[] {});
		// The count query only decides whether the attemptId query runs, and its cursor is closed
		// before being replaced.
		if (cursor.getCount() > 0) {
			String sql = "SELECT attemptId   FROM reviseWiseActivityReportTable where programId= " + programId;
			cursor.close();
			cursor = this.db.rawQuery(sql, new String[] {});
			if (cursor.moveToFirst()) {
				do {
					attemptStatus = cursor.getInt(cursor.getColumnIndex("attemptId"));

				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return attemptStatus;

	}

	public int selectAttemptStatusOfQuestion(int questionId) {
		// Works like selectAttemptStatus but is keyed on questionId, giving 0 if the question was
		// never recorded.
		int attemptStatus = 0;
		String query = "SELECT * FROM reviseWiseActivityReportTable where questionId= " + questionId;
		Cursor cursor = this.db.rawQuery(query, new String[] {});
		if (cursor.getCount() > 0) {
			String sql = "SELECT attemptId   FROM reviseWiseActivityReportTable where questionId= " + questionId;
			cursor.close();
			cursor = this.db.rawQuery(sql, new String[] {});
			if (cursor.moveToFirst()) {
				do {
					attemptStatus = cursor.getInt(cursor.getColumnIndex("attemptId"));

				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return attemptStatus;

	}

	public ArrayList<Integer> getQuestionIds(int programId) {
		ArrayList<Integer> questionIdList = new ArrayList<Integer>();
		String sql = "SELECT * FROM reviseWiseActivityReportTable where  programId = " + programId;
		Cursor cursor = this.db.rawQuery(sql, null);
		// Adds one entry per row, so a question stored in several rows appears more than once; no
		// rows give an empty list.
		if (cursor.moveToFirst()) {
			do {
				questionIdList.add(cursor.getInt(cursor.getColumnIndex("questionId")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		return questionIdList;
	}

	public String selectuserAnswer(int questionId ,  int programId) {
		// Stays empty when no row matches; with several attempts stored, the last row read wins.
		String userAnswer = "";
		String sql = "SELECT userAnswer  FROM reviseWiseActivityReportTable where programId = " + programId + " and questionId = " + questionId;

		Cursor cursor = this.db.rawQuery(sql, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				userAnswer = cursor.getString(cursor.getColumnIndex("userAnswer"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return userAnswer;
	}

	public void deleteAllLastAttempt( int programId) {
		try {
			// Removes the program's rows for every attempt, not only the latest.
			this.db.delete("reviseWiseActivityReportTable", "programId" + "=" + programId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean updateAnswer(int programId, String userAnswer, double obtainedMarks, int questionId, int attemptId) {
		ContentValues values = new ContentValues();
		// A null answer is written as SQL NULL here, unlike insertQuestionInReport, which stores
		// an empty string.
		values.put("userAnswer", userAnswer);
		values.put("obtainedmarks", obtainedMarks);

		// Matches one program, attempt and question; false means no row matched, since an update
		// never creates one.
		return db.update("reviseWiseActivityReportTable", values, "programId" + "  " + " =" + programId +  "  and " +  "attemptId" + "  " + " =" + attemptId  + " and questionId = " + questionId, null) > 0;
	}

	public void deleteAll() {
		try {
			this.db.delete("reviseWiseActivityReportTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, "reviseWiseActivityReportDB", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE reviseWiseActivityReportTable ( questionId INTEGER ,  userAnswer STRING,   correctAnswer STRING,    obtainedmarks INTEGER,   programId INTEGER ,     attemptId INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
