/*
 * Stores and reads back a flat list of test attempts, each a test name with obtained and maximum
 * marks, in its own SQLite database. The constructor opens the database through the nested helper,
 * which creates the single table on first open, and compiles one insert statement that every later
 * insert reuses. Rows come back through selectAll and are removed together by deleteAll; no method
 * removes a single attempt.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.bean.LastAttemptedTestBean;

import java.util.ArrayList;

public class LastAttemptedTestsDB {
	

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// With version 29 and an empty onUpgrade, an existing database file from an older
			// version keeps its table as it was.
			super(context, "reviseWiseLastAttemptedTests", null, 29);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE ")
					.append("reviseWiseLastAttemptedTestsTable")
					.append(" ( testName TEXT , marksObtained INTEGER, maximumMarks INTEGER ")
					.append("          )");
			db.execSQL(builder.toString());
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	}

	private SQLiteDatabase db;
	private Context context;

	private SQLiteStatement insertStmt;

	private static final String INSERT_TEST = "insert into "	+ "reviseWiseLastAttemptedTestsTable(testName , marksObtained, maximumMarks) values (?,?,?)";

	
	
	public LastAttemptedTestsDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		// Compiled once here, so each insert only rebinds values on this same database handle.
		this.insertStmt = this.db.compileStatement(INSERT_TEST);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	
	/**
	 * Every call rebinds all three slots, so nothing from the previous insert carries over. A null
	 * testName makes bindString throw, which is caught and returns -1 without inserting; errors
	 * from executeInsert itself are not caught here.
	 */
	public long insertTestAttmepted(String testName, int obtainedMarks, int maximumMarks2) {
		try {
			this.insertStmt.bindString(1, testName);
			// bindDouble passes the int as a real, and the INTEGER column affinity stores whole
			// values such as 7.0 as 7.
			this.insertStmt.bindDouble(2, obtainedMarks);
			this.insertStmt.bindDouble(3, maximumMarks2);
			
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
			
		}
		return this.insertStmt.executeInsert();
	}

	
	

	public ArrayList<LastAttemptedTestBean> selectAll()  {

		ArrayList<LastAttemptedTestBean> list = new ArrayList<LastAttemptedTestBean>();
		Cursor cursor=null;
		
		
		try {
			// Any exception in the query or the row loop is dropped, and the caller gets the rows
			// read before it, or an empty list.
			cursor =this.db.rawQuery("SELECT * FROM reviseWiseLastAttemptedTestsTable", new String[] {  });
			
				if (cursor.moveToFirst()) {
					do {

						LastAttemptedTestBean feedBean = new LastAttemptedTestBean();
						feedBean.setTestName(cursor
								.getString(cursor.getColumnIndex("testName")));
						feedBean.setObtainedMarks(cursor.getInt(cursor
								.getColumnIndex("marksObtained")));
						feedBean.setMaximumMarks(cursor.getInt(cursor
								.getColumnIndex("maximumMarks")));
						list.add(feedBean);

					} while (cursor.moveToNext());
				}
		
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
		} catch (Exception ex) {

		}
		
				return list;
	}

	
	public void deleteAll(){
		try{db.delete("reviseWiseLastAttemptedTestsTable", null, null);}catch(Exception e){e.printStackTrace();}
		  
	
	}
	
	

	}
