/*
 * Keeps a local SQLite catalogue of test books in one table and answers the app's lookups against
 * it. The constructor opens the database through the nested helper, which creates the table on
 * first use and drops and recreates it whenever the schema version changes. It then compiles one
 * reusable insert statement. Rows enter through insertTestBook and are refreshed through
 * updateTestBook, while the remaining methods delete rows or run a query on the shared db handle,
 * copy cursor columns into beans, ids or plain values, and close the cursor before returning.
 * Several shelf queries also give each book a sort priority from its category, its purchase type
 * and, for some, whether the application's download database reports it as downloaded.
 */
package com.alberix.revise.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.bean.BookRackPriorityBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviseWiseTestBookDB {

	/**
	 * Lists 25 columns and 25 placeholders in the same order, and the bind indices in
	 * insertTestBook follow that order, so adding or moving a column means changing both the list
	 * and every index after it.
	 */
	private static final String INSERT_TEST = "insert into reviseWiseTestBookTable("
			+ "testBookId,purchaseType,price,thumbnailUrl,title,description,zipDownloadUrl,testBookCategory,courseId,subjectId,validityDate,discount,author,publishDate,"
			+ "testBookVersion,bookType,selectedBooksIds,chaptersOrder,appStoreProductId ,showChaptersList,isEpubExist, status, bookOrder,transactionId,isPublished) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Compiled once in the constructor and rebound field by field on each insertTestBook call
	 * instead of being compiled again for every row.
	 */
	private SQLiteStatement insertStmt;

	private Context context;
	/**
	 * Writable handle opened in the constructor; every query, delete and update below goes through
	 * it, and getDb hands the same instance to callers.
	 */
	private SQLiteDatabase db;

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Opening the writable database here runs OpenHelper.onCreate on first use, or onUpgrade after
	 * a version change, before the insert statement is compiled, so the table exists by the time
	 * INSERT_TEST is prepared against it.
	 */
	public ReviseWiseTestBookDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();

		this.insertStmt = this.db.compileStatement(INSERT_TEST);
	}

	/**
	 * Binds each argument to its column in INSERT_TEST order and executes the insert, returning
	 * the new row id. Integer arguments go through bindDouble; in INTEGER-affinity columns SQLite
	 * stores a whole-valued real as an integer, so a courseId of 7 binds as 7.0 and reads back as
	 * 7, while a price such as 12.5 stays a real.
	 */
	public long insertTestBook(int testBookId, String purchaseType, double price, String thumbnailUrl, String title,
			String description, String zipDownloadUrl, String testBookCategory, int courseId, int subjectid,
			String validityDate, double discount, String authorName, String publishDate, double testBookVersion,
			int bookType, String selectedBooksIds, String chaptersOrder, String appstoreproductid,
			int showchapterList, int isEpubExist, String status, int bookOrder, int isPublished) {
		long row = 0;
		try {
			// A null string argument makes bindString throw IllegalArgumentException, which the
			// catch turns into a -1 result before any insert runs.
			this.insertStmt.bindDouble(1, testBookId);
			this.insertStmt.bindString(2, purchaseType);
			this.insertStmt.bindDouble(3, price);
			this.insertStmt.bindString(4, thumbnailUrl);
			this.insertStmt.bindString(5, title);
			this.insertStmt.bindString(6, description);

			this.insertStmt.bindString(7, zipDownloadUrl);
			this.insertStmt.bindString(8, testBookCategory);
			this.insertStmt.bindDouble(9, courseId);
			this.insertStmt.bindDouble(10, subjectid);
			this.insertStmt.bindString(11, validityDate);
			this.insertStmt.bindDouble(12, discount);
			this.insertStmt.bindString(13, authorName);
			this.insertStmt.bindString(14, publishDate);
			this.insertStmt.bindDouble(15, testBookVersion);
			this.insertStmt.bindDouble(16, bookType);
			this.insertStmt.bindString(17, selectedBooksIds);
			this.insertStmt.bindString(18, chaptersOrder);
			this.insertStmt.bindString(19, appstoreproductid);
			this.insertStmt.bindDouble(20, showchapterList);
			this.insertStmt.bindDouble(21, isEpubExist);
			this.insertStmt.bindString(22, status);
			this.insertStmt.bindDouble(23, bookOrder);
			/* transactionId (24) is left unbound */
			this.insertStmt.bindDouble(25, isPublished);

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		// executeInsert sits outside the try, so a failure here reaches the caller instead of
		// returning -1; testBookId is the primary key, so inserting an id that is already stored
		// throws a constraint exception.
		row = this.insertStmt.executeInsert();
		return row;

	}
	
	/**
	 * A null where clause makes delete remove every row while the table itself stays in place;
	 * errors are only logged.
	 */
	public void deleteAll() {
		try {
			this.db.delete("reviseWiseTestBookTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteRow(int bookId) {
		try {
			// Deleting an id that has no row changes nothing, and any error is only logged.
			this.db.delete("reviseWiseTestBookTable", "testBookId" + "=" + bookId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every row and copies nine columns into one bean per row; other columns, such as
	 * author, bookType and selectedBooksIds, stay unset on these beans. An empty table gives an
	 * empty list.
	 */
	public ArrayList<TestBookDbBean> selectAll() {
		String sql = "SELECT * FROM reviseWiseTestBookTable";
		ArrayList<TestBookDbBean> arrayList = new ArrayList<TestBookDbBean>();
		int count = 0;
		Cursor cursor = this.db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {

			do {
				TestBookDbBean dbBean = new TestBookDbBean();
				dbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
				dbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				dbBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				dbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
				dbBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				dbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex("purchaseType")));
				dbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex("testBookCategory")));
				dbBean.setValidityDate(cursor.getString(cursor.getColumnIndex("validityDate")));
				// count always equals the list size at this point, so add(count, ...) appends in
				// cursor order.
				arrayList.add(count, dbBean);
				count++;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayList;
	}

	/**
	 * Returns selectedBooksIds only for a row with this id whose bookType is 2, and "" when no
	 * such row exists.
	 */
	public String selectedBooksIds(int testBookId, String[] purchaseType) {
		// testBookId and bookType are INTEGER columns, so SQLite applies integer affinity to the
		// quoted literals and '2' compares equal to a stored 2; the quotes do not turn these into
		// text comparisons.
		String sql = "SELECT  selectedBooksIds FROM reviseWiseTestBookTable" + " where " + "testBookId" + "= '"
				+ testBookId + "' AND " + "bookType" + "= '2'";

		Cursor cursor = this.db.rawQuery(sql, null);
		String str = "";
		if (cursor.moveToFirst()) {

			// testBookId is the primary key, so at most one row matches and the loop runs once;
			// the initial "" stands when nothing matches, and a NULL column yields null.
			do {
				str = cursor.getString(cursor.getColumnIndex("selectedBooksIds"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return str;

	}
	
	/**
	 * Same lookup as the overload above without the bookType filter, so any stored book with this
	 * id returns its selectedBooksIds, and an absent id returns "".
	 */
	public String selectedBooksIds(int testBookId) {
		String sql = "SELECT  selectedBooksIds FROM reviseWiseTestBookTable" + " where " + "testBookId" + "= '"
				+ testBookId + "'";

		Cursor cursor = this.db.rawQuery(sql, null);
		String str = "";
		if (cursor.moveToFirst()) {

			do {
				str = cursor.getString(cursor.getColumnIndex("selectedBooksIds"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return str;

	}
	
	/**
	 * Returns the category of one book, or "" when the id is not stored.
	 */
	public String getBookCategory(int testId){
		String sql = "SELECT   testBookCategory FROM reviseWiseTestBookTable WHERE testBookId = "+testId;

		Cursor cursor = this.db.rawQuery(sql, null);
		String str = "";
		if (cursor.moveToFirst()) {

			do {
				str = cursor.getString(cursor.getColumnIndex("testBookCategory"));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return str;
	}
	
	/**
	 * Returns the stored isEpubExist value for the id, or 0 when no row has the id, so a stored 0
	 * and a missing book give the same result.
	 */
	public int isEpubExists(int testBookId){
		String sql = "SELECT isEpubExist FROM reviseWiseTestBookTable where testBookId='"+testBookId+"'";
		Cursor cursor = this.db.rawQuery(sql, null);
		int isEpubExist = 0;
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
	 * Returns null when no row matches; otherwise a bean with the columns below, where bookType is
	 * read as a double and cast back to int.
	 */
	public TestBookDbBean selectABook(int testBookId) {
		String sql = "SELECT * FROM reviseWiseTestBookTable where testBookId='"+testBookId+"'";
		Cursor cursor = this.db.rawQuery(sql, null);
		TestBookDbBean selectedBook = null ;
		if (cursor.moveToFirst()) {

			do {
				TestBookDbBean dbBean = new TestBookDbBean();
				dbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
				dbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				dbBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				dbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
				dbBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				dbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex("purchaseType")));
				dbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex("testBookCategory")));
				dbBean.setValidityDate(cursor.getString(cursor.getColumnIndex("validityDate")));
				dbBean.setBookType((int) cursor.getDouble(cursor.getColumnIndex("bookType")));
				dbBean.setSelectedBooksIds(cursor.getString(cursor.getColumnIndex("selectedBooksIds")));
				selectedBook = dbBean;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return selectedBook;
	}
	
	/**
	 * Reads the chapters order text stored for one book, or "" when the id is absent.
	 */
	public String selectChaptersOrder(int testBookId) {
		String sql = "SELECT chaptersOrder FROM reviseWiseTestBookTable where  testBookId " + "='" + testBookId + "'";
		Cursor cursor = this.db.rawQuery(sql, null);
		String chaptersOrder = "";
		if (cursor.moveToFirst()) {

			do {
				chaptersOrder = (cursor.getString(cursor.getColumnIndex("chaptersOrder")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return chaptersOrder;
	}

	/**
	 * Returns purchaseType as stored text, or "" when the id is absent; the println only writes to
	 * standard output when a row is found.
	 */
	public String selectPurchaseType(int testBookId) {
		String sql = "SELECT purchaseType FROM reviseWiseTestBookTable where  testBookId " + "='" + testBookId + "'";
		Cursor cursor = this.db.rawQuery(sql, null);
		String purchasetype = "";
		if (cursor.moveToFirst()) {
			System.out.println("in curser");
			do {
				purchasetype = (cursor.getString(cursor.getColumnIndex("purchaseType")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return purchasetype;
	}

	public String selectTitle(int testBookId) {
		String sql = "SELECT title FROM reviseWiseTestBookTable where  testBookId " + "='" + testBookId + "'";
		Cursor cursor = this.db.rawQuery(sql, null);
		String title = "";
		if (cursor.moveToFirst()) {

			do {
				title = (cursor.getString(cursor.getColumnIndex("title")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return title;
	}

	/**
	 * The title is bound as a parameter, so quotes inside it need no escaping. Titles are not
	 * unique in the schema, so when several rows share a title the loop keeps the last one the
	 * cursor returns; "" means no match. The id comes back as text, so a stored 42 gives "42".
	 */
	public String selectTestId(String title) {
		String sql = "SELECT testBookId FROM reviseWiseTestBookTable where  title " + "= ?";
		Cursor cursor = this.db.rawQuery(sql, new String[] { String.valueOf(title) });
		String titleId = "";
		if (cursor.moveToFirst()) {

			do {
				titleId = (cursor.getString(cursor.getColumnIndex("testBookId")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return titleId;
	}

	/**
	 * Returns the zip download URL stored for one book, or "" when the id is absent.
	 */
	public String selectZipDownloadUrl(int testBookId) {
		String sql = "SELECT zipDownloadUrl FROM reviseWiseTestBookTable where  testBookId " + "='" + testBookId + "'";
		Cursor cursor = this.db.rawQuery(sql, null);
		String zipDownloadUrl = "";
		if (cursor.moveToFirst()) {

			do {
				zipDownloadUrl = (cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return zipDownloadUrl;
	}

	/**
	 * Returns the courseId for a book, or 0 when the id is absent.
	 */
	public int selectcourseId(int testId) {
		String sql = "SELECT courseId FROM reviseWiseTestBookTable where  testBookId " + "='" + testId + "'";
		Cursor cursor = this.db.rawQuery(sql, null);
		int courseId = 0;
		if (cursor.moveToFirst()) {
			System.out.println("in curser");
			do {
				courseId = (cursor.getInt(cursor.getColumnIndex("courseId")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return courseId;
	}

	/**
	 * Counts the rows for the id; with testBookId as primary key the count is 1 or 0, giving true
	 * or false.
	 */
	public boolean exists(int testId) {
		String sql = "SELECT * FROM reviseWiseTestBookTable where testBookId='"+testId+"'";
		Cursor cursor = this.db.rawQuery(sql,new String[] {});
		boolean exists = (cursor.getCount() > 0);
		cursor.close();

		return exists;
	}

	/**
	 * Returns the subjectId for a book, or 0 when the id is absent.
	 */
	public int selectSubjectId(int testId) {
		String sql = "SELECT subjectId FROM reviseWiseTestBookTable where  testBookId " + "='" + testId + "'";
		Cursor cursor = this.db.rawQuery(sql, null);
		int subjectId = 0;
		if (cursor.moveToFirst()) {

			do {
				subjectId = (cursor.getInt(cursor.getColumnIndex("subjectId")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return subjectId;
	}

	/**
	 * Returns one bean per stored book carrying only testBookId and validityDate, in cursor order.
	 */
	public ArrayList<TestBookDbBean> selectValidityDate() {
		String sql = "SELECT validityDate,testBookId FROM reviseWiseTestBookTable";
		ArrayList<TestBookDbBean> arrayList = new ArrayList<TestBookDbBean>();
		int count = 0;
		Cursor cursor = this.db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {

			do {
				TestBookDbBean dbBean = new TestBookDbBean();
				dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				dbBean.setValidityDate(cursor.getString(cursor.getColumnIndex("validityDate")));
				arrayList.add(count, dbBean);
				count++;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayList;
	}

	/**
	 * Returns the stored version, or 0.0 when the id is absent, so a missing book compares lower
	 * than any positive version.
	 */
	public double selectVersionForTestBookId(int testId) {
		String sql = "SELECT testBookVersion FROM reviseWiseTestBookTable where  testBookId " + "= '" + testId + "' ";
		Cursor cursor = this.db.rawQuery(sql, null);
		double version = 0.0;
		if (cursor.moveToFirst()) {

			do {
				version = (cursor.getDouble(cursor.getColumnIndex("testBookVersion")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return version;
	}

	/**
	 * Returns each distinct category among books whose purchaseType is one of the given values,
	 * each paired with a fixed rank. The array's values are bound one to one onto the placeholders
	 * from makePlaceholders, so {"1","3"} yields IN (?,?).
	 */
	public ArrayList<BookRackPriorityBean> selectDistinctTestBookCategory(String[] purchaseType) {
		String sql = "SELECT DISTINCT (" + "testBookCategory" + ") FROM " + "reviseWiseTestBookTable"
				+ " where purchaseType IN (" + makePlaceholders(purchaseType.length) + ")";
		Cursor cursor = this.db.rawQuery(sql, purchaseType);
		ArrayList<BookRackPriorityBean> arrayList = new ArrayList<BookRackPriorityBean>();
		if (cursor.moveToFirst()) {

			do {
				BookRackPriorityBean bean = new BookRackPriorityBean();
				bean.setCategory(cursor.getString(0));
				// Ranks come from a case-insensitive match: hot deals 1, new arrivals 2, imo 4,
				// sample and nso 5, nco 6, ieo 7, and every other category 3; for example "Hot
				// Deals" gets 1 and "Science" gets 3.
				if (bean.getCategory().toLowerCase().equalsIgnoreCase("sample")
						|| bean.getCategory().toLowerCase().equalsIgnoreCase("nso"))
					bean.setPriority(5);
				else if (bean.getCategory().toLowerCase().equalsIgnoreCase("ieo"))
					bean.setPriority(7);
				else if (bean.getCategory().toLowerCase().equalsIgnoreCase("nco"))
					bean.setPriority(6);
				else if (bean.getCategory().toLowerCase().equalsIgnoreCase("imo"))
					bean.setPriority(4);
				else if (bean.getCategory().toLowerCase().equalsIgnoreCase("hot deals"))
					bean.setPriority(1);
				else if (bean.getCategory().toLowerCase().equalsIgnoreCase("new arrivals"))
					bean.setPriority(2);
				else
					bean.setPriority(3);

				arrayList.add(bean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayList;
	}

	/**
	 * Maps a set of test ids, passed as strings, to the distinct categories they belong to; the
	 * string ids still match the INTEGER testBookId column because SQLite applies the column's
	 * integer affinity to them. No match gives a zero-length array.
	 */
	public String[] selectTestBookCategoryForReportDb(String[] testId) {
		ArrayList<String> arrayList = new ArrayList<String>();
		String sql = "SELECT DISTINCT (" + "testBookCategory" + ") FROM " + "reviseWiseTestBookTable"
				+ " where testBookId IN (" + makePlaceholders(testId.length) + ")";
		Cursor cursor = this.db.rawQuery(sql, testId);

		if (cursor.moveToFirst()) {

			do {
				arrayList.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayList.toArray(new String[arrayList.size()]);
	}

	/**
	 * Returns books of the given category and course whose isPublished is 0, keyed 0, 1, 2 ... in
	 * cursor order. For any category other than Mock Test, compared case-insensitively, the query
	 * also adds that course's books in category 'All' with isPublished 0.
	 */
	public HashMap<Integer, TestBookDbBean> selectBookDetail(String category, int courseId) {
		String sql = "";
		HashMap<Integer, TestBookDbBean> arrayList = new HashMap<Integer, TestBookDbBean>();
		// SQL binds AND tighter than OR, so the second query reads as (category = ? AND course AND
		// isPublished = 0) OR (course AND category = 'All' AND isPublished = 0), and only the
		// first group uses the bound category.
		if (category.equalsIgnoreCase("Mock Test"))
			sql = "SELECT * FROM reviseWiseTestBookTable where   testBookCategory   " + "= ? AND courseId = "
					+ courseId+" AND isPublished = 0 ";
		else
			sql = "SELECT * FROM reviseWiseTestBookTable where   testBookCategory   " + "= ? AND courseId = "
					+ courseId + " AND isPublished = 0   OR   courseId= " + courseId + " AND  testBookCategory = 'All' AND isPublished = 0 ";
		// Keys start at 0 and grow by one per row, so the map works like an index-ordered list; an
		// exception inside the loop is caught and the rows read so far are returned.
		int count = 0;
		Cursor cursor = this.db.rawQuery(sql, new String[] { category });
		try {
			if (cursor.moveToFirst()) {

				do {
					TestBookDbBean dbBean = new TestBookDbBean();
					dbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
					dbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
					dbBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
					dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
					dbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
					dbBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					dbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex("purchaseType")));
					dbBean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
					dbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex("testBookCategory")));
					dbBean.setValidityDate(cursor.getString(cursor.getColumnIndex("validityDate")));
					dbBean.setBookType((int) cursor.getDouble(cursor.getColumnIndex("bookType")));
					dbBean.setSelectedBooksIds(cursor.getString(cursor.getColumnIndex("selectedBooksIds")));
					dbBean.setDiscountedPrice(cursor.getDouble(cursor.getColumnIndex("discount")));
					dbBean.setIsPublished(cursor.getInt(cursor.getColumnIndex("isPublished")));
					arrayList.put(count, dbBean);
					count++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayList;
	}
	
	
	/**
	 * Builds the same two queries and the same bean mapping as selectBookDetail and returns a map
	 * keyed 0, 1, 2 ... in cursor order.
	 */
	public HashMap<Integer, TestBookDbBean> selectBookDetailOnlyPublished(String category, int courseId) {
		String sql = "";
		HashMap<Integer, TestBookDbBean> arrayList = new HashMap<Integer, TestBookDbBean>();
		if (category.equalsIgnoreCase("Mock Test"))
			sql = "SELECT * FROM reviseWiseTestBookTable where   testBookCategory   " + "= ? AND courseId = "
					+ courseId+" AND isPublished = 0 ";
		else
			sql = "SELECT * FROM reviseWiseTestBookTable where   testBookCategory   " + "= ? AND courseId = "
					+ courseId + " AND isPublished = 0   OR   courseId= " + courseId + " AND  testBookCategory = 'All' AND isPublished = 0 ";
		int count = 0;
		Cursor cursor = this.db.rawQuery(sql, new String[] { category });
		try {
			if (cursor.moveToFirst()) {

				do {
					TestBookDbBean dbBean = new TestBookDbBean();
					dbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
					dbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
					dbBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
					dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
					dbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
					dbBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					dbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex("purchaseType")));
					dbBean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
					dbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex("testBookCategory")));
					dbBean.setValidityDate(cursor.getString(cursor.getColumnIndex("validityDate")));
					dbBean.setBookType((int) cursor.getDouble(cursor.getColumnIndex("bookType")));
					dbBean.setSelectedBooksIds(cursor.getString(cursor.getColumnIndex("selectedBooksIds")));
					dbBean.setDiscountedPrice(cursor.getDouble(cursor.getColumnIndex("discount")));
					dbBean.setIsPublished(cursor.getInt(cursor.getColumnIndex("isPublished")));
					arrayList.put(count, dbBean);
					count++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayList;
	}

	/**
	 * Returns books of one category and purchase type whose status is '0' and whose id is not in
	 * purchaseList, each with a shelf priority. The activity is used only to reach the
	 * application's download database for the priority check.
	 */
	public ArrayList<TestBookDbBean> selectToBePurchaseBooksOfCategory(Activity activity,  String testBookCategory,
			String purchaseType, String[] purchaseList) {

		// The cast requires the activity's application to be a ReviseWiseApplication; any other
		// type throws ClassCastException before the query runs.
		ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
		ArrayList<TestBookDbBean> array = new ArrayList<TestBookDbBean>();
		String sql = "SELECT * FROM " + "reviseWiseTestBookTable" + " where " + "testBookCategory" + "= ? and "
				+ "purchaseType" + "= ? and "
				+ "testBookId" + " NOT IN (" + makePlaceholders(purchaseList.length) + ") AND status = '0'";
		// category and purchase type come first, then the excluded ids
		String[] args = new String[purchaseList.length + 2];
		args[0] = String.valueOf(testBookCategory);
		args[1] = String.valueOf(purchaseType);
		// The excluded ids follow the two leading arguments, so a list of n ids fills placeholders
		// 3 to n+2 of the NOT IN clause.
		System.arraycopy(purchaseList, 0, args, 2, purchaseList.length);
		Cursor cursor = this.db.rawQuery(sql, args);
		if (cursor.moveToFirst()) {

			do {
				TestBookDbBean dbBean = new TestBookDbBean();
				dbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
				dbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				dbBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				dbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
				dbBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				dbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex("purchaseType")));
				dbBean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				dbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex("testBookCategory")));
				dbBean.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
				dbBean.setSelectedBooksIds(cursor.getString(cursor.getColumnIndex("selectedBooksIds")));
				dbBean.setValidityDate(cursor.getString(cursor.getColumnIndex("validityDate")));
				// The first matching rule wins: category new arrivals 1, offer 2, purchaseType "1"
				// 4, a book found in the download database 3, anything else 5. For example an
				// "Offer" book with purchaseType "1" gets 2, because the category tests run first.
				if(dbBean.getTestBookCategory().equalsIgnoreCase("new arrivals")){
					dbBean.setPriority(1);
				}else if(dbBean.getTestBookCategory().equalsIgnoreCase("offer")){
					dbBean.setPriority(2);
				}else if(dbBean.getPurchaseType().equals("1")){
					dbBean.setPriority(4);
				}else if(application.getReviseWiseDownloadDB().isDwnldExists(cursor.getInt(cursor.getColumnIndex("testBookId")))){
					dbBean.setPriority(3);
				}else{
					dbBean.setPriority(5);
				}
				dbBean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				dbBean.setBookOrder(cursor.getInt(cursor.getColumnIndex("bookOrder")));
				array.add(dbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return array;
	}

	/**
	 * Returns the ids, as strings, of books whose purchaseType is in the given set, leaving out
	 * Mock Test books. DISTINCT applies to the whole selected row of id and category, not only to
	 * the parenthesised id, but with testBookId as primary key each id appears once anyway.
	 */
	public String[] selectDistinctTestBookIdPurchase(String[] purchaseType) {
		ArrayList<String> arrayList = new ArrayList<String>();
		String sql = "SELECT DISTINCT (" + "testBookId" + ") , testBookCategory FROM " + "reviseWiseTestBookTable"
				+ " where purchaseType IN (" + makePlaceholders(purchaseType.length) + ")";
		Cursor cursor = this.db.rawQuery(sql, purchaseType);

		if (cursor.moveToFirst()) {

			do {
				if(!cursor.getString(cursor.getColumnIndex("testBookCategory")).equalsIgnoreCase("Mock Test"))
				arrayList.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayList.toArray(new String[arrayList.size()]);
	}


	/**
	 * True when the id has a row whose bookType is 2, 3 or 4; because AND binds tighter than OR,
	 * each OR branch pairs the id with one book type.
	 */
	public boolean isBookCombo(int testId) {
		String sql = "SELECT * FROM reviseWiseTestBookTable where testBookId='"+testId+"' AND bookType='2' OR  testBookId='"+testId+"' AND bookType='3' OR testBookId='"+testId+"' AND bookType='4'";
		Cursor cursor = this.db.rawQuery(sql, new String[] {});
		boolean exists = (cursor.getCount() > 0);
		cursor.close();

		return exists;
	}

	/**
	 * Returns the bookType of the id, or 0 when the id is absent.
	 */
	public int getBooktype(int testId) {
		String sql = "SELECT bookType FROM reviseWiseTestBookTable where testBookId='"+testId+"' ";
		Cursor cursor = this.db.rawQuery(sql, new String[] {});
		int militaryType = 0;
		if (cursor.moveToFirst()) {

			do {
				militaryType = (cursor.getInt(cursor.getColumnIndex("bookType")));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return militaryType;
	}
	
	/**
	 * True only when the id's row has purchaseType '3', compared as text since purchaseType is a
	 * TEXT column.
	 */
	public boolean isaNonBundeledBook(int testId) {
		String sql = "SELECT * FROM reviseWiseTestBookTable where testBookId='"+testId+"' AND purchaseType='3'";
		Cursor cursor = this.db.rawQuery(sql, new String[] {});
		boolean exists = (cursor.getCount() > 0);
		cursor.close();

		return exists;
	}

	/**
	 * Returns the ids of books in one caller-chosen category whose purchaseType is in the given
	 * set; unlike selectDistinctTestBookIdPurchase it does not filter out Mock Test rows.
	 */
	public String[] selectDistinctTestBookIdPurchaseForMockTest(String[] purchaseType, String testBookCategory) {
		ArrayList<String> arrayList = new ArrayList<String>();
		String sql = "SELECT DISTINCT (" + "testBookId" + ") FROM " + "reviseWiseTestBookTable"
				+ " where testBookCategory= ? AND purchaseType IN (" + makePlaceholders(purchaseType.length) + ")";
		// category comes first, then the purchase types
		String[] args = new String[purchaseType.length + 1];
		args[0] = String.valueOf(testBookCategory);
		// After the category at index 0, the purchase types fill placeholders 2 onward in the
		// order given.
		System.arraycopy(purchaseType, 0, args, 1, purchaseType.length);
		Cursor cursor = this.db.rawQuery(sql, args);

		if (cursor.moveToFirst()) {

			do {
				arrayList.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayList.toArray(new String[arrayList.size()]);
	}

	// Builds "?,?,...,?" with the given number of placeholders for IN clauses
	private String makePlaceholders(int size) {
		StringBuffer sp = new StringBuffer();

		// Size 3 gives "?,?,?": every iteration but the last appends "?," and the last appends
		// "?"; size 0 gives an empty string.
		for (int i = 0; i < size; i++) {

			if (i == (size - 1)) {

				sp.append("?");
			} else {

				sp.append("?,");
			}
		}

		return sp.toString();
	}

	/**
	 * Returns every book of one category regardless of course, purchase type or status, keyed 0,
	 * 1, 2 ... in cursor order with nine columns set; an unknown category gives an empty map.
	 */
	public HashMap<Integer, TestBookDbBean> selectBooksOfCategory(String category) {
		HashMap<Integer, TestBookDbBean> array = new HashMap<Integer, TestBookDbBean>();
		String sql = "SELECT * FROM " + "reviseWiseTestBookTable" + " where " + "testBookCategory" + "= ?";

		Cursor cursor = this.db.rawQuery(sql, new String[] { String.valueOf(category) });
		if (cursor.moveToFirst()) {
			int count = 0;
			do {
				TestBookDbBean dbBean = new TestBookDbBean();
				dbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
				dbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				dbBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				dbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
				dbBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				dbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex("purchaseType")));
				dbBean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				dbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex("testBookCategory")));
				array.put(count, dbBean);
				count++;
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return array;
	}

	/**
	 * Returns the ids of books with the given purchaseType and status '1', as Integers in cursor
	 * order.
	 */
	public ArrayList<Integer> selectDownloadedBooksPurchasedEarlier(String purchaseType) {

		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		String sql = "SELECT testBookId FROM " + "reviseWiseTestBookTable" + " where " + "purchaseType"
				+ "= ? AND status = '1'";
		Cursor cursor = this.db.rawQuery(sql, new String[] { String.valueOf(purchaseType) });

		if (cursor.moveToFirst()) {

			do {
				arrayList.add(cursor.getInt(cursor.getColumnIndex("testBookId")));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayList;
	}

	/**
	 * Lists books of one category for the given course plus books of course '11' in that category,
	 * in both cases without purchaseType '2'. Each book gets a priority, and Mock Test books are
	 * dropped afterwards.
	 */
	public ArrayList<TestBookDbBean> selectToBePurchaseBooksOfCategory(Activity activity, String courseIdHomeScreen,
			 String testBookCategory) {

		ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
		ArrayList<TestBookDbBean> array = new ArrayList<TestBookDbBean>();
		// With AND binding tighter than OR, the where clause is (category = ? AND courseId = ? AND
		// purchaseType != '2') OR (courseId = '11' AND category = ? AND purchaseType != '2'); the
		// category is bound twice, once per branch.
		String sql = "SELECT * FROM " + "reviseWiseTestBookTable" + " where  " + "testBookCategory" + "= ? AND "
				+ " " + "courseId" + "= ? AND purchaseType != '2' OR " + "courseId" + "='" + "11" + "' AND " + " "
				+ "testBookCategory" + "= ? AND " + "purchaseType" + "!= '2'";
		Cursor cursor = this.db.rawQuery(sql, new String[] { String.valueOf(testBookCategory),
				String.valueOf(courseIdHomeScreen), String.valueOf(testBookCategory) });

		if (cursor.moveToFirst()) {

			do {

				TestBookDbBean dbBean = new TestBookDbBean();
				dbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
				dbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				dbBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				dbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
				dbBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				dbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex("purchaseType")));
				dbBean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				dbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex("testBookCategory")));
				dbBean.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
				// Tiers run in order: new arrivals 1, offer 2, hot deals 3. Downloaded books whose
				// purchaseType is not "1" then take nco 4, nso 5, imo 6, ieo 7, books with
				// purchaseType "1" take 8 to 11 in the same category order, and the rest take 12
				// to 15, or 16 for any other category. An undownloaded "IMO" book with
				// purchaseType "3" gets 14. In the two middle tiers a category outside the four
				// leaves the priority unset.
				if(dbBean.getTestBookCategory().equalsIgnoreCase("new arrivals")){
					dbBean.setPriority(1);
				}else if(dbBean.getTestBookCategory().equalsIgnoreCase("offer")){
					dbBean.setPriority(2);
				}else if(dbBean.getTestBookCategory().equalsIgnoreCase("hot deals")){
					dbBean.setPriority(3);
				}else if(application.getReviseWiseDownloadDB().isDwnldExists(cursor.getInt(cursor.getColumnIndex("testBookId"))) && !dbBean.getPurchaseType().equals("1")){
					
					if(dbBean.getTestBookCategory().equalsIgnoreCase("nco")){
						dbBean.setPriority(4);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("nso")){
						dbBean.setPriority(5);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("imo")){
						dbBean.setPriority(6);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("ieo")){
						dbBean.setPriority(7);
					}
				}else if(dbBean.getPurchaseType().equals("1")){
					if(dbBean.getTestBookCategory().equalsIgnoreCase("nco")){
						dbBean.setPriority(8);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("nso")){
						dbBean.setPriority(9);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("imo")){
						dbBean.setPriority(10);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("ieo")){
						dbBean.setPriority(11);
					}
				}else{
					if(dbBean.getTestBookCategory().equalsIgnoreCase("nco")){
						dbBean.setPriority(12);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("nso")){
						dbBean.setPriority(13);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("imo")){
						dbBean.setPriority(14);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("ieo")){
						dbBean.setPriority(15);
					}else{
						dbBean.setPriority(16);
					}
				}
				
				// Mock Test books still get a priority above, but this check leaves them out of
				// the result.
				if(!dbBean.getTestBookCategory().equalsIgnoreCase("Mock Test"))
				array.add(dbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return array;
	}

	/**
	 * Returns the category 'All' books for the given course plus those of course '11', each with a
	 * priority. '=' compares text with the column's default binary collation, so every returned
	 * row has category exactly 'All'; the chain below therefore stops at the 'All' test and gives
	 * each row priority 2, and none is dropped as Mock Test.
	 */
	public ArrayList<TestBookDbBean> selectbooksInMegaOffer(Activity activity, String courseIdHomeScreen) {

		ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
		ArrayList<TestBookDbBean> array = new ArrayList<TestBookDbBean>();
		String sql = "SELECT * FROM " + "reviseWiseTestBookTable" + " where  " + "testBookCategory" + "= 'All' AND " + " " + "courseId" + "= ?"
				+ " OR " + "courseId" + "='" + "11" + "' AND " + " " + "testBookCategory" + "= 'All'";
		Cursor cursor = this.db.rawQuery(sql, new String[] { String.valueOf(courseIdHomeScreen) });

		if (cursor.moveToFirst()) {

			do {

				TestBookDbBean dbBean = new TestBookDbBean();
				dbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
				dbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				dbBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				dbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
				dbBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				dbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex("purchaseType")));
				dbBean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				dbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex("testBookCategory")));
				dbBean.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
				
				if(dbBean.getTestBookCategory().equalsIgnoreCase("new arrivals")){
					dbBean.setPriority(1);
				}else if(dbBean.getTestBookCategory().equalsIgnoreCase("All")){
					dbBean.setPriority(2);
				}else if(dbBean.getTestBookCategory().equalsIgnoreCase("offer")){
					dbBean.setPriority(3);
				}else if(dbBean.getTestBookCategory().equalsIgnoreCase("hot deals")){
					dbBean.setPriority(4);
				}else if(application.getReviseWiseDownloadDB().isDwnldExists(cursor.getInt(cursor.getColumnIndex("testBookId"))) && !dbBean.getPurchaseType().equals("1")){
					
					if(dbBean.getTestBookCategory().equalsIgnoreCase("nco")){
						dbBean.setPriority(5);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("nso")){
						dbBean.setPriority(6);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("imo")){
						dbBean.setPriority(7);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("ieo")){
						dbBean.setPriority(8);
					}
				}else if(dbBean.getPurchaseType().equals("1")){
					if(dbBean.getTestBookCategory().equalsIgnoreCase("nco")){
						dbBean.setPriority(9);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("nso")){
						dbBean.setPriority(10);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("imo")){
						dbBean.setPriority(11);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("ieo")){
						dbBean.setPriority(12);
					}
				}else{
					if(dbBean.getTestBookCategory().equalsIgnoreCase("nco")){
						dbBean.setPriority(13);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("nso")){
						dbBean.setPriority(14);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("imo")){
						dbBean.setPriority(15);
					}else if(dbBean.getTestBookCategory().equalsIgnoreCase("ieo")){
						dbBean.setPriority(16);
					}else{
						dbBean.setPriority(17);
					}
				}
				
				
				
				if(!dbBean.getTestBookCategory().equalsIgnoreCase("Mock Test"))
					array.add(dbBean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return array;
	}

	/**
	 * Appends to the caller's list, rather than returning a new one, each book of the given
	 * category and course whose isPublished is 0, marking every appended bean as not purchased;
	 * entries already in the list stay in front.
	 */
	public void selectToBePurchaseBooksOfCategory(String testBookCategory, String purchaseType,
			String[] purchaseList, ArrayList<TestBookDbBean> array, String courseId) {

		String sql = "SELECT * FROM " + "reviseWiseTestBookTable" + " where " + "testBookCategory" + "= ? and "
				+ "courseId" + "= ? AND isPublished = 0 ";
		Cursor cursor = this.db.rawQuery(sql, new String[] { String.valueOf(testBookCategory), String.valueOf(courseId) });
		if (cursor.moveToFirst()) {

			do {
				TestBookDbBean dbBean = new TestBookDbBean();
				dbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex("zipDownloadUrl")));
				dbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				dbBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				dbBean.setTestId(cursor.getInt(cursor.getColumnIndex("testBookId")));
				dbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
				dbBean.setDiscountedPrice(cursor.getDouble(cursor.getColumnIndex("discount")));
				dbBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				dbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex("purchaseType")));
				dbBean.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				dbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex("testBookCategory")));
				dbBean.setCourseId(cursor.getInt(cursor.getColumnIndex("courseId")));
				dbBean.setIsPurchased(0);
				array.add(dbBean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Overwrites the listed columns of the row with this id and returns true when at least one row
	 * changed, false when no row has the id. Columns not put here, such as testBookVersion,
	 * status, isEpubExist, bookOrder and appStoreProductId, keep their stored values.
	 */
	public boolean updateTestBook(int testBookId, int purchaseType, double price, String thumbnailUrl, String title,
			String description, String zipDownloadUrl, String testBookCategory, int courseId, int subjectId,
			String validaityDate, double discount, String author, String publishDate, String selectedBooksIds,
			String chaptersOrder, int isPublished, int bookType) {
		ContentValues values = new ContentValues();
		values.put("price", price);
		values.put("thumbnailUrl", thumbnailUrl);
		values.put("title", title);
		values.put("description", description);
		values.put("zipDownloadUrl", zipDownloadUrl);
		values.put("testBookCategory", testBookCategory);
		values.put("courseId", courseId);
		values.put("subjectId", subjectId);
		values.put("validityDate", validaityDate);
		values.put("discount", discount);
		values.put("author", author);
		values.put("publishDate", publishDate);
		// purchaseType arrives as an int but lands in a TEXT column, where SQLite stores it as
		// text, so a 1 written here reads back through getString as "1" and matches the
		// equals("1") checks above.
		values.put("purchaseType", purchaseType);
		values.put("selectedBooksIds", selectedBooksIds);
		values.put("chaptersOrder", chaptersOrder);
		values.put("isPublished", isPublished);
		values.put("bookType", bookType);

		return this.db.update("reviseWiseTestBookTable", values, "testBookId" + "=" + testBookId, null) > 0;

	}

	/**
	 * Creates or upgrades the single table of the "reviseWiseTestBook" database, opened at schema
	 * version 29.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, "reviseWiseTestBook", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// testBookId is the primary key, so each book id has at most one row; the single-value
			// lookups above depend on this to return one book's value.
			db.execSQL("CREATE TABLE " + "reviseWiseTestBookTable" + " (" + "testBookId" + " INTEGER,"
					+ "purchaseType" + " TEXT," + "price" + " INTEGER," + "thumbnailUrl" + " TEXT," + "title"
					+ " TEXT," + "description" + " TEXT," + "zipDownloadUrl" + " TEXT,"
					+ "testBookCategory" + " TEXT," + "courseId" + " INTEGER," + "subjectId" + " INTEGER,"
					+ "validityDate" + " TEXT," + "discount" + " INTEGER," + "author" + " TEXT," + "publishDate"
					+ " TEXT," + "testBookVersion" + " INTEGER," + "bookType" + " INTEGER," + "selectedBooksIds"
					+ " TEXT," + "chaptersOrder" + " TEXT," + "appStoreProductId" + " TEXT ," + "showChaptersList"
					+ " INTEGER," + "isEpubExist" + " INTEGER," + "status" + " TEXT, " + "bookOrder" + " INTEGER,"
					+ "transactionId" + " INTEGER," + "isPublished" + " INTEGER, PRIMARY KEY(" + "testBookId" + "))");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Any version change drops the table with all its stored books and rebuilds it empty,
			// so the catalogue has to be inserted again after an upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + "reviseWiseTestBookTable");

			// Create tables again
			onCreate(db);

		}
	}
}
