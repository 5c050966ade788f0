/*
 * Stores programme records, each with a title, test-book and course ids, a category, a validity
 * date and a version, in their own SQLite database. The constructor opens it through the nested
 * helper, which builds the table on first open, and compiles the insert that insertProgramm
 * reuses. selectAll returns every row as a bean, selectAProgram looks one up by course id and
 * category, and deleteAll clears the table. No method updates a row in place, so a changed record
 * has to be deleted and inserted again.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.ProgramBean;

import java.util.ArrayList;

public class Program {
	

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, "reviseWiseprogrammes", null, 29);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE ")
					.append("reviseWiseprogrammesTable")
					.append(" (programTitle TEXT,testBookId INTEGER, courseId INTEGER ,category TEXT,validityDate TEXT, version INTEGER )");
			db.execSQL(builder.toString());
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	}

	private SQLiteDatabase db;
	private Context context;

	private SQLiteStatement insertStmt;

	private static final String INSERT_ABOUT = "insert into "	+ "reviseWiseprogrammesTable(programTitle,testBookId,courseId ,category ,validityDate, version) values (?,?,?,?,?,?)";

	
	
	public Program(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_ABOUT);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	
	/**
	 * All six slots are rebound on each call. The int ids and version go through bindDouble and
	 * are stored as integers by their INTEGER columns, while a null string argument makes
	 * bindString throw and returns -1 without inserting.
	 */
	public long insertProgramm(String programTitle, int testBookId, int courseId,String category,String validityDate, int version) {
		try {
			this.insertStmt.bindString(1, programTitle);
			this.insertStmt.bindDouble(2, testBookId);
			this.insertStmt.bindDouble(3, courseId);
			this.insertStmt.bindString(4, category);
			this.insertStmt.bindString(5, validityDate);
			this.insertStmt.bindDouble(6, version);
			
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return this.insertStmt.executeInsert();
	}

	

	public ArrayList<ProgramBean> selectAll()  {
		
		ArrayList<ProgramBean> list = new ArrayList<ProgramBean>();
		
			Cursor cursor = db.rawQuery("SELECT * FROM reviseWiseprogrammesTable", null);
			
				if (cursor.moveToFirst()) {
					do {

						ProgramBean feedBean = new ProgramBean();
						feedBean.setProgramTitle(cursor.getString(cursor.getColumnIndex("programTitle")));
						feedBean.setTestBookId(cursor.getInt(cursor
								.getColumnIndex("testBookId")));
						feedBean.setCategory(cursor.getString(cursor.getColumnIndex("category")));
						feedBean.setValidityDate(cursor.getString(cursor
								.getColumnIndex("validityDate")));
						feedBean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
						
						list.add(feedBean);
						
					} while (cursor.moveToNext());
				}
	
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				
		return list;
	}
	
	
	/**
	 * The course id is written into the SQL text and the category is bound as a parameter. Each
	 * matching row overwrites the same bean, so with two matches the row read last wins; with
	 * none, the caller gets a bean on which no setter was called.
	 */
	public ProgramBean selectAProgram(int courseId, String category)  {
		
		ProgramBean feedBean = new ProgramBean();
		
		String sql = "SELECT * FROM reviseWiseprogrammesTable where courseId =  "+courseId+" AND category = ?";

		// String.valueOf turns a null category into the text "null", which then matches only that
		// literal value.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(category) });
		
			if (cursor.moveToFirst()) {
				do {

					
					feedBean.setProgramTitle(cursor.getString(cursor.getColumnIndex("programTitle")));
					feedBean.setTestBookId(cursor.getInt(cursor
							.getColumnIndex("testBookId")));
					feedBean.setCategory(cursor.getString(cursor.getColumnIndex("category")));
					feedBean.setValidityDate(cursor.getString(cursor
							.getColumnIndex("validityDate")));
					feedBean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
					
				
					
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			
	return feedBean;
}
	
	public void deleteAll(){
		try{db.delete("reviseWiseprogrammesTable", null, null);}catch(Exception e){e.printStackTrace();}
		 
	}
	

	}
