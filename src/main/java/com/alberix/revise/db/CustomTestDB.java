/*
 * Stores custom tests in one SQLite table whose primary key is the pair (testId, testBookId), and
 * answers the app's lookups on that table. The constructor opens the database through the nested
 * helper, which creates or upgrades the schema. It then compiles one insert statement that each
 * insertCustomTest call rebinds and reuses. Reads run directly on the shared SQLiteDatabase: some
 * build beans from whole rows, others return one column as a list, an array or a single value.
 * Single-value lookups return their starting default (an empty string or 0) when no row matches.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.TestDbBean;

import java.util.ArrayList;
import java.util.Vector;

public class CustomTestDB {

	/**
	 * Writable handle opened once in the constructor; every query, update and delete below uses
	 * it, and getDb hands it out.
	 */
	private SQLiteDatabase db;
	private Context context;
	
	/**
	 * The column order here fixes the 1-based bind indexes in insertCustomTest: there are 27
	 * placeholders, and index 6 (testId) and index 25 (testBookId) are the two primary-key
	 * columns.
	 */
	private static final String INSERT_TEST = "insert into customReviseWiseTestTable(category,chapters,dateCreation,description,difficultyLevel,testId,isNegativeMarking,noOfQuestions,"+
										      "noOfSections,solutionToBeSubmited,subjects,synopsisFileName,testDuration,testEndDate,testEndTime,testMarks,testStartDate,testStartTime,"+
			 								  "testTitle,testTypeId,testVersion,isPublished,topics,dateModification,testBookId,testZipFileName,testIdsString) values (?,?,?,?,?,?,?,?,?,?,"+
										      "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Compiled once and shared by every insert, so its bindings stay in place between calls until
	 * the next insert overwrites them.
	 */
	private SQLiteStatement insertStmt;

	public CustomTestDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		// Getting the writable database runs OpenHelper.onCreate or onUpgrade first, so the table
		// exists before the insert statement is compiled against it on the next line.
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_TEST);
	}
	
	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Binds all 27 arguments in INSERT_TEST order and runs the insert. It returns -1 if binding
	 * fails, otherwise the rowid from executeInsert. Because every call binds all 27 slots, values
	 * from an earlier insert never reach a later one.
	 */
	public long insertCustomTest(String category,String chapters,String dateCreation,String description,
			String difficultyLevel,int testId,int isNegativeMarking,int noOfQuestions,int noOfSections,
			String solutionToBeSubmited,String subjects,String synopsisFileName,int testDuration,String testEndDate,
			String testEndTime,int testMarks,String testStartDate,String testStartTime,String testTitle,
			String testTypeId,String testVersion,String isPublished,String topics,String dateModification,
			int testBookId,String testZipFileName,String testIdsString) {
		try {
			// Android's bindString throws IllegalArgumentException for a null value; the catch
			// below turns that into a -1 result.
			insertStmt.bindString(1, category);
			insertStmt.bindString(2, chapters);
			insertStmt.bindString(3, dateCreation);
			insertStmt.bindString(4, description);
			insertStmt.bindString(5, difficultyLevel);
			// Int arguments are bound as doubles; the INTEGER-affinity columns store a whole value
			// such as 7.0 as the integer 7.
			insertStmt.bindDouble(6, testId);
			insertStmt.bindDouble(7, isNegativeMarking);
			insertStmt.bindDouble(8, noOfQuestions);
			insertStmt.bindDouble(9, noOfSections);
			insertStmt.bindString(10, solutionToBeSubmited);
			insertStmt.bindString(11, subjects);
			insertStmt.bindString(12, synopsisFileName);
			insertStmt.bindDouble(13, testDuration);
			insertStmt.bindString(14, testEndDate);
			insertStmt.bindString(15, testEndTime);
			insertStmt.bindDouble(16, testMarks);
			insertStmt.bindString(17, testStartDate);
			insertStmt.bindString(18, testStartTime);
			insertStmt.bindString(19, testTitle);
			insertStmt.bindString(20, testTypeId);
			insertStmt.bindString(21, testVersion);
			insertStmt.bindString(22, isPublished);
			insertStmt.bindString(23, topics);
			insertStmt.bindString(24, dateModification);
			insertStmt.bindDouble(25, testBookId);
			insertStmt.bindString(26, testZipFileName);
			insertStmt.bindString(27, testIdsString);
		} catch (Exception e) {
			e.printStackTrace();
			// Clears whatever slots this failed attempt had already bound before returning.
			insertStmt.clearBindings();
			return -1;
		}
		// Runs outside the try, so an error here, such as a second row with the same testId and
		// testBookId breaking the primary key, is thrown to the caller instead of returning -1.
		return this.insertStmt.executeInsert();
	}
	
	public void deleteAll() {
		try {
			// A null where-clause removes every row in the table.
			this.db.delete("customReviseWiseTestTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteRow(int testBookId) {
		try {
			// The int is concatenated into the clause, so testBookId 12 gives "testBookId=12",
			// which removes every test in that book whatever its testId.
			this.db.delete("customReviseWiseTestTable", "testBookId=" + testBookId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteRow1(int testId) {
		try {
			// Matches on testId alone, so rows with this testId are removed from every test book.
			this.db.delete("customReviseWiseTestTable", "testId=" + testId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Because (testId, testBookId) is the primary key, the vector holds at most one bean. The
	 * isPublished, topics and testIdsString columns are not copied into it. If an exception
	 * occurs, the vector is returned as filled so far.
	 */
	public Vector<TestDbBean> selectAll(int testId,int testBookId) {
		Cursor cursor = null;
		Vector<TestDbBean> list = new Vector<TestDbBean>();
		try {
			String selection = "testId=? and testBookId=?";
			String[] selectionArgs = new String[]{String.valueOf(testId),String.valueOf(testBookId)};
			cursor = this.db.query("customReviseWiseTestTable",null, selection, selectionArgs,null, null, null);
			
			// moveToFirst returns false on an empty result, so the do-while body never runs for
			// zero rows.
			if (cursor.moveToFirst()) {
				do {
					TestDbBean bean = new TestDbBean();
					bean.setT_category(cursor.getString(cursor.getColumnIndex("category")));
					bean.setT_chapters(cursor.getString(cursor.getColumnIndex("chapters")));
					bean.setT_dateCreation(cursor.getString(cursor.getColumnIndex("dateCreation")));
					bean.setT_dateModification(cursor.getString(cursor.getColumnIndex("dateModification")));
					bean.setT_description(cursor.getString(cursor.getColumnIndex("description")));
					bean.setT_difficultyLevel(cursor.getString(cursor.getColumnIndex("difficultyLevel")));
					bean.setT_id(cursor.getInt(cursor.getColumnIndex("testId")));
					bean.setT_isNegativeMarking(cursor.getInt(cursor.getColumnIndex("isNegativeMarking")));
					bean.setT_noOfQuestions(cursor.getInt(cursor.getColumnIndex("noOfQuestions")));
					bean.setT_noOfSections(cursor.getInt(cursor.getColumnIndex("noOfSections")));
					bean.setT_solutionToBeSubmited(cursor.getString(cursor.getColumnIndex("solutionToBeSubmited")));
					bean.setT_subjects(cursor.getString(cursor.getColumnIndex("subjects")));
					bean.setT_synopsisFileName(cursor.getString(cursor.getColumnIndex("synopsisFileName")));
					bean.setT_testDuration(cursor.getInt(cursor.getColumnIndex("testDuration")));
					bean.setT_testEndDate(cursor.getString(cursor.getColumnIndex("testEndDate")));
					bean.setT_testEndTime(cursor.getString(cursor.getColumnIndex("testEndTime")));
					bean.setT_testMarks(cursor.getInt(cursor.getColumnIndex("testMarks")));
					bean.setT_testStartDate(cursor.getString(cursor.getColumnIndex("testStartDate")));
					bean.setT_testStartTime(cursor.getString(cursor.getColumnIndex("testStartTime")));
					bean.setT_testTitle(cursor.getString(cursor.getColumnIndex("testTitle")));
					// testTypeId is a TEXT column read with getInt; text that is not numeric
					// yields 0.
					bean.setT_testTypeId(cursor.getInt(cursor.getColumnIndex("testTypeId")));
					bean.setT_testVersion(cursor.getString(cursor.getColumnIndex("testVersion")));
					bean.setTestBookId(cursor.getInt(cursor.getColumnIndex("testBookId")));
					bean.setTestZipFileName(cursor.getString(cursor.getColumnIndex("testZipFileName")));

					list.add(bean);
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns one entry per distinct category value across all test books; rows with a null
	 * category add a single null entry.
	 */
	public ArrayList<String> selectDistinctTestCategory() {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		String DISTINCT_QUERY="SELECT DISTINCT (category) FROM customReviseWiseTestTable";
		
		cursor = this.db.rawQuery(DISTINCT_QUERY, null);
		
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * No DISTINCT is applied, so the list has one title per matching row and repeated titles
	 * appear more than once.
	 */
	public ArrayList<String> selectDistinctTestTitleForCategory(String category) {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		String selection = "category=?";
		String[] selectionArgs = new String[]{category};
		cursor = this.db.query("customReviseWiseTestTable",null, selection, selectionArgs,null, null, null);
		
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(cursor.getColumnIndex("testTitle")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Same category filter as selectTestIdOfCategory, but returns the testIds as a String array.
	 * Each int testId is converted with String.valueOf, for example 42 becomes "42".
	 */
	public String[] selectDistinctTestIDForCategory(String category) {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		String selection = "category=?";
		String[] selectionArgs = new String[]{category};
		cursor = this.db.query("customReviseWiseTestTable",null, selection, selectionArgs,null, null, null);
		
		if (cursor.moveToFirst()) {
			do {
				list.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("testId"))));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * The id is quoted as text, e.g. '42'; SQLite applies the column's INTEGER affinity in the
	 * comparison, so it still matches the stored 42. The empty argument array supplies no
	 * bindings.
	 */
	public boolean isIdExists(int testID)
	{
		String checkoutQuery = "SELECT testId FROM customReviseWiseTestTable where testId= '"+testID+"'";

		Cursor check=this.db.rawQuery(checkoutQuery, new String[] {  });
		// Only the row count is used; any number of rows across books counts as present.
		boolean exists= (check.getCount() > 0);
		check.close();
		
		return exists;
	}
	
	/**
	 * Returns the category column, not the title, of a row in the given test book. With several
	 * rows, the value from whichever row the cursor yields last wins; with none it returns "".
	 */
	public String selectTitle(int testBookId)
	{
		String selectTitle = "SELECT category FROM customReviseWiseTestTable where testBookId ='"+testBookId+"'";
		Cursor cursor = this.db.rawQuery(selectTitle, null);
		String title = "";
		if (cursor.moveToFirst()) {
			do {
				title = cursor.getString(cursor.getColumnIndex("category"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return title;
	}
	
	/**
	 * Collects the title of every row in every test book, one entry per row.
	 */
	public String[] selectAllTestTitle() 
	{
		String selectSubject = "SELECT testTitle FROM customReviseWiseTestTable";
		Cursor cursor = this.db.rawQuery(selectSubject, new String[] {  });
		ArrayList<String> list = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(cursor.getColumnIndex("testTitle")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list.toArray(new String[list.size()]);
	}	
	
	/**
	 * One title per row whose testBookId matches, in the order the cursor returns them.
	 */
	public String[] selectTestTitleInTestBook(int testBookId)
	{
		String selectSubject = "SELECT testTitle FROM customReviseWiseTestTable where testBookId='"+testBookId+"'";
		Cursor cursor = this.db.rawQuery(selectSubject, new String[] {  });
		ArrayList<String> list = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(cursor.getColumnIndex("testTitle")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Zip file names of every test in the book, one entry per row.
	 */
	public String[] selectTestZipNameInTestBook(int testBookId) 
	{
		String selectSubject = "SELECT testZipFileName FROM customReviseWiseTestTable where testBookId='"+testBookId+"'";
		Cursor cursor = this.db.rawQuery(selectSubject, new String[] {  });
		ArrayList<String> list = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(cursor.getColumnIndex("testZipFileName")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Both keys are given, so the primary key allows at most one match; it returns "" when there
	 * is none.
	 */
	public String selectTestZipNameInTestBookofTest(int testBookId,int testId) 
	{
		String selectSubject = "SELECT testZipFileName FROM customReviseWiseTestTable where testBookId='"+testBookId+"' and testId='"+testId+"'";
		Cursor cursor = this.db.rawQuery(selectSubject, new String[] {  });
		String zipFileName="";
		if (cursor.moveToFirst()) {
			do {
				zipFileName = cursor.getString(cursor.getColumnIndex("testZipFileName"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return zipFileName;
	}
	
	/**
	 * Runs the same query as selectTestZipNameInTestBookofTest and returns "" when no row matches.
	 */
	public String selectTestZipNameInTestId(int testBookId,int testId) 
	{
		String selectSubject = "SELECT testZipFileName FROM customReviseWiseTestTable where testBookId='"+testBookId+"' and testId='"+testId+"'";
		Cursor cursor = this.db.rawQuery(selectSubject, new String[] {  });
		String zipFileName="";
		if (cursor.moveToFirst()) {
			do {
				zipFileName = cursor.getString(cursor.getColumnIndex("testZipFileName"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return zipFileName;
	}
	
	/**
	 * The title is passed as a bound parameter and testBookId is inlined. If several tests in the
	 * book share the title, the last row read wins, and no match returns 0. A null title becomes
	 * the text "null" through String.valueOf.
	 */
	public int selectTestIdForTestTitle(String testTitle,int testBookId) {
		int testID = 0;
		String query = "SELECT testId FROM customReviseWiseTestTable where testTitle=? and testBookId='"+testBookId+"'";
		Cursor cursor = this.db.rawQuery(query, new String[] { String.valueOf(testTitle) });
		if (cursor.moveToFirst()) {
			do {
				testID = cursor.getInt(cursor.getColumnIndex("testId"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testID;
	}
	
	/**
	 * Like selectDistinctTestIDForCategory, but returns an ArrayList instead of an array.
	 */
	public ArrayList<String> selectTestIdOfCategory(String category) {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		String selection = "category=?";
		String[] selectionArgs = new String[]{category};
		cursor = this.db.query("customReviseWiseTestTable",null, selection, selectionArgs,null, null, null);
		
		if (cursor.moveToFirst()) {
			do {
				list.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("testId"))));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * testVersion is stored as TEXT, and getDouble makes SQLite convert it, so "2.5" reads as 2.5;
	 * a missing row leaves 0.
	 */
	public double selectVersionForTestId(int testId,int testBookId) {
		double TestVersion = 0;
		String query = "SELECT testVersion FROM customReviseWiseTestTable where testId = '"+testId+"' and testBookId = '"+testBookId+"'";
		Cursor cursor = this.db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				TestVersion = cursor.getDouble(cursor.getColumnIndex("testVersion"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return TestVersion;
	}
	
	/**
	 * testId arrives as a String and is bound as a parameter; testBookId is inlined. The method
	 * returns the row's category, or "" if no row matches.
	 */
	public String selectTestCategoryForAttemptedTest(String testId,int testBookId)
	{
		String selectTitle = "SELECT category FROM customReviseWiseTestTable WHERE testId=? and testBookId= '"+testBookId+"'";
		Cursor cursor = this.db.rawQuery(selectTitle, new String[] { String.valueOf(testId) });
		String categoryTitle = "";
		if (cursor.moveToFirst()) {
			do {
				categoryTitle = cursor.getString(cursor.getColumnIndex("category"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return categoryTitle;
	}
	
	/**
	 * Matches on testId alone, so when the same testId exists in several books, the title from the
	 * last row read is returned.
	 */
	public String selectTestTitle(String testId)
	{
		String selectTitle = "SELECT testTitle FROM customReviseWiseTestTable WHERE testId=?";
		Cursor cursor = this.db.rawQuery(selectTitle, new String[] { String.valueOf(testId) });
		String testTitle = "";
		if (cursor.moveToFirst()) {
			do {
				testTitle = cursor.getString(cursor.getColumnIndex("testTitle"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testTitle;
	}
	
	/**
	 * Returns the subjects column of the matching row, or "" if none; with the same testId in
	 * several books, the last row read wins.
	 */
	public String selecttestbookIds(String testId)
	{
		String selectTitle = "SELECT subjects FROM customReviseWiseTestTable WHERE testId=?";
		Cursor cursor = this.db.rawQuery(selectTitle, new String[] { String.valueOf(testId) });
		String testTitle = "";
		if (cursor.moveToFirst()) {
			do {
				testTitle = cursor.getString(cursor.getColumnIndex("subjects"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testTitle;
	}
	
	/**
	 * The duration is read as an int and widened, so 45 is returned as 45.0; the result is 0 when
	 * no row matches.
	 */
	public double selectTestDuration(String testId,int testBookId)
	{
		String selectTitle = "SELECT testDuration FROM customReviseWiseTestTable WHERE testId=? and testBookId='"+testBookId+"'";
		Cursor cursor = this.db.rawQuery(selectTitle, new String[] { String.valueOf(testId) });
		double duration = 0;
		if (cursor.moveToFirst()) {
			do {
				duration = cursor.getInt(cursor.getColumnIndex("testDuration"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return duration;
	}
	
	/**
	 * Overwrites the stored fields of the row matched by testBookId and testId. Those two keys
	 * appear only in the WHERE clause and are never changed. difficultyLevel and testIdsString are
	 * left untouched. It returns true when at least one row changed; the primary key limits this
	 * to one row.
	 */
	public boolean updateTest(String category,String chapters,String dateCreation,
			String description,int testId,int isNegativeMarking,int noOfQuestions,int noOfSections,
			String solutionToBeSubmited,String subjects,String synopsisFileName,int testDuration,String testEndDate,
			String testEndTime,int testMarks,String testStartDate,String testStartTime,String testTitle,
			String testTypeId,double testVersion,String isPublished,String topics,String dateModification,
			int testBookId,String testZipFileName) {
		ContentValues args = new ContentValues();
		args.put("category", category);
		
		args.put("chapters", chapters);
		args.put("dateCreation", dateCreation);
		args.put("description", description);
		args.put("isNegativeMarking", isNegativeMarking);
		
		args.put("noOfQuestions", noOfQuestions);
		args.put("noOfSections", noOfSections);
		args.put("solutionToBeSubmited", solutionToBeSubmited);
		args.put("subjects", subjects);
		args.put("synopsisFileName", synopsisFileName);
		
		args.put("testDuration", testDuration);
		args.put("testEndDate", testEndDate);
		args.put("testEndTime", testEndTime);
		args.put("testMarks", testMarks);
		args.put("testStartDate", testStartDate);
		
		args.put("testStartTime", testStartTime);
		args.put("testTitle", testTitle);
		args.put("testTypeId", testTypeId);
		// A double stored in the TEXT column is kept in its text form, e.g. 3.0 becomes "3.0",
		// which selectVersionForTestId can read back as a number.
		args.put("testVersion", testVersion);
		args.put("isPublished", isPublished);
		args.put("topics", topics);
		args.put("dateModification", dateModification);
		args.put("testZipFileName", testZipFileName);
		
		return this.db.update("customReviseWiseTestTable", args, "testBookId=" + testBookId+" and testId="+testId, null) > 0;
	}

	/**
	 * Creates the table when the database file is new, and adds the testIdsString column when a
	 * database from an old schema version is opened.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// The database file is named customReviseWiseTest at schema version 29; opening a file
			// with a lower stored version triggers onUpgrade.
			super(context, "customReviseWiseTest", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Fresh installs get every column, testIdsString included, so onUpgrade never runs for
			// them.
			String _TABLE_TEST = "CREATE TABLE customReviseWiseTestTable (" 
								 + "category TEXT,chapters TEXT,dateCreation TEXT,description TEXT,difficultyLevel TEXT,testId INTEGER,"
								 + "isNegativeMarking INTEGER,noOfQuestions INTEGER,noOfSections INTEGER,solutionToBeSubmited TEXT,subjects TEXT,"
								 + "synopsisFileName TEXT,testDuration INTEGER,testEndDate TEXT,testEndTime TEXT,testMarks INTEGER,"
								 + "testStartDate TEXT,testStartTime TEXT,testTitle TEXT,testTypeId TEXT,testVersion TEXT,"
								 + "isPublished TEXT,topics TEXT,dateModification TEXT,testBookId INTEGER,testZipFileName TEXT,"
								 + "testIdsString TEXT,PRIMARY KEY(testId,testBookId))";

			db.execSQL(_TABLE_TEST);
		}

		// Add new column testIdsString
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only stored versions 1 through 9 run the ALTER. Each of those cases breaks after its
			// single statement, and any other old version runs nothing.
			switch(oldVersion) {
				case 1:
					String testIdsStringQuery = "ALTER TABLE customReviseWiseTestTable ADD COLUMN testIdsString TEXT";
					db.execSQL(testIdsStringQuery);
					break;
				case 2:
					String testIdsStringQuery_0 = "ALTER TABLE customReviseWiseTestTable ADD COLUMN testIdsString TEXT";
					db.execSQL(testIdsStringQuery_0);
					break;
				case 3:
					String testIdsStringQuery_1 = "ALTER TABLE customReviseWiseTestTable ADD COLUMN testIdsString TEXT";
					db.execSQL(testIdsStringQuery_1);
					break;
				case 4:
					String testIdsStringQuery_2 = "ALTER TABLE customReviseWiseTestTable ADD COLUMN testIdsString TEXT";
					db.execSQL(testIdsStringQuery_2);
					break;
				case 5:
					String testIdsStringQuery_3 = "ALTER TABLE customReviseWiseTestTable ADD COLUMN testIdsString TEXT";
					db.execSQL(testIdsStringQuery_3);
					break;
				case 6:
					String testIdsStringQuery_4 = "ALTER TABLE customReviseWiseTestTable ADD COLUMN testIdsString TEXT";
					db.execSQL(testIdsStringQuery_4);
					break;
				case 7:
					String testIdsStringQuery_5 = "ALTER TABLE customReviseWiseTestTable ADD COLUMN testIdsString TEXT";
					db.execSQL(testIdsStringQuery_5);
					break;
				case 8:
					String testIdsStringQuery_6 = "ALTER TABLE customReviseWiseTestTable ADD COLUMN testIdsString TEXT";
					db.execSQL(testIdsStringQuery_6);
					break;
				case 9:
					String testIdsStringQuery_7 = "ALTER TABLE customReviseWiseTestTable ADD COLUMN testIdsString TEXT";
					db.execSQL(testIdsStringQuery_7);
					break;
				default:
					break;
			}
		}
	}
}
