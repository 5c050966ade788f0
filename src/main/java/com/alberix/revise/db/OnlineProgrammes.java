/*
 * Caches online programme entries, each with a title, link, image link, promotion type and target
 * name, in a separate SQLite database. The constructor opens or creates it through the nested
 * helper and compiles the insert used by insertOnlineProgramme. The table has no key, so inserts
 * accept duplicate rows; exists reports whether a link is already stored. selectAll appends into a
 * list supplied by the caller instead of returning a new one, and deleteAll clears every row.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.bean.OnlineProgrammeBean;

import java.util.ArrayList;

public class OnlineProgrammes {
	
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, "reviseWiseonlineprogrammes", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE ").append("reviseWiseonlineprogrammesTable")
					.append(" (title TEXT,url TEXT,imageurl TEXT ,typeOfPromotion TEXT, targetName TEXT )");
			db.execSQL(builder.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Databases older than version 21 lack the two newer columns, so they are added here.
			// Going from 20 to 29 adds both, versions 21 to 28 skip this block, and new databases
			// already get the columns from onCreate.
			if(oldVersion<21){

				db.execSQL("ALTER TABLE reviseWiseonlineprogrammesTable ADD COLUMN typeOfPromotion TEXT");
				db.execSQL("ALTER TABLE reviseWiseonlineprogrammesTable ADD COLUMN targetName TEXT");
			}
		}
	}

	private SQLiteDatabase db;
	private Context context;

	private SQLiteStatement insertStmt;

	private static final String INSERT_ABOUT = "insert into "+ "reviseWiseonlineprogrammesTable(title,url,imageurl, typeOfPromotion, targetName ) values (?,?,?,?,?)";

	
	
	public OnlineProgrammes(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_ABOUT);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	
	/**
	 * All five slots are rebound on each call; a null argument makes bindString throw, and the
	 * method returns -1 without inserting.
	 */
	public long insertOnlineProgramme(String title, String url, String imageurl, String typeOfPromotion, String targetName) {
		try {
			this.insertStmt.bindString(1, title);
			this.insertStmt.bindString(2, url);
			this.insertStmt.bindString(3, imageurl);
			this.insertStmt.bindString(4, typeOfPromotion);
			this.insertStmt.bindString(5, targetName);

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
			
		}
		return this.insertStmt.executeInsert();
	}

	
	public boolean exists(String url) {

		String sql = "SELECT * FROM " + "reviseWiseonlineprogrammesTable"
				+ " where url=?";
		// String.valueOf turns a null url into the text "null", so the query then matches only
		// rows whose url is that literal string.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(url) });
		boolean mailExists = cursor.getCount() > 0 ? true : false;

		if (cursor != null) {
			cursor.close();
		}

		return mailExists;

	}


	
	/**
	 * Rows are appended after whatever the list already holds, so a caller wanting only stored
	 * rows passes an empty list; an empty table leaves the list unchanged.
	 */
	public void selectAll(ArrayList<OnlineProgrammeBean> list)  {
		
			Cursor cursor = db.rawQuery("SELECT * FROM reviseWiseonlineprogrammesTable", null);
			
				if (cursor.moveToFirst()) {
					do {

						OnlineProgrammeBean feedBean = new OnlineProgrammeBean();
						feedBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));					
						feedBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));					
						feedBean.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
						feedBean.setTypeOfPromotion(cursor.getString(cursor.getColumnIndex("typeOfPromotion")));
						feedBean.setTargetName(cursor.getString(cursor.getColumnIndex("targetName")));

						list.add(feedBean);
						
					} while (cursor.moveToNext());
				}
	
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				
	}

	
	public void deleteAll(){
		try{db.delete("reviseWiseonlineprogrammesTable", null, null);}catch(Exception e){e.printStackTrace();}
		  
	}

}
