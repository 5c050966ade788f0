/*
 * Stores about-page entries (title, url, version, display order, category) in one SQLite table in
 * the "reviseWiseLastAboutPages" database. The constructor opens it writable and compiles the
 * insert statement once, and every insertAboutPage rebinds all five parameters on that shared
 * statement. Reads look rows up by title or list them ordered by displayOrder, and updateVersion
 * rewrites the version and url for a title. Titles carry no unique constraint, so inserting an
 * existing title adds a second row.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.bean.AboutBean;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;

public class AboutPagesDB {
	private static final String INSERT_ABOUT = "insert into reviseWiseLastAboutPagesTable(title,url,version,displayOrder, category ) values (?,?,?,?,?)";
	private SQLiteDatabase db;
	private Context context;
	private SQLiteStatement insertStmt;

	public AboutPagesDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_ABOUT);
	}

	public SQLiteDatabase getDb() {
		return this.db;
	}

	public long insertAboutPage(String title, String url, String version,
			int displayOrder, String category) {

		// Binding a null string throws IllegalArgumentException; in that case the bindings are
		// cleared and -1 is returned without inserting.
		try {
			this.insertStmt.bindString(1, title);
			this.insertStmt.bindString(2, url);
			this.insertStmt.bindString(3, version);
			// The integer is bound as a double, and the column's INTEGER affinity stores 3.0 back
			// as 3.
			this.insertStmt.bindDouble(4, (displayOrder));
			this.insertStmt.bindString(5, category);
		} catch (Exception e) {
			e.printStackTrace();
			this.insertStmt.clearBindings();
			return -1;
		}
		// Returns the new row id, or -1 if SQLite reports a failed insert.
		return this.insertStmt.executeInsert();

	}

	public boolean exists(String title) {
		boolean exists;
		String query = "SELECT * FROM reviseWiseLastAboutPagesTable where title=?";
		Cursor cursor = this.db.rawQuery(query, new String[] { String.valueOf(title) });
		if (cursor.getCount() > 0)
			exists = true;
		else
			exists = false;
		cursor.close();
		return exists;
	}

	public String getVersion(String title) {
		String version = "";
		String sqlVersion = "SELECT version FROM reviseWiseLastAboutPagesTable where title =?";
		Cursor cursor = this.db.rawQuery(sqlVersion, new String[] { String.valueOf(title) });
		// With duplicate titles, the version of the last row read is returned; no match returns an
		// empty string.
		if (cursor.moveToFirst()) {
			do {
				version = cursor.getString(cursor.getColumnIndex("version"));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		return version;
	}

	public ArrayList<AboutBean> selectAllCategoryWise(String category) {
		ArrayList<AboutBean> aboutList = new ArrayList<AboutBean>();
		String sql = "SELECT * FROM reviseWiseLastAboutPagesTable where category=?  ORDER BY displayOrder";

		// A null category becomes the text "null" through String.valueOf, so it matches only rows
		// holding that literal and never rows with SQL NULL.
		Cursor cursor = this.db.rawQuery(sql, new String[] { String.valueOf(category) });
		if (cursor.moveToFirst()) {
			do {
				// displayOrder only orders the rows; it is not copied into the bean.
				AboutBean about = new AboutBean();
				about.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				about.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				about.setVersionNumber(cursor
						.getString(cursor.getColumnIndex("version")));
				about.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				aboutList.add(about);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		return aboutList;

	}

	public ArrayList<AboutBean> selectAll() {
		ArrayList<AboutBean> aboutList = new ArrayList<AboutBean>();
		String sql = "SELECT * FROM reviseWiseLastAboutPagesTable ORDER BY displayOrder";
		// Lists every category; an empty table gives an empty list, never null.
		Cursor cursor = this.db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				AboutBean about = new AboutBean();
				about.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				about.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				about.setVersionNumber(cursor.getString(cursor
						.getColumnIndex("version")));
				about.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				aboutList.add(about);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		return aboutList;

	}

	public boolean updateVersion(String title, String version,String url) {
		ContentValues values = new ContentValues();
		values.put("version", version);
		values.put("url", url);

		// Returns true when at least one row changed; every row sharing the title is updated.
		return db.update("reviseWiseLastAboutPagesTable", values, "title = ?",
				new String[] { String.valueOf(title) }) > 0;
	}

	public void deleteAll() {
		try {
			// A null where-clause removes every row; failures are printed and swallowed.
			this.db.delete("reviseWiseLastAboutPagesTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// Raising this version number makes SQLiteOpenHelper run onUpgrade on existing
			// databases the next time they are opened.
			super(context, "reviseWiseLastAboutPages", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE reviseWiseLastAboutPagesTable (title TEXT,url TEXT,version TEXT , displayOrder INTEGER, category TEXT )");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Runs the same checks whatever the old version was, adding each column only when the
			// lookup reports it missing, so repeated upgrades do not fail on an existing column.
			// Each step has its own try, so one failure does not skip the other.
			try {
				if (!ReviseWiseApplication
						.existsColumnInTable(db,
								"reviseWiseLastAboutPagesTable", "displayOrder")) {
					db.execSQL("ALTER TABLE reviseWiseLastAboutPagesTable ADD COLUMN displayOrder INTEGER");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!ReviseWiseApplication
						.existsColumnInTable(db,
								"reviseWiseLastAboutPagesTable", "category")) {
					db.execSQL("ALTER TABLE reviseWiseLastAboutPagesTable ADD COLUMN category TEXT");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
