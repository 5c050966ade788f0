/*
 * Keeps running totals across tests, such as tests taken, right and wrong answers, score counts,
 * points and badges, in a single-table SQLite database. The constructor opens it through the
 * nested helper and precompiles the insert. isRowExists lets a caller choose between insertTotal
 * for a first row and updateTest, which overwrites every row with the given values. selectAll
 * reads the totals back into a TotalBean, and deleteAll empties the table.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.bean.TotalBean;

public class ReviseWiseTotal
{
	private Context context;
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;
	private static final String INSERT_TOTAL = "insert into reviseWiseTestTotal(totTestTaken, totQueAttempted, totRightQue, totWrongQue, totUnAttemptedQue, testScore100, testScore80, totalPoints, totalBadges ) values (?,?,?,?,?,?,?,?,?)";



	public ReviseWiseTotal(Context context)
	{
		this.context = context;
		
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_TOTAL);
	}

	public SQLiteDatabase getDb()
	{
		return db;
	}

	/**
	 * Binds the nine totals as integers in the order of INSERT_TOTAL. A binding failure is only
	 * printed, and the statement still executes afterwards. Because totalBadges is a single
	 * INTEGER primary key, it serves as the row id, so executeInsert returns that value: inserting
	 * with totalBadges 3 returns 3. A second row with the same totalBadges makes executeInsert
	 * throw.
	 */
	public long insertTotal(int totTestTaken, int totQueAttempted,
			int totRightQue, int totWrongQue, int totUnAttemptedQue,
			int testScore100, int testScore80, int totalPoints, int totalBadges)
	{
		try
		{
			insertStmt.bindLong(1, totTestTaken);
			insertStmt.bindLong(2, totQueAttempted);
			insertStmt.bindLong(3, totRightQue);
			insertStmt.bindLong(4, totWrongQue);
			insertStmt.bindLong(5, totUnAttemptedQue);
			insertStmt.bindLong(6, testScore100);
			insertStmt.bindLong(7, testScore80);
			insertStmt.bindLong(8, totalPoints);
			insertStmt.bindLong(9, totalBadges);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return this.insertStmt.executeInsert();
	}

	/**
	 * Has no where clause, so it writes the nine values into every row of the table. It returns
	 * true when at least one row existed; on an empty table it changes nothing and returns false.
	 */
	public boolean updateTest(int totTestTaken, int totQueAttempted,
			int totRightQue, int totWrongQue, int totUnAttemptedQue,
			int testScore100, int testScore80, int totalPoints, int totalBadges)
	{
		ContentValues cv = new ContentValues();
		cv.put("totTestTaken", totTestTaken);
		cv.put("totQueAttempted", totQueAttempted);
		cv.put("totRightQue", totRightQue);
		cv.put("totWrongQue", totWrongQue);
		cv.put("totUnAttemptedQue", totUnAttemptedQue);
		cv.put("testScore100", testScore100);
		cv.put("testScore80", testScore80);
		cv.put("totalPoints", totalPoints);
		cv.put("totalBadges", totalBadges);

		int x = this.db.update("reviseWiseTestTotal", cv, null, null);
		return x > 0;
	}

	/**
	 * Copies each row's columns into the same bean, so with several rows the last one wins. With
	 * no rows, or when the query fails, the bean comes back as newly constructed.
	 */
	public TotalBean selectAll()
	{
		TotalBean totalBean = new TotalBean();
		try
		{
			Cursor c = this.db.query("reviseWiseTestTotal", null, null, null,
					null, null, null);

			if (c.moveToFirst())
			{
				do
				{
					int totTestTaken = c.getInt(c
							.getColumnIndex("totTestTaken"));
					totalBean.setTotTestTaken(totTestTaken);

					int totQueAttempted = c.getInt(c
							.getColumnIndex("totQueAttempted"));
					totalBean.setTotQueAttempted(totQueAttempted);

					int totRightQue = c
							.getInt(c.getColumnIndex("totRightQue"));
					totalBean.setTotRightQue(totRightQue);

					int totWrongQue = c
							.getInt(c.getColumnIndex("totWrongQue"));
					totalBean.setTotWrongQue(totWrongQue);

					int totUnAttemptedQue = c.getInt(c
							.getColumnIndex("totUnAttemptedQue"));
					totalBean.setTotUnAttemptedQue(totUnAttemptedQue);

					int testScore100 = c.getInt(c
							.getColumnIndex("testScore100"));
					totalBean.setTestScore100(testScore100);

					int testScore80 = c.getInt(c.getColumnIndex("testScore80"));
					totalBean.setTestScore80(testScore80);

					int totalPos = c.getInt(c.getColumnIndex("totalPoints"));
					totalBean.setTotalPos(totalPos);

					int totalBadges = c.getInt(c.getColumnIndex("totalBadges"));
					totalBean.setTotalBadges(totalBadges);

				} while (c.moveToNext());
			}
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return totalBean;
	}

	/**
	 * Becomes true as soon as the table holds any row; a query failure is printed and reported as
	 * false.
	 */
	public boolean isRowExists()
	{
		boolean res = false;
		try
		{
			Cursor c = this.db.query("reviseWiseTestTotal", null, null, null,
					null, null, null);
			if (c.moveToFirst())
			{
				do
				{
					res = true;
				} while (c.moveToNext());
			}
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}

	public void deleteAll()
	{
		try
		{
			this.db.delete("reviseWiseTestTotal", null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


    private static class OpenHelper extends SQLiteOpenHelper
	    {
	        OpenHelper(Context context)
	        {
				super(context, "reviseWiseTotalDB", null, 29);
			}

			@Override
	        public void onCreate(SQLiteDatabase db)
	        {
	            // totalBadges is also the primary key, an integer that SQLite uses as the row id.
	            db.execSQL("CREATE TABLE reviseWiseTestTotal (totTestTaken INTEGER,totQueAttempted INTEGER,totRightQue INTEGER,totWrongQue INTEGER,totUnAttemptedQue INTEGER,testScore100 INTEGER,testScore80 INTEGER,totalPoints INTEGER,totalBadges INTEGER, PRIMARY KEY(totalBadges))");
	        }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	        {
	        }
	    }

}
