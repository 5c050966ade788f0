/*
 * Stores chapter records (id, name, description, tagging flag) in their own SQLite database and
 * reads a chapter's description back by id. The constructor opens the database and compiles the
 * insert statement once, and each insertChapterDetails call reuses it. The table has no key, so
 * repeated inserts of one id add duplicate rows.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class ReviseWiseChapterDB {

	private SQLiteDatabase db;
	private Context context;
	private SQLiteStatement insertStmt;
	private static final String INSERT_CHAPTER = "insert into reviseWiseChapterTable(ch_id , ch_chapterName, ch_description, showForTagging ) values (?,?,?,?)";

	public ReviseWiseChapterDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_CHAPTER);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Returns the new rowid. If executeInsert throws, the exception is not caught here and reaches
	 * the caller.
	 */
	public long insertChapterDetails(int chapterId, String chapterTitle, String description,int showForTagging) {
		try {
			insertStmt.bindDouble(1, chapterId);
			insertStmt.bindString(2, chapterTitle);
			insertStmt.bindString(3, description);
			// If a bind throws, no row is inserted and -1 is returned.
			insertStmt.bindDouble(4, showForTagging);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return insertStmt.executeInsert();
	}

	/**
	 * Returns "" when no row has this id. When several rows share the id, the loop overwrites
	 * description each time, so the last row's value is returned.
	 */
	public String getChapterDescription(int chapterId) {
		String query = ("SELECT  "
				+ "ch_description FROM reviseWiseChapterTable where ch_id = "
				+ chapterId);
		Cursor cursor = db.rawQuery(query, null);
		String description = "";
		if (cursor.moveToFirst()) {
			do {
				description = cursor.getString(cursor.getColumnIndex("ch_description"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return description;
	}

	public void deleteAll() {
		try {
			db.delete("reviseWiseChapterTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private static class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context) {
			// The database file has the same name as its table, at version 1, so onUpgrade is not
			// called yet.
			super(context, "reviseWiseChapterTable", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE reviseWiseChapterTable("
					+ "ch_id INTEGER, "
					+ "ch_chapterName TEXT,"
					+ "ch_description TEXT , "
					+ "showForTagging INTEGER"					
					+ ")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

}
