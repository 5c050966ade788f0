/*
 * Keeps one row per book in a single SQLite table keyed by book_id, and offers inserts, lookups,
 * filtered lists, updates and deletes over it. The constructor opens the database through the
 * nested helper, which creates the twelve-column table or adds the three newer columns on upgrade.
 * It then compiles one insert statement that both insert overloads reuse. Every other method runs
 * a query or update on the same db handle; each read builds its result from a Cursor row by row
 * and closes the cursor before returning normally. Single-id lookups write the int into the SQL
 * text, while category, status and id-list filters pass their values as bound arguments.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.bean.BookRackPriorityBean;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviseWiseDownloadDB {
	/**
	 * Writable handle opened once in the constructor and shared by every method; getDb hands out
	 * this same connection.
	 */
	private SQLiteDatabase db;
	/**
	 * Kept only so isInCart can reach the application object.
	 */
	private Context context;
	/**
	 * Compiled once and reused by both insert overloads, so values bound by one call stay on the
	 * statement until they are overwritten or cleared.
	 */
	private SQLiteStatement insertStmt;
	/**
	 * Parameter positions 1 to 12 follow this column list; both insert methods bind by these
	 * positions, so reordering the columns means changing every bind index.
	 */
	private static final String INSERT_DOWNLOAD_BOOK="insert into reviseWiseDownloadTable(status,book_name,book_path,book_url,book_id,book_type,thumbnail,testCategory,zipName,isEpubExist,validityDate, description) values (?,?,?,?,?,?,?,?,?,?,?,?)" ;
	/**
	 * Column names used in SQL text and Cursor lookups; isEpubExist, validityDate and description
	 * have no constant and are written as literals where they are used.
	 */
	private final String STATUS = "status";
	private final String BOOK_NAME = "book_name";
	private final String BOOK_PATH = "book_path";
	private final String BOOK_URL = "book_url";
	private final String BOOK_ID = "book_id";
	private final String BOOK_TYPE="book_type";
	private final String THUMBNAIL="thumbnail";
	private final String TESTCATEGORY="testCategory";
	private final String ZIPNAME = "zipName";
	public ReviseWiseDownloadDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		// getWritableDatabase runs OpenHelper.onCreate or onUpgrade when needed, so the table has
		// all twelve columns before the insert below is compiled against them.
		db = openHelper.getWritableDatabase();
		insertStmt = db.compileStatement(INSERT_DOWNLOAD_BOOK);
	}

	public SQLiteDatabase getDb(){
		return this.db;
	}
	/**
	 * Inserts a row without the three newer columns and returns its rowid. It returns -1 when
	 * binding or executing throws, for example a null argument to bindString or a book_id already
	 * stored, which the primary key rejects.
	 */
	public long insertDownloadBook(String status,String book_name,String book_path,String book_url,int book_id,String book_type,String thumbnail,String testCategory,String zipName) {
		try{
			// The shared statement may still hold positions 10 to 12 from the longer overload;
			// after clearing, they are bound as NULL, so isEpubExist, validityDate and description
			// stay NULL in the new row.
			insertStmt.clearBindings();
			insertStmt.bindString(1, status);
			insertStmt.bindString(2, book_name);
			insertStmt.bindString(3, book_path);
			insertStmt.bindString(4, book_url);		
			// bindDouble passes the int as a REAL; the INTEGER affinity of book_id stores a whole
			// value such as 42.0 as the integer 42.
			insertStmt.bindDouble(5, book_id);
			insertStmt.bindString(6, book_type);
			insertStmt.bindString(7, thumbnail);
			insertStmt.bindString(8, testCategory);
			insertStmt.bindString(9, zipName);
			return insertStmt.executeInsert();
		}catch(Exception e){
			// The printed trace and the -1 below are the only failure signals the caller gets.
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Binds all twelve positions, so earlier bindings never leak into this row. A bind failure
	 * returns -1 without inserting, but executeInsert runs after the try, so a failed insert such
	 * as a duplicate book_id throws to the caller.
	 */
	public long insertDownloadBook(String status,String book_name,String book_path,String book_url,int book_id,String book_type,String thumbnail,String testCategory,String zipName, int isEpubExist, String validityDate,
			String description) {
		try{
			insertStmt.bindString(1, status);
			insertStmt.bindString(2, book_name);
			insertStmt.bindString(3, book_path);
			insertStmt.bindString(4, book_url);
			insertStmt.bindDouble(5, book_id);
			insertStmt.bindString(6, book_type);
			insertStmt.bindString(7, thumbnail);
			insertStmt.bindString(8, testCategory);
			insertStmt.bindString(9, zipName);
			// Bound as a double like book_id, and stored as an integer by the INTEGER column.
			insertStmt.bindDouble(10, isEpubExist);
			insertStmt.bindString(11, validityDate);
			insertStmt.bindString(12, description);
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}
		return insertStmt.executeInsert();
	}
	/**
	 * Returns a bean filled from the row with this id, or a bean with default fields when none
	 * matches. The loop reuses one bean, but book_id is the primary key, so at most one row comes
	 * back; isEpubExist, validityDate and description are not read here.
	 */
	public DownloadBookDbBean selectABook(int bookId){
		DownloadBookDbBean downloadBookDbBean = (DownloadBookDbBean) new DownloadBookDbBean();
		// The id is quoted, e.g. book_id='42'; SQLite applies the column's INTEGER affinity to the
		// literal, so it still matches the stored 42.
		String sql = "SELECT * FROM " + "reviseWiseDownloadTable"+" where book_id='"+bookId+"'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
			try {
				if (cursor.moveToFirst()) {
					do {
						downloadBookDbBean.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
						downloadBookDbBean.setBookPath(cursor.getString(cursor.getColumnIndex(BOOK_PATH)));						
						downloadBookDbBean.setBookName(cursor.getString(cursor.getColumnIndex(BOOK_NAME)));
						downloadBookDbBean.setBookUrl(cursor.getString(cursor.getColumnIndex(BOOK_URL)));
						downloadBookDbBean.setBookId(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
						downloadBookDbBean.setBookType(cursor.getString(cursor.getColumnIndex(BOOK_TYPE)));
						downloadBookDbBean.setThumbnail(cursor.getString(cursor.getColumnIndex(THUMBNAIL)));
						downloadBookDbBean.setTestCategory(cursor.getString(cursor.getColumnIndex(TESTCATEGORY)));
						downloadBookDbBean.setZipFileName(cursor.getString(cursor.getColumnIndex(ZIPNAME)));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closing after the try releases the cursor even when reading a column throws.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		return downloadBookDbBean;
	}
	/**
	 * Returns the book's testCategory, or an empty string when no row has this id; a stored NULL
	 * comes back as null.
	 */
	public String selectCategory(int bookId){
		String testCategory = "";
		String sql = "SELECT "+TESTCATEGORY+" FROM " + "reviseWiseDownloadTable"+" where book_id='"+bookId+"'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
			try {
				if (cursor.moveToFirst()) {
					do {
						testCategory = cursor.getString(cursor.getColumnIndex(TESTCATEGORY));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		return testCategory;
	}
	/**
	 * Lists every book whose status and category both equal the given strings, reading all twelve
	 * columns. There is no try/catch here, so a Cursor error reaches the caller.
	 */
	public ArrayList<DownloadBookDbBean> selectDownloadedBooks(String status, String testCategory) {
		DownloadBookDbBean downloadBookDbBean = null;
		ArrayList<DownloadBookDbBean> downloadBooks = (ArrayList<DownloadBookDbBean>) new ArrayList<DownloadBookDbBean>();
		String sql = "SELECT * FROM " + "reviseWiseDownloadTable"+" where "+STATUS+"= ? AND "+TESTCATEGORY+" = ? ";
		// String.valueOf turns a null argument into the text "null", so a null status or category
		// matches only rows storing that word, never NULL columns.
		Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(status), String.valueOf(testCategory)});
		if (cursor.moveToFirst()) {
			do {
				downloadBookDbBean = (DownloadBookDbBean) new DownloadBookDbBean();
				downloadBookDbBean.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
				downloadBookDbBean.setBookPath(cursor.getString(cursor.getColumnIndex(BOOK_PATH)));						
				downloadBookDbBean.setBookName(cursor.getString(cursor.getColumnIndex(BOOK_NAME)));
				downloadBookDbBean.setBookUrl(cursor.getString(cursor.getColumnIndex(BOOK_URL)));
				downloadBookDbBean.setBookId(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
				downloadBookDbBean.setBookType(cursor.getString(cursor.getColumnIndex(BOOK_TYPE)));
				downloadBookDbBean.setThumbnail(cursor.getString(cursor.getColumnIndex(THUMBNAIL)));
				downloadBookDbBean.setTestCategory(cursor.getString(cursor.getColumnIndex(TESTCATEGORY)));
				downloadBookDbBean.setZipFileName(cursor.getString(cursor.getColumnIndex(ZIPNAME)));
				downloadBookDbBean.setIsEpubExist(cursor.getInt(cursor.getColumnIndex("isEpubExist")));
				downloadBookDbBean.setValidityDate(cursor.getString(cursor.getColumnIndex("validityDate")));
				downloadBookDbBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				downloadBooks.add(downloadBookDbBean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return downloadBooks;
	}

	/**
	 * Removes every row; a failure is only printed, so the caller cannot tell whether the table
	 * was emptied.
	 */
	public void deleteAll(){
		try {
			db.delete("reviseWiseDownloadTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void deleteRow(int bookId){
		try {
			// The where clause is the int appended to book_id=, e.g. book_id=42; at most one row
			// goes, since book_id is the primary key.
			db.delete("reviseWiseDownloadTable", BOOK_ID+"="+bookId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns book_name for every row in query order; an empty table yields a zero-length array.
	 */
	public String[] selectAllBooks(){
		ArrayList<String> bookList = new ArrayList<String>();
		String sql = "SELECT book_name FROM " + "reviseWiseDownloadTable";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		try{
			if (cursor.moveToFirst()) {
				do {
					bookList.add(cursor.getString(cursor.getColumnIndex(BOOK_NAME)));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return (String[]) bookList.toArray( new String[bookList.size()] );
	}
	
	/**
	 * Returns the stored path, or an empty string when no row has this id.
	 */
	public String selectBookPath(int bookId){
		String bookPath = "";
		String sql = "SELECT book_path FROM " + "reviseWiseDownloadTable"+" where book_id='"+bookId+"'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
			try {
				if (cursor.moveToFirst()) {
					do {
						bookPath=cursor.getString(cursor.getColumnIndex("book_path"));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bookPath;
	}

	/**
	 * Returns the status text, or an empty string when no row has this id, so a missing row and a
	 * stored empty status look the same.
	 */
	public String selectStatus(int bookId){
		String status = "";
		String sql = "SELECT "+STATUS+" FROM " + "reviseWiseDownloadTable"+" where book_id='"+bookId+"'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
			try {
				if (cursor.moveToFirst()) {
					do {
						status=cursor.getString(cursor.getColumnIndex(STATUS));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		return status;
	}

	/**
	 * Collects ids of rows whose status equals the text '1'; the comparison is on text because
	 * status is a TEXT column.
	 */
	public ArrayList<Integer> selectDownloadedBooks(){
		ArrayList<Integer> bookList = (ArrayList<Integer>) new ArrayList<Integer>();
		String sql = "SELECT "+BOOK_ID+" FROM " + "reviseWiseDownloadTable"+" where "+STATUS+"='1'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		try{
			if (cursor.moveToFirst()) {
				do {
					bookList.add(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bookList;
	}
	
	/**
	 * Ids of every row in the category, whatever its status.
	 */
	public ArrayList<Integer> selectDownloadedBookIdsForACategory(String category){
		ArrayList<Integer> bookList = (ArrayList<Integer>) new ArrayList<Integer>();
		String sql = "SELECT "+BOOK_ID+" FROM " + "reviseWiseDownloadTable"+" where "+TESTCATEGORY+"=?";
		Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(category)});
		try{
			if (cursor.moveToFirst()) {
				do {
					bookList.add(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bookList;
	}
	
	/**
	 * Ids of rows whose book_type is '2' or '3', compared as text; status is not checked.
	 */
	public ArrayList<Integer> selectDownloadedBooksBookSyncTime(){
		ArrayList<Integer> bookList = (ArrayList<Integer>) new ArrayList<Integer>();
		String sql = "SELECT "+BOOK_ID+" FROM " + "reviseWiseDownloadTable"+" where "+BOOK_TYPE+" = '3' OR "+BOOK_TYPE+"  = '2'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		try{
			if (cursor.moveToFirst()) {
				do {
					bookList.add(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bookList;
	}
	
	/**
	 * Returns one bean per distinct category with a fixed rank: hot deals 1, new arrivals 2, imo
	 * 4, sample and nso 5, nco 6, ieo 7, and 3 for any other name.
	 */
	public ArrayList<BookRackPriorityBean> selectDistinctBookscategory(){
		ArrayList<BookRackPriorityBean> bookCategoryList = (ArrayList<BookRackPriorityBean>) new ArrayList<BookRackPriorityBean>();
			String sql = "SELECT DISTINCT ("+TESTCATEGORY+") FROM "+ "reviseWiseDownloadTable";
			Cursor cursor = db.rawQuery(sql, new String[]{});
			try {
				if(cursor.moveToFirst()){
					do{
						BookRackPriorityBean bookRackPriorityBean = new BookRackPriorityBean();
						bookRackPriorityBean.setCategory(cursor.getString(cursor.getColumnIndex(TESTCATEGORY)));
						// Matching ignores case, so 'IMO' and 'imo' both get 4. A NULL category
						// makes getCategory() null and this call throws; the catch ends the loop,
						// so only categories read before it are returned.
						if(bookRackPriorityBean.getCategory().toLowerCase().equalsIgnoreCase("sample") || bookRackPriorityBean.getCategory().toLowerCase().equalsIgnoreCase("nso")){
							bookRackPriorityBean.setPriority(5);
						}else if(bookRackPriorityBean.getCategory().toLowerCase().equalsIgnoreCase("ieo")){
							bookRackPriorityBean.setPriority(7);
						}else if(bookRackPriorityBean.getCategory().toLowerCase().equalsIgnoreCase("nco")){
							bookRackPriorityBean.setPriority(6);
						}else if(bookRackPriorityBean.getCategory().toLowerCase().equalsIgnoreCase("imo")){
							bookRackPriorityBean.setPriority(4);
						}else if(bookRackPriorityBean.getCategory().toLowerCase().equalsIgnoreCase("hot deals")){
							bookRackPriorityBean.setPriority(1);
						}else if(bookRackPriorityBean.getCategory().toLowerCase().equalsIgnoreCase("new arrivals")){
							bookRackPriorityBean.setPriority(2);
						}else{
							bookRackPriorityBean.setPriority(3);
						}
						bookCategoryList.add(bookRackPriorityBean);
					}while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		// Closed after the try, so a mid-loop exception still releases the cursor.
		cursor.close();
		return bookCategoryList;
	}
	/**
	 * Maps a 0-based row counter to each book of the category: three matching rows give keys 0, 1
	 * and 2 in query order. Only the first nine columns are read.
	 */
	public HashMap<Integer,DownloadBookDbBean> selectBookDetail(String testCategory){
		DownloadBookDbBean downloadBookDbBean = null;
		HashMap<Integer,DownloadBookDbBean> bookDetails = new HashMap<Integer,DownloadBookDbBean>();
		String sql = "SELECT * FROM " + "reviseWiseDownloadTable"+" where "+TESTCATEGORY+" =?";
		Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(testCategory)});
		int i = 0;
		try {
			if (cursor.moveToFirst()) {
				do {					
					downloadBookDbBean = (DownloadBookDbBean) new DownloadBookDbBean();
					downloadBookDbBean.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
					downloadBookDbBean.setBookPath(cursor.getString(cursor.getColumnIndex(BOOK_PATH)));						
					downloadBookDbBean.setBookName(cursor.getString(cursor.getColumnIndex(BOOK_NAME)));
					downloadBookDbBean.setBookUrl(cursor.getString(cursor.getColumnIndex(BOOK_URL)));
					downloadBookDbBean.setBookId(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
					downloadBookDbBean.setBookType(cursor.getString(cursor.getColumnIndex(BOOK_TYPE)));
					downloadBookDbBean.setThumbnail(cursor.getString(cursor.getColumnIndex(THUMBNAIL)));
					downloadBookDbBean.setTestCategory(cursor.getString(cursor.getColumnIndex(TESTCATEGORY)));
					downloadBookDbBean.setZipFileName(cursor.getString(cursor.getColumnIndex(ZIPNAME)));
					bookDetails.put(i, downloadBookDbBean);
					i++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bookDetails;

	}
	/**
	 * For bookType {"2","3"} and category "imo" the query ends testCategory =? AND book_type IN
	 * (?,?) with args ["imo","2","3"]; the placeholder count must equal bookType.length for the
	 * bind to line up.
	 */
	public ArrayList<TestBookDbBean> selectBookDetailForMockTest(String[] bookType, String category){
		ArrayList<TestBookDbBean> bookDetailList = (ArrayList<TestBookDbBean>) new ArrayList<TestBookDbBean>();
		String sql = "SELECT * FROM " + "reviseWiseDownloadTable"+" where "+TESTCATEGORY+" =? AND "+ BOOK_TYPE + " IN (" + makePlaceholders(bookType.length) + ")";
		// category is the first bound argument, followed by the book types
		String[] args = new String[bookType.length + 1];
		args[0] = String.valueOf(category);
		System.arraycopy(bookType, 0, args, 1, bookType.length);
		Cursor cursor = db.rawQuery(sql, args);
		try {
			if (cursor.moveToFirst()) {
				do {					
					TestBookDbBean testBookDbBean = new TestBookDbBean();
					testBookDbBean.setTitle(cursor.getString(cursor.getColumnIndex(BOOK_NAME)));
					testBookDbBean.setTestId(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
					testBookDbBean.setPurchaseType(cursor.getString(cursor.getColumnIndex(BOOK_TYPE)));
					testBookDbBean.setTestBookCategory(cursor.getString(cursor.getColumnIndex(TESTCATEGORY)));
					// The zipName column fills the bean's zip download url field.
					testBookDbBean.setZipDownloadUrl(cursor.getString(cursor.getColumnIndex(ZIPNAME)));
					testBookDbBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex(THUMBNAIL)));
					// Every returned entry is marked purchased with 1, whatever the row's status.
					testBookDbBean.setIsPurchased(1);
					bookDetailList.add(testBookDbBean);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bookDetailList;
	}
	/**
	 * Same shape as selectBookDetail but filtered by id, so the map holds at most one entry, at
	 * key 0, and is empty when the id is absent.
	 */
	public HashMap<Integer,DownloadBookDbBean> selectReportBookDetail(int bookId){
		DownloadBookDbBean downloadBookDbBean = null;
		HashMap<Integer,DownloadBookDbBean> bookDetails = new HashMap<Integer,DownloadBookDbBean>();
		String sql = "SELECT * FROM " + "reviseWiseDownloadTable"+" where "+BOOK_ID+" ='"+bookId+"'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		int i = 0;
		try {
			if (cursor.moveToFirst()) {
				do {					
					downloadBookDbBean = (DownloadBookDbBean) new DownloadBookDbBean();
					downloadBookDbBean.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
					downloadBookDbBean.setBookPath(cursor.getString(cursor.getColumnIndex(BOOK_PATH)));						
					downloadBookDbBean.setBookName(cursor.getString(cursor.getColumnIndex(BOOK_NAME)));
					downloadBookDbBean.setBookUrl(cursor.getString(cursor.getColumnIndex(BOOK_URL)));
					downloadBookDbBean.setBookId(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
					downloadBookDbBean.setBookType(cursor.getString(cursor.getColumnIndex(BOOK_TYPE)));
					downloadBookDbBean.setThumbnail(cursor.getString(cursor.getColumnIndex(THUMBNAIL)));
					downloadBookDbBean.setTestCategory(cursor.getString(cursor.getColumnIndex(TESTCATEGORY)));
					downloadBookDbBean.setZipFileName(cursor.getString(cursor.getColumnIndex(ZIPNAME)));
					bookDetails.put(i, downloadBookDbBean);
					i++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return bookDetails;

	}	
	/**
	 * Returns books of one category whose id is among testingArray, the ids passed as strings
	 * after the category. No try/catch here, so a Cursor error reaches the caller; the three newer
	 * columns are not read.
	 */
	public ArrayList<DownloadBookDbBean> selectBooksOfCategory(String testCategory, String[] testingArray) {
		DownloadBookDbBean downloadBookDb = null;
		ArrayList<DownloadBookDbBean> downloadBookList = new ArrayList<DownloadBookDbBean>();
		String sql = "SELECT * FROM " + "reviseWiseDownloadTable" + " where " +TESTCATEGORY+ "= ? and " + BOOK_ID + " IN (" + makePlaceholders(testingArray.length) + ")";
		// category is the first bound argument, followed by the book ids
		String[] args = new String[testingArray.length + 1];
		args[0] = String.valueOf(testCategory);
		System.arraycopy(testingArray, 0, args, 1, testingArray.length);
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.moveToFirst()) {
			do {					
				downloadBookDb = new DownloadBookDbBean();
				downloadBookDb.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
				downloadBookDb.setBookPath(cursor.getString(cursor.getColumnIndex(BOOK_PATH)));						
				downloadBookDb.setBookName(cursor.getString(cursor.getColumnIndex(BOOK_NAME)));
				downloadBookDb.setBookUrl(cursor.getString(cursor.getColumnIndex(BOOK_URL)));
				downloadBookDb.setBookId(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
				downloadBookDb.setBookType(cursor.getString(cursor.getColumnIndex(BOOK_TYPE)));
				downloadBookDb.setThumbnail(cursor.getString(cursor.getColumnIndex(THUMBNAIL)));
				downloadBookDb.setTestCategory(cursor.getString(cursor.getColumnIndex(TESTCATEGORY)));
				downloadBookDb.setZipFileName(cursor.getString(cursor.getColumnIndex(ZIPNAME)));
				downloadBookList.add(downloadBookDb);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return downloadBookList;
	}
	/**
	 * Builds len question marks separated by commas: 3 gives ?,?,? and 0 gives an empty string.
	 */
	private String makePlaceholders(int len) {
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
	 * True when a row with this id exists, found by counting rows rather than reading them.
	 */
	public boolean isDwnldExists(int bookId){
		String sql = "SELECT book_name FROM " + "reviseWiseDownloadTable"+" where book_id= '"+bookId+"'";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}
	/**
	 * Requires the application context to be a ReviseWiseApplication; the cast throws otherwise.
	 */
	public boolean isInCart(int cartId){
		// cart_id lives in the cart table, so the cart database answers
		return ((ReviseWiseApplication) context.getApplicationContext()).getReviseWiseCartDB().isInCart(cartId);
	}
	
	/**
	 * Overwrites eight columns of the row matching book_id and returns true when a row changed,
	 * false when no row has this id. book_id itself and the three newer columns keep their stored
	 * values.
	 */
	public boolean updateDownloadBook(String status,String book_name,String book_path,String book_url,int book_id,String book_type,String thumbnail,String testCategory,String zipName){
		ContentValues cv = new ContentValues();
		cv.put(STATUS, status);
		cv.put(BOOK_NAME, book_name);
		cv.put(BOOK_PATH, book_path);		
		cv.put(BOOK_URL, book_url);
		cv.put(BOOK_TYPE, book_type);
		cv.put(THUMBNAIL, thumbnail);
		cv.put(TESTCATEGORY, testCategory);
		cv.put(ZIPNAME, zipName);
		return db.update("reviseWiseDownloadTable", cv, BOOK_ID+"="+book_id, null)> 0;
	}
	
	/**
	 * Also writes isEpubExist and validityDate, the latter from endDate; description keeps its
	 * stored value. A null String is stored as NULL rather than throwing as bindString would.
	 */
	public boolean updateDownloadBook(String status,String book_name,String book_path,String book_url,int book_id,String book_type,String thumbnail,String testCategory,String zipName, int isEpubExist, String endDate){
		ContentValues cv = new ContentValues();
		cv.put(STATUS, status);
		cv.put(BOOK_NAME, book_name);
		cv.put(BOOK_PATH, book_path);		
		cv.put(BOOK_URL, book_url);
		cv.put(BOOK_TYPE, book_type);
		cv.put(THUMBNAIL, thumbnail);
		cv.put(TESTCATEGORY, testCategory);
		cv.put(ZIPNAME, zipName);
		cv.put("isEpubExist", isEpubExist);
		cv.put("validityDate", endDate);
		return db.update("reviseWiseDownloadTable", cv, BOOK_ID+"="+book_id, null)> 0;
	}
	
	/**
	 * Changes only status; returns false when no row has this id, and never creates a row.
	 */
	public boolean updateDownloadBook(String status,int book_id){
		ContentValues cv = new ContentValues();
		cv.put(STATUS, status);
		return db.update("reviseWiseDownloadTable", cv, BOOK_ID+"="+book_id, null)> 0;
	}
	/**
	 * Sets status and book_path in one UPDATE, so both change together for that row.
	 */
	public boolean updateDownloadBookStatus(String status, String path, int book_id){
		ContentValues cv = new ContentValues();
		cv.put(STATUS, status);
		cv.put(BOOK_PATH, path);
		return db.update("reviseWiseDownloadTable", cv, BOOK_ID+"="+book_id, null)> 0;
	}
	 
	
	/**
	 * Returns every row with eight columns; zipName, isEpubExist, validityDate and description are
	 * left at the bean's defaults.
	 */
	public ArrayList<DownloadBookDbBean> selectAll() {
		DownloadBookDbBean downloadBookDbBean = null;
		ArrayList<DownloadBookDbBean> downloadBooks = (ArrayList<DownloadBookDbBean>) new ArrayList<DownloadBookDbBean>();
		String sql = "SELECT * FROM " + "reviseWiseDownloadTable";
		Cursor cursor = db.rawQuery(sql, new String[] {});
			try {
				if (cursor.moveToFirst()) {
					do {
						downloadBookDbBean = (DownloadBookDbBean) new DownloadBookDbBean();
						downloadBookDbBean.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
						downloadBookDbBean.setBookPath(cursor.getString(cursor.getColumnIndex(BOOK_PATH)));						
						downloadBookDbBean.setBookName(cursor.getString(cursor.getColumnIndex(BOOK_NAME)));
						downloadBookDbBean.setBookUrl(cursor.getString(cursor.getColumnIndex(BOOK_URL)));
						downloadBookDbBean.setBookId(cursor.getInt(cursor.getColumnIndex(BOOK_ID)));
						downloadBookDbBean.setBookType(cursor.getString(cursor.getColumnIndex(BOOK_TYPE)));
						downloadBookDbBean.setThumbnail(cursor.getString(cursor.getColumnIndex(THUMBNAIL)));
						downloadBookDbBean.setTestCategory(cursor.getString(cursor.getColumnIndex(TESTCATEGORY)));
						downloadBooks.add(downloadBookDbBean);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		return downloadBooks;
	}
	/**
	 * Creates the table on first open and migrates older files; the version 29 given to super
	 * decides when onUpgrade runs.
	 */
	private static class OpenHelper extends SQLiteOpenHelper{
		OpenHelper(Context context){
			super(context, "reviseWiseDownload", null, 29);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// book_id is the primary key, so each book has at most one row and inserting an
			// existing id fails.
			db.execSQL("CREATE TABLE " + "reviseWiseDownloadTable" + " ("
					+ "status" + " TEXT," + "book_name" + " TEXT," + "book_path"+ " TEXT," + "book_url"+ " TEXT," + "book_id"+ " INTEGER," + "book_type"+ " TEXT," + "thumbnail"+" TEXT,"+ "testCategory"+" TEXT,"+ "zipName"+" TEXT,"
					+ "isEpubExist"+" INTEGER,"+ "validityDate"+" TEXT,"+ "description" + " TEXT,"+ "PRIMARY KEY(" + "book_id" + ")" + ")");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only old versions 1 to 4 get changes: each adds the same three columns in one step,
			// after which the table matches onCreate. A stored version from 5 to 28 falls through
			// the switch and the table is kept as it is.
			switch (oldVersion) {
			case 1:
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN isEpubExist INTEGER");
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN validityDate TEXT");
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN description TEXT");
				break;
			case 2:
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN isEpubExist INTEGER");
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN validityDate TEXT");
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN description TEXT");
				break;
			case 3:
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN isEpubExist INTEGER");
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN validityDate TEXT");
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN description TEXT");
				break;
			case 4:
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN isEpubExist INTEGER");
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN validityDate TEXT");
				db.execSQL("ALTER TABLE reviseWiseDownloadTable ADD COLUMN description TEXT");
				break;
			}
		}
	}
}
