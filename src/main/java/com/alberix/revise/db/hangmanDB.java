/*
 * Keeps hangman words in a local SQLite table of word, hint and level. The constructor opens the
 * database through the nested helper and compiles one insert statement that every insert reuses.
 * selectAll copies each row into a HangmanBean, and deleteAll empties the table.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.HangmanBean;

import java.util.ArrayList;

/**
 * Stores the hangman words with their hints and levels.
 */
public class hangmanDB {

	/**
	 * Three placeholders, bound in word, hint, level order.
	 */
	private static final String INSERT_ABOUT = "insert into reviseWiseHangmanTable(word,hint,level ) values (?,?,?)";

	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;

	private Context context;

	public hangmanDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		// Compiled after the open, by which point onCreate has made the table for a new database.
		this.insertStmt = this.db.compileStatement(INSERT_ABOUT);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// Version 29. An open from an older version calls onUpgrade, which is empty, so the
			// existing table and rows are kept as they are.
			super(context, "reviseWiseHangman", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No key or unique constraint, so the same word can be stored more than once.
			db.execSQL("CREATE TABLE reviseWiseHangmanTable (word TEXT,hint TEXT,level INTEGER  )");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Inserts a hangman word with its hint and level.
	 */
	public long insertHangmanWords(String word,	String hint , int level ){
		try{
			// bindString rejects null with IllegalArgumentException, so a null word or hint lands
			// in the catch and the method returns -1 without inserting. Every call rebinds all
			// three parameters, so no earlier value carries over.
			insertStmt.bindString(1, word);
			insertStmt.bindString(2, hint);
			insertStmt.bindDouble(3, level);
		}catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		// Returns the new row id, or -1 if the insert fails.
		return insertStmt.executeInsert();
	}

	/**
	 * Selects all hangman words from the table.
	 */
	public ArrayList<HangmanBean> selectAll() {

		ArrayList<HangmanBean> allAuthorList = new ArrayList<HangmanBean>();
		String selectQuery = "SELECT * FROM reviseWiseHangmanTable";

		// No where clause or ORDER BY, so rows come back in SQLite's own order; an empty table
		// gives an empty list.
		Cursor authorCursor = db.rawQuery(selectQuery, null);
		if (authorCursor.moveToFirst()) {
			do {
				HangmanBean about = new HangmanBean();
				about.setWord(authorCursor.getString(authorCursor.getColumnIndex("word")));
				about.setHint(authorCursor.getString(authorCursor.getColumnIndex("hint")));
				about.setLevel(authorCursor.getInt(authorCursor.getColumnIndex("level")));
				allAuthorList.add(about);
			} while (authorCursor.moveToNext());
		}

		if (authorCursor != null && !authorCursor.isClosed()) {
			authorCursor.close();
		}
		return allAuthorList;
	}

	/*
	 * Just to delete existing table
	 */
	public void deleteAll() {
		try {
			// Removes every row but keeps the table for later inserts.
			db.delete("reviseWiseHangmanTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
