/*
 * Keeps flagged test questions in a SQLite table keyed by q_id, testId, s_id and testBookId, and
 * lists them by category, book, test, title and section. The constructor opens the database and
 * compiles one insert statement that insertFlagQuestion reuses for every row. updateFlagMark
 * rewrites a stored row by its full key. Each query method opens a cursor, copies the selected
 * columns into FlagQuestionDbBean objects or strings, then closes it. A bean gets only the fields
 * its SELECT returns, and the rest keep their defaults.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alberix.revise.db.bean.FlagQuestionDbBean;

import java.util.ArrayList;
import java.util.Vector;

public class CustomReviseWiseFlagDB {

	private Context context;
	private SQLiteStatement insertStmt;
	/**
	 * The twenty placeholders follow the CREATE TABLE column order, and insertFlagQuestion binds
	 * them by index. The parameter list, this column list and the table must change together.
	 */
	private static final String INSERT_FLAG_QUESTION = "insert into creviseWiseFlagTable(testBookCategory,t_testTitle,s_sectionTitle,testId,s_id,q_answer,q_category,q_difficultyLevel,q_hintFileName,q_id,q_marks,q_questionFileName,q_solutionFileName,q_flag,user_answer,question_title,directionFileName,flag_marker,testBookId,pdffilename) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private SQLiteDatabase db;

	public CustomReviseWiseFlagDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		// getWritableDatabase runs onCreate first on a new install, so the table exists before the
		// insert is compiled against it.
		this.insertStmt = this.db.compileStatement(INSERT_FLAG_QUESTION);
				
	}
	

	public SQLiteDatabase getDb() {
		return db;
	}

	public long insertFlagQuestion(String testBookCategory, String t_testTitle,
			String s_sectionTitle, int testId, int s_id, String q_answer,
			String q_category, String q_difficultyLevel, String q_hintFileName,
			int q_id, int q_marks, String q_questionFileName,
			String q_solutionFileName, int q_flag, String user_answer,
			String q_questiontitle, String directionFileName,
			String flagmarker, int testBookId, String pdfFileName) {
		try {
			DatabaseUtils.bindObjectToProgram(insertStmt, 1, testBookCategory);
			DatabaseUtils.bindObjectToProgram(insertStmt, 2, t_testTitle);
			DatabaseUtils.bindObjectToProgram(insertStmt, 3, s_sectionTitle);
			// Ints go through bindDouble. SQLite stores a REAL with no fraction as an integer in
			// an INTEGER column, so testId 7 is read back by getInt as 7.
			this.insertStmt.bindDouble(4, testId);
			this.insertStmt.bindDouble(5, s_id);
			DatabaseUtils.bindObjectToProgram(insertStmt, 6, q_answer);
			DatabaseUtils.bindObjectToProgram(insertStmt, 7, q_category);
			DatabaseUtils.bindObjectToProgram(insertStmt, 8, q_difficultyLevel);
			DatabaseUtils.bindObjectToProgram(insertStmt, 9, q_hintFileName);
			this.insertStmt.bindDouble(10, q_id);
			this.insertStmt.bindDouble(11, q_marks);
			DatabaseUtils.bindObjectToProgram(insertStmt, 12, q_questionFileName);
			DatabaseUtils.bindObjectToProgram(insertStmt, 13, q_solutionFileName);
			this.insertStmt.bindDouble(14, q_flag);
			// A null user_answer is stored as an empty string here. updateFlagMark writes null as
			// NULL, so readers of user_answer may see either.
			DatabaseUtils.bindObjectToProgram(insertStmt, 15, user_answer == null ? "" : user_answer);
			DatabaseUtils.bindObjectToProgram(insertStmt, 16, q_questiontitle);
			DatabaseUtils.bindObjectToProgram(insertStmt, 17, directionFileName);
			DatabaseUtils.bindObjectToProgram(insertStmt, 18, flagmarker);
			this.insertStmt.bindDouble(19, testBookId);
			DatabaseUtils.bindObjectToProgram(insertStmt, 20, pdfFileName);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// executeInsert sits outside the try, so an exception from it reaches the caller, unlike a
		// failure while binding.
		return this.insertStmt.executeInsert();
	}

	/**
	 * Matches on testBookId, testId, q_id and s_id, so only the row of that section is
	 * rewritten.
	 * testId, q_id, testBookId and pdffilename keep their values. Returns true when at least one
	 * row changed.
	 */
	public boolean updateFlagMark(String testBookCategory, String t_testTitle,
			String s_sectionTitle, int testId, int s_id, String q_answer,
			String q_category, String q_difficultyLevel, String q_hintFileName,
			int q_id, int q_marks, String q_questionFileName,
			String q_solutionFileName, int q_flag, String user_answer,
			String q_questiontitle, String directionFileName,
			String flagmarker, int testBookId) {

		ContentValues newValues = new ContentValues();

		newValues.put("testBookCategory", testBookCategory);
		newValues.put("t_testTitle", t_testTitle);
		newValues.put("s_sectionTitle", s_sectionTitle);
		// s_id is also in the WHERE clause, so writing it here leaves its value unchanged.
		newValues.put("s_id", s_id);
		newValues.put("q_answer", q_answer);
		newValues.put("q_category", q_category);
		newValues.put("q_difficultyLevel", q_difficultyLevel);
		newValues.put("q_hintFileName", q_hintFileName);	
		newValues.put("q_marks", q_marks);
		newValues.put("q_questionFileName", q_questionFileName);
		newValues.put("q_solutionFileName", q_solutionFileName);
		newValues.put("q_flag", q_flag);
		newValues.put("user_answer", user_answer);
		newValues.put("question_title", q_questiontitle);
		newValues.put("directionFileName", directionFileName);
		newValues.put("flag_marker", flagmarker);		
		// All four values are ints, so only digits enter the WHERE text.
		String where = "testBookId=" + testBookId + " and testId=" + testId + " and q_id=" + q_id
				+ " and s_id=" + s_id;
		// The WHERE clause covers the whole primary key, so at most one row can match and the
		// update count is 0 or 1.
		return this.db.update("creviseWiseFlagTable", newValues, where, null) > 0;
	}



	public void deleteAll() {
		try {
			// Removes the flagged questions of every book at once. Errors are printed and
			// swallowed.
			this.db.delete("creviseWiseFlagTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Vector<FlagQuestionDbBean> selectAll() {
		Vector<FlagQuestionDbBean> flagquestion = new Vector<FlagQuestionDbBean>();
		// Null arguments select all columns of all rows. There is no ORDER BY, so row order is
		// whatever SQLite returns.
		Cursor cursor = this.db.query("creviseWiseFlagTable", null, null,
				null, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				// Only the columns read below are copied. q_flag, question_title,
				// directionFileName, flag_marker, testBookId and pdffilename stay at the bean
				// defaults.
				FlagQuestionDbBean bean = new FlagQuestionDbBean();
				bean.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				bean.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				bean.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));
				bean.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
				bean.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
				bean.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				bean.setQ_category(cursor.getString(cursor
						.getColumnIndex("q_category")));
				bean.setQ_difficultyLevel(cursor.getString(cursor
						.getColumnIndex("q_difficultyLevel")));
				bean.setQ_hintFileName(cursor.getString(cursor
						.getColumnIndex("q_hintFileName")));
				bean.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
				bean.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
				bean.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				bean.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));

				bean.setUser_answer(cursor.getString(cursor
						.getColumnIndex("user_answer")));
				flagquestion.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return flagquestion;
	}

	public Vector<FlagQuestionDbBean> distinctRowValuesForAll() {
		Vector<FlagQuestionDbBean> flagquestion = new Vector<FlagQuestionDbBean>();
		// GROUP BY gives one row per testBookCategory. t_testTitle is not aggregated, so SQLite
		// takes it from one row of the group. For example, category A with titles T1 and T2 plus
		// category B with T3 gives two beans, the first holding T1 or T2.
		String query = "SELECT t_testTitle " + " FROM "
				+ "creviseWiseFlagTable group by testBookCategory";
		Cursor cursor = db.rawQuery(query, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean bean = new FlagQuestionDbBean();
				bean.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				flagquestion.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return flagquestion;
	}

	public int getTestIdOfTestTitle(String title) {
		int testidvalue = 0;

		String query = "SELECT testId " + " FROM "
				+ "creviseWiseFlagTable where t_testTitle= ?";
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(title) });
		// Returns 0 when no row has the title. With several matching rows each pass overwrites
		// testidvalue, so the last row read decides.
		if (cursor.moveToFirst()) {
			do {
				testidvalue = cursor.getInt(cursor
						.getColumnIndex("testId"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testidvalue;
	}

	public ArrayList<FlagQuestionDbBean> distinctRowForCategory() {

		ArrayList<FlagQuestionDbBean> arrayData = new ArrayList<FlagQuestionDbBean>();
		// DISTINCT lists each category once. Rows with a NULL category collapse into one entry
		// whose value is null.
		String query = "SELECT DISTINCT " + " testBookCategory " + " FROM "
				+ "creviseWiseFlagTable";

		Cursor cursor = db.rawQuery(query, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean bean = new FlagQuestionDbBean();
				bean.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				arrayData.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return arrayData;
	}

	public ArrayList<FlagQuestionDbBean> getCompleRowFromCategory(
			String testcategory) {

		ArrayList<FlagQuestionDbBean> arrayData = new ArrayList<FlagQuestionDbBean>();
		// DISTINCT applies to the title and section pair, so a test with three sections gives
		// three beans and a repeated pair gives one.
		String query = "SELECT DISTINCT " + "t_testTitle,s_sectionTitle"
				+ " FROM " + "creviseWiseFlagTable where testBookCategory= ?";

		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(testcategory) });

		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean bean = new FlagQuestionDbBean();
				bean.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				bean.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));

				arrayData.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayData;
	}
	public ArrayList<FlagQuestionDbBean> getCompleRowFromCategoryForBook(
			int testbookId) {

		ArrayList<FlagQuestionDbBean> arrayData = new ArrayList<FlagQuestionDbBean>();
		// testbookId is quoted as text, but comparing it with the INTEGER column makes SQLite
		// convert it to a number, so '5' matches 5.
		String query = "SELECT DISTINCT " + "t_testTitle,s_sectionTitle"
				+ " FROM " + "creviseWiseFlagTable where testBookId="
				+ "'" + testbookId + "'";

		Cursor cursor = db.rawQuery(query, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean bean = new FlagQuestionDbBean();
				bean.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				bean.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));

				arrayData.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayData;
	}

	public ArrayList<FlagQuestionDbBean> getCompleRowFromCategoryForBookforCustomTest(
			int testbookId,String testId) {

		ArrayList<FlagQuestionDbBean> arrayData = new ArrayList<FlagQuestionDbBean>();
		// testId is bound as text, and the column's INTEGER affinity converts it for the
		// comparison. "7" matches 7, while a non-numeric string such as "x" matches no row.
		String query = "SELECT DISTINCT " + "t_testTitle,s_sectionTitle"
				+ " FROM " + "creviseWiseFlagTable where testBookId="
				+ "'" + testbookId + "'"+" and testId = ?";

		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(testId) });

		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean bean = new FlagQuestionDbBean();
				bean.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				bean.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));

				arrayData.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayData;
	}

	public ArrayList<FlagQuestionDbBean> getSectionFromTitle(String testtitle) {

		ArrayList<FlagQuestionDbBean> arrayData = new ArrayList<FlagQuestionDbBean>();
		String query = "SELECT DISTINCT " + "s_sectionTitle" + " FROM "
				+ "creviseWiseFlagTable where t_testTitle= ?";

		// Filters on the title only, so sections of different books or tests that share a title
		// come back together.
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(testtitle) });

		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean bean = new FlagQuestionDbBean();

				bean.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));

				arrayData.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayData;
	}

	public ArrayList<FlagQuestionDbBean> getCompleteRowOfQuestions(int testid) {

		ArrayList<FlagQuestionDbBean> arrayData = new ArrayList<FlagQuestionDbBean>();
		// The quoted testid is compared numerically against the INTEGER column. s_id, q_flag,
		// testBookId and testBookCategory are not copied into the beans.
		String query = "SELECT * FROM "
				+ "creviseWiseFlagTable where testId=" + "'" + testid + "'";

		Cursor cursor = db.rawQuery(query, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean bean = new FlagQuestionDbBean();
				bean.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
				bean.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				bean.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));
				bean.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				bean.setQ_category(cursor.getString(cursor
						.getColumnIndex("q_category")));
				bean.setQ_difficultyLevel(cursor.getString(cursor
						.getColumnIndex("q_difficultyLevel")));
				bean.setQ_hintFileName(cursor.getString(cursor
						.getColumnIndex("q_hintFileName")));
				bean.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
				bean.setQ_marks(cursor.getInt(cursor
						.getColumnIndex("q_marks")));
				bean.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				bean.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));
				bean.setUser_answer(cursor.getString(cursor
						.getColumnIndex("user_answer")));
				bean.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
				bean.setDirectionFileName(cursor.getString(cursor.getColumnIndex("directionFileName")));
				bean.setFlagMarker(cursor.getString(cursor.getColumnIndex("flag_marker")));
				bean.setPdfFileName(cursor.getString(cursor.getColumnIndex("pdffilename")));
				
				arrayData.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayData;
	}

	public int getFlagOfQuestion(int testid, int sectionid, int quesid) {
		// Stays -1 when no row matches. If rows of several books share the test, section and
		// question ids, the value from the last row read is returned.
		int flagdata = -1;
		String query = "SELECT q_flag FROM "
				+ "creviseWiseFlagTable where testId=" + "'" + testid + "'"
				+ " and s_id=" + "'" + sectionid + "'" + " and q_id="
				+ "'" + quesid + "'";
		Cursor cursor = db.rawQuery(query, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				flagdata = cursor.getInt(cursor.getColumnIndex("q_flag"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return flagdata;
	}
	
	public String[] selectDistinctTestBookCategory() {
		ArrayList<String> testBookCate = new ArrayList<String>();	
		
		// getString(0) reads the only selected column by position.
		Cursor cursor = db.rawQuery("SELECT DISTINCT (testBookCategory) FROM creviseWiseFlagTable", null);

		if (cursor.moveToFirst()) {
			do {
				testBookCate.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testBookCate
				.toArray(new String[testBookCate.size()]);
	}
	public String[] selectDistinctTestBookId() {
		ArrayList<String> testBookCate = new ArrayList<String>();	
		
		Cursor cursor = db.rawQuery("SELECT DISTINCT (testBookId) FROM creviseWiseFlagTable", null);

		if (cursor.moveToFirst()) {
			do {
				// getString on the INTEGER testBookId returns its decimal text, so 12 becomes
				// "12".
				testBookCate.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		String[] testBookIds=new String[testBookCate.size()];
		for (int i=0;i<testBookCate.size();i++)
		{
			testBookIds[i]=testBookCate.get(i);
		}
		
		return testBookIds;
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context ctx) {
			// Version 29 is compared with the version stored on the device. A lower stored version
			// triggers onUpgrade instead of onCreate.
			super(ctx, "creviseWiseFlag", null,29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The composite primary key is what makes a duplicate insert fail. updateFlagMark
			// matches on the whole key.
			db.execSQL("CREATE TABLE creviseWiseFlagTable (testBookCategory TEXT,t_testTitle TEXT, s_sectionTitle TEXT,testId INTEGER, s_id INTEGER,q_answer TEXT, q_category TEXT,q_difficultyLevel TEXT, q_hintFileName TEXT, q_id INTEGER, q_marks INTEGER, q_questionFileName TEXT,  q_solutionFileName TEXT,  q_flag INTEGER,user_answer TEXT,question_title TEXT,directionFileName TEXT,flag_marker TEXT,testBookId INTEGER,pdffilename TEXT,PRIMARY KEY(q_id,testId,s_id,testBookId))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
			// Only writes a warning to the log and runs no SQL, so an existing table keeps its
			// columns and rows across the version change.
			Log.w("Example",
					"Upgrading database, this will drop tables and recreate.");			
		}
	}

}
