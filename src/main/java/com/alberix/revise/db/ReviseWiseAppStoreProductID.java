/*
 * Maps test book ids to app store product ids in a separate SQLite database, one row per book id.
 * The constructor opens the database and compiles a reusable two-value insert.
 * selectAppStoreProductId looks up many book ids in one IN query, with makePlaceholders supplying
 * one "?" for each id. onUpgrade is empty, so a version change alters nothing.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class ReviseWiseAppStoreProductID{

	private static final String INSERT_APPID = "insert into reviseWiseAPPSTOREPRODUCTIDTable(testBookId,appStoreProductId) values (?,?)";
	private Context context;
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;


	public ReviseWiseAppStoreProductID(Context context){
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		db = openHelper.getWritableDatabase();
		insertStmt = db.compileStatement(INSERT_APPID);
	}

	public SQLiteDatabase getDb() {
		return db;
	}


	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, "reviseWiseAPPSTOREPRODUCTIDDB", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// testBookId is the primary key, so each book has at most one product id.
			db.execSQL("CREATE TABLE reviseWiseAPPSTOREPRODUCTIDTable (testBookId INTEGER,appStoreProductId TEXT,PRIMARY KEY(testBookId))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


		}


	}


	public long insertAppStoreProductId(int testBookId, String appStoreProductId) 
	{

		try 
		{
			insertStmt.clearBindings();
			insertStmt.bindDouble(1, testBookId);
			insertStmt.bindString(2, appStoreProductId);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		// executeInsert is outside the try, so a duplicate testBookId raises its constraint
		// exception to the caller.
		return insertStmt.executeInsert();
	}

	// Deleting a row using the book id.
	public void deleteRow(int testBookId) {
		try 
		{
			db.delete("reviseWiseAPPSTOREPRODUCTIDTable","testBookId" + "=" + testBookId, null);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] selectAppStoreProductId(String[] bookIds) 
	{
		ArrayList<String> lst = new ArrayList<String>();

		// For three ids this builds "IN (?,?,?)", and each string in bookIds fills one slot in
		// order.
		String sql = "SELECT appStoreProductId FROM reviseWiseAPPSTOREPRODUCTIDTable where testBookId IN ("+makePlaceholders(bookIds.length)+")";
		
		Cursor cursor = db.rawQuery(sql,bookIds);
		
		if (cursor.moveToFirst()) 
		{
			do {

				// Column 0 is the only selected column. Rows come back in table order, not bookIds
				// order, and ids with no row add nothing.
				lst.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return lst.toArray(new String[lst.size()]);
	}

	public String selectAllAPPIDs() {

		// Passing null for the columns and every clause selects all rows and all columns.
		Cursor c = db.query("reviseWiseAPPSTOREPRODUCTIDTable", null, null, null, null, null, null);
		String strresult = "";
		if (c.moveToFirst())
		{
			do
			{
				int testBookId = c.getInt(c.getColumnIndex("testBookId"));
				String appStoreProductId = c.getString(c.getColumnIndex("appStoreProductId"));
				// The rows are only printed to standard output; strresult keeps its initial value
				// and is returned as is.
				System.out.println(c.getInt(c.getColumnIndex("testBookId"))+" "+c.getString(c.getColumnIndex("appStoreProductId")));
			}while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return strresult;

	}

	// Builds a comma-separated list of "?" bind placeholders.
	private String makePlaceholders(int len) {
		int length = len;
		StringBuffer sb = new StringBuffer();
		// For len 3 the loop appends "?,", "?," and then "?", which gives "?,?,?". For len 0 it
		// appends nothing.
		for (int i = 0; i < length; i++) {
			if (i==length-1) {
				sb.append("?");
		    } else {
		    	sb.append("?,");
		    }
		}
        
        return sb.toString();
	}

	

}
