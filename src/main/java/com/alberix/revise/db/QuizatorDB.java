/*
 * Stores quiz questions in one local SQLite table and reads them back. The constructor opens a
 * writable database through the nested helper, which creates the table the first time the file is
 * opened. It then compiles one insert statement that insertQuizatorQuestion rebinds for every row.
 * selectAll turns each row into a QuizatorBean, and deleteAll empties the table.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.QuizatorBean;

import java.util.ArrayList;

public class QuizatorDB{

	/**
	 * The eleven placeholders are numbered 1 to 11 in column order, and insertQuizatorQuestion
	 * binds by those same indexes.
	 */
	private static final String INSERT_ABOUT = "insert into reviseWiseQuizatorTable(questionHtml,noOfOptions,option1,option2,option3,option4,answer, hint, marks, solution,level ) values (?,?,?,?,?,?,?,?,?,?,?)";

	private Context context;
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;


	public QuizatorDB(Context context){
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		// getWritableDatabase runs onCreate when the database is new, so the table exists before
		// the insert below is compiled against it.
		db = openHelper.getWritableDatabase();
		insertStmt = db.compileStatement(INSERT_ABOUT);
	}

	public SQLiteDatabase getDb() {
		return db;
	}


	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// The helper opens at version 29, but onUpgrade is empty, so raising this number
			// changes no schema.
			super(context, "reviseWiseQuizator", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE reviseWiseQuizatorTable (questionHtml TEXT,noOfOptions INTEGER ,option1 TEXT,option2 TEXT,option3 TEXT,option4 TEXT,answer TEXT, hint TEXT, marks INTEGER, solution TEXT,level INTEGER  )");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


		}


	}


	public long insertQuizatorQuestion(String questionHtml, int noOfOptions, String option1, String option2, String option3, 
			String option4, String answer, String hint, int marks, String solution, int level) {
		try {
			// The statement is shared across calls, so old bindings are cleared first; a null
			// string passed to bindObjectToProgram is bound as SQL NULL.
			insertStmt.clearBindings();
			DatabaseUtils.bindObjectToProgram(insertStmt, 1, questionHtml);
			// Whole numbers are bound as doubles, and the INTEGER column affinity stores a value
			// such as 4.0 as the integer 4.
			insertStmt.bindDouble(2, noOfOptions);
			DatabaseUtils.bindObjectToProgram(insertStmt, 3, option1);
			DatabaseUtils.bindObjectToProgram(insertStmt, 4, option2);
			DatabaseUtils.bindObjectToProgram(insertStmt, 5, option3);
			DatabaseUtils.bindObjectToProgram(insertStmt, 6, option4);
			DatabaseUtils.bindObjectToProgram(insertStmt, 7, answer);
			DatabaseUtils.bindObjectToProgram(insertStmt, 8, hint);
			insertStmt.bindDouble(9, marks);
			DatabaseUtils.bindObjectToProgram(insertStmt, 10, solution);
			insertStmt.bindDouble(11, level);
		} catch (Exception e) {
			e.printStackTrace();
			// The method returns -1 only if binding throws; an exception from executeInsert below
			// is outside the try and reaches the caller.
			return -1;
		}
		return insertStmt.executeInsert();
	}


	public ArrayList<QuizatorBean> selectAll() {
		ArrayList<QuizatorBean> lst = new ArrayList<QuizatorBean>();
		Cursor cursor = db.rawQuery("SELECT * FROM reviseWiseQuizatorTable",
				null);

		// On an empty table moveToFirst is false, and the method returns an empty list.
		if (cursor.moveToFirst()) {
			do 
			{

				QuizatorBean quizatorBean = new QuizatorBean();
				quizatorBean.setQuestionHtml(cursor.getString(cursor.getColumnIndex("questionHtml")));
				quizatorBean.setNoOfOptions(cursor.getInt(cursor.getColumnIndex("noOfOptions")));
				quizatorBean.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
				quizatorBean.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
				quizatorBean.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
				quizatorBean.setOption4(cursor.getString(cursor.getColumnIndex("option4")));
				quizatorBean.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
				quizatorBean.setHint(cursor.getString(cursor.getColumnIndex("hint")));
				quizatorBean.setMarks(cursor.getInt(cursor.getColumnIndex("marks")));
				quizatorBean.setSolution(cursor.getString(cursor.getColumnIndex("solution")));
				quizatorBean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));

				lst.add(quizatorBean);

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return lst;
	}

	
	public void deleteAll() {
		try {
			// A null where clause deletes every row, and a failure is printed and swallowed, so
			// the caller gets no signal.
			db.delete("reviseWiseQuizatorTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




}
