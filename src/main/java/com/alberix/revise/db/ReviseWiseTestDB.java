/*
 * Keeps a local SQLite table of test records, one row per pair of test id and test-book id, and
 * answers the lookups the rest of the app makes on it. The constructor opens the database through
 * the nested OpenHelper, which creates the table or adds missing columns, and then compiles one
 * INSERT statement that insertTest rebinds and runs for each new row. Updates rewrite columns of
 * the row matched by both ids. Each select runs one query per call or per list element, walks the
 * cursor and closes it. When nothing matches, the selects return 0, "" or an empty collection.
 * Every method works through the single SQLiteDatabase held in db.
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

import com.alberix.revise.db.bean.TestDbBean;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Every method reads or writes the table reviseWiseTestTable, and its composite primary key
 * (testId, testBookId) is what lets single-row lookups expect at most one match when both ids are
 * given.
 */
public class ReviseWiseTestDB {

	/**
	 * Held only so the constructor can build the OpenHelper; no other method reads it.
	 */
	private Context context;
	/**
	 * Writable handle opened once in the constructor and shared by every query, update and delete
	 * here and by callers of getDb.
	 */
	private SQLiteDatabase db;
	/**
	 * Compiled once and reused, so its bound values stay set after each execute until they are
	 * rebound; insertTest rebinds all 33 parameters on every call, which keeps one row's values
	 * from leaking into the next.
	 */
	private SQLiteStatement insertStmt;

	/**
	 * The column order here fixes the bind index used in insertTest, for example testId is the 6th
	 * name and so is bound at index 6; adding a column needs a new name, a new placeholder and a
	 * matching bind in the same position.
	 */
	private static final String INSERT_TEST = "insert into reviseWiseTestTable"
			+ "(category,chapters,dateCreation,description,difficultyLevel,testId,"
			+ "isNegativeMarking,noOfQuestions,noOfSections,solutionToBeSubmited,"
			+ "subjects,synopsisFileName,testDuration,testEndDate,testEndTime,"
			+ "testMarks,testStartDate,testStartTime,testTitle,testTypeId,testVersion,"
			+ "isPublished,topics,dateModification,testBookId,testZipFileName,status,totalTime,obtMarks,videoUrl, testPdfFileName, questionSetType, isTagged ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Opening the writable database must come before compileStatement, because the first open runs
	 * onCreate or onUpgrade and the INSERT can only compile once the table and all 33 named
	 * columns exist.
	 */
	public ReviseWiseTestDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_TEST);
	}

	/**
	 * Exposes the same connection this class uses, so work done through it by callers shares its
	 * state and transactions.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Binds each argument to the statement position listed in INSERT_TEST and inserts one new row,
	 * returning the rowid from executeInsert; the table keeps a rowid because its primary key is a
	 * composite key. A second insert with the same testId and testBookId pair is refused by that
	 * primary key.
	 */
	public long insertTest(String category, String chapters,
			String dateCreation, String description, String difficultyLevel,
			int testId, int isNegativeMarking, int noOfQuestions,
			int noOfSections, String solutionToBeSubmited, String subjects,
			String synopsisFileName, int testDuration, String testEndDate,
			String testEndTime, int testMarks, String testStartDate,
			String testStartTime, String testTitle, String testTypeId,
			String testVersion, String isPublished, String topics,
			String dateModification, int testBookId, String testZipFileName,
			String status, long totalTime, int obtMarks, String videoUrl,
			String testPdfFileName,int questionSetType, int isTagged) {

		try {

			Log.d("inside inertTest", String.valueOf(testId));

			// bindObjectToProgram binds a null argument as SQL NULL and a String as text, so
			// nullable string columns can be left empty this way.
			DatabaseUtils.bindObjectToProgram(insertStmt, 1, category);
			DatabaseUtils.bindObjectToProgram(insertStmt, 2, chapters);
			DatabaseUtils.bindObjectToProgram(insertStmt, 3, dateCreation);
			DatabaseUtils.bindObjectToProgram(insertStmt, 4, description);
			DatabaseUtils.bindObjectToProgram(insertStmt, 5, difficultyLevel);
			// The int arguments are bound as doubles, but the INTEGER affinity of these columns
			// stores a whole value such as 42.0 as the integer 42, so later getInt reads return
			// 42.
			this.insertStmt.bindDouble(6, testId);
			this.insertStmt.bindDouble(7, isNegativeMarking);
			this.insertStmt.bindDouble(8, noOfQuestions);
			this.insertStmt.bindDouble(9, noOfSections);
			DatabaseUtils.bindObjectToProgram(insertStmt, 10, solutionToBeSubmited);
			DatabaseUtils.bindObjectToProgram(insertStmt, 11, subjects);
			DatabaseUtils.bindObjectToProgram(insertStmt, 12, synopsisFileName);
			this.insertStmt.bindDouble(13, testDuration);
			DatabaseUtils.bindObjectToProgram(insertStmt, 14, testEndDate);
			DatabaseUtils.bindObjectToProgram(insertStmt, 15, testEndTime);
			this.insertStmt.bindDouble(16, testMarks);
			DatabaseUtils.bindObjectToProgram(insertStmt, 17, testStartDate);
			DatabaseUtils.bindObjectToProgram(insertStmt, 18, testStartTime);
			DatabaseUtils.bindObjectToProgram(insertStmt, 19, testTitle);
			DatabaseUtils.bindObjectToProgram(insertStmt, 20, testTypeId);
			DatabaseUtils.bindObjectToProgram(insertStmt, 21, testVersion);
			DatabaseUtils.bindObjectToProgram(insertStmt, 22, isPublished);
			DatabaseUtils.bindObjectToProgram(insertStmt, 23, topics);
			DatabaseUtils.bindObjectToProgram(insertStmt, 24, dateModification);
			this.insertStmt.bindDouble(25, testBookId);
			DatabaseUtils.bindObjectToProgram(insertStmt, 26, testZipFileName);
			DatabaseUtils.bindObjectToProgram(insertStmt, 27, status);
			// totalTime is the one value bound with bindLong, which keeps its full long range
			// instead of passing through a double.
			this.insertStmt.bindLong(28, totalTime);
			this.insertStmt.bindDouble(29, obtMarks);
			DatabaseUtils.bindObjectToProgram(insertStmt, 30, videoUrl);
			DatabaseUtils.bindObjectToProgram(insertStmt, 31, testPdfFileName);
			this.insertStmt.bindDouble(32, questionSetType);
			this.insertStmt.bindDouble(33, isTagged);
			
		} catch (Exception e) {
			e.printStackTrace();

			Log.d("inside inertTest exception", String.valueOf(e));
		}

		// Runs after the try block, with whatever values the binds above have set.
		return this.insertStmt.executeInsert();

	}

	/**
	 * A delete with no where clause removes every row in the table.
	 */
	public void deleteAll() {

		try {
			this.db.delete("reviseWiseTestTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only testBookId is in the condition, so every test stored for that book is removed in one
	 * call.
	 */
	public void deleteRow(int testBookId) {

		try {
			this.db.delete("reviseWiseTestTable", "testBookId=" + testBookId,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Matches on both key columns, so the returned vector holds at most one bean. The topics,
	 * status, totalTime and obtMarks columns are not copied into the bean; getTestStatus,
	 * getTestTime and the obtMarks readers supply those.
	 */
	public Vector<TestDbBean> selectAll(int testId, int testBookId) {
		Vector<TestDbBean> list = new Vector<TestDbBean>();
		try {
			Cursor cursor = this.db.query("reviseWiseTestTable", null,
					"testId=? and testBookId=?", new String[] {
							String.valueOf(testId), String.valueOf(testBookId) },
					null, null, null);

			if (cursor.moveToFirst()) {
				do {
					TestDbBean test = new TestDbBean();

					test.setT_category(cursor.getString(cursor
							.getColumnIndex("category")));
					test.setT_chapters(cursor.getString(cursor
							.getColumnIndex("chapters")));
					test.setT_dateCreation(cursor.getString(cursor
							.getColumnIndex("dateCreation")));
					test.setT_dateModification(cursor.getString(cursor
							.getColumnIndex("dateModification")));

					test.setT_description(cursor.getString(cursor
							.getColumnIndex("description")));
					test.setT_difficultyLevel(cursor.getString(cursor
							.getColumnIndex("difficultyLevel")));
					test.setT_id(cursor.getInt(cursor.getColumnIndex("testId")));
					test.setT_isNegativeMarking(cursor.getInt(cursor
							.getColumnIndex("isNegativeMarking")));
					test.setT_noOfQuestions(cursor.getInt(cursor
							.getColumnIndex("noOfQuestions")));
					test.setT_noOfSections(cursor.getInt(cursor
							.getColumnIndex("noOfSections")));
					test.setT_solutionToBeSubmited(cursor.getString(cursor
							.getColumnIndex("solutionToBeSubmited")));
					test.setT_subjects(cursor.getString(cursor
							.getColumnIndex("subjects")));
					test.setT_synopsisFileName(cursor.getString(cursor
							.getColumnIndex("synopsisFileName")));
					test.setT_testDuration(cursor.getInt(cursor
							.getColumnIndex("testDuration")));
					test.setT_testEndDate(cursor.getString(cursor
							.getColumnIndex("testEndDate")));
					test.setT_testEndTime(cursor.getString(cursor
							.getColumnIndex("testEndTime")));
					test.setT_testMarks(cursor.getInt(cursor
							.getColumnIndex("testMarks")));
					test.setT_testStartDate(cursor.getString(cursor
							.getColumnIndex("testStartDate")));
					test.setT_testStartTime(cursor.getString(cursor
							.getColumnIndex("testStartTime")));
					test.setT_testTitle(cursor.getString(cursor
							.getColumnIndex("testTitle")));
					// testTypeId is stored as TEXT; getInt converts numeric text such as "2" to 2
					// and gives 0 for text that is not a number.
					test.setT_testTypeId(cursor.getInt(cursor
							.getColumnIndex("testTypeId")));
					test.setT_testVersion(cursor.getString(cursor
							.getColumnIndex("testVersion")));
					test.setTestBookId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					test.setIsPublished(cursor.getString(cursor
							.getColumnIndex("isPublished")));
					test.setTestZipFileName(cursor.getString(cursor
							.getColumnIndex("testZipFileName")));
					
					test.setVideoUrl(cursor.getString(cursor
							.getColumnIndex("videoUrl")));
					test.setTestPdfFileName(cursor.getString(cursor
							.getColumnIndex("testPdfFileName")));
					test.setQuestionSetTypeAnInt(cursor.getInt(cursor
							.getColumnIndex("questionSetType")));
					test.setIsTagged(cursor.getInt(cursor
							.getColumnIndex("isTagged")));

					list.add(test);

				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception e) {
			// After an exception the method still returns the list, holding only the beans that
			// were added before the failure.
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * The argument is compared against the book column, not the test column; SQLite column names
	 * ignore case, so testBookID matches testBookId. The quoted number is converted by the
	 * column's INTEGER affinity before comparison, so '5' matches 5. If several rows match, the
	 * last row visited wins, and 0 means no match.
	 */
	public int getTestIdFromTestBook(int testID) {
		int testId = 0;

		String selectQuery = "SELECT testId FROM reviseWiseTestTable where testBookID='"
				+ testID + "'  ";

		Cursor cursor = this.db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				testId = cursor.getInt(cursor.getColumnIndex("testId"));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testId;
	}

	/**
	 * Runs one query per title and adds one status per matching row in titleList order; a title
	 * with no row adds nothing, so the returned array can be shorter than titleList and positions
	 * may not line up with it.
	 */
	public String[] selectTestTitleStatusInTestBookNotHidden(int testBookID,
			String[] titleList) {

		String selectQuery = "";

		ArrayList<String> testTitleListInTestBook = new ArrayList<String>();

		for (int i = 0; i < titleList.length; i++) {

			selectQuery = "SELECT status FROM reviseWiseTestTable where testBookId='"
					+ testBookID + "' AND testTitle=?";

			Cursor cursor = this.db.rawQuery(selectQuery, new String[] { titleList[i] });

			if (cursor.moveToFirst()) {
				do {

					// A NULL status becomes "", which keeps one entry per matching row.
					if (cursor.getString(cursor.getColumnIndex("status")) != null) {
						String title = cursor.getString(cursor
								.getColumnIndex("status"));

						testTitleListInTestBook.add(title);
					} else {
						testTitleListInTestBook.add("");
					}

				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		String[] List;
		List = testTitleListInTestBook
				.toArray(new String[testTitleListInTestBook.size()]);
		return List;

	}

	
	/**
	 * Same per-title walk as the status lookup but for obtMarks; a NULL score adds 0 and a stored
	 * value is read as a double and then cast, so a value of 7.9 would become 7.
	 */
	public ArrayList<Integer> getTestMarksObatined(int testBookID,
			String[] titleList) {

		String selectQuery = "";

		ArrayList<Integer> testTitleListInTestBook = new ArrayList<Integer>();

		for (int i = 0; i < titleList.length; i++) {

			selectQuery = "SELECT obtMarks FROM reviseWiseTestTable where testBookId='"
					+ testBookID + "' AND testTitle=?";

			Cursor cursor = this.db.rawQuery(selectQuery, new String[] { titleList[i] });

			if (cursor.moveToFirst()) {
				do {

					// getString is used only to tell NULL apart from a real 0, since getDouble
					// alone would report both as 0.
					if (cursor.getString(cursor.getColumnIndex("obtMarks")) != null) {
						double marks = cursor.getDouble(cursor
								.getColumnIndex("obtMarks"));

						testTitleListInTestBook.add((int) marks);
					} else {
						testTitleListInTestBook.add(0);
					}

				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		return testTitleListInTestBook;

	}

	/**
	 * Per-title list of testMarks for the book, in titleList order; a NULL value adds 0, and
	 * titles without a row add nothing.
	 */
	public ArrayList<Integer> getMaxMarks(int testBookID,
			String[] titleList) {

		String selectQuery = "";

		ArrayList<Integer> testTitleListInTestBook = new ArrayList<Integer>();

		for (int i = 0; i < titleList.length; i++) {

			selectQuery = "SELECT testMarks FROM reviseWiseTestTable where testBookId='"
					+ testBookID + "' AND testTitle=?";

			Cursor cursor = this.db.rawQuery(selectQuery, new String[] { titleList[i] });

			if (cursor.moveToFirst()) {
				do {

					if (cursor.getString(cursor.getColumnIndex("testMarks")) != null) {
						int marks = cursor.getInt(cursor
								.getColumnIndex("testMarks"));

						testTitleListInTestBook.add(marks);
					} else {
						testTitleListInTestBook.add(0);
					}

				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		return testTitleListInTestBook;

	}


	/**
	 * Returns the totalTime of the row with both ids, 0 when no row matches; getLong also yields 0
	 * for a NULL totalTime.
	 */
	public long getTestTime(int testID, int testBookID) {

		long time = 0;

		String selectQuery = "SELECT totalTime FROM reviseWiseTestTable where testId='"
				+ testID + "' and testBookId='" + testBookID + "'";

		Cursor cursor = this.db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				time = cursor
						.getLong(cursor.getColumnIndex("totalTime"));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return time;
	}

	/**
	 * NULL statuses are skipped, so the result is the last non-null status found, or "" when no
	 * row matches or the status was never set.
	 */
	public String getTestStatus(int testID, int testBookID) {

		String status = "";

		String selectQuery = "SELECT status FROM reviseWiseTestTable where testId='"
				+ testID + "' and testBookId='" + testBookID + "'";

		Cursor cursor = this.db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(cursor.getColumnIndex("status")) != null) {
					status = cursor.getString(cursor
							.getColumnIndex("status"));
				}

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return status;
	}

	/**
	 * A test id can appear under several books; this keeps the book id of the last row visited,
	 * and returns 0 when the test is absent.
	 */
	public int getTestBookId(int testID) {
		int testBookId = 0;

		String selectQuery = "SELECT testBookId FROM reviseWiseTestTable where testId='"
				+ testID + "'  ";

		Cursor cursor = this.db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				testBookId = cursor.getInt(cursor
						.getColumnIndex("testBookId"));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testBookId;
	}

	/**
	 * The title is bound as an argument and the search covers every book, so with a shared title
	 * the last row visited decides the id; 0 means no match.
	 */
	public int getTestIdFromTitle(String title) {

		int testID = 0;

		String selectQuery = "SELECT testId FROM reviseWiseTestTable where testTitle = ?  ";

		Cursor cursor = this.db.rawQuery(selectQuery, new String[] { title });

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
	 * Writes status and totalTime together on the row matched by both ids and returns true when at
	 * least one row changed, false when the pair is not stored.
	 */
	public boolean updateStatus(int testId, String status, int testBookID,
			long totalTime) {

		ContentValues cv = new ContentValues();
		cv.put("status", status);
		cv.put("totalTime", totalTime);

		return this.db.update("reviseWiseTestTable", cv, "testId=" + testId
				+ " and testBookId=" + testBookID, null) > 0;

	}

	/**
	 * Reads the stored maximum marks of one test, 0 when no row matches; a NULL testMarks also
	 * reads as 0.
	 */
	public int getTestMarks(int testID, int testBookID) {
		int testMarks = 0;

		String selectQuery = "SELECT testMarks FROM reviseWiseTestTable where testId='"
				+ testID + "' and testBookId='" + testBookID + "'";

		Cursor cursor = this.db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				testMarks = cursor.getInt(cursor
						.getColumnIndex("testMarks"));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testMarks;

	}

	/**
	 * Unlike the list variant, a NULL obtMarks leaves the running value unchanged, so the method
	 * returns 0 unless a non-null score exists; a fractional score is truncated by the cast.
	 */
	public int getTestMarksObatined(int testID, int testBookID) {
		int testMarks = 0;

		String selectQuery = "SELECT obtMarks FROM reviseWiseTestTable where testId='"
				+ testID + "' and testBookId='" + testBookID + "'";

		Cursor cursor = this.db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(cursor
						.getColumnIndex("obtMarks")) != null) {
					double marks = cursor.getDouble(cursor
							.getColumnIndex("obtMarks"));
					testMarks = (int) marks;
				}

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testMarks;

	}

	/**
	 * Stores an int score in obtMarks for the row with both ids; the boolean is true only when a
	 * row was updated.
	 */
	public boolean updateMarksObtained(int testId, int marks, int testBookID) {

		ContentValues cv = new ContentValues();
		cv.put("obtMarks", marks);

		return this.db.update("reviseWiseTestTable", cv, "testId=" + testId
				+ " and testBookId=" + testBookID, null) > 0;
	}

	/**
	 * DISTINCT groups rows by category, and all NULL categories form one group that appears in the
	 * list as a single null entry.
	 */
	public ArrayList<String> selectDistinctTestCategory() {
		ArrayList<String> category = new ArrayList<String>();

		String selectQueryDistinct = "SELECT DISTINCT (category) FROM reviseWiseTestTable";

		Cursor cursor2 = this.db.rawQuery(selectQueryDistinct, null);

		if (cursor2.moveToFirst()) {
			do {
				// Index 0 is the only column this query selects.
				category.add(cursor2.getString(0));

			} while (cursor2.moveToNext());

		}

		if (cursor2 != null && !cursor2.isClosed()) {
			cursor2.close();
		}

		return category;
	}

	/**
	 * Returns the title of each row in the category, one entry per row, so repeated titles stay in
	 * the list; order is whatever the query returns.
	 */
	public ArrayList<String> selectDistinctTestTitleForCategory(
			String categoryName) {
		ArrayList<String> testTitles = new ArrayList<String>();
		Cursor cursor = this.db.query("reviseWiseTestTable", null,
				"category=?", new String[] { categoryName }, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				testTitles.add(cursor.getString(cursor
						.getColumnIndex("testTitle")));

			} while (cursor.moveToNext());

		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testTitles;
	}

	/**
	 * Collects the testId of each row in the category as decimal strings, one per row, so a test
	 * stored under two books appears twice.
	 */
	public String[] selectDistinctTestIDForCategory(String categoryName) {
		ArrayList<String> testID = new ArrayList<String>();
		Cursor cursor = this.db.query("reviseWiseTestTable", null,
				"category=?", new String[] { categoryName }, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				testID.add(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("testId"))));

			} while (cursor.moveToNext());

		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		String[] List;
		List = testID.toArray(new String[testID.size()]);
		return List;
	}

	/**
	 * Lists the title of every row in the table, across all books, in the order the query returns.
	 */
	public String[] selectAllTestTitle() {
		String selectQuery = "SELECT testTitle FROM reviseWiseTestTable";

		ArrayList<String> testTitleList = new ArrayList<String>();

		Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				String title = cursor.getString(cursor
						.getColumnIndex("testTitle"));

				testTitleList.add(title);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		String[] List;
		List = testTitleList.toArray(new String[testTitleList.size()]);
		return List;
	}

	/**
	 * Rows are read in testId order and the LinkedHashMap keeps that order. A repeated title keeps
	 * its first position but takes the later id: rows A=1, B=2, A=3 give {A=3, B=2}.
	 */
	public Map<String, Integer> selectTestTitleMapInTestBook(int testBookID) {
		Map<String, Integer> testTitleListInTestBook = new LinkedHashMap<String, Integer>();

		String selectQuery = "SELECT * FROM reviseWiseTestTable where testBookId='"
				+ testBookID + "' ORDER BY testId";

		Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				String title = cursor.getString(cursor
						.getColumnIndex("testTitle"));

				int testID = cursor.getInt(cursor.getColumnIndex("testId"));

				testTitleListInTestBook.put(title, testID);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testTitleListInTestBook;
	}

	/**
	 * With ids given, titles come back in the order of testIDList, one per matching row, and ids
	 * not stored under the book add nothing; with a null or empty list, every title in the book is
	 * returned.
	 */
	public String[] selectTestTitleInTestBook(int testBookID, String[] testIDList) {
		String selectQuery = "";

		ArrayList<String> testTitleListInTestBook = new ArrayList<String>();

		// Null and empty id lists are handled the same way, falling back to the whole book.
		if (testIDList != null && testIDList.length > 0) {
			for (int i = 0; i < testIDList.length; i++) {
				selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testBookId='"
						+ testBookID + "' AND testId='" + testIDList[i] + "'";

				Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

				if (cursor.moveToFirst()) {
					do {
						String title = cursor.getString(cursor
								.getColumnIndex("testTitle"));

						testTitleListInTestBook.add(title);
					} while (cursor.moveToNext());
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			}
		} else {
			selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testBookId='"
					+ testBookID + "'";

			Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

			if (cursor.moveToFirst()) {
				do {
					String title = cursor.getString(cursor
							.getColumnIndex("testTitle"));

					testTitleListInTestBook.add(title);
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		String[] List;
		List = testTitleListInTestBook.toArray(new String[testTitleListInTestBook.size()]);
		
		return List;
	}

	/**
	 * Same id-list rule as selectTestTitleInTestBook, returning questionSetType values; getInt
	 * turns a NULL questionSetType into 0.
	 */
	public ArrayList<Integer> selectTestTypeInTestBook(int testBookID, String[] testIDList) {
		String selectQuery = "";

		ArrayList<Integer> testTitleListInTestBook = new ArrayList<Integer>();

		if (testIDList != null && testIDList.length > 0) {
			for (int i = 0; i < testIDList.length; i++) {
				selectQuery = "SELECT questionSetType FROM reviseWiseTestTable where testBookId='"
						+ testBookID + "' AND testId='" + testIDList[i] + "'";

				Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

				if (cursor.moveToFirst()) {
					do {
						int title = cursor.getInt(cursor
								.getColumnIndex("questionSetType"));

						testTitleListInTestBook.add(title);
					} while (cursor.moveToNext());
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			}
		} else {
			selectQuery = "SELECT questionSetType FROM reviseWiseTestTable where testBookId='"
					+ testBookID + "'";

			Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

			if (cursor.moveToFirst()) {
				do {
					int title = cursor.getInt(cursor
							.getColumnIndex("questionSetType"));

					testTitleListInTestBook.add(title);
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		return testTitleListInTestBook;
		
	}
	
	/**
	 * Returns the questionSetType for one book and test id, 0 when nothing matches or the column
	 * is NULL; testID is a string spliced into the quoted literal.
	 */
	public int selectQuestionTypeInTestBook(int testBookID, String testID) {
		String selectQuery = "";

		int questionType = 0;

		
				selectQuery = "SELECT questionSetType FROM reviseWiseTestTable where testBookId='"
						+ testBookID + "' AND testId='" + testID + "'";

				Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

				if (cursor.moveToFirst()) {
					do {
						 questionType = cursor.getInt(cursor
								.getColumnIndex("questionSetType"));

						
					} while (cursor.moveToNext());
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			

		

		return questionType;
		
	}
	

	/**
	 * Zip file names for the book, following testIDList order when ids are given and every row of
	 * the book otherwise; a NULL name is added as null.
	 */
	public String[] selectTestZipNameInTestBook(int testBookID, String[] testIDList) {
		String selectQuery = "";
		ArrayList<String> testTitleListInTestBook = new ArrayList<String>();

		if (testIDList != null && testIDList.length > 0) {
			for (int i = 0; i < testIDList.length; i++) {
				selectQuery = "SELECT testZipFileName FROM reviseWiseTestTable where testBookId='"
						+ testBookID + "' AND testId='" + testIDList[i] + "'";

				Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

				if (cursor.moveToFirst()) {
					do {
						String title = cursor.getString(cursor
								.getColumnIndex("testZipFileName"));

						testTitleListInTestBook.add(title);
					} while (cursor.moveToNext());
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			}
		} else {
			selectQuery = "SELECT testZipFileName FROM reviseWiseTestTable where testBookId='"
					+ testBookID + "'";

			Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

			if (cursor.moveToFirst()) {
				do {
					String title = cursor.getString(cursor
							.getColumnIndex("testZipFileName"));

					testTitleListInTestBook.add(title);
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		String[] List;
		List = testTitleListInTestBook
				.toArray(new String[testTitleListInTestBook.size()]);
		return List;
	}

	/**
	 * Synopsis file names with the same id-list rule; ids missing from the book contribute
	 * nothing, so the list size can differ from testIDList.
	 */
	public List<String> selectSynposisList(int testBookID, String[] testIDList) {
		String selectQuery = "";
		List<String> synopsisFileNameList = new ArrayList<String>();

		if (testIDList != null && testIDList.length > 0) {

			for (int i = 0; i < testIDList.length; i++) {
				selectQuery = "SELECT synopsisFileName FROM reviseWiseTestTable where testBookId='"
						+ testBookID + "' AND testId='" + testIDList[i] + "'";

				Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

				if (cursor.moveToFirst()) {
					do {
						String synopsisFileName = cursor.getString(cursor
								.getColumnIndex("synopsisFileName"));
						synopsisFileNameList.add(synopsisFileName);
					} while (cursor.moveToNext());
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		} else {
			selectQuery = "SELECT synopsisFileName FROM reviseWiseTestTable where testBookId='"
					+ testBookID + "'";

			Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

			if (cursor.moveToFirst()) {
				do {
					String synopsisFileName = cursor.getString(cursor
							.getColumnIndex("synopsisFileName"));
					synopsisFileNameList.add(synopsisFileName);
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		return synopsisFileNameList;

	}
	
	
	/**
	 * Video URLs with the same id-list rule as the synopsis list; a row without a URL adds null.
	 */
	public List<String> selectVideoList(int testBookID, String[] testIDList) {
		String selectQuery = "";
		List<String> videoUrlList = new ArrayList<String>();

		if (testIDList != null && testIDList.length > 0) {

			for (int i = 0; i < testIDList.length; i++) {
				selectQuery = "SELECT videoUrl FROM reviseWiseTestTable where testBookId='"
						+ testBookID + "' AND testId='" + testIDList[i] + "'";

				Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

				if (cursor.moveToFirst()) {
					do {
						String synopsisFileName = cursor.getString(cursor
								.getColumnIndex("videoUrl"));
						videoUrlList.add(synopsisFileName);
					} while (cursor.moveToNext());
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		} else {
			selectQuery = "SELECT videoUrl FROM reviseWiseTestTable where testBookId='"
					+ testBookID + "'";

			Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

			if (cursor.moveToFirst()) {
				do {
					String synopsisFileName = cursor.getString(cursor
							.getColumnIndex("videoUrl"));
					videoUrlList.add(synopsisFileName);
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		return videoUrlList;

	}

	/**
	 * Returns "" only when no row matches; a matching row whose zip name is NULL makes the result
	 * null.
	 */
	public String selectTestZipNameInTestBookofTest(int testBookID, int testID) {
		String selectQuery = "";
		String testZipName = "";

		selectQuery = "SELECT testZipFileName FROM reviseWiseTestTable where testBookId='"
				+ testBookID + "' and testId='" + testID + "'";

		Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				String title = cursor.getString(cursor
						.getColumnIndex("testZipFileName"));

				testZipName = title;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testZipName;
	}

	/**
	 * Runs the same query as selectTestZipNameInTestBookofTest, with the same "" and null results.
	 */
	public String selectTestZipNameInTestId(int testBookID, int testID) {
		String selectQuery = "";
		String testZipName = "";

		selectQuery = "SELECT testZipFileName FROM reviseWiseTestTable where testBookId='"
				+ testBookID + "' and testId='" + testID + "'";

		Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				String title = cursor.getString(cursor
						.getColumnIndex("testZipFileName"));

				testZipName = title;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testZipName;
	}

	/**
	 * Looks across all books for the test id and keeps the zip name of the last matching row.
	 */
	public String selectTestZipNameInTestId(int ID) {
		String selectQuery = "";
		String testZipName = "";

		selectQuery = "SELECT testZipFileName FROM reviseWiseTestTable where  testId='"
				+ ID + "'";

		Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				String title = cursor.getString(cursor
						.getColumnIndex("testZipFileName"));

				testZipName = title;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testZipName;
	}

	/**
	 * The title is bound as an argument while the book id is spliced into the SQL; returns 0 when
	 * the title is not in that book.
	 */
	public int selectTestIdForTestTitle(String titleName, int testBookID) {
		String selectQuery = "";
		int testId = 0;

		selectQuery = "SELECT testId FROM reviseWiseTestTable where testTitle=? and testBookId='"
				+ testBookID + "'";

		Cursor cursor = this.db.rawQuery(selectQuery, new String[] { titleName });

		if (cursor.moveToFirst()) {
			do {
				int title = cursor.getInt(cursor
						.getColumnIndex("testId"));

				testId = title;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testId;

	}

	/**
	 * getString on the INTEGER questionSetType column gives its decimal text, for example "4"; the
	 * result is "" with no match and null when the column is NULL.
	 */
	public String getSelectTest_questionSetType(int testId) {
		String selectQuery = "";
		String questionSetType = "";

		selectQuery = "SELECT questionSetType FROM reviseWiseTestTable where testId='"
				+ testId + "'";

		Cursor cursor = this.db.rawQuery(selectQuery, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				String title = cursor.getString(cursor
						.getColumnIndex("questionSetType"));

				questionSetType = title;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return questionSetType;

	}

	/**
	 * Same rows and strings as selectDistinctTestIDForCategory, returned as an ArrayList instead
	 * of an array.
	 */
	public ArrayList<String> selectTestIdOfCategory(String categoryName) {

		ArrayList<String> testID = new ArrayList<String>();
		Cursor cursor = this.db.query("reviseWiseTestTable", null,
				"category=?", new String[] { categoryName }, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				testID.add(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("testId"))));

			} while (cursor.moveToNext());

		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return testID;
	}

	/**
	 * Returns the category of the row with both ids, "" when no row matches.
	 */
	public String selectTestCategoryForAttemptedTest(String testID,
			int testBookId) {

		String result = "";
		String selectQueryAllSubj = "SELECT category FROM "
				+ "reviseWiseTestTable" + " WHERE " + "testId" + "='" + testID
				+ "' and " + "testBookId" + "= '" + testBookId + "'";

		Cursor cursor1 = this.db.rawQuery(selectQueryAllSubj, new String[] {});

		if (cursor1.moveToFirst()) {

			do {

				result = cursor1.getString(cursor1
						.getColumnIndex("category"));

			} while (cursor1.moveToNext());
		}

		if (cursor1 != null && !cursor1.isClosed()) {
			cursor1.close();
		}

		return result;

	}
	

	/**
	 * Finds a title by its zip file name across every book; with several matches the last row
	 * visited is returned.
	 */
	public String selectTestTitleFromTestZip(String testZipName) {

		String result = "";
		String selectQueryAllSubj = "SELECT testTitle FROM "
				+ "reviseWiseTestTable" + " WHERE " + "testZipFileName" + "=?";

		Cursor cursor1 = this.db.rawQuery(selectQueryAllSubj, new String[] { testZipName });

		if (cursor1.moveToFirst()) {

			do {

				result = cursor1.getString(cursor1
						.getColumnIndex("testTitle"));

			} while (cursor1.moveToNext());
		}

		if (cursor1 != null && !cursor1.isClosed()) {
			cursor1.close();
		}

		return result;

	}
	

	/**
	 * The id is a string placed inside the quoted literal, and rows of every book are searched, so
	 * the last matching title wins.
	 */
	public String selectTestTitle(String testID) {

		String result = "";
		String selectQueryAllSubj = "SELECT testTitle FROM "
				+ "reviseWiseTestTable" + " WHERE " + "testId" + "='"
				+ testID + "'";

		Cursor cursor1 = this.db.rawQuery(selectQueryAllSubj, new String[] {});

		if (cursor1.moveToFirst()) {

			do {

				result = cursor1.getString(cursor1
						.getColumnIndex("testTitle"));

			} while (cursor1.moveToNext());
		}

		if (cursor1 != null && !cursor1.isClosed()) {
			cursor1.close();
		}

		return result;

	}
	
	
	/*
	 * To get TestId of Presentation Test from Test Book
	 */
	public int selectPresentationTest_OnlineBook(int testBookID) {

		// Stays 0 when the book has no row with questionSetType '8'; with several such rows the
		// last one visited is returned.
		int testId = 0;
		
		String selectQueryAllSubj = "SELECT testId FROM "
				+ "reviseWiseTestTable" + " WHERE " + "questionSetType" + "='8' and "
				+ "testBookId" + "= '" + testBookID + "'";

		Cursor cursor1 = this.db.rawQuery(selectQueryAllSubj, new String[] {});

		if (cursor1.moveToFirst()) {

			do {

				testId = cursor1.getInt(cursor1
						.getColumnIndex("testId"));

			} while (cursor1.moveToNext());
		}

		if (cursor1 != null && !cursor1.isClosed()) {
			cursor1.close();
		}

		return testId;

	}

	/*
	 * this function to get the TestBook ID from the Test ID
	 */
	public int selectTestBookId(String testID) {

		// Returns the book id of the last row holding the test, 0 when the test is not stored.
		int testBookID = 0;

		String selectQueryAllSubj = "SELECT testBookId FROM "
				+ "reviseWiseTestTable" + " WHERE " + "testId" + "='" + testID
				+ "'";

		Cursor cursor1 = this.db.rawQuery(selectQueryAllSubj, new String[] {});

		if (cursor1.moveToFirst()) {

			do {

				testBookID = cursor1.getInt(cursor1
						.getColumnIndex("testBookId"));

			} while (cursor1.moveToNext());
		}

		if (cursor1 != null && !cursor1.isClosed()) {
			cursor1.close();
		}

		return testBookID;

	}
	
	/**
	 * Collects every book id that holds the test, one per row, rather than only the last one.
	 */
	public ArrayList<Integer> selectTestBookIdArray(String testID) {

		ArrayList<Integer> testBookID = new ArrayList<Integer>();

		String selectQueryAllSubj = "SELECT testBookId FROM "
				+ "reviseWiseTestTable" + " WHERE " + "testId" + "='" + testID
				+ "' ";

		Cursor cursor1 = this.db.rawQuery(selectQueryAllSubj, new String[] {});

		if (cursor1.moveToFirst()) {

			do {

				testBookID.add(cursor1.getInt(cursor1
						.getColumnIndex("testBookId")));

			} while (cursor1.moveToNext());
		}

		if (cursor1 != null && !cursor1.isClosed()) {
			cursor1.close();
		}

		return testBookID;

	}

	/**
	 * testDuration is read with getInt and widened to double, so results are whole numbers such as
	 * 30.0, and 0 when no row matches.
	 */
	public double selectTestDuration(String testId, int test_book_id) {

		String selectQueryDesc = "SELECT testDuration FROM "
				+ "reviseWiseTestTable" + " WHERE " + "testId" + "='" + testId
				+ "' and testBookId='" + test_book_id + "'";

		Cursor cursor = this.db.rawQuery(selectQueryDesc, new String[] {});

		double result = 0;
		if (cursor.moveToFirst()) {

			do {
				result = cursor.getInt(cursor
						.getColumnIndex("testDuration"));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return result;
	}

	/**
	 * testVersion is stored as TEXT; getDouble parses numeric text, so "2.5" gives 2.5, while text
	 * that is not a number gives 0.0, as does a missing row.
	 */
	public double selectVersionForTestId(int testId, int testBookId) {

		String selectQueryDesc = "SELECT testVersion FROM "
				+ "reviseWiseTestTable" + " where testId = '" + testId
				+ "' and testBookId = '" + testBookId + "'";

		Cursor cursor = this.db.rawQuery(selectQueryDesc, null);
		double result = 0;
		if (cursor.moveToFirst()) {

			do {

				result = cursor.getDouble(cursor
						.getColumnIndex("testVersion"));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return result;
	}

	/**
	 * Runs one query per id in idList, adding each matching title in list order; ids that fail the
	 * filter add nothing. chapters and fromList must not be null, because equals is called on
	 * both.
	 */
	public String[] selectTestTitleInTestBookNotHidden(int testBookID,
			String[] idList, String chapters, String fromList) {

		String selectQuery = "";

		ArrayList<String> testTitleListInTestBook = new ArrayList<String>();

		for (int i = 0; i < idList.length; i++) {

			// With chapters empty, "learn", "custom" and "previousYearPapers" all filter on the
			// two ids alone; with chapters set they add only the chapters match.
			if (fromList.equals("learn")) {

				if (chapters.equals(""))
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' ";
				else
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' AND chapters=? ";

			} else if (fromList.equals("custom")) {

				if (chapters.equals(""))
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "'  ";
				else
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' AND chapters=? ";
			}

			else if (fromList.equals("previousYearPapers")) {

				if (chapters.equals(""))
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "'  ";
				else
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' AND chapters=? ";
			} else if (fromList.equals("mockTests")) {

				// The questionSetType '4' filter applies only when chapters is empty; with
				// chapters set, this branch filters on chapters alone like the others.
				if (chapters.equals(""))
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i] + "' AND testBookId='"
							+ testBookID + "' AND questionSetType = '4'";
				else
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' AND chapters=? ";
			}

			else {
				// Any other fromList value, null excluded, also drops rows whose testTypeId is
				// '3', with or without the chapters filter.
				if (chapters.equals(""))
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "'   AND testTypeId !='3' ";

				else
					selectQuery = "SELECT testTitle FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' AND chapters=?  AND testTypeId!= '3' ";
			}

			// only the chapter-filtered queries take the chapters argument
			String[] selectionArgs = chapters.equals("") ? new String[] {} : new String[] { chapters };
			Cursor cursor = this.db.rawQuery(selectQuery, selectionArgs);

			if (cursor.moveToFirst()) {
				do {
					String title = cursor.getString(cursor
							.getColumnIndex("testTitle"));

					testTitleListInTestBook.add(title);

				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		String[] List;
		List = testTitleListInTestBook
				.toArray(new String[testTitleListInTestBook.size()]);
		return List;
	}

	/**
	 * No book id is used here, so a test stored under several books is looked up across all of
	 * them; DISTINCT folds their shared zip names into one entry per id.
	 */
	public String[] selectTestZipNameInTestBookNotHidden(String[] idList,
			String chapters, String fromList) {

		String selectQueryzipName = "";

		ArrayList<String> testZipInTestBook = new ArrayList<String>();

		// Every fromList branch builds the same filter, testId plus chapters when chapters is not
		// empty, so fromList does not change the result.
		for (int i = 0; i < idList.length; i++) {

			if (fromList.equals("learn")) {

				if (chapters.equals(""))
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' ";
				else
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND chapters=?";

			} else if (fromList.equals("custom")) {

				if (chapters.equals(""))
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i] + "'  ";
				else
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND chapters=?";
			} else if (fromList.equals("previousYearPapers")) {

				if (chapters.equals(""))
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i] + "'  ";
				else
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND chapters=? ";
			} else if (fromList.equals("mockTests")) {

				if (chapters.equals(""))
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i] + "'  ";
				else
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND chapters=? ";
			}

			else {
				if (chapters.equals(""))
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i] + "'  ";

				else
					selectQueryzipName = "SELECT DISTINCT testZipFileName FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND chapters=? ";
			}

			// only the chapter-filtered queries take the chapters argument
			String[] selectionArgs = chapters.equals("") ? new String[] {} : new String[] { chapters };
			Cursor cursor = this.db.rawQuery(selectQueryzipName,
					selectionArgs);

			if (cursor.moveToFirst()) {
				do {
					String title = cursor.getString(cursor
							.getColumnIndex("testZipFileName"));

					testZipInTestBook.add(title);

				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		String[] List;
		List = testZipInTestBook.toArray(new String[testZipInTestBook.size()]);
		return List;
	}

	/**
	 * Every fromList value uses the plain query. A NULL status is returned as "" so that there
	 * is still one entry per row.
	 */
	public String[] selectTestTitleStatusInTestBookNotHidden(int testBookID,
			String[] idList, String chapters, String fromList) {

		String selectQuery = "";

		ArrayList<String> testTitleListInTestBook = new ArrayList<String>();

		// One query per id; ids with no matching row add nothing, so the result can be shorter
		// than idList.
		for (int i = 0; i < idList.length; i++) {

			if (fromList.equals("learn")) {

				if (chapters.equals(""))
					selectQuery = "SELECT status FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' ";
				else
					selectQuery = "SELECT status FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' AND chapters=? ";

			} else {
				if (chapters.equals(""))
					selectQuery = "SELECT status FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' ";

				else
					selectQuery = "SELECT status FROM reviseWiseTestTable where testId='"
							+ idList[i]
							+ "' AND testBookId='"
							+ testBookID
							+ "' AND chapters=? ";
			}

			// only the chapter-filtered queries take the chapters argument
			String[] selectionArgs = chapters.equals("") ? new String[] {} : new String[] { chapters };
			Cursor cursor = this.db.rawQuery(selectQuery, selectionArgs);

			if (cursor.moveToFirst()) {
				do {

					if (cursor.getString(cursor.getColumnIndex("status")) != null) {
						String title = cursor.getString(cursor
								.getColumnIndex("status"));

						testTitleListInTestBook.add(title);
					} else {
						testTitleListInTestBook.add("");
					}

				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		String[] List;
		List = testTitleListInTestBook
				.toArray(new String[testTitleListInTestBook.size()]);
		return List;
	}

	/**
	 * Rewrites the descriptive columns of the row matched by both ids and returns true when a row
	 * changed. difficultyLevel, status, totalTime, obtMarks and isTagged are not in the values, so
	 * a user's recorded progress survives a content update.
	 */
	public boolean updateTest(String category, String chapters,
			String dateCreation, String description, int testId,
			int isNegativeMarking, int noOfQuestions, int noOfSections,
			String solutionToBeSubmited, String subjects,
			String synopsisFileName, int testDuration, String testEndDate,
			String testEndTime, int testMarks, String testStartDate,
			String testStartTime, String testTitle, String testTypeId,
			double testVersion, String isPublished, String topics,
			String dateModification, int testBookId, String testZipFileName,
			String videoUrl, String testPdfFileName,int questionSetType, int questionSetType2) {

		ContentValues cv = new ContentValues();
		cv.put("category", category);
		cv.put("chapters", chapters);
		cv.put("dateCreation", dateCreation);
		cv.put("description", description);
		cv.put("isNegativeMarking", isNegativeMarking);
		cv.put("noOfQuestions", noOfQuestions);
		cv.put("noOfSections", noOfSections);
		cv.put("solutionToBeSubmited", solutionToBeSubmited);
		cv.put("subjects", subjects);
		cv.put("synopsisFileName", synopsisFileName);
		cv.put("testDuration", testDuration);
		cv.put("testEndDate", testEndDate);
		cv.put("testEndTime", testEndTime);
		cv.put("testMarks", testMarks);
		cv.put("testStartDate", testStartDate);
		cv.put("testStartTime", testStartTime);
		cv.put("testTitle", testTitle);
		cv.put("testTypeId", testTypeId);
		// The double is stored in the TEXT column as text, so 2.0 is saved as "2.0" and
		// selectVersionForTestId reads it back as 2.0.
		cv.put("testVersion", testVersion);
		cv.put("isPublished", isPublished);
		cv.put("topics", topics);
		cv.put("dateModification", dateModification);
		cv.put("testZipFileName", testZipFileName);
		cv.put("videoUrl", videoUrl);
		cv.put("testPdfFileName", testPdfFileName);
		cv.put("questionSetType", questionSetType);
		cv.put("questionSetType", questionSetType2);

		return this.db.update("reviseWiseTestTable", cv, "testBookId="
				+ testBookId + " and testId=" + testId, null) > 0;

	}

	

	/**
	 * Returns 0 when no row matches or when isTagged is NULL, as it is for rows that existed
	 * before the column was added.
	 */
	public int getIfTagged(String testId, int testBookId) {
		
		int isTagged = 0;
			
		String selectQueryTbName = "SELECT isTagged FROM "+"reviseWiseTestTable"+" WHERE "+
		        "testId"+"='"+testId+"' and "+"testBookId"+"='"+testBookId+"'";
		
		
		Cursor cursor = this.db.rawQuery(selectQueryTbName, new String[]{});
		if(cursor.moveToFirst())
		{
			do
			{
				isTagged = cursor.getInt(cursor.getColumnIndex("isTagged"));				
			}while(cursor.moveToNext());
		}
		
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		
		return isTagged;
	}
	
	
	
	//OPEN HELPER TABLE
	private static class OpenHelper extends SQLiteOpenHelper {
		/**
		 * Opens the database file named reviseWiseTest at schema version 29; raising this number
		 * makes the next open call onUpgrade with the old number.
		 */
		OpenHelper(Context context) {
			super(context, "reviseWiseTest", null, 29);
		}

		/**
		 * Runs only when the database file does not exist yet, so fresh installs get every column,
		 * isTagged included, and never pass through onUpgrade.
		 */
		@Override
		public void onCreate(SQLiteDatabase sqliteDB) {
			// The composite primary key on (testId, testBookId) is what makes each test unique
			// within a book while the same test id can appear under several books.
			String CREATE_CMTABLE = "CREATE TABLE reviseWiseTestTable (category TEXT,chapters TEXT,dateCreation TEXT,description TEXT,difficultyLevel TEXT,testId INTEGER,isNegativeMarking INTEGER,noOfQuestions INTEGER,noOfSections INTEGER,solutionToBeSubmited TEXT,subjects TEXT,synopsisFileName TEXT,testDuration INTEGER,testEndDate TEXT,testEndTime TEXT,testMarks INTEGER,testStartDate TEXT,testStartTime TEXT,testTitle TEXT,testTypeId TEXT,testVersion TEXT,isPublished TEXT,topics TEXT,dateModification TEXT,testBookId INTEGER,testZipFileName TEXT,status TEXT,totalTime INTEGER,obtMarks INTEGER,videoUrl TEXT,testPdfFileName TEXT, questionSetType INTEGER, isTagged INTEGER,PRIMARY KEY(testId,testBookId))";
			sqliteDB.execSQL(CREATE_CMTABLE);

		}

		/**
		 * Adds isTagged first when the column is missing, and then adds the columns that the old
		 * schema version lacks.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase sqliteDB, int oldVersion,
				int newVersion) {
			
			try
			{
				// Both the column check and the ALTER are inside try blocks, so a failure there is
				// only printed and the version switch below still runs.
				if(!ReviseWiseApplication.existsColumnInTable(sqliteDB, "reviseWiseTestTable", "isTagged"))
				{
					try {
						sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN isTagged INTEGER ");
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}			
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Each case ends in break, so only the case equal to oldVersion runs; an oldVersion of
			// 14 or higher matches no case and gets only the isTagged step above.
			switch (oldVersion) {
			case 1:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN status TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN totalTime INTEGER");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN obtMarks INTEGER");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 2:
				sqliteDB
						.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN status TEXT");
				sqliteDB
						.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN totalTime INTEGER");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN obtMarks INTEGER");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 3:
				sqliteDB
				.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN obtMarks INTEGER");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 4:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 5:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 6:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 7:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 8:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 9:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 10:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 11:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN videoUrl TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 12:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN testPdfFileName TEXT");
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			case 13:
				sqliteDB.execSQL("ALTER TABLE reviseWiseTestTable ADD COLUMN questionSetType INTEGER");
				break;
			}

		}

	}
	
}
