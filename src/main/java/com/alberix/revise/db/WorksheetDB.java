/*
 * Keeps a local SQLite table of worksheets, one row per test id with name, thumbnail, category,
 * status and class id. The constructor opens the database through the nested helper, which creates
 * or migrates the table. It then compiles one insert statement that every later insert reuses.
 * Reads run raw queries and copy each cursor row into a WorksheetBean. Status changes and deletes
 * use the update and delete helpers on the same open handle. The category listing returns status 1
 * rows, then status 0 rows, and never returns rows with any other status.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.WorksheetBean;

import java.util.ArrayList;

/**
 * Stores the worksheets per category and class together with their status.
 */
public class WorksheetDB {

	/**
	 * Six positional parameters in the order insertWorksheet binds them, from test id at 1 to
	 * class id at 6.
	 */
	private static final String INSERT_WORKSHEET = "insert into reviseWiseWorksheetsTable (worksheetTestId, worksheetName , worksheetThumbnail , worksheetCategory , status , classId) " +
			"values (?,?,?,?,?,?)";

	private SQLiteDatabase db;
	/**
	 * Compiled once and shared by every insertWorksheet call, so its bindings persist between
	 * calls until they are cleared or replaced.
	 */
	private SQLiteStatement insertStmt;

	private Context context;

	public WorksheetDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		// Opening for writing runs onCreate on first use, or onUpgrade when the stored version is
		// below 29. This happens before the insert is compiled, so the table exists by then.
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_WORKSHEET);
	}

	/**
	 * Exposes the same open connection, so callers' statements run on the handle this class uses.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// Version 29: raising it makes the next open call onUpgrade with the stored old
			// number.
			super(context, "reviseWiseWorksheets", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No primary key or unique constraint, so the same worksheetTestId can be inserted
			// more than once.
			db.execSQL("CREATE TABLE reviseWiseWorksheetsTable (worksheetTestId TEXT, worksheetName TEXT , worksheetThumbnail TEXT, worksheetCategory TEXT , status INTEGER , classId INTEGER )");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// classId column was added after version 15
			if(oldVersion <= 15){
				// ALTER TABLE fails if classId already exists, so the error is printed and
				// swallowed to let the upgrade finish. Rows from before the change get a NULL
				// classId, which no classId = ? lookup matches. Upgrades from versions above 15
				// leave the table unchanged.
				try{
					db.execSQL("ALTER TABLE reviseWiseWorksheetsTable ADD COLUMN classId INTEGER ");
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Inserts a worksheet row.
	 */
	public long insertWorksheet(String worksheetTestId,	String worksheetName , String worksheetThumbnail , String worksheetCategory , int status , int classId){
		try{
			// Clearing first makes any null argument below go in as SQL NULL rather than the value
			// from the previous call.
			insertStmt.clearBindings();
			if (worksheetTestId != null) insertStmt.bindString(1, worksheetTestId);
			if (worksheetName != null) insertStmt.bindString(2, worksheetName);
			if (worksheetThumbnail != null) insertStmt.bindString(3, worksheetThumbnail);
			if (worksheetCategory != null) insertStmt.bindString(4,worksheetCategory);
			// Status and class id are bound as doubles. The INTEGER affinity of their columns
			// stores a whole value such as 1.0 as the integer 1.
			insertStmt.bindDouble(5, status);
			insertStmt.bindDouble(6, classId);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try, so it still executes after a binding error, using whatever was
		// bound. Returns the new row id, or -1 on failure.
		return insertStmt.executeInsert();
	}

	/**
	 * Selects the worksheets of a category and class: active ones (status 1) first, then inactive ones (status 0).
	 */
	public ArrayList<WorksheetBean> selectAll(String category , int classId) {

		ArrayList<WorksheetBean> allWorksheetList = new ArrayList<WorksheetBean>();
		// Two passes fix the order: every status 1 row for the category and class comes first,
		// then status 0 rows. For example, stored statuses 1, 0, 1 come back as the two active
		// rows, then the inactive one.
		String selectQuery = "SELECT * FROM reviseWiseWorksheetsTable where worksheetCategory = ? AND status = 1 AND classId = ?";

		// rawQuery binds only strings, so classId goes in as text, and the column's INTEGER
		// affinity converts it back for the comparison.
		Cursor authorCursor = db.rawQuery(selectQuery, new String[] {category, String.valueOf(classId)});
		if (authorCursor.moveToFirst()) {
			do {
				WorksheetBean worksheet = new WorksheetBean();
				worksheet.setTestId(authorCursor.getString((authorCursor.getColumnIndex("worksheetTestId"))));
				worksheet.setName(authorCursor.getString(authorCursor.getColumnIndex("worksheetName")));
				worksheet.setCategory(authorCursor.getString(authorCursor.getColumnIndex("worksheetCategory")));
				worksheet.setThumbnail(authorCursor.getString(authorCursor.getColumnIndex("worksheetThumbnail")));
				// classId is not copied into the bean.
				worksheet.setStatus(authorCursor.getInt(authorCursor.getColumnIndex("status")));
				allWorksheetList.add(worksheet);
			} while (authorCursor.moveToNext());
		}

		// Closes the first cursor before the second query opens its own.
		if (authorCursor != null && !authorCursor.isClosed()) {
			authorCursor.close();
		}
		
		
		String selectQueryInactive = "SELECT * FROM reviseWiseWorksheetsTable where worksheetCategory = ? AND status = 0 AND classId = ?";

		Cursor inActiveauthorCursor = db.rawQuery(selectQueryInactive, new String[] {category, String.valueOf(classId)});
		if (inActiveauthorCursor.moveToFirst()) {
			do {
				WorksheetBean worksheet = new WorksheetBean();
				worksheet.setTestId(inActiveauthorCursor.getString((inActiveauthorCursor.getColumnIndex("worksheetTestId"))));
				worksheet.setName(inActiveauthorCursor.getString(inActiveauthorCursor.getColumnIndex("worksheetName")));
				worksheet.setCategory(inActiveauthorCursor.getString(inActiveauthorCursor.getColumnIndex("worksheetCategory")));
				worksheet.setThumbnail(inActiveauthorCursor.getString(inActiveauthorCursor.getColumnIndex("worksheetThumbnail")));
				worksheet.setStatus(inActiveauthorCursor.getInt(inActiveauthorCursor.getColumnIndex("status")));
				allWorksheetList.add(worksheet);
			} while (inActiveauthorCursor.moveToNext());
		}

		if (inActiveauthorCursor != null && !inActiveauthorCursor.isClosed()) {
			inActiveauthorCursor.close();
		}
		// Empty when no row matches; a category or class with no rows gives an empty list, not
		// null.
		return allWorksheetList;
	}
	
	/**
	 * Selects the worksheet with the given test id; an empty bean if none is found.
	 */
	public WorksheetBean selectAWorksheet(String worksheetTestId ) {

		 // Created before the query, so an unmatched id returns this bean with no setter called.
		 WorksheetBean worksheet= new WorksheetBean();
		String selectQuery = "SELECT * FROM reviseWiseWorksheetsTable where worksheetTestId = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] {worksheetTestId});
		// With duplicate ids the loop overwrites the same bean, so the last row read wins.
		if (cursor.moveToFirst()) {
			do {
				worksheet.setTestId(cursor.getString((cursor.getColumnIndex("worksheetTestId"))));
				worksheet.setName(cursor.getString(cursor.getColumnIndex("worksheetName")));
				worksheet.setCategory(cursor.getString(cursor.getColumnIndex("worksheetCategory")));
				worksheet.setThumbnail(cursor.getString(cursor.getColumnIndex("worksheetThumbnail")));
				worksheet.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return worksheet;
	}


	/**
	 * @return boolean
	 */
	public boolean exists(String testId) {
		boolean exists = false;
		String selectQuery = "SELECT * FROM reviseWiseWorksheetsTable where worksheetTestId=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] {testId});
		// Any matching row, duplicates included, gives true.
		if (cursor.getCount() > 0) {
			exists = true;
		}
		cursor.close();
		return exists;
	}

	public boolean updateWorksheetStatus(int status, String testId) {

		ContentValues args = new ContentValues();
		args.put("status", status);
		// Changes every row with that test id. Returns true when at least one row changed and
		// false when the id is absent.
		return db.update("reviseWiseWorksheetsTable", args, "worksheetTestId= ?", new String[] {testId}) > 0;
	}

		

	/*
	 * Just to delete existing table
	 */
	public void deleteAll() {
		try {
			// A null where clause removes all rows but keeps the table, so inserts still work
			// afterwards.
			db.delete("reviseWiseWorksheetsTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
