/*
 * Stores activity records in a local SQLite table and reads them back as ActivityBean objects. The
 * constructor opens or creates the database through the private OpenHelper, then compiles one
 * insert statement that insertProgramm reuses for every row. selectActivities, deleteAProgram and
 * exists filter on courseId and category, while selectActivity filters on id. The table has no key
 * constraint, so inserting the same id twice stores two rows.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.ActivityBean;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;

public class ActivityDB {

	private Context context;
	private SQLiteStatement insertStmt;
	/**
	 * The eleven placeholders follow the CREATE TABLE column order, and insertProgramm binds them
	 * by index 1 to 11. Adding a column means changing this list, the bind indexes and the CREATE
	 * TABLE together.
	 */
	private static final String INSERT_ABOUT = "insert into reviseWiseActivityTable(id,category,title ,text ,courseId, typeId, startDate, endDate , pdf_url, synopsis_url, newsTipOrder) values (?,?,?,?,?,?,?,?,?,?,?)";
	private SQLiteDatabase db;

	public ActivityDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		// getWritableDatabase runs onCreate or onUpgrade first, so the table exists before
		// compileStatement parses the insert against it.
		this.insertStmt = this.db.compileStatement(INSERT_ABOUT);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public long insertProgramm(int id, String category, String title,
			String text, int courseId, int typeId, long startDate, long endDate, String pdf_url, String synopsis_url, String newsTipOrder) {
		try {
			// bindDouble carries the ints and longs. SQLite turns a REAL with no fraction back
			// into an integer in an INTEGER column, and a double holds longs exactly up to 2^53,
			// so a millisecond count near 1.7e12 is unchanged.
			this.insertStmt.bindDouble(1, id);
			// bindObjectToProgram binds a null String as NULL and any other String as text, so
			// missing fields are stored as NULL.
			DatabaseUtils.bindObjectToProgram(insertStmt, 2, category);
			DatabaseUtils.bindObjectToProgram(insertStmt, 3, title);
			DatabaseUtils.bindObjectToProgram(insertStmt, 4, text);
			this.insertStmt.bindDouble(5, courseId);
			this.insertStmt.bindDouble(6, typeId);
			this.insertStmt.bindDouble(7, startDate);
			this.insertStmt.bindDouble(8, endDate);
			DatabaseUtils.bindObjectToProgram(insertStmt, 9, pdf_url);
			DatabaseUtils.bindObjectToProgram(insertStmt, 10, synopsis_url);
			DatabaseUtils.bindObjectToProgram(insertStmt, 11, newsTipOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// executeInsert returns the rowid SQLite assigned to the new row, not the id argument.
		return this.insertStmt.executeInsert();
	}

	/**
	 * 
	 * @param courseId
	 * @param category
	 * @return
	 */
	public ArrayList<ActivityBean> selectActivities(int courseId, String category) {
		ArrayList<ActivityBean> arrayData = new ArrayList<ActivityBean>();

		// courseId goes into the SQL text while category is bound. String.valueOf turns a null
		// category into the text "null", which matches only rows holding that exact text.
		String query = "SELECT * FROM reviseWiseActivityTable where  courseId = "
				+ courseId + "  AND category = ?";

		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(category) });

		// moveToFirst is false on an empty result, so the method returns an empty list rather than
		// null.
		if (cursor.moveToFirst()) {
			do {
				ActivityBean ab = new ActivityBean();
				ab.setId(cursor.getInt(cursor.getColumnIndex("id")));
				ab.setCategory(cursor.getString(cursor
						.getColumnIndex("category")));
				ab.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				ab.setText(cursor.getString(cursor.getColumnIndex("text")));
				ab.setCourseId(cursor.getInt(cursor
						.getColumnIndex("courseId")));
				ab.setTypeId(cursor.getInt(cursor.getColumnIndex("typeId")));
				ab.setStartDate(cursor.getLong(cursor
						.getColumnIndex("startDate")));
				ab.setEndDate(cursor.getLong(cursor
						.getColumnIndex("endDate")));
				
				ab.setPdf_url(cursor.getString(cursor
						.getColumnIndex("pdf_url")));
				
				ab.setSynopsis_url(cursor.getString(cursor
						.getColumnIndex("synopsis_url")));
				
				ab.setNewsTipOrder(cursor.getString(cursor
						.getColumnIndex("newsTipOrder")));
				
				arrayData.add(ab);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return arrayData;

	}
	
	/**
	 * 
	 * @param id
	 * @return
	 */
	public ActivityBean selectActivity(int id) {
		ActivityBean ab = new ActivityBean();

		String query = "SELECT * FROM reviseWiseActivityTable where  id = "
				+ id;

		Cursor cursor = db.rawQuery(query, null);

		// With no matching row the bean keeps its default field values. With several matching rows
		// each pass overwrites the same bean, so the last row read is returned.
		if (cursor.moveToFirst()) {
			do {
				
				ab.setId(cursor.getInt(cursor.getColumnIndex("id")));
				ab.setCategory(cursor.getString(cursor
						.getColumnIndex("category")));
				ab.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				ab.setText(cursor.getString(cursor.getColumnIndex("text")));
				ab.setCourseId(cursor.getInt(cursor
						.getColumnIndex("courseId")));
				ab.setTypeId(cursor.getInt(cursor.getColumnIndex("typeId")));
				ab.setStartDate(cursor.getLong(cursor
						.getColumnIndex("startDate")));
				ab.setEndDate(cursor.getLong(cursor
						.getColumnIndex("endDate")));
				
				ab.setPdf_url(cursor.getString(cursor
						.getColumnIndex("pdf_url")));
				
				ab.setSynopsis_url(cursor.getString(cursor
						.getColumnIndex("synopsis_url")));
				
				ab.setNewsTipOrder(cursor.getString(cursor
						.getColumnIndex("newsTipOrder")));
				
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return ab;

	}

	public void deleteAll() {
		try {
			this.db.delete("reviseWiseActivityTable", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAProgram(int courseId, String category) {
		try {
			// Removes every row matching both courseId and category. Failures are printed, not
			// thrown, so the caller cannot tell whether anything was removed.
			String query = "courseId = " + courseId + "  AND category = ?";
			this.db.delete("reviseWiseActivityTable", query, new String[] { String.valueOf(category) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean exists(int courseId, String category) {
		String query = "SELECT * FROM reviseWiseActivityTable where courseId = "
				+ courseId + "  AND category = ?";
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(category) });
		// Only whether the count is above zero is used.
		int mCount = cursor.getCount();
		cursor.close();
		return mCount > 0;

	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// At version 29, a device holding a lower stored version gets onUpgrade instead of
			// onCreate, so each schema change must also be handled in onUpgrade.
			super(context, "reviseWiseActivityDB",
					null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE reviseWiseActivityTable (id INTEGER,category TEXT,title TEXT,text TEXT,courseId INTEGER, typeId INTEGER, startDate INTEGER, endDate INTEGER, pdf_url TEXT, synopsis_url TEXT, newsTipOrder TEXT)");
		}

		// Adds the columns that older table versions lack.
		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
			try {
				// Each column is checked and added in its own try, so a failure on synopsis_url
				// still lets newsTipOrder be added. The ALTER runs only when the check reports the
				// column absent.
				if (!ReviseWiseApplication.existsColumnInTable(db,
						"reviseWiseActivityTable", "synopsis_url")) {

					try {
						db.execSQL("ALTER TABLE reviseWiseActivityTable ADD COLUMN synopsis_url TEXT");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (!ReviseWiseApplication.existsColumnInTable(db,
						"reviseWiseActivityTable", "newsTipOrder")) {

					try {
						db.execSQL("ALTER TABLE reviseWiseActivityTable ADD COLUMN newsTipOrder TEXT");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
}
