/*
 * Keeps a list of explore-zone pages, each a title, a link and an image link, in its own SQLite
 * database. The constructor opens the database and compiles one insert statement that
 * insertActivePage reuses. exists checks a url, selectAll turns every row into an
 * OnlineProgrammeBean, and deleteAll empties the table. The table has no key, so the same page can
 * be stored more than once.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.bean.OnlineProgrammeBean;

import java.util.ArrayList;

public class ExploreZoneActivePages {
	
	private SQLiteDatabase db;
	private Context context;

	private static final String INSERT_ABOUT = "insert into reviseWiseExploreTable(title,url,imageurl ) values (?,?,?)";
	private SQLiteStatement insertStmt;

	public ExploreZoneActivePages(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_ABOUT);
	}

	public SQLiteDatabase getDb() {
		return db;
	}
	
	/**
	 * Returns -1 when a bind throws, for example on a null argument; otherwise it returns the new
	 * rowid. Since all three slots are bound on every call, values from a previous insert are
	 * always overwritten.
	 */
	public long insertActivePage(String title,String url,String imageURL) {
		try {
			insertStmt.bindString(1, title);
			insertStmt.bindString(2, url);
			insertStmt.bindString(3, imageURL);
			
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return this.insertStmt.executeInsert();
	}

	/**
	 * The url is bound as a parameter, and any number of matching rows counts as present.
	 */
	public boolean exists(String url)
	{
		String checkoutQuery = "SELECT * FROM reviseWiseExploreTable where url=?";
		Cursor check=this.db.rawQuery(checkoutQuery, new String[] { String.valueOf(url) });
		boolean exists= (check.getCount() > 0);
		check.close();
		return exists;
	}
	
	/**
	 * Builds one bean per row, in whatever order the unordered SELECT returns them; an empty table
	 * gives an empty list.
	 */
	public ArrayList<OnlineProgrammeBean> selectAll() {
		Cursor cursor = null;
		ArrayList<OnlineProgrammeBean> list = new ArrayList<OnlineProgrammeBean>();
		String selectAll = "SELECT * FROM reviseWiseExploreTable";

		cursor = this.db.rawQuery(selectAll, null);

		if (cursor.moveToFirst()) {
			do {
				OnlineProgrammeBean bean = new OnlineProgrammeBean();
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				bean.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
				list.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	public void deleteAll() {
		try {
			this.db.delete("reviseWiseExploreTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// Version 29 with an empty onUpgrade, so an older file keeps its existing table
			// unchanged.
			super(context, "reviseWiseExploreDB", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String _TABLE_EXPLORE_ACTIVE_PAGES = "CREATE TABLE reviseWiseExploreTable ("
					+ "title TEXT,url TEXT,imageurl TEXT  )";
			
			db.execSQL(_TABLE_EXPLORE_ACTIVE_PAGES);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
