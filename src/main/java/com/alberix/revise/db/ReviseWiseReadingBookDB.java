/*
 * Caches reading-book metadata in its own SQLite database, in a single ten-column table with no
 * key, so inserting the same id twice adds two rows. The constructor opens the database and
 * compiles the insert once. insertReadBook then rebinds all ten values on every call, and
 * deleteAll empties the table.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class ReviseWiseReadingBookDB {
	private static final String INSERT_TEST = "insert into reviseWiseReadBookTable(dateCreation,price,thumbnailUrl,dateModification,zipDownloadUrl,id,contentType,title,version,description)"
			+ " values (?,?,?,?,?,?,?,?,?,?)";

	private SQLiteStatement insertStmt;
	private Context context;
	private SQLiteDatabase db;

	public ReviseWiseReadingBookDB(Context context) {

		this.context = context;
		db = (new ReviseWiseReadingBookDB.OpenHelper(this.context)).getWritableDatabase();
		this.insertStmt = db.compileStatement(INSERT_TEST);
	}

	private static class OpenHelper extends SQLiteOpenHelper {
		// constructor
		OpenHelper(Context context) {

			super(context, "reviseWiseReadBook", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL("CREATE TABLE reviseWiseReadBookTable (dateCreation INTEGER,price INTEGER,thumbnailUrl TEXT,dateModification INTEGER,zipDownloadUrl TEXT,id INTEGER,contentType TEXT,title TEXT,version TEXT,description TEXT"
					+ ")");

		}

		/**
		 * With this empty onUpgrade, a database file from an older version keeps its existing
		 * table unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public SQLiteDatabase getDb()

	{
		return db;

	}

	public long insertReadBook(long dateCreation, int price, String thumbnailUrl,long dateModification,String zipDownloadUrl,int id,
			String contentType,String title,String version,String description) {
		try
		
		{   
			
			// The bind indexes 1 to 10 follow the column order written in INSERT_TEST, so the two
			// must change together.
			this.insertStmt.bindLong(1, dateCreation);
			this.insertStmt.bindDouble(2, price);
			this.insertStmt.bindString(3, thumbnailUrl);
			this.insertStmt.bindLong(4, dateModification);
			this.insertStmt.bindString(5, zipDownloadUrl);
			this.insertStmt.bindDouble(6,  id);
			this.insertStmt.bindString(7, contentType);
			this.insertStmt.bindString(8, title);
			this.insertStmt.bindString(9, version);
			// Binding a null string throws IllegalArgumentException, so a null text argument ends
			// here with -1 and nothing inserted.
			this.insertStmt.bindString(10,description);
		} catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		// This call runs outside the try, so insert failures reach the caller instead of returning
		// -1.
		return this.insertStmt.executeInsert();
	}
	public void deleteAll()
	{
		try
		{
			// A null where clause deletes all rows; any error is printed and ignored.
			this.db.delete("reviseWiseReadBookTable", null, null);
		}catch(Exception e)
		{
			e.printStackTrace();
			
		}
	}

}
