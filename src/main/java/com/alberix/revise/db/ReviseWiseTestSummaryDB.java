/*
 * Opens a SQLite database, creating it on first use, whose single table maps each testBookId to an
 * appStoreProductId string. The constructor gets a writable handle through the nested helper and
 * precompiles an insert of that pair; callers reach the table through getDb.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class ReviseWiseTestSummaryDB
{
	private Context context;
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;
	private static final String INSERT_APPID = "insert into reviseWiseSummaryTestTable(testBookId,appStoreProductId) values (?,?)";

	public ReviseWiseTestSummaryDB(Context context)
	{
		this.context = context;
		
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_APPID);
	}

	public SQLiteDatabase getDb()
	{
		return db;
	}
	
	private static class OpenHelper extends SQLiteOpenHelper
	{
		OpenHelper(Context context)
		{
			super(context, "reviseWiseSummaryTest", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// testBookId is the primary key, so each book id can appear in only one row.
			db.execSQL("CREATE TABLE reviseWiseSummaryTestTable (testBookId INTEGER,"
					+ "appStoreProductId TEXT,PRIMARY KEY(testBookId))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{

		}

	}



}
