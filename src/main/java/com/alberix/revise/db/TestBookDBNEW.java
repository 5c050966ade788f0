/*
 * Keeps a catalogue of test books in one SQLite table, reviseWiseTestBookTableNew, inside a
 * database that the nested OpenHelper creates and migrates. Building an instance opens the
 * writable database and compiles the one insert statement, which insertTestBook rebinds on each
 * call; every other method runs its own query, update or delete on that same db handle. Lookups by
 * testBookId rely on it being the table's primary key, so they see at most one row and fall back
 * to "", 0 or null when none exists. List queries turn cursor rows into TestBookDbBean or
 * BookRackPriorityBean objects, and several give each one a numeric priority from its category,
 * its purchase type and whether the application's download database holds the book.
 */
package com.alberix.revise.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alberix.revise.bean.BookRackPriorityBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance builds its own helper and writable handle in the constructor, so no query method
 * opens or reopens the database; all of them assume db is ready.
 */
public class TestBookDBNEW {

	/**
	 * Read only once, to build the OpenHelper in the constructor; no method uses it after that.
	 */
	private Context context;
	/**
	 * The writable handle behind every query, insert, update and delete in this class; getDb hands
	 * the same handle to callers, so their statements share this connection.
	 */
	private SQLiteDatabase db;
	/**
	 * Compiled once from INSERT_TEST and reused by every insertTestBook call; its bindings stay on
	 * the statement between calls, and each call rebinds all 28 positions before it executes.
	 */
	private SQLiteStatement insertStmt;
	/**
	 * Names 28 of the table's 29 columns, in the order insertTestBook binds them from 1 to 28;
	 * zipDownloadUrlFree is not listed, so rows inserted through here hold NULL in that column.
	 * Any change to this column list must move the bind indexes with it.
	 */
	private static final String INSERT_TEST = "insert into reviseWiseTestBookTableNew"
			+ "(testBookId,purchaseType,price,thumbnailUrl,title,description,zipDownloadUrl,testBookCategory,courseId,subjectId,validityDate,discount,author,publishDate,testBookVersion,bookType,selectedBooksIds,chaptersOrder,appStoreProductId ,showChaptersList,isEpubExist,   bookOrder, isPublished,  isCustomTest,  isAvailableSubscription , smallDescription , bookTag, testType "
			+ ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )";

	/**
	 * Returns the handle the methods below use, so work done through it sees the same data and
	 * transaction state as this class.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * getWritableDatabase runs onCreate on first use, or onUpgrade when the stored version is
	 * below 5, so the table exists before the insert statement is compiled against it.
	 */
	public TestBookDBNEW(Context context) {
		this.context = context;
		OpenHelper openhelper = new OpenHelper(this.context);
		this.db = openhelper.getWritableDatabase();
		// Compiling checks the SQL against the schema, which is why this call comes after
		// getWritableDatabase and not before.
		this.insertStmt = this.db.compileStatement(INSERT_TEST);
	}

	/**
	 * Inserts one row and returns the row id from executeInsert, or -1 when binding fails. Numbers
	 * go through bindDouble, and the INTEGER-affinity columns turn a whole real back into an
	 * integer, so testId 42 is stored as the integer 42, while a price of 99.5 stays the real
	 * value 99.5.
	 */
	public long insertTestBook(int testId, String purchaseType, double price,
			String thumbnailUrl, String title, String description,
			String zipDownloadUrl, String testBookCategory, int courseId,
			int subjectId, String validityDate, double discount, String author,
			String publishDate, double testBookversion, int bookType,
			String selectedBooksIds, String chaptersOrder,
			String appStoreProductId, int showChaptersList, int isEpubExist,
			int bookOrder, int isPublished, int isCustomTest,
			int isAvailableSubscription, String smallDescription,
			String bookTag, int testType ) {

		// bindString throws IllegalArgumentException for null, so a null in any string argument
		// ends up in this catch and the method returns -1 without running the insert.
		try {
			// Index 1 is testBookId, the primary key; the other indexes follow the column list in
			// INSERT_TEST one for one, so each argument must keep its position.
			this.insertStmt.bindDouble(1, testId);
			this.insertStmt.bindString(2, purchaseType);
			this.insertStmt.bindDouble(3, price);
			this.insertStmt.bindString(4, thumbnailUrl);
			this.insertStmt.bindString(5, title);
			this.insertStmt.bindString(6, description);
			this.insertStmt.bindString(7, zipDownloadUrl);
			this.insertStmt.bindString(8, testBookCategory);
			this.insertStmt.bindDouble(9, courseId);
			this.insertStmt.bindDouble(10, subjectId);
			this.insertStmt.bindString(11, validityDate);
			this.insertStmt.bindDouble(12, discount);
			this.insertStmt.bindString(13, author);
			this.insertStmt.bindString(14, publishDate);
			this.insertStmt.bindDouble(15, testBookversion);
			this.insertStmt.bindDouble(16, bookType);
			this.insertStmt.bindString(17, selectedBooksIds);
			this.insertStmt.bindString(18, chaptersOrder);
			this.insertStmt.bindString(19, appStoreProductId);
			this.insertStmt.bindDouble(20, showChaptersList);
			this.insertStmt.bindDouble(21, isEpubExist);
			this.insertStmt.bindDouble(22, bookOrder);
			this.insertStmt.bindDouble(23, isPublished);
			this.insertStmt.bindDouble(24, isCustomTest);
			this.insertStmt.bindDouble(25, isAvailableSubscription);
			this.insertStmt.bindString(26, smallDescription);
			this.insertStmt.bindString(27, bookTag);
			// testType is bound explicitly, so rows inserted here never take the default of 99
			// that onUpgrade gives the column.
			this.insertStmt.bindDouble(28, testType);
			

			Log.d("insert test_book", " done");
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		// executeInsert sits outside the try, so a failure while running the statement, such as a
		// testBookId that already exists under the primary key, reaches the caller as an exception
		// instead of becoming -1.
		return this.insertStmt.executeInsert();

	}

	/**
	 * Empties the whole table through a null where clause; any exception is printed and not
	 * rethrown, and the method returns nothing in either case.
	 */
	public void deleteAll() {

		try {
			this.db.delete("reviseWiseTestBookTableNew", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the row whose primary key equals testId; an id with no row deletes nothing and
	 * raises nothing.
	 */
	public void deleteRow(int testId) {

		try {
			this.db.delete("reviseWiseTestBookTableNew", "testBookId="+testId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every row as a bean, in cursor order, and an empty list for an empty table. Only
	 * some columns are copied, so author, bookType, courseId and selectedBooksIds are not filled
	 * on these beans; callers that need them use selectABook or one of the detail queries.
	 */
	public ArrayList<TestBookDbBean> selectAll() {
		Cursor cursor = null;
		ArrayList<TestBookDbBean> books_array = new ArrayList<TestBookDbBean>();

		String sql = "SELECT * FROM reviseWiseTestBookTableNew";

		cursor = this.db.rawQuery(sql, null);

		// moveToFirst is false for an empty result, so the do-while body never runs when nothing
		// matched; the methods below use the same guard.
		if (cursor.moveToFirst()) {
			do {

				TestBookDbBean testbook = new TestBookDbBean();

				testbook.setZipDownloadUrl(cursor.getString(cursor
						.getColumnIndex("zipDownloadUrl")));
				testbook.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				testbook.setPrice(cursor.getDouble(cursor
						.getColumnIndex("price")));
				testbook.setTestId(cursor.getInt(cursor
						.getColumnIndex("testBookId")));
				testbook.setThumbnailUrl(cursor.getString(cursor
						.getColumnIndex("thumbnailUrl")));
				testbook.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				testbook.setPurchaseType(cursor.getString(cursor
						.getColumnIndex("purchaseType")));
				testbook.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				testbook.setValidityDate(cursor.getString(cursor
						.getColumnIndex("validityDate")));
				testbook.setIsAvailableSubscription(cursor.getInt(cursor
						.getColumnIndex("isAvailableSubscription")));
				testbook.setSmallDescription(cursor.getString(cursor
						.getColumnIndex("smallDescription")));
                testbook.setBookTag(cursor.getString(cursor
                        .getColumnIndex("bookTag")));

				books_array.add(testbook);
			} while (cursor.moveToNext());
		}

		// The cursor has already been used by this point, so in practice this check only keeps it
		// from being closed twice.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return books_array;
	}

	/**
	 * Returns selectedBooksIds only when the book's bookType is 2; a missing row or any other type
	 * gives "". The quoted '42' and '2' are turned into integers by the INTEGER-affinity columns
	 * before the comparison, so the match is numeric.
	 */
	public String selectedBooksIds(int testbookId, String args[]) {
		Cursor cursor = null;
		String selectedBooksIds = "";

		String sql = "SELECT "
				+" selectedBooksIds FROM reviseWiseTestBookTableNew where testBookId='"+testbookId+"' AND bookType='2'";
		
		cursor = this.db.rawQuery(sql, null);

		// testBookId is the primary key, so this loop runs at most once and the assignment keeps
		// the value from that single row.
		if (cursor.moveToFirst()) {
			do {
				selectedBooksIds = cursor.getString(cursor.getColumnIndex("selectedBooksIds"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return selectedBooksIds;
	}

	
	/**
	 * Same lookup without the bookType filter, so any book with this id returns its stored string,
	 * and a missing id returns "".
	 */
	public String selectedBooksIds(int testbookId) {
		Cursor cursor = null;
		String selectedBooksIds = "";

		String sql = "SELECT "
		    +" selectedBooksIds FROM reviseWiseTestBookTableNew where testBookId='"+testbookId+"' ";
		
		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				selectedBooksIds = cursor.getString(cursor.getColumnIndex("selectedBooksIds"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return selectedBooksIds;
	}

	/**
	 * The id is added to the SQL unquoted, so the comparison is a plain integer one; a missing id
	 * returns "".
	 */
	public String getBookCategory(int bookId) {
		Cursor cursor = null;
		String bookCategory = "";

		String sql = "SELECT " + " testBookCategory FROM reviseWiseTestBookTableNew WHERE testBookId = "+bookId;

		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				bookCategory = cursor.getString(cursor
						.getColumnIndex("testBookCategory"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bookCategory;
	}
	
	 
 /**
  * Returns the stored isEpubExist integer, or 0 when the id has no row, so a missing book and a
  * stored 0 look the same to callers.
  */
 public int isEpubExists ( int testBookId){

	 int isEpubExist=0;
	Cursor cursor = null;

	String sql = "SELECT "
			+" isEpubExist FROM reviseWiseTestBookTableNew where testBookId='"+ testBookId+"'";
	

	cursor = this.db.rawQuery(sql, null);

	if (cursor.moveToFirst()) {
		do {
			isEpubExist = cursor.getInt(cursor.getColumnIndex("isEpubExist"));
		} while (cursor.moveToNext());
	}

	if (cursor != null && !cursor.isClosed()) {
		cursor.close();
	}
	return isEpubExist;
}
	/**
	 * Builds one filled bean for the id, or returns null when no row matches, so callers must
	 * check for null. Unlike selectAll, it also copies bookType, selectedBooksIds, courseId and
	 * discount.
	 */
	public TestBookDbBean selectABook(int testBookId) {

		Cursor cursor = null;
		TestBookDbBean Abook = null;

		String sql = "SELECT * FROM reviseWiseTestBookTableNew where testBookId='"+ testBookId+"'";
		

		cursor = this.db.rawQuery(sql, null);

		// With the primary key in the filter, at most one row reaches this loop, so the bean that
		// is returned always comes from that row.
		if (cursor.moveToFirst()) {
			do {
				Abook = new TestBookDbBean();

				Abook.setZipDownloadUrl(cursor.getString(cursor
						.getColumnIndex("zipDownloadUrl")));
				Abook.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				Abook.setPrice(cursor.getDouble(cursor
						.getColumnIndex("price")));
				Abook.setTestId(cursor.getInt(cursor
						.getColumnIndex("testBookId")));
				Abook.setThumbnailUrl(cursor.getString(cursor
						.getColumnIndex("thumbnailUrl")));
				Abook.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				Abook.setPurchaseType(cursor.getString(cursor
						.getColumnIndex("purchaseType")));
				Abook.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				Abook.setValidityDate(cursor.getString(cursor
						.getColumnIndex("validityDate")));

				// bookType is read as a double and cast to int, which drops any fraction; a stored
				// whole number such as 2 comes back as 2.
				Abook.setBookType((int) cursor.getDouble(cursor
						.getColumnIndex("bookType")));
				Abook.setSelectedBooksIds(cursor.getString(cursor
						.getColumnIndex("selectedBooksIds")));
				Abook.setCourseId(cursor
						.getInt(cursor.getColumnIndex("courseId")));
				Abook.setDiscountedPrice(cursor.getInt(cursor
						.getColumnIndex("discount")));
				Abook.setIsAvailableSubscription(cursor
						.getInt(cursor
								.getColumnIndex("isAvailableSubscription")));
				Abook.setSmallDescription(cursor
						.getString(cursor
								.getColumnIndex("smallDescription")));
                Abook.setBookTag(cursor
                        .getString(cursor
                                .getColumnIndex("bookTag")));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return Abook;
	}

	/**
	 * subjectId is not unique, so several rows can match; each pass replaces Abook, which leaves
	 * the bean from the last row in cursor order, or null when nothing matches.
	 */
	public TestBookDbBean selectABookFromSubjectId(int subjectId) {

		Cursor cursor = null;
		TestBookDbBean Abook = null;

		String sql = "SELECT * FROM reviseWiseTestBookTableNew where subjectId='"+ subjectId+"'";
		

		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				// A new bean for each row means earlier matches are discarded, not merged;
				// courseId and discount are not copied in this method.
				Abook = new TestBookDbBean();

				Abook.setZipDownloadUrl(cursor.getString(cursor
						.getColumnIndex("zipDownloadUrl")));
				Abook.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				Abook.setPrice(cursor.getDouble(cursor
						.getColumnIndex("price")));
				Abook.setTestId(cursor.getInt(cursor
						.getColumnIndex("testBookId")));
				Abook.setThumbnailUrl(cursor.getString(cursor
						.getColumnIndex("thumbnailUrl")));
				Abook.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				Abook.setPurchaseType(cursor.getString(cursor
						.getColumnIndex("purchaseType")));
				Abook.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				Abook.setValidityDate(cursor.getString(cursor
						.getColumnIndex("validityDate")));

				Abook.setBookType((int) cursor.getDouble(cursor
						.getColumnIndex("bookType")));
				Abook.setSelectedBooksIds(cursor.getString(cursor
						.getColumnIndex("selectedBooksIds")));

				Abook.setIsAvailableSubscription(cursor
						.getInt(cursor
								.getColumnIndex("isAvailableSubscription")));
				Abook.setSmallDescription(cursor
						.getString(cursor
								.getColumnIndex("smallDescription")));
                Abook.setBookTag(cursor
                        .getString(cursor
                                .getColumnIndex("bookTag")));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return Abook;
	}

	

	/**
	 * Returns the stored chaptersOrder string for the id, or "" when no row exists.
	 */
	public String selectChaptersOrder(int testbookId) {
		Cursor cursor = null;
		String chaptersOrder = "";

		String sql = "SELECT "
				+" chaptersOrder FROM reviseWiseTestBookTableNew where testBookId ='"+ testbookId+"'  ";
		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				chaptersOrder = cursor.getString(cursor
						.getColumnIndex("chaptersOrder"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return chaptersOrder;
	}

	/**
	 * purchaseType is a TEXT column, so this returns its text form, for example "3", even when
	 * updateTestBook stored it from the int 3.
	 */
	public String selectPurchaseType(int testbookId) {
		Cursor cursor = null;
		String purchaseType = "";

		String sql = "SELECT "
				+" purchaseType FROM reviseWiseTestBookTableNew where testBookId ='"+testbookId+"'  ";
		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			System.out.println("in curser");
			do {
				purchaseType = cursor.getString(cursor
						.getColumnIndex("purchaseType"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return purchaseType;
	}

	/**
	 * Returns the title of the book with this id, or "" when the id has no row.
	 */
	public String selectTitle(int testbookId) {
		Cursor cursor = null;
		String title = "";

		String sql = "SELECT "
				+" title FROM reviseWiseTestBookTableNew where testBookId ='"+testbookId+"'  ";
		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				title = cursor.getString(cursor.getColumnIndex("title"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return title;
	}

	/**
	 * Titles are not unique, so when several rows share one, the id from the last row in cursor
	 * order wins; 0 means no row matched. The title is bound as an argument, so quotes inside it
	 * need no escaping.
	 */
	public int selectTestBookId(String title) {
		Cursor cursor = null;
		int testbookId = 0;
		String sql = "SELECT "
				+" testBookId FROM reviseWiseTestBookTableNew where title =?";

		// String.valueOf turns a null title into the text "null", so a null argument matches only
		// a row whose title is literally "null" and does not throw.
		cursor = this.db.rawQuery(sql, new String[] { String.valueOf(title) });

		if (cursor.moveToFirst()) {
			do {
				testbookId = cursor
						.getInt(cursor.getColumnIndex("testBookId"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testbookId;
	}

	/**
	 * Returns the stored zipDownloadUrl for the id, or "" when the id has no row.
	 */
	public String selectZipDownloadUrl(int testbookId) {
		Cursor cursor = null;
		String zipDownloadUrl = "";

		String sql = "SELECT "
				+" zipDownloadUrl FROM reviseWiseTestBookTableNew where testBookId ='"+testbookId+"'  ";
		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				zipDownloadUrl = cursor.getString(cursor
						.getColumnIndex("zipDownloadUrl"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return zipDownloadUrl;
	}

	/**
	 * Reads zipDownloadUrlFree, a column that insertTestBook and updateTestBook never write, so
	 * rows created and updated through this class keep NULL in it.
	 */
	public String selectZipDownloadUrlFree(int testbookId) {
		Cursor cursor = null;
		String zipDownloadUrlFree = "";

		String sql = "SELECT "
				+" zipDownloadUrlFree FROM reviseWiseTestBookTableNew where testBookId ='"+testbookId+"'  ";
		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				zipDownloadUrlFree = cursor.getString(cursor
						.getColumnIndex("zipDownloadUrlFree"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return zipDownloadUrlFree;
	}

	/**
	 * Returns the book's courseId, or 0 when the id has no row, so callers cannot tell a missing
	 * book from a stored course id of 0.
	 */
	public int selectcourseId(int testbookId) {
		Cursor cursor = null;
		int courseId = 0;

		String sql = "SELECT "
				+" courseId FROM reviseWiseTestBookTableNew where testBookId ='"+testbookId+"'  ";
		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			System.out.println("in curser");
			do {
				courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
				
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return courseId;
	}

	/**
	 * Counts the matching rows without stepping through them; the primary key limits the count to
	 * 0 or 1, so true means exactly one row has this id.
	 */
	public boolean exists(int testId) {
		Cursor cursor = null;
		boolean exists = false;
		String sql = "SELECT * FROM reviseWiseTestBookTableNew where "
				+"testBookId='"+testId+"'";
		cursor = db.rawQuery(sql, new String[]{});

		if (cursor.getCount() > 0) {
			exists = true;
		}

		cursor.close();
		return exists;
	}

	/**
	 * Returns the book's subjectId, or 0 when the id has no row.
	 */
	public int selectSubjectId(int testbookId) {
		Cursor cursor = null;
		int subjectId = 0;

		String sql = "SELECT "
				+"subjectId FROM reviseWiseTestBookTableNew where testBookId ='"+testbookId+"'";
		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				subjectId = cursor.getInt(cursor.getColumnIndex("subjectId"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return subjectId;
	}

	/**
	 * Returns one bean per row that holds only testId and validityDate, in cursor order; the other
	 * fields on each bean stay as the constructor left them.
	 */
	public ArrayList<TestBookDbBean> selectValidityDate() {
		Cursor cursor = null;
		ArrayList<TestBookDbBean> books_array = new ArrayList<TestBookDbBean>();

		String sql = "SELECT validityDate,testBookId FROM reviseWiseTestBookTableNew";

		cursor = this.db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {

				TestBookDbBean testbook = new TestBookDbBean();

				testbook.setTestId(cursor.getInt(cursor
						.getColumnIndex("testBookId")));
				testbook.setValidityDate(cursor.getString(cursor
						.getColumnIndex("validityDate")));

				books_array.add(testbook);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return books_array;
	}

	/**
	 * The version was bound as a double, so a whole value such as 3.0 is stored as the integer 3
	 * and read back as 3.0, while 3.5 stays a real value. Returns 0.0 when the id has no row.
	 */
	public double selectVersionForTestBookId(int testBookId) {
		Cursor cursor = null;
		double testBookVersion = 0D;

		String sql = "SELECT "
				+" testBookVersion FROM reviseWiseTestBookTableNew where testBookId = '"+testBookId+"'";
		cursor = this.db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				testBookVersion = (cursor.getDouble(cursor
						.getColumnIndex("testBookVersion")));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testBookVersion;
	}

	/**
	 * Lists each distinct category among rows whose purchaseType is one of arr, each with a
	 * display priority. An empty arr produces IN (), which SQLite accepts and which matches
	 * nothing, so the result is an empty list.
	 */
	public ArrayList<BookRackPriorityBean> selectDistinctTestBookCategory(
			String arr[]) {
		Cursor cursor = null;
		ArrayList<BookRackPriorityBean> testbook = new ArrayList<BookRackPriorityBean>();

	
		String sql = "SELECT DISTINCT (testBookCategory) FROM reviseWiseTestBookTableNew where purchaseType IN ("
				+ makePlaceholders(arr.length) + ")";
		// arr fills exactly the arr.length placeholders made for it, so the number of arguments
		// always matches the SQL.
		cursor = this.db.rawQuery(sql, arr);
		
		if (cursor.moveToFirst()) {
			do {
				BookRackPriorityBean bean = new BookRackPriorityBean();

				// Column 0 is the only column selected, the category.
				bean.setCategory(cursor.getString(0));

				// Priorities by category, ignoring case: hot deals 1, new arrivals 2, imo 4,
				// sample and nso 5, nco 6, ieo 7, and 3 for any other name. Example: a category
				// stored as "IEO" gets 7, and a name not in the list gets 3.
				if (bean.getCategory().toLowerCase().equalsIgnoreCase("sample")) {
					bean.setPriority(5);
				} else if (bean.getCategory().toLowerCase()
						.equalsIgnoreCase("nso")) {
					bean.setPriority(5);
				} else if (bean.getCategory().toLowerCase()
						.equalsIgnoreCase("ieo")) {
					bean.setPriority(7);
				} else if (bean.getCategory().toLowerCase()
						.equalsIgnoreCase("nco")) {
					bean.setPriority(6);
				} else if (bean.getCategory().toLowerCase()
						.equalsIgnoreCase("imo")) {
					bean.setPriority(4);
				} else if (bean.getCategory().toLowerCase()
						.equalsIgnoreCase("hot deals")) {
					bean.setPriority(1);
				} else if (bean.getCategory().toLowerCase()
						.equalsIgnoreCase("new arrivals")) {
					bean.setPriority(2);
				} else {
					bean.setPriority(3);
				}

				testbook.add(bean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testbook;
	}


	/**
	 * Returns the distinct categories of the books whose ids are in arr. The ids arrive as strings
	 * and the INTEGER-affinity testBookId column converts them, so "42" matches row 42. Repeated
	 * ids, or ids that share a category, give that category once.
	 */
	public String[] selectTestBookCategoryForReportDb(String arr[]) {
		Cursor cursor = null;
		ArrayList<String> testbookCategory=new ArrayList<String>();
		String sql = "SELECT DISTINCT (testBookCategory) FROM reviseWiseTestBookTableNew where testBookId IN ("
				+ makePlaceholders(arr.length) + ")";
		cursor = this.db.rawQuery(sql, arr);

		if (cursor.moveToFirst()) {
			do {
				
				testbookCategory.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		// An empty arr makes IN () match nothing, so the array returned is then empty, never null.
		return testbookCategory.toArray(new String[testbookCategory.size()]);
	}

	/**
	 * Returns the rows that match purchaseType, courseId and category as a map keyed 0, 1, 2 and
	 * so on in cursor order, so the keys work as list positions.
	 */
	public HashMap<Integer, TestBookDbBean> selectFreeBookDetail(
			String purchaseType,
			int courseId, String testBookCategory) {

		Cursor cursor = null;

		HashMap<Integer, TestBookDbBean> books_array = new HashMap<Integer, TestBookDbBean>();

		String sql = "SELECT "
				+ "* FROM reviseWiseTestBookTableNew where "
				+"  purchaseType   =?"
				+ " AND courseId = " + courseId + " AND testBookCategory = ?";
		

		// String.valueOf turns a null purchaseType or category into "null" before binding, so the
		// bind never sees null; such a call then matches only that literal text.
		cursor = this.db.rawQuery(sql, new String[] {
				String.valueOf(purchaseType), String.valueOf(testBookCategory) });
		int key = 0;
		// If mapping a row throws, the exception is printed and the loop stops, so the map holds
		// only the rows read before it; the cursor is still closed below because the close sits
		// outside the try.
		try {
			if (cursor.moveToFirst()) {
				do {

					TestBookDbBean testbook = new TestBookDbBean();

					testbook.setZipDownloadUrl(cursor.getString(cursor
							.getColumnIndex("zipDownloadUrl")));
					testbook.setDescription(cursor.getString(cursor
							.getColumnIndex("description")));
					testbook.setPrice(cursor.getDouble(cursor
							.getColumnIndex("price")));
					testbook.setTestId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					testbook.setThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("thumbnailUrl")));
					testbook.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					testbook.setPurchaseType(cursor.getString(cursor
							.getColumnIndex("purchaseType")));
					testbook.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					testbook.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					testbook.setValidityDate(cursor.getString(cursor
							.getColumnIndex("validityDate")));

					testbook.setBookType((int) cursor.getDouble(cursor
							.getColumnIndex("bookType")));
					testbook.setSelectedBooksIds(cursor.getString(cursor
							.getColumnIndex("selectedBooksIds")));
					testbook.setDiscountedPrice(cursor.getDouble(cursor
							.getColumnIndex("discount")));
					testbook.setIsPublished(cursor.getInt(cursor
							.getColumnIndex("isPublished")));
					testbook.setIsAvailableSubscription(cursor
							.getInt(cursor
									.getColumnIndex("isAvailableSubscription")));
					testbook.setSmallDescription(cursor
							.getString(cursor
									.getColumnIndex("smallDescription")));
                    testbook.setBookTag(cursor
                            .getString(cursor
                                    .getColumnIndex("bookTag")));

					// key goes up once for each row put in the map, so keys run from 0 to n-1 with
					// no gaps.
					books_array.put(key, testbook);
					key++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return books_array;
	}

	/**
	 * Returns the course's books with isPublished 0 in the given category, keyed 0 to n-1 in
	 * cursor order. The Java checks ignore case, but SQL = compares with binary collation, so the
	 * stored category must match the argument's case exactly.
	 */
	public HashMap<Integer, TestBookDbBean> selectBookDetail(
			String testBookCategory, int courseId) {

		Cursor cursor = null;
		String sql;
		HashMap<Integer, TestBookDbBean> books_array = new HashMap<Integer, TestBookDbBean>();

		// For Mock Test, on line test, All SDP, IGKO and ISSO, only the exact category is fetched.
		if (testBookCategory.equalsIgnoreCase("Mock Test")
				|| testBookCategory.equalsIgnoreCase("on line test")
				|| testBookCategory.equalsIgnoreCase("All SDP")
				|| testBookCategory.equalsIgnoreCase("IGKO")
				|| testBookCategory.equalsIgnoreCase("ISSO")) {
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+"  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 0 ";
		} else {
			// other categories also include the course's 'All' books
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+"  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'All' AND isPublished = 0 ";
		}

		// AND binds tighter than OR, so the else query reads as (category = ? AND course AND
		// isPublished 0) OR (course AND category 'All' AND isPublished 0). Each half repeats its
		// own course filter for that reason. Both forms hold a single ?, which matches the one
		// argument bound here.
		cursor = this.db.rawQuery(sql, new String[] { testBookCategory });
		int key = 0;
		try {
			if (cursor.moveToFirst()) {
				do {

					TestBookDbBean testbook = new TestBookDbBean();

					testbook.setZipDownloadUrl(cursor.getString(cursor
							.getColumnIndex("zipDownloadUrl")));
					testbook.setDescription(cursor.getString(cursor
							.getColumnIndex("description")));
					testbook.setPrice(cursor.getDouble(cursor
							.getColumnIndex("price")));
					testbook.setTestId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					testbook.setThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("thumbnailUrl")));
					testbook.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					testbook.setPurchaseType(cursor.getString(cursor
							.getColumnIndex("purchaseType")));
					testbook.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					testbook.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					testbook.setValidityDate(cursor.getString(cursor
							.getColumnIndex("validityDate")));

					testbook.setBookType((int) cursor.getDouble(cursor
							.getColumnIndex("bookType")));
					testbook.setSelectedBooksIds(cursor.getString(cursor
							.getColumnIndex("selectedBooksIds")));
					testbook.setDiscountedPrice(cursor.getDouble(cursor
							.getColumnIndex("discount")));
					testbook.setIsPublished(cursor.getInt(cursor
							.getColumnIndex("isPublished")));
					testbook.setIsAvailableSubscription(cursor
							.getInt(cursor
									.getColumnIndex("isAvailableSubscription")));
					testbook.setSmallDescription(cursor
							.getString(cursor
									.getColumnIndex("smallDescription")));
                    testbook.setBookTag(cursor
                            .getString(cursor
                                    .getColumnIndex("bookTag")));

					books_array.put(key, testbook);
					key++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return books_array;
	}

	/**
	 * Same mapping as selectBookDetail; the set of categories fetched depends on which branch the
	 * argument selects, and every branch keeps isPublished 0 and the given course.
	 */
	public HashMap<Integer, TestBookDbBean> selectBookDetailMyClasses(
			String testBookCategory, int courseId) {

		Cursor cursor = null;
		String sql;
		HashMap<Integer, TestBookDbBean> books_array = new HashMap<Integer, TestBookDbBean>();

		if (testBookCategory.equalsIgnoreCase("Mock Test")
				|| testBookCategory.equalsIgnoreCase("on line test")
				|| testBookCategory.equalsIgnoreCase("All SDP")) {
			// Mock Test, on line test and All SDP fetch only their own category.
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+"  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 0 ";
		} else if (testBookCategory.equalsIgnoreCase("MyClasses")) {
			// my classes collects the course's books of every listed category
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+"  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'All' AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'Reasoning' AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'IMO' AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'NSO' AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'IEO' AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'ICSO' AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'IGKO' AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'ISSO' AND isPublished = 0 ";
		} else if (!testBookCategory.equalsIgnoreCase("IGKO")
				&& !testBookCategory.equalsIgnoreCase("ISSO")) {
			// Any other category except IGKO and ISSO also brings in the course's 'All' and
			// 'Reasoning' rows, each OR group with its own course and isPublished filter. Example:
			// category "NSO" for course 5 returns the unpublished NSO, All and Reasoning books of
			// course 5.
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+"  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'All' AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'Reasoning' AND isPublished = 0 ";
		} else {
			// IGKO and ISSO end up here and fetch only their own category.
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+"  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 0 ";
		}

		// Every branch has exactly one ?, bound to the argument; in the MyClasses branch that is
		// "MyClasses" itself, so rows stored under that name come back alongside the listed
		// categories.
		cursor = this.db.rawQuery(sql, new String[] { testBookCategory });
		int key = 0;
		try {
			if (cursor.moveToFirst()) {
				do {

					TestBookDbBean testbook = new TestBookDbBean();

					testbook.setZipDownloadUrl(cursor.getString(cursor
							.getColumnIndex("zipDownloadUrl")));
					testbook.setDescription(cursor.getString(cursor
							.getColumnIndex("description")));
					testbook.setPrice(cursor.getDouble(cursor
							.getColumnIndex("price")));
					testbook.setTestId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					testbook.setThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("thumbnailUrl")));
					testbook.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					testbook.setPurchaseType(cursor.getString(cursor
							.getColumnIndex("purchaseType")));
					testbook.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					testbook.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					testbook.setValidityDate(cursor.getString(cursor
							.getColumnIndex("validityDate")));

					testbook.setBookType((int) cursor.getDouble(cursor
							.getColumnIndex("bookType")));
					testbook.setSelectedBooksIds(cursor.getString(cursor
							.getColumnIndex("selectedBooksIds")));
					testbook.setDiscountedPrice(cursor.getDouble(cursor
							.getColumnIndex("discount")));
					testbook.setIsPublished(cursor.getInt(cursor
							.getColumnIndex("isPublished")));
					testbook.setIsAvailableSubscription(cursor
							.getInt(cursor
									.getColumnIndex("isAvailableSubscription")));
					testbook.setSmallDescription(cursor
							.getString(cursor
									.getColumnIndex("smallDescription")));
                    testbook.setBookTag(cursor
                            .getString(cursor
                                    .getColumnIndex("bookTag")));

					// Keys run from 0 in cursor order; which category a row came from is available
					// only on the bean, not from its key.
					books_array.put(key, testbook);
					key++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return books_array;
	}

	/**
	 * Same mapping as selectBookDetail, but it filters on isPublished = 1. Mock Test, IGKO and
	 * ISSO fetch only their own category, and every other category also adds the course's 'All'
	 * rows.
	 */
	public HashMap<Integer, TestBookDbBean> selectBookDetailUnpublished(
			String testBookCategory, int courseId) {

		Cursor cursor = null;
		String sql;
		HashMap<Integer, TestBookDbBean> books_array = new HashMap<Integer, TestBookDbBean>();

		if (testBookCategory.equalsIgnoreCase("Mock Test")
				|| testBookCategory.equalsIgnoreCase("IGKO")
				|| testBookCategory.equalsIgnoreCase("ISSO")) {
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+"  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 1 ";
		} else {
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+"  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 1 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'All' AND isPublished = 1 ";
		}

		// The single ? in either query receives the category; the course and isPublished value are
		// part of the SQL text.
		cursor = this.db.rawQuery(sql, new String[] { testBookCategory });
		int key = 0;
		try {
			if (cursor.moveToFirst()) {
				do {

					TestBookDbBean testbook = new TestBookDbBean();

					testbook.setZipDownloadUrl(cursor.getString(cursor
							.getColumnIndex("zipDownloadUrl")));
					testbook.setDescription(cursor.getString(cursor
							.getColumnIndex("description")));
					testbook.setPrice(cursor.getDouble(cursor
							.getColumnIndex("price")));
					testbook.setTestId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					testbook.setThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("thumbnailUrl")));
					testbook.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					testbook.setPurchaseType(cursor.getString(cursor
							.getColumnIndex("purchaseType")));
					testbook.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					testbook.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					testbook.setValidityDate(cursor.getString(cursor
							.getColumnIndex("validityDate")));

					testbook.setBookType((int) cursor.getDouble(cursor
							.getColumnIndex("bookType")));
					testbook.setSelectedBooksIds(cursor.getString(cursor
							.getColumnIndex("selectedBooksIds")));
					testbook.setDiscountedPrice(cursor.getDouble(cursor
							.getColumnIndex("discount")));
					testbook.setIsPublished(cursor.getInt(cursor
							.getColumnIndex("isPublished")));
					testbook.setIsAvailableSubscription(cursor
							.getInt(cursor
									.getColumnIndex("isAvailableSubscription")));
					testbook.setSmallDescription(cursor
							.getString(cursor
									.getColumnIndex("smallDescription")));
                    testbook.setBookTag(cursor
                            .getString(cursor
                                    .getColumnIndex("bookTag")));

					books_array.put(key, testbook);
					key++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return books_array;
	}

	/**
	 * Matches books by bookTag and not by category. COLLATE NOCASE makes the tag comparison ignore
	 * ASCII case, so "abc" finds "ABC"; results are limited to the course and to isPublished 0.
	 */
	public HashMap<Integer, TestBookDbBean> selectBookDetailWithCouponTag(
			String testBookCategory, String couponTag, int courseId) {

		Cursor cursor = null;
		String sql;
		HashMap<Integer, TestBookDbBean> books_array = new HashMap<Integer, TestBookDbBean>();

		sql = "SELECT "
				+ "* FROM reviseWiseTestBookTableNew where "
				+ "  bookTag   =?  COLLATE NOCASE " + "   AND courseId = " + courseId
				+ " AND isPublished = 0 ";

		// A null couponTag becomes the text "null" through String.valueOf, so it matches only a
		// tag with that exact text.
		cursor = this.db.rawQuery(sql, new String[] { String.valueOf(couponTag) });
		int key = 0;
		try {
			if (cursor.moveToFirst()) {
				do {

					TestBookDbBean testbook = new TestBookDbBean();

					testbook.setZipDownloadUrl(cursor.getString(cursor
							.getColumnIndex("zipDownloadUrl")));
					testbook.setDescription(cursor.getString(cursor
							.getColumnIndex("description")));
					testbook.setPrice(cursor.getDouble(cursor
							.getColumnIndex("price")));
					testbook.setTestId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					testbook.setThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("thumbnailUrl")));
					testbook.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					testbook.setPurchaseType(cursor.getString(cursor
							.getColumnIndex("purchaseType")));
					testbook.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					testbook.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					testbook.setValidityDate(cursor.getString(cursor
							.getColumnIndex("validityDate")));

					testbook.setBookType((int) cursor.getDouble(cursor
							.getColumnIndex("bookType")));
					testbook.setSelectedBooksIds(cursor.getString(cursor
							.getColumnIndex("selectedBooksIds")));
					testbook.setDiscountedPrice(cursor.getDouble(cursor
							.getColumnIndex("discount")));
					testbook.setIsPublished(cursor.getInt(cursor
							.getColumnIndex("isPublished")));
					testbook.setIsAvailableSubscription(cursor
							.getInt(cursor
									.getColumnIndex("isAvailableSubscription")));
					testbook.setSmallDescription(cursor
							.getString(cursor
									.getColumnIndex("smallDescription")));
                    testbook.setBookTag(cursor
                            .getString(cursor
                                    .getColumnIndex("bookTag")));

					books_array.put(key, testbook);
					key++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return books_array;
	}

	/**
	 * Filters on isPublished = 0 like selectBookDetail. Only Mock Test fetches its category on its
	 * own; every other category, IGKO and ISSO included, also gets the course's 'All' rows.
	 */
	public HashMap<Integer, TestBookDbBean> selectBookDetailOnlyPublished(
			String testBookCategory, int courseId) {

		Cursor cursor = null;
		String sql;
		HashMap<Integer, TestBookDbBean> books_array = new HashMap<Integer, TestBookDbBean>();

		if (testBookCategory.equalsIgnoreCase("Mock Test")) {
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+"  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 0 ";
		} else {
			sql = "SELECT "
					+ "* FROM reviseWiseTestBookTableNew where "
					+ "  testBookCategory   =?"
					+ " AND courseId = " + courseId + " AND isPublished = 0 "
					+ "  OR   courseId= " + courseId
					+ " AND  testBookCategory = 'All' AND isPublished = 0 ";
		}

		// Both queries hold one ?, for the category, so one argument always fits them.
		cursor = this.db.rawQuery(sql, new String[] { testBookCategory });
		int key = 0;
		try {
			if (cursor.moveToFirst()) {
				do {

					TestBookDbBean testbook = new TestBookDbBean();

					testbook.setZipDownloadUrl(cursor.getString(cursor
							.getColumnIndex("zipDownloadUrl")));
					testbook.setDescription(cursor.getString(cursor
							.getColumnIndex("description")));
					testbook.setPrice(cursor.getDouble(cursor
							.getColumnIndex("price")));
					testbook.setTestId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					testbook.setThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("thumbnailUrl")));
					testbook.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					testbook.setPurchaseType(cursor.getString(cursor
							.getColumnIndex("purchaseType")));
					testbook.setAuthor(cursor.getString(cursor
							.getColumnIndex("author")));
					testbook.setTestBookCategory(cursor.getString(cursor
							.getColumnIndex("testBookCategory")));
					testbook.setValidityDate(cursor.getString(cursor
							.getColumnIndex("validityDate")));

					testbook.setBookType((int) cursor.getDouble(cursor
							.getColumnIndex("bookType")));
					testbook.setSelectedBooksIds(cursor.getString(cursor
							.getColumnIndex("selectedBooksIds")));
					testbook.setDiscountedPrice(cursor.getDouble(cursor
							.getColumnIndex("discount")));
					testbook.setIsPublished(cursor.getInt(cursor
							.getColumnIndex("isPublished")));
					testbook.setIsAvailableSubscription(cursor
							.getInt(cursor
									.getColumnIndex("isAvailableSubscription")));
					testbook.setSmallDescription(cursor
							.getString(cursor
									.getColumnIndex("smallDescription")));
                    testbook.setBookTag(cursor
                            .getString(cursor
                                    .getColumnIndex("bookTag")));

					books_array.put(key, testbook);
					key++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return books_array;
	}

	/**
	 * Returns the unpublished books of one category and purchase type whose ids are not in arr,
	 * each with a priority. The activity is used only to reach the application's download database
	 * for the priority check.
	 */
	public ArrayList<TestBookDbBean> selectToBePurchaseBooksOfCategory(
			Activity activity,String category, String status, String[] arr) {

		Cursor cursor = null;
		
		ReviseWiseApplication reviseWiseApplication = (ReviseWiseApplication) activity.getApplication();
		ArrayList<TestBookDbBean> testbook = new ArrayList<TestBookDbBean>();

		String sql = "SELECT "
				+" * FROM reviseWiseTestBookTableNew where testBookCategory= ? and purchaseType= ?"
				+" and testBookId NOT IN (" + makePlaceholders(arr.length) + ") AND isPublished = '0'";

		// category and purchase type come first, followed by the excluded ids
		String[] args = new String[arr.length + 2];
		args[0] = String.valueOf(category);
		args[1] = String.valueOf(status);
		// arraycopy places the excluded ids from position 2, matching the NOT IN placeholders that
		// follow the SQL's two leading ?. With an empty arr the SQL holds NOT IN (), which SQLite
		// treats as excluding nothing.
		System.arraycopy(arr, 0, args, 2, arr.length);

		cursor = this.db.rawQuery(sql, args);

		if (cursor.moveToFirst()) {
			do {
				TestBookDbBean bean = new TestBookDbBean();

				bean.setZipDownloadUrl(cursor.getString(cursor
						.getColumnIndex("zipDownloadUrl")));
				bean.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				bean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				bean.setTestId(cursor.getInt(cursor
						.getColumnIndex("testBookId")));
				bean.setThumbnailUrl(cursor.getString(cursor
						.getColumnIndex("thumbnailUrl")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setPurchaseType(cursor.getString(cursor
						.getColumnIndex("purchaseType")));
				bean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				bean.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				bean.setCourseId(cursor.getInt(cursor
						.getColumnIndex("courseId")));
				bean.setSelectedBooksIds(cursor.getString(cursor
						.getColumnIndex("selectedBooksIds")));
				bean.setValidityDate(cursor.getString(cursor
						.getColumnIndex("validityDate")));
			
				// Priority order: new arrivals 1, offer 2, then purchaseType "1" gives 4, a
				// downloaded book 3, and anything else 5. The purchaseType test runs before the
				// download lookup, so a downloaded book with purchaseType "1" still gets 4.
				if (bean.getTestBookCategory().equalsIgnoreCase("new arrivals")) {
					bean.setPriority(1);
				} else if(bean.getTestBookCategory().equalsIgnoreCase("offer")) {
					bean.setPriority(2);
				}
				else if(bean.getPurchaseType().equals("1")) {
					bean.setPriority(4);
				} else if (reviseWiseApplication.getReviseWiseDownloadDB().isDwnldExists(cursor.getInt(cursor.getColumnIndex("testBookId")))) {
					bean.setPriority(3);
				} else {
					bean.setPriority(5);
				} 
				// status is set to isPublished read as text; the query already limits it to 0, so
				// here it is always "0".
				bean.setStatus(cursor.getString(cursor.getColumnIndex("isPublished")));
				bean.setBookOrder(cursor.getInt(cursor
						.getColumnIndex("bookOrder")));
				bean.setIsAvailableSubscription(cursor
						.getInt(cursor
								.getColumnIndex("isAvailableSubscription")));
				bean.setSmallDescription(cursor
						.getString(cursor
								.getColumnIndex("smallDescription")));
                bean.setBookTag(cursor
                        .getString(cursor
                                .getColumnIndex("bookTag")));
				testbook.add(bean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testbook;
	}

	/**
	 * Returns the ids, as strings, of books whose purchaseType is in arr, leaving out Mock Test.
	 * DISTINCT applies to the id and category pair, but since testBookId is the primary key each
	 * row is distinct anyway.
	 */
	public String[] selectDistinctTestBookIdPurchase(String arr[]) {
		Cursor cursor = null;
		ArrayList<String> testbookid=new ArrayList<String>();
		String sql = "SELECT DISTINCT (testBookId),testBookCategory FROM reviseWiseTestBookTableNew where purchaseType IN ("
				+ makePlaceholders(arr.length) + ")";
		cursor = this.db.rawQuery(sql, arr);

		if (cursor.moveToFirst()) {
			do {
				
				// Column 0 is the id and testBookCategory is the second column selected; the
				// category is read only for this filter and is not returned.
				if  (!cursor.getString(cursor.getColumnIndex("testBookCategory")).equalsIgnoreCase("Mock Test")){	
				testbookid.add(cursor.getString(0));
 }			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testbookid.toArray(new String[testbookid.size()]);
	}

	/**
	 * True when the row for bookId has bookType 2, 3, 4 or 6. Each OR group repeats the id test
	 * because AND binds tighter than OR. Example: id 42 with bookType 3 gives true, and bookType 1
	 * gives false.
	 */
	public boolean isBookCombo(int bookId) {
		Cursor cursor = null;
		boolean exists = false;
		String sql = "SELECT * FROM reviseWiseTestBookTableNew where testBookId='"+bookId+"'"
				+ " AND bookType='2' OR  testBookId='"+bookId+"' AND bookType='3' OR testBookId='"+bookId+"' AND bookType='4' OR testBookId='"+bookId+"' AND bookType='6'";
		cursor = db.rawQuery(sql, new String[] {});

		if (cursor.getCount() > 0) {

			exists = true;

		} else {

			exists = false;

		}
		cursor.close();
		return exists;
	}

	/**
	 * Returns the book's bookType as an int, or 0 when the id has no row.
	 */
	public int getBooktype(int bookId) {
		Cursor cursor = null;
		int type = 0;
		String sql = "SELECT " + " bookType FROM reviseWiseTestBookTableNew" + " where testBookId='"+bookId+"' ";
		cursor = db.rawQuery(sql, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				type = cursor.getInt(cursor.getColumnIndex("bookType"));

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return type;
	}
	
	/**
	 * Returns the stored bookOrder, or 0 when the id has no row, so callers cannot tell the two
	 * apart.
	 */
	public int getBookOrder(int bookId) {
		Cursor cursor = null;
		int bookOrder = 0;
		String sql = "SELECT " + " bookOrder FROM reviseWiseTestBookTableNew" + " where testBookId='"+bookId+"' ";
		
		cursor = db.rawQuery(sql, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				bookOrder = cursor.getInt(cursor.getColumnIndex("bookOrder"));

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bookOrder;
	}

	
	/**
	 * Returns the stored testType, or 0 when the id has no row; rows that existed when onUpgrade
	 * added the column read 99 from its default unless they were later updated.
	 */
	public int getTestType(int bookId) {
		Cursor cursor = null;
		int type = 0;
		String sql = "SELECT " + " testType FROM reviseWiseTestBookTableNew" + " where testBookId='"+bookId+"' ";
		 cursor = db.rawQuery(sql, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				type = cursor.getInt(cursor.getColumnIndex("testType"));

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return type;
	}
	
	/**
	 * Gives the same value as selectPurchaseType for the same id; both return "" for a missing id.
	 */
	public String getPurchasetype(int bookId) {
		Cursor cursor = null;
		String purchaseType = "";
		String sql = "SELECT " + " purchaseType FROM reviseWiseTestBookTableNew" + " where testBookId='"+bookId+"' ";
		cursor = db.rawQuery(sql, new String[] {});

		if (cursor.moveToFirst()) {
			do {
				purchaseType = cursor.getString(cursor.getColumnIndex("purchaseType"));

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return purchaseType;
	}

	/**
	 * True only when the row exists and its TEXT purchaseType equals '3'; the comparison is on
	 * text, which holds for values written by either the insert or updateTestBook.
	 */
	public boolean isaNonBundeledBook(int bookId) {
		Cursor cursor = null;
		boolean exists = false;
		String sql = "SELECT * FROM reviseWiseTestBookTableNew where testBookId='"+bookId+"'"
				+ " AND purchaseType='3'";
		cursor = db.rawQuery(sql, new String[] {});

		if (cursor.getCount() > 0) {

			exists = true;

		} else {
			exists = false;
		}
		cursor.close();
		return exists;
	}
	
	/**
	 * Returns the ids, as strings, of books in the given category whose purchaseType is in arr; an
	 * empty arr makes IN () match nothing and returns an empty array.
	 */
	public String[] selectDistinctTestBookIdPurchaseForMockTest(String arr[],
			String testBookCategory) {
		Cursor cursor = null;
		ArrayList<String> testbookid=new ArrayList<String>();
		String sql = "SELECT DISTINCT (testBookId) FROM reviseWiseTestBookTableNew where testBookCategory=? AND purchaseType IN ("
				+ makePlaceholders(arr.length) + ")";

		// category comes first, followed by the purchase types
		String[] args = new String[arr.length + 1];
		args[0] = String.valueOf(testBookCategory);
		// The purchase types start at position 1, right after the category, matching the order of
		// the placeholders in the SQL.
		System.arraycopy(arr, 0, args, 1, arr.length);

		cursor = this.db.rawQuery(sql, args);
		if (cursor.moveToFirst()) {
			do {
				  testbookid.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testbookid.toArray(new String[testbookid.size()]);
	}

	
	// builds "?,?,...,?" with len placeholders for an IN clause
	private String makePlaceholders(int len) {
		StringBuffer sb = new StringBuffer();
		// Example: len 3 appends "?," twice and then "?", giving "?,?,?"; len 0 skips the loop and
		// returns "", which leaves an empty IN () in the caller's SQL.
		for (int i = 0; i < len; i++) {
			if (i != len - 1) {
				sb.append("?,");
			} else {
				sb.append("?");
			}
		}

		return sb.toString();
	}

	/**
	 * Returns every book in the category, published or not and from any course, keyed 0 to n-1 in
	 * cursor order; only some fields are copied, so bookType, courseId and bookTag are not set.
	 */
	public HashMap<Integer, TestBookDbBean> selectBooksOfCategory(String category) {
		Cursor cursor = null;
		HashMap<Integer , TestBookDbBean> testbook = new HashMap<Integer, TestBookDbBean>();

		String sql = "SELECT "
				+"* FROM reviseWiseTestBookTableNew where testBookCategory=?";

		cursor = db.rawQuery(sql, new String[] { String.valueOf(category) });

		if (cursor.moveToFirst()) {
			// The counter starts at 0 for the first row and goes up by one per row, so keys are
			// dense positions.
			int key = 0;
			do {
				TestBookDbBean bean = new TestBookDbBean();

				bean.setZipDownloadUrl(cursor.getString(cursor
						.getColumnIndex("zipDownloadUrl")));
				bean.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				bean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				bean.setTestId(cursor.getInt(cursor
						.getColumnIndex("testBookId")));
				bean.setThumbnailUrl(cursor.getString(cursor
						.getColumnIndex("thumbnailUrl")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setPurchaseType(cursor.getString(cursor
						.getColumnIndex("purchaseType")));
				bean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				bean.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				bean.setIsAvailableSubscription(cursor
						.getInt(cursor
								.getColumnIndex("isAvailableSubscription")));
				bean.setSmallDescription(cursor
						.getString(cursor
								.getColumnIndex("smallDescription")));

				testbook.put(key,bean);
				key++;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testbook;
	}

	/**
	 * Collects the testBookId of each row that matches the purchase type and the status filter, as
	 * Integers in cursor order; the list is empty when nothing matches.
	 */
	public ArrayList<Integer> selectDownloadedBooksPurchasedEarlier(
			String purchaseType) {
		Cursor cursor = null;
		ArrayList<Integer> listofBooksd = new ArrayList<Integer>();
		String sql = "SELECT testBookId FROM reviseWiseTestBookTableNew where"
				+ " purchaseType=? AND status = '1'";
		cursor = db.rawQuery(sql, new String[] { String.valueOf(purchaseType) });
		if (cursor.moveToFirst()) {

			do {
				listofBooksd.add(cursor.getInt(cursor
						.getColumnIndex("testBookId")));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return listofBooksd;
	}
	
	/**
	 * Returns the category's books for course_ID, plus the same category for course id 11, leaving
	 * out purchaseType '2'; each gets a display priority, and Mock Test rows are left out of the
	 * list.
	 */
	public ArrayList<TestBookDbBean> selectToBePurchaseBooksOfCategory(Activity activity,String course_ID, String category) {

		Cursor cursor = null;
		ReviseWiseApplication reviseWiseApplication = (ReviseWiseApplication) activity.getApplication();
		
		ArrayList<TestBookDbBean> testbook = new ArrayList<TestBookDbBean>();

		String sql = "SELECT "
				+"* FROM reviseWiseTestBookTableNew where  testBookCategory = ? AND "
				+" courseId=?"+" AND purchaseType != '2'  OR courseId='11'" +
						" AND  testBookCategory = ? AND purchaseType != '2'";

		

		// The category is bound twice because each OR group has its own category test; AND binds
		// tighter than OR, so the purchaseType filter is repeated in each group too.
		cursor = this.db.rawQuery(sql, new String[] { String.valueOf(category),
				String.valueOf(course_ID), String.valueOf(category) });

		if (cursor.moveToFirst()) {
			do {
				TestBookDbBean bean = new TestBookDbBean();

				bean.setZipDownloadUrl(cursor.getString(cursor
						.getColumnIndex("zipDownloadUrl")));
				bean.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				bean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				bean.setTestId(cursor.getInt(cursor
						.getColumnIndex("testBookId")));
				bean.setThumbnailUrl(cursor.getString(cursor
						.getColumnIndex("thumbnailUrl")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setPurchaseType(cursor.getString(cursor
						.getColumnIndex("purchaseType")));
				bean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				bean.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				bean.setCourseId(cursor.getInt(cursor
						.getColumnIndex("courseId")));
				bean.setIsAvailableSubscription(cursor
						.getInt(cursor
								.getColumnIndex("isAvailableSubscription")));
				bean.setSmallDescription(cursor
						.getString(cursor
								.getColumnIndex("smallDescription")));

				// new arrivals, offer and hot deals get 1, 2 and 3 whatever their purchase type or
				// download state, because these tests come first.
				if (bean.getTestBookCategory().equalsIgnoreCase("new arrivals")) {
					bean.setPriority(1);
				} else if(bean.getTestBookCategory().equalsIgnoreCase("offer")) {
					bean.setPriority(2);
				}
				else if(bean.getTestBookCategory().equalsIgnoreCase("hot deals")) {
					bean.setPriority(3);
				}
				else if (reviseWiseApplication.getReviseWiseDownloadDB().isDwnldExists(cursor.getInt(cursor.getColumnIndex("testBookId"))) 
						&& !bean.getPurchaseType().equals("1")) {
					// Downloaded books whose purchaseType is not "1" rank from 4 to 7 for nco,
					// nso, imo and ieo; other categories on this branch get no priority set here.
					if(bean.getTestBookCategory().equalsIgnoreCase("nco")) {
						bean.setPriority(4);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("nso")) {
						bean.setPriority(5);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("imo")) {
						bean.setPriority(6);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("ieo")) {
						bean.setPriority(7);
					}
				} 
				else if(bean.getPurchaseType().equals("1")) {
					
					// Books with purchaseType "1" that did not match above rank from 8 to 11 for
					// the same four categories, again with nothing set for other names.
					if(bean.getTestBookCategory().equalsIgnoreCase("nco")) {
						bean.setPriority(8);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("nso")) {
						bean.setPriority(9);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("imo")) {
						bean.setPriority(10);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("ieo")) {
						bean.setPriority(11);
					}
				}
				else {
					// The remaining books rank from 12 to 15 for the four categories, and 16 for
					// any other category.
					if(bean.getTestBookCategory().equalsIgnoreCase("nco")) {
						bean.setPriority(12);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("nso")) {
						bean.setPriority(13);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("imo")) {
						bean.setPriority(14);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("ieo")) {
						bean.setPriority(15);
					} else {
						bean.setPriority(16);
					}
				} 

				// This filter runs after the priority work, so Mock Test rows still go through the
				// download lookup before they are dropped.
				if (!bean.getTestBookCategory().equalsIgnoreCase("Mock Test")) {
					testbook.add(bean);
				}

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testbook;
	}

	/**
	 * Returns the 'All' category books for course_ID and for course id 11, each with a priority;
	 * only these few fields are copied onto each bean.
	 */
	public ArrayList<TestBookDbBean> selectbooksInMegaOffer(
			Activity activity,
			String course_ID) {

		Cursor cursor = null;
	
		ReviseWiseApplication reviseWiseApplication = (ReviseWiseApplication) activity.getApplication();

		ArrayList<TestBookDbBean> testbook = new ArrayList<TestBookDbBean>();
		String sql = "SELECT "
				+"* FROM reviseWiseTestBookTableNew where  " +
				"testBookCategory = 'All'"
				+" AND  courseId=? OR   courseId='11'" +
						" AND  testBookCategory = 'All'";

		

		// AND binds tighter than OR, so the query matches (category 'All' AND course_ID) OR
		// (course '11' AND category 'All'); the one ? takes course_ID.
		cursor = this.db.rawQuery(sql, new String[] { String.valueOf(course_ID) });

		if (cursor.moveToFirst()) {
			do {
				TestBookDbBean bean = new TestBookDbBean();

				bean.setZipDownloadUrl(cursor.getString(cursor
						.getColumnIndex("zipDownloadUrl")));
				bean.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				bean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				bean.setTestId(cursor.getInt(cursor
						.getColumnIndex("testBookId")));
				bean.setThumbnailUrl(cursor.getString(cursor
						.getColumnIndex("thumbnailUrl")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setPurchaseType(cursor.getString(cursor
						.getColumnIndex("purchaseType")));
				bean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				bean.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				bean.setCourseId(cursor.getInt(cursor
						.getColumnIndex("courseId")));
				
				// The query returns only rows whose category is exactly 'All', so each row here
				// gets priority 2 from the second test.
				if (bean.getTestBookCategory().equalsIgnoreCase("new arrivals")) {
					bean.setPriority(1);
				} else if(bean.getTestBookCategory().equalsIgnoreCase("All")) {
					bean.setPriority(2);
				}   else if(bean.getTestBookCategory().equalsIgnoreCase("offer")) {
					bean.setPriority(3);
				}   else if(bean.getTestBookCategory().equalsIgnoreCase("hot deals")) {
					bean.setPriority(4);
				
				} else if (reviseWiseApplication.getReviseWiseDownloadDB().isDwnldExists(cursor.getInt(cursor.getColumnIndex("testBookId"))) && !bean.getPurchaseType().equals("1")) {
					if(bean.getTestBookCategory().equalsIgnoreCase("nco")) {
						bean.setPriority(5);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("nso")) {
						bean.setPriority(6);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("imo")) {
						bean.setPriority(7);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("ieo")) {
						bean.setPriority(8);
					}
				} 
				
				else if(bean.getPurchaseType().equals("1")) {
					
					if(bean.getTestBookCategory().equalsIgnoreCase("nco")) {
						bean.setPriority(9);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("nso")) {
						bean.setPriority(10);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("imo")) {
						bean.setPriority(11);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("ieo")) {
						bean.setPriority(12);
					}
				} 
				else {
					if(bean.getTestBookCategory().equalsIgnoreCase("nco")) {
						bean.setPriority(13);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("nso")) {
						bean.setPriority(14);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("imo")) {
						bean.setPriority(15);
					} else if(bean.getTestBookCategory().equalsIgnoreCase("ieo")) {
						bean.setPriority(16);
					} else {
						bean.setPriority(17);
					}
				} 

				if (!bean.getTestBookCategory().equalsIgnoreCase("Mock Test")) {
					testbook.add(bean);
				}

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return testbook;
	}
	
	/**
	 * Appends instead of returning: matching rows are added to the caller's list after any entries
	 * it already holds, so the caller owns the list and may fill it beforehand. The filter is
	 * category, purchaseType equal to status, course and isPublished 0.
	 */
	public void selectToBePurchaseBooksOfCategory(String category,
			String status, String[] arr, ArrayList<TestBookDbBean> testbook,String course_ID) {

		Cursor cursor = null;

		String sql = "SELECT "
				+ "* FROM reviseWiseTestBookTableNew where" +
						" testBookCategory= ? and purchaseType= ?"
				+ " and courseId= ?"
				+ " AND isPublished = 0 ";

		cursor = this.db.rawQuery(sql, new String[] { String.valueOf(category),
				String.valueOf(status), String.valueOf(course_ID) });

		if (cursor.moveToFirst()) {
			do {
				TestBookDbBean bean = new TestBookDbBean();

				bean.setZipDownloadUrl(cursor.getString(cursor
						.getColumnIndex("zipDownloadUrl")));
				bean.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				bean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				bean.setTestId(cursor.getInt(cursor
						.getColumnIndex("testBookId")));
				bean.setThumbnailUrl(cursor.getString(cursor
						.getColumnIndex("thumbnailUrl")));
				bean.setDiscountedPrice(cursor.getDouble(cursor
						.getColumnIndex("discount")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setPurchaseType(cursor.getString(cursor
						.getColumnIndex("purchaseType")));
				bean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				bean.setTestBookCategory(cursor.getString(cursor
						.getColumnIndex("testBookCategory")));
				bean.setCourseId(cursor.getInt(cursor
						.getColumnIndex("courseId")));
				// isPurchased is set to 0 on every bean added here.
				bean.setIsPurchased(0);
				bean.setIsAvailableSubscription(cursor
						.getInt(cursor
								.getColumnIndex("isAvailableSubscription")));
				bean.setSmallDescription(cursor
						.getString(cursor
								.getColumnIndex("smallDescription")));
                bean.setBookTag(cursor
                        .getString(cursor
                                .getColumnIndex("bookTag")));

				// A null list throws NullPointerException here on the first matching row; with no
				// matching row the list is never touched.
				testbook.add(bean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	
	}

	/**
	 * Returns true when at least one row changed; an id with no row returns false and inserts
	 * nothing.
	 */
	public boolean updateTestTypeOfTestBook(int testBookId,  int testType){

		ContentValues values = new ContentValues();
		values.put("testType", testType);
		return db.update("reviseWiseTestBookTableNew", values,
				"testBookId=" + testBookId, null) > 0;
	}



	/**
	 * Overwrites 21 columns of an existing row and returns whether any row matched; a missing book
	 * is not inserted. testBookVersion, appStoreProductId, showChaptersList, isEpubExist,
	 * bookOrder, isCustomTest and zipDownloadUrlFree keep their stored values.
	 */
	public boolean updateTestBook(int testId, int purchaseType, double price,
			String thumbnailUrl, String title, String description,
			String zipDownloadUrl, String testBookCategory, int courseId,
			int subjectId, String validityDate, double discount, String author,
			String publishDate, String selectedBooksIds,
			String chaptersOrder, int isPublished, int bookType,
			int isAvailableSubscription , String smallDescription,
			String bookTag, int testType) {

		ContentValues values = new ContentValues();
		values.put("price", price);
		values.put("thumbnailUrl", thumbnailUrl);
		values.put("title", title);
		values.put("description", description);
		values.put("zipDownloadUrl", zipDownloadUrl);
		values.put("testBookCategory", testBookCategory);
		values.put("courseId", courseId);
		values.put("subjectId", subjectId);
		values.put("validityDate", validityDate);
		values.put("discount", discount);
		values.put("author", author);
		values.put("publishDate", publishDate);
		// purchaseType arrives as an int but the column is TEXT, so 3 is stored as "3" and still
		// matches text comparisons such as the '3' in isaNonBundeledBook.
		values.put("purchaseType", purchaseType);
		values.put("selectedBooksIds", selectedBooksIds);
		values.put("chaptersOrder", chaptersOrder);
		values.put("isPublished", isPublished);
		values.put("bookType", bookType);
		values.put("isAvailableSubscription", isAvailableSubscription);
		values.put("smallDescription", smallDescription);
		values.put("bookTag", bookTag);
		values.put("testType", testType);

		// testId is added to the where clause unquoted, so it matches the integer primary key, and
		// at most one row is changed.
		return db.update("reviseWiseTestBookTableNew", values,
				"testBookId=" + testId, null) > 0;
	}

	/**
	 * Creates and migrates the reviseWiseTestBookNew database; version 5 is passed to
	 * SQLiteOpenHelper, which calls onCreate for a new file and onUpgrade when the stored version
	 * is lower.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, "reviseWiseTestBookNew", null,
					5);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The full current schema: a fresh install gets every column here, so onUpgrade runs
			// only for databases made at an older version. testBookId is the PRIMARY KEY that the
			// single-row lookups above depend on.
			String sql = "CREATE TABLE reviseWiseTestBookTableNew (testBookId INTEGER,purchaseType TEXT,price INTEGER,"
					+ "thumbnailUrl TEXT,title TEXT,description TEXT,"
					+ "zipDownloadUrl TEXT,testBookCategory TEXT,courseId INTEGER,subjectId INTEGER,"
					+ "validityDate TEXT,discount INTEGER,author TEXT,publishDate TEXT,testBookVersion INTEGER,"
					+ "bookType INTEGER,selectedBooksIds TEXT,chaptersOrder TEXT,appStoreProductId TEXT ,showChaptersList INTEGER,isEpubExist INTEGER,  bookOrder INTEGER, "
					+ "isPublished INTEGER,zipDownloadUrlFree TEXT,isCustomTest INTEGER,isAvailableSubscription INTEGER,smallDescription TEXT,bookTag TEXT, testType INTEGER"
					+ ", PRIMARY KEY(testBookId))";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int old_db_version,
				int new_db_version) {
			// An ALTER that throws, such as adding a column that already exists, skips the rest of
			// its case and is only printed; onUpgrade then returns normally, so SQLiteOpenHelper
			// still records version 5.
			try {
				Log.d("TAG ON UPGRADE",String.valueOf(old_db_version));

				// testType is added for any older version, but only when the check reports the
				// column missing; its own catch keeps a failure here from stopping the switch
				// below.
				try {
					if (!ReviseWiseApplication.existsColumnInTable(db,"reviseWiseTestBookTableNew", "testType")) {
						// Rows that already exist take the default of 99, while rows inserted
						// later set testType explicitly.
						db.execSQL("ALTER TABLE reviseWiseTestBookTableNew ADD COLUMN testType INTEGER  DEFAULT 99 ");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The cases do not fall through: version 1 adds three columns, version 2 adds only
				// bookTag, and versions 3 and 4 get nothing beyond the testType step. Example:
				// going from 1 to 5 runs the testType check, then adds isAvailableSubscription,
				// smallDescription and bookTag.
				switch (old_db_version) {
				case 1:
					db.execSQL("ALTER TABLE reviseWiseTestBookTableNew ADD COLUMN isAvailableSubscription INTEGER ");
					db.execSQL("ALTER TABLE reviseWiseTestBookTableNew ADD COLUMN smallDescription TEXT ");
					db.execSQL("ALTER TABLE reviseWiseTestBookTableNew ADD COLUMN bookTag TEXT ");
                    break;
                case 2:
                    db.execSQL("ALTER TABLE reviseWiseTestBookTableNew ADD COLUMN bookTag TEXT ");
                    break;
					}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
