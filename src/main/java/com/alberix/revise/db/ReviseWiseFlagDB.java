/*
 * Keeps flagged test questions in a local SQLite table keyed by question, test, section and book
 * ids, and answers list and lookup queries over it. The constructor opens the database through the
 * private helper, makes sure the table exists and compiles one insert statement that both insert
 * overloads reuse. Update and delete methods find rows by id columns. Read methods walk a cursor
 * into beans, strings or arrays and close the cursor before returning. The wrong-answer and
 * unattempted queries depend on an unanswered question being stored as an empty string, which only
 * the full insert overload guarantees.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alberix.revise.db.bean.FlagQuestionDbBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class ReviseWiseFlagDB {

	/**
	 * Used only to build the open helper in the constructor.
	 */
	private Context context;
	/**
	 * One writable connection shared by every method and handed out by getDb, so callers of getDb
	 * act on the same table state.
	 */
	private SQLiteDatabase db;
	/**
	 * Compiled once and shared by both insert overloads, so its parameter bindings carry over from
	 * one call to the next until they are overwritten or cleared.
	 */
	private SQLiteStatement insertStmt;
	/**
	 * Parameter positions 1 to 19 follow this column list; pdffilename is not in it, so every
	 * insert leaves that column NULL.
	 */
	private static final String INSERT_FLAG_QUESTION = "insert into reviseWiseFlagTable(testBookCategory,t_testTitle,s_sectionTitle,testId,s_id,q_answer,q_category,q_difficultyLevel,q_hintFileName,q_id,q_marks,q_questionFileName,q_solutionFileName,q_flag,user_answer,question_title,directionFileName,flag_marker,testBookId) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	public ReviseWiseFlagDB(Context context) {

		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		// Repeats the schema from OpenHelper.onCreate with IF NOT EXISTS, so the table is present
		// whether the database file was just created or already existed at the helper's version.
		this.db.execSQL("CREATE TABLE if not exists reviseWiseFlagTable (testBookCategory TEXT,t_testTitle TEXT,s_sectionTitle TEXT,testId INTEGER,s_id INTEGER,q_answer TEXT,q_category TEXT,q_difficultyLevel TEXT,q_hintFileName TEXT,q_id INTEGER,q_marks INTEGER,q_questionFileName TEXT,q_solutionFileName TEXT,q_flag INTEGER,user_answer TEXT,question_title TEXT,directionFileName TEXT,flag_marker TEXT,testBookId INTEGER,pdffilename TEXT,PRIMARY KEY(q_id,testId,s_id,testBookId))");
		this.insertStmt = this.db.compileStatement(INSERT_FLAG_QUESTION);
	}

	public SQLiteDatabase getDb() {

		return db;
	}

	/**
	 * Inserts one fully described row through the shared statement. Binding all 19 parameters
	 * overwrites whatever the other overload left bound, so no clearBindings call is needed. A row
	 * with the same q_id, testId, s_id and testBookId as an existing one breaks the primary key,
	 * and because executeInsert sits outside the try block the failure reaches the caller.
	 */
	public long insertFlagQuestion(String testBookCategory,
			String t_testTitle, String s_sectionTitle, int testId, int s_id,
			String q_answer, String q_category, String q_difficultyLevel,
			String q_hintFileName, int q_id, int q_marks, String q_questionFileName,
			String q_solutionFileName, int q_flag, String user_answer, String question_title, String directionFileName, String flag_maker, int testBookId) {
		// A null text argument is stored as NULL, a null answer as "". If a bind throws, the exception is only
		// printed and the insert still runs with whatever values are bound at that point.
		try {
			DatabaseUtils.bindObjectToProgram(insertStmt, 1, testBookCategory);
			DatabaseUtils.bindObjectToProgram(insertStmt, 2, t_testTitle);
			DatabaseUtils.bindObjectToProgram(insertStmt, 3, s_sectionTitle);
			// bindDouble stores an int as a real value, and the INTEGER affinity of the column
			// turns a whole number back into an integer, so testId 42 is bound as 42.0 and stored
			// as 42.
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
			// Storing "" rather than NULL is what lets getCompleteRowOfUnattemptedQuestions find
			// the row with user_answer = "", and keeps it out of the wrong-answer query.
			DatabaseUtils.bindObjectToProgram(insertStmt, 15, user_answer == null ? "" : user_answer);
			DatabaseUtils.bindObjectToProgram(insertStmt, 16, question_title);
			DatabaseUtils.bindObjectToProgram(insertStmt, 17, directionFileName);
			DatabaseUtils.bindObjectToProgram(insertStmt, 18, flag_maker);
			this.insertStmt.bindDouble(19, testBookId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.insertStmt.executeInsert();
	}
	
	/**
	 * Short form of the insert that always stores q_flag 0 and flag_marker "button" and leaves the
	 * section title, file names and other text columns empty.
	 */
	public long insertFlagQuestion(String testBookCategory,
			String t_testTitle, int testId, int s_id,
			String q_answer, int q_id, int q_marks, String user_answer, int testBookId) {
		// Columns not bound here are stored as NULL.
		try {
			// Needed because the full overload leaves values bound, and without this call they
			// would be written into the columns this overload skips.
			this.insertStmt.clearBindings();
			// bindString throws on a null argument. The exception is only printed, and the insert
			// still runs with the parameters bound before the failing one.
			this.insertStmt.bindString(1, testBookCategory);
			this.insertStmt.bindString(2, t_testTitle);
			this.insertStmt.bindDouble(4, testId);
			this.insertStmt.bindDouble(5, s_id);
			this.insertStmt.bindString(6, q_answer);
			this.insertStmt.bindDouble(10, q_id);
			this.insertStmt.bindDouble(11, q_marks);
			this.insertStmt.bindDouble(14, 0);
			this.insertStmt.bindString(15, user_answer);
			this.insertStmt.bindString(18, "button");
			this.insertStmt.bindDouble(19, testBookId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.insertStmt.executeInsert();
	}

	/**
	 * Rewrites every column except testId, q_id, testBookId and pdffilename for the row matching
	 * the full primary key, so at most one row changes. It returns false when no such row exists,
	 * and it never inserts one.
	 */
	public boolean updateFlagMark(String testBookCategory, String t_testTitle,
			String s_sectionTitle, int testId, int s_id, String q_answer,
			String q_category, String q_difficultyLevel,
			String q_hintFileName, int q_id, int q_marks,
			String q_questionFileName, String q_solutionFileName, int q_flag,
			String user_answer, String question_title, String directionFileName, String flag_maker, int testBookId) {
		ContentValues newValues = new ContentValues();
		newValues.put("testBookCategory",testBookCategory);
		newValues.put("t_testTitle",t_testTitle);
		newValues.put("s_sectionTitle",s_sectionTitle);
		newValues.put("s_id",s_id);
		newValues.put("q_answer",q_answer);
		newValues.put("q_category",q_category);
		newValues.put("q_difficultyLevel",q_difficultyLevel);
		newValues.put("q_hintFileName",q_hintFileName);
		newValues.put("q_marks",q_marks);
		newValues.put("q_questionFileName",q_questionFileName);
		newValues.put("q_solutionFileName",q_solutionFileName);
		newValues.put("q_flag",q_flag);
		// Unlike the insert path, a null answer is stored here as NULL. Such a row then matches
		// neither the "" test for unattempted rows nor the wrong-answer comparison.
		newValues.put("user_answer",user_answer);
		newValues.put("question_title",question_title);
		newValues.put("directionFileName",directionFileName);
		newValues.put("flag_marker",flag_maker);
		return db.update("reviseWiseFlagTable", newValues,
				"testBookId=" + testBookId + " and testId=" + testId + " and q_id="
						+ q_id+" and s_id="+s_id, null) > 0;

	}

	/**
	 * The condition leaves out s_id, so every section's row with this book, test and question id
	 * gets the new answer. It returns true if at least one row changed.
	 */
	public boolean updateFlagedUserAnswer(int testId, int q_id,
			String user_answer, int testBookId) {
		ContentValues newValues = new ContentValues();
		newValues.put("user_answer", user_answer);
		return db.update("reviseWiseFlagTable", newValues,
				"testBookId=" + testBookId + " and testId=" + testId + " and q_id="
						+ q_id, null) > 0;
	}

	/**
	 * Removes every row. A failure is printed and not passed on.
	 */
	public void deleteAll() {
		try {
			db.delete("reviseWiseFlagTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The question id comes first and the test id second, which is the reverse of the other
	 * methods. The condition covers the full primary key, so at most one row is removed, and the
	 * count removed goes to standard output.
	 */
	public void deleteRow(int questionId, int testr_id, int s_id, int testBookId) {
		String whereClause = "testId=" + testr_id + " AND q_id=" + questionId + " AND testBookId=" + testBookId + " AND s_id=" + s_id;
		try {
			int a = db.delete("reviseWiseFlagTable", whereClause, null);
			System.out.println("abc = " + a);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every row. question_title, directionFileName, flag_marker, q_flag and testBookId are
	 * not copied into the beans, and an empty table gives an empty vector.
	 */
	public Vector<FlagQuestionDbBean> selectAll() {
		Vector<FlagQuestionDbBean> list = new Vector<FlagQuestionDbBean>();
		Cursor cursor = this.db.query("reviseWiseFlagTable", null, null, null,
				null, null, null);
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean item = new FlagQuestionDbBean();
				item.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				item.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				item.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));
				item.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
				item.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
				item.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				item.setQ_category(cursor.getString(cursor
						.getColumnIndex("q_category")));
				item.setQ_difficultyLevel(cursor.getString(cursor
						.getColumnIndex("q_difficultyLevel")));
				item.setQ_hintFileName(cursor.getString(cursor
						.getColumnIndex("q_hintFileName")));
				item.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
				item.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
				item.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				item.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));
				item.setUser_answer(cursor.getString(cursor
						.getColumnIndex("user_answer")));
				list.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;

	}

	/**
	 * Returns one bean per distinct category, with a NULL category forming its own group. Since
	 * t_testTitle is neither grouped nor aggregated, SQLite takes it from one row of the group, so
	 * categories A with titles T1 and T2 give a single bean holding T1 or T2.
	 */
	public Vector<FlagQuestionDbBean> distinctRowValuesForAll() {
		Vector<FlagQuestionDbBean> list = new Vector<FlagQuestionDbBean>();
		Cursor cursor = this.db.rawQuery(
				"SELECT t_testTitle  FROM reviseWiseFlagTable group by testBookCategory",
				new String[] {});
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean item = new FlagQuestionDbBean();
				item.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				list.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * With several matching rows the loop keeps overwriting, so the result is the testId of the
	 * last row the cursor returns, in an order the query does not fix. It returns 0 when no row
	 * has the title.
	 */
	public int getTestIdOfTestTitle(String t_testTitle) {

		Cursor cursor = this.db.rawQuery(
				"select testId  FROM reviseWiseFlagTable WHERE t_testTitle = ?;",
				new String[] { t_testTitle });
		int testId = 0;
		if (cursor.moveToFirst()) {
			do {

				testId = cursor
						.getInt(cursor.getColumnIndex("testId"));

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testId;
	}

	/**
	 * Lists distinct categories, skipping both SQL NULL and the literal text "null".
	 */
	public ArrayList<FlagQuestionDbBean> distinctRowForCategory() {
		ArrayList<FlagQuestionDbBean> list = new ArrayList<FlagQuestionDbBean>();
		Cursor cursor = this.db.rawQuery(
				"SELECT DISTINCT testBookCategory  FROM reviseWiseFlagTable",
				new String[] {});
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(cursor
						.getColumnIndex("testBookCategory")) != null
						&& !cursor.getString(
								cursor.getColumnIndex("testBookCategory"))
								.equals("null")) {
					FlagQuestionDbBean item = new FlagQuestionDbBean();
					item.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					list.add(item);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Returns the distinct book ids of the given categories as text, for example "7", or an empty
	 * list when none match.
	 */
	public ArrayList<String> selectDistinctTestBookIdForACategory(String testBookCategory)
	  {
	    ArrayList<String> data = new ArrayList<String>();
	    // Callers pass one category or a chain shaped as NSO" OR testBookCategory = "IMO...; each name is bound.
	    String[] categories = testBookCategory.split("\"\\s*OR testBookCategory = \"");
	    String query = "SELECT DISTINCT (testBookId) FROM reviseWiseFlagTable where testBookCategory IN ("
	            + TextUtils.join(",", Collections.nCopies(categories.length, "?")) + ")";
	    Cursor cursor = this.db.rawQuery(query, categories);
	    if (cursor.moveToFirst()) {
		      do {
			        data.add(cursor.getString(0));
		      } while (cursor.moveToNext());
		    }
		    if ((cursor != null) && (!cursor.isClosed())) {
		      cursor.close();
		    }
		    return data;
	  }

	/**
	 * Returns the distinct pairs of test title and section title for one category.
	 */
	public ArrayList<FlagQuestionDbBean> getCompleRowFromCategory(
			String testBookCategory) {
		ArrayList<FlagQuestionDbBean> list = new ArrayList<FlagQuestionDbBean>();
		String query = "SELECT DISTINCT t_testTitle,s_sectionTitle FROM reviseWiseFlagTable where testBookCategory= ?";
		Cursor cursor = this.db.rawQuery(query, new String[] { testBookCategory });
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean item = new FlagQuestionDbBean();
				item.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				item.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));
				list.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Lists distinct test id and title pairs for one book. The quoted id '7' is still compared as
	 * the number 7 because the column has INTEGER affinity.
	 */
	public ArrayList<FlagQuestionDbBean> getCompleRowFromCategoryForBook(
			int testBookId) {
		ArrayList<FlagQuestionDbBean> list = new ArrayList<FlagQuestionDbBean>();
		String query = "SELECT DISTINCT testId , t_testTitle FROM reviseWiseFlagTable where testBookId= '"
				+ testBookId + "' AND testId < 25000 ";
		Cursor cursor = this.db.rawQuery(query, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean item = new FlagQuestionDbBean();
				item.setTestId(cursor.getInt(cursor
						.getColumnIndex("testId")));
				item.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				list.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * The testId text is bound and converted by the INTEGER affinity of the column, so "12"
	 * matches a stored 12. The method returns distinct title and section pairs.
	 */
	public ArrayList<FlagQuestionDbBean> getCompleRowFromCategoryForBookforCustomTest(
			int testBookId, String testId) {
		ArrayList<FlagQuestionDbBean> list = new ArrayList<FlagQuestionDbBean>();
		String query = "SELECT DISTINCT t_testTitle,s_sectionTitle FROM reviseWiseFlagTable where testBookId= '"
				+ testBookId + "' and testId = ?";
		Cursor cursor = this.db.rawQuery(query, new String[] { testId });
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean item = new FlagQuestionDbBean();
				item.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				item.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));
				list.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Matches by title alone, so the sections of every test and book that share the title are
	 * merged into one distinct list.
	 */
	public ArrayList<FlagQuestionDbBean> getSectionFromTitle(
			String testTitle) {
		ArrayList<FlagQuestionDbBean> list = new ArrayList<FlagQuestionDbBean>();
		String query = "SELECT DISTINCT s_sectionTitle FROM reviseWiseFlagTable where t_testTitle= ?;";
		Cursor cursor = this.db.rawQuery(query, new String[] { testTitle });
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean item = new FlagQuestionDbBean();
				item.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));
				list.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns every row for the test across all books and sections. s_id, testBookCategory, q_flag
	 * and testBookId are not copied into the beans.
	 */
	public ArrayList<FlagQuestionDbBean> getCompleteRowOfQuestions(int testId) {

		ArrayList<FlagQuestionDbBean> list = new ArrayList<FlagQuestionDbBean>();
		String query = "SELECT * FROM reviseWiseFlagTable where testId= '"
				+ testId + "'";
		Cursor cursor = this.db.rawQuery(query, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean item = new FlagQuestionDbBean();
				item.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
				item.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				item.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));
				item.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				item.setQ_category(cursor.getString(cursor
						.getColumnIndex("q_category")));
				item.setQ_difficultyLevel(cursor.getString(cursor
						.getColumnIndex("q_difficultyLevel")));
				item.setQ_hintFileName(cursor.getString(cursor
						.getColumnIndex("q_hintFileName")));
				item.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
				item.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
				item.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				item.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));
				item.setUser_answer(cursor.getString(cursor
						.getColumnIndex("user_answer")));
				item.setQuestion_title(cursor.getString(cursor
						.getColumnIndex("question_title")));
				item.setDirectionFileName(cursor
						.getString(cursor
								.getColumnIndex("directionFileName")));
				item.setFlagMarker(cursor.getString(cursor
						.getColumnIndex("flag_marker")));
				list.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same copying as getCompleteRowOfQuestions, limited to answered rows whose stored answer
	 * differs from the key.
	 */
	public ArrayList<FlagQuestionDbBean> getCompleteRowOfWrongQuestions(
			int testId) {

		ArrayList<FlagQuestionDbBean> list = new ArrayList<FlagQuestionDbBean>();
		// The comparison is exact and case-sensitive, so key "B" with answer "b" counts as wrong.
		// Rows where either value is NULL are left out, because a comparison with NULL is never
		// true.
		String query = "SELECT * FROM reviseWiseFlagTable where testId= '"
				+ testId + "'  AND q_answer != user_answer AND user_answer != \"\" ";
		Cursor cursor = this.db.rawQuery(query, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean item = new FlagQuestionDbBean();
				item.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
				item.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				item.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));
				item.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				item.setQ_category(cursor.getString(cursor
						.getColumnIndex("q_category")));
				item.setQ_difficultyLevel(cursor.getString(cursor
						.getColumnIndex("q_difficultyLevel")));
				item.setQ_hintFileName(cursor.getString(cursor
						.getColumnIndex("q_hintFileName")));
				item.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
				item.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
				item.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				item.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));
				item.setUser_answer(cursor.getString(cursor
						.getColumnIndex("user_answer")));
				item.setQuestion_title(cursor.getString(cursor
						.getColumnIndex("question_title")));
				item.setDirectionFileName(cursor
						.getString(cursor
								.getColumnIndex("directionFileName")));
				item.setFlagMarker(cursor.getString(cursor
						.getColumnIndex("flag_marker")));
				list.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same copying as getCompleteRowOfQuestions, limited to rows whose answer is the empty string.
	 * Rows with a NULL answer, such as those written by updateFlagMark with a null answer, do not
	 * appear.
	 */
	public ArrayList<FlagQuestionDbBean> getCompleteRowOfUnattemptedQuestions(
			int testId) {

		ArrayList<FlagQuestionDbBean> list = new ArrayList<FlagQuestionDbBean>();
		String query = "SELECT * FROM reviseWiseFlagTable where testId= '"
				+ testId + "' AND user_answer = \"\" ";
		Cursor cursor = this.db.rawQuery(query, new String[] {});
		if (cursor.moveToFirst()) {
			do {
				FlagQuestionDbBean item = new FlagQuestionDbBean();
				item.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
				item.setT_testTitle(cursor.getString(cursor
						.getColumnIndex("t_testTitle")));
				item.setS_sectionTitle(cursor.getString(cursor
						.getColumnIndex("s_sectionTitle")));
				item.setQ_answer(cursor.getString(cursor
						.getColumnIndex("q_answer")));
				item.setQ_category(cursor.getString(cursor
						.getColumnIndex("q_category")));
				item.setQ_difficultyLevel(cursor.getString(cursor
						.getColumnIndex("q_difficultyLevel")));
				item.setQ_hintFileName(cursor.getString(cursor
						.getColumnIndex("q_hintFileName")));
				item.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
				item.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
				item.setQ_questionFileName(cursor.getString(cursor
						.getColumnIndex("q_questionFileName")));
				item.setQ_solutionFileName(cursor.getString(cursor
						.getColumnIndex("q_solutionFileName")));
				item.setUser_answer(cursor.getString(cursor
						.getColumnIndex("user_answer")));
				item.setQuestion_title(cursor.getString(cursor
						.getColumnIndex("question_title")));
				item.setDirectionFileName(cursor
						.getString(cursor
								.getColumnIndex("directionFileName")));
				item.setFlagMarker(cursor.getString(cursor
						.getColumnIndex("flag_marker")));
				list.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns -1 when no row matches. There is no book filter, so when several books hold the same
	 * test, section and question, the last row the cursor returns decides the value.
	 */
	public int getFlagOfQuestion(int testId, int sectionId, int questionId) {
		String query = "SELECT q_flag FROM reviseWiseFlagTable where testId= '"
				+ testId
				+ "' and s_id= '"
				+ sectionId
				+ "' and q_id= '"
				+ questionId + "'";
		Cursor cursor = this.db.rawQuery(query, new String[] {});
		int q_flag = -1;
		if (cursor.moveToFirst()) {
			do {
				q_flag = cursor.getInt(cursor.getColumnIndex("q_flag"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return q_flag;
	}
	
	/**
	 * Unlike distinctRowForCategory, nothing is filtered, so a NULL category shows up as a null
	 * element in the array.
	 */
	public String[] selectDistinctTestBookCategory()
    {
        ArrayList<String> data = new ArrayList<String>();
        Cursor cursor = this.db.rawQuery("SELECT DISTINCT (testBookCategory) FROM reviseWiseFlagTable", null);
        if (cursor.moveToFirst()) {
          do {
            data.add(cursor.getString(0));
          } while (cursor.moveToNext());
        }
        if ((cursor != null) && (!cursor.isClosed())) {
          cursor.close();
        }
        return (String[])data.toArray(new String[data.size()]);
    }
    
    /**
     * Ids are read as text, so 7 comes back as "7". The list is copied into an array of the same
     * length.
     */
    public String[] selectDistinctTestBookId()
    {
        ArrayList<String> data = new ArrayList<String>();
        Cursor cursor = this.db.rawQuery("SELECT DISTINCT (testBookId) FROM reviseWiseFlagTable", null);
        if (cursor.moveToFirst()) {
          do {
            data.add(cursor.getString(0));
          } while (cursor.moveToNext());
        }
        if ((cursor != null) && (!cursor.isClosed())) {
          cursor.close();
        }
        String[] data1 = new String[data.size()];
	      for(int i=0;i<data1.length;i++){
	    	  data1[i] = data.get(i);
	      }
        return data1;
    }

	/**
	 * Names the database file "reviseWiseFlag" at schema version 29. Creating the table here
	 * happens before the constructor's IF NOT EXISTS statement runs, and that statement then does
	 * nothing.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, "reviseWiseFlag", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE reviseWiseFlagTable (testBookCategory TEXT,t_testTitle TEXT,s_sectionTitle TEXT,testId INTEGER,s_id INTEGER,q_answer TEXT,q_category TEXT,q_difficultyLevel TEXT,q_hintFileName TEXT,q_id INTEGER,q_marks INTEGER,q_questionFileName TEXT,q_solutionFileName TEXT,q_flag INTEGER,user_answer TEXT,question_title TEXT,directionFileName TEXT,flag_marker TEXT,testBookId INTEGER,pdffilename TEXT,PRIMARY KEY(q_id,testId,s_id,testBookId))");
		}

		// Only logs; the existing table is left unchanged.
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("Example",
					"Upgrading database, this will drop tables and recreate.");
		}
	}
}
