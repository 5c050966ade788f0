/*
 * Stores course records in a local SQLite table and reads them back as CourseDbBean objects. The
 * constructor opens the database through the nested OpenHelper, which creates the table on first
 * use, and precompiles the insert statement that insertCourse rebinds on each call. selectAll
 * copies every row into a Vector and deleteAll empties the table. The flag lookup runs against a
 * separate flag database reached through the application object, not this class's own database.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.CourseDbBean;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.Vector;

public class ReviseWiseCourseDB {
	private SQLiteStatement insertStmt;
	private Context context;
	private static final String INSERT_COURSE_QUESTION = "insert into reviseWiseCourseTable(c_courseName,c_dateCreation,c_dateModify,c_description,c_duration,c_id,c_synopsisFileName) values (?,?,?,?,?,?,?)";
	private SQLiteDatabase db;
	
	public SQLiteDatabase getDb() {
		return db;
	}

	public ReviseWiseCourseDB(Context context)
	{
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		// The compiled statement is kept for the object's life, so each insertCourse call only
		// rebinds its seven placeholders in the column order of the insert.
		this.insertStmt = this.db.compileStatement(INSERT_COURSE_QUESTION);
	}
	
	
	/**
	 * Returns -1 if binding fails. executeInsert sits outside the try, so a failure there, such as
	 * a second row with the same c_id primary key, reaches the caller.
	 */
	public long insertCourse(String c_courseName,long c_dateCreation,long c_dateModify,String c_description,
			String c_duration,int c_id,String c_synopsisFileName) {
		try {
				insertStmt.bindString(1, c_courseName);
				insertStmt.bindLong(2, c_dateCreation);
				insertStmt.bindLong(3, c_dateModify);
				insertStmt.bindString(4, c_description);
				insertStmt.bindString(5, c_duration);
				insertStmt.bindDouble(6, c_id);
				insertStmt.bindString(7, c_synopsisFileName);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return this.insertStmt.executeInsert();
	}

	public void deleteAll() {
		try {
			// A null where clause removes every row; any error is printed and swallowed.
			this.db.delete("reviseWiseCourseTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Vector<CourseDbBean> selectAll() {
		Vector<CourseDbBean> list = new Vector<CourseDbBean>();
		Cursor cursor = this.db.query("reviseWiseCourseTable", null, null,
				 null, null, null,
				null);
		// An empty table leaves moveToFirst false, so an empty Vector is returned.
		if (cursor.moveToFirst()) {
			do {
				CourseDbBean valueBean = new CourseDbBean();
				valueBean.setC_courseName(cursor.getString(cursor.getColumnIndex("c_courseName")));
				valueBean.setC_dateCreation(cursor.getLong(cursor.getColumnIndex("c_dateCreation")));
				valueBean.setC_dateModify(cursor.getLong(cursor.getColumnIndex("c_dateModify")));
				valueBean.setC_description(cursor.getString(cursor.getColumnIndex("c_description")));
				valueBean.setC_duration(cursor.getString(cursor.getColumnIndex("c_duration")));
				valueBean.setC_id(cursor.getInt(cursor.getColumnIndex("c_id")));
				valueBean.setC_synopsisFileName(cursor.getString(cursor.getColumnIndex("c_synopsisFileName")));
				list.add(valueBean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Any flagged-question row whose q_questionFileName matches counts as marked. If the query
	 * throws, the result stays false.
	 */
	public boolean selectAsFlagMarkedOrNot(String questionName) {
		boolean isMarked = false; 
		try{		
		StringBuffer clause = new StringBuffer();
		clause.append("q_questionFileName=?");
		String[] selectionArgs = {questionName};		
		// The context's application context must be a ReviseWiseApplication. Otherwise the cast
		// throws, the catch prints it, and false is returned.
		Cursor cursor = ((ReviseWiseApplication) context.getApplicationContext()).getReviseWiseFlagDB().getDb().query("reviseWiseFlagTable", null, clause.toString(),
				 selectionArgs, null, null,
				null);
		if (cursor.moveToFirst()) {
			isMarked = true;
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}catch(Exception e){
		e.printStackTrace();
	}
		return isMarked;
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// This version number is passed to SQLiteOpenHelper, and onCreate runs only when the
			// database has not yet been created.
			super(context, "reviseWiseCourse", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE reviseWiseCourseTable (c_courseName TEXT,c_dateCreation INTEGER,c_dateModify INTEGER,c_description TEXT,"
					+ "c_duration TEXT,c_id INTEGER,c_synopsisFileName TEXT,PRIMARY KEY(c_id))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
