/*
 * Stores quiz attempts in a local SQLite table that is keyed by quiz date and course, and records
 * a level for each quiz. The constructor opens the database through the nested helper, which
 * creates or upgrades it. It also compiles the insert statement once, and insertQuizData reuses
 * that statement by rebinding its four parameters on each call. The lookup methods report whether
 * any matching row exists, while the delete and update methods act on every row that shares a
 * given quizId.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class ReviseWiseQuizDB {
	private static final String INSERT_QUIZ = "insert into reviseWiseQuizTable(quizId,quizDate,courseId,level) values (?,?,?,?)";

	private SQLiteStatement insertStmt;
	private Context context;
	private SQLiteDatabase db;

	public ReviseWiseQuizDB(Context context) {

		this.context = context;
		db = (new ReviseWiseQuizDB.OpenHelper(this.context)).getWritableDatabase();
		this.insertStmt = db.compileStatement(INSERT_QUIZ);
	}

	private static class OpenHelper extends SQLiteOpenHelper {
		// constructor
		OpenHelper(Context context) {

			// Version 29: when the stored file has a lower version, onUpgrade runs instead of
			// onCreate.
			super(context, "reviseWiseQuiz", null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Because of the composite key, a second insert with the same date and course fails
			// with a constraint error, which insertQuizData turns into -1.
			db.execSQL("CREATE TABLE reviseWiseQuizTable (quizId INTEGER,quizDate TEXT,courseId INTEGER,level INTEGER,"
					+ "PRIMARY KEY(quizDate,courseId))");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


			// Versions 1 to 3 lack the level column, so it is added here; the catch swallows the
			// error if the column already exists, and upgrades from any other version leave the
			// schema as it is.
			switch (oldVersion)

			{
			case 1:
			case 2:
			case 3:
				try {
					db.execSQL("ALTER TABLE reviseWiseQuizTable ADD COLUMN level INTEGER");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
			}
		}
	}

	public SQLiteDatabase getDb()

	{
		return db;

	}

	public long insertQuizData(int quizId,String quizDate,int courseId,int level) {
		try
		
		{   
			
			// Each bind replaces the value left from the previous call, which lets the shared
			// statement be reused; executeInsert returns the new rowid.
			this.insertStmt.bindDouble(1,quizId);
			this.insertStmt.bindString(2, quizDate);
			this.insertStmt.bindDouble(3, courseId);
			this.insertStmt.bindDouble(4,level);
			return this.insertStmt.executeInsert();
		} catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}

	}

	// Checks whether a quiz row exists for the given date and course
	
	public boolean isQuizAttempted(String date,int courseId) 
	{
		boolean bFlag=false;
	    String selectQuery = "SELECT * FROM reviseWiseQuizTable where quizDate=? AND courseId=?";
	    Cursor cursor = db.rawQuery(selectQuery, new String[] { date, String.valueOf(courseId) });
	 
	    // The loop only sets the flag, so the result is true as soon as at least one row matches
	    // the date and course.
	    if (cursor.moveToFirst()) {
	        do {bFlag=true;
	        	
	        } while (cursor.moveToNext());
	    }
	 if(cursor!=null && !cursor.isClosed()){ 
		
	    	cursor.close(); 
		} 

	    
	    return bFlag;
	}
	public boolean isLevelAttempted(int quizId,int level)
	{
		boolean bFlag=false;
	    // Both values are ints placed straight into the SQL text, so no selection arguments are
	    // passed.
	    String selectQuery = "SELECT * FROM reviseWiseQuizTable where quizId="+quizId+" AND level="+level;
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    if (cursor.moveToFirst()) 
	    {
	        do {
	            
	            bFlag=true;
	        } while (cursor.moveToNext());
	    }
	 if(cursor!=null && !cursor.isClosed()){ 
		
	    	cursor.close(); 
		} 

	    
	    return bFlag;
	}
	
	public void deleteRow(int id) 
	{
		String table="reviseWiseQuizTable";
		// Removes every row with this quizId, whatever its date or course; failures are printed
		// rather than thrown.
		String whereClause="quizId"+"="+id;
		int abc=0;
		try
		{
		abc=db.delete(table, whereClause, null);
		System.out.println("abc = " +abc);
		}catch(Exception e )
		{
	  e.printStackTrace();
		}
	}
	
	
	
	/** returns true if any row was updated **/
	public boolean updateLevel(int level,int quizId)
	{   
		
		boolean bFlag=false;
		String table="reviseWiseQuizTable";
		ContentValues values=new ContentValues();
		values.put("level", level);
		String whereClause="quizId="+quizId;
		// Sets the level on every row that shares the quizId; for example, two rows with quizId 5
		// give a count of 2 and true, while no match gives 0 and false.
		int effectedRows=db.update(table, values,whereClause,null);
		if(effectedRows>0)
			bFlag=true;
		
		return bFlag;
	}

}
