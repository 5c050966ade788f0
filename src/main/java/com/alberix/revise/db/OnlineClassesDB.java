/*
 * Keeps a local SQLite table of online class slots, each keyed by slotId and holding a date, start
 * and end times, subject, meeting and recording links and a topic. Constructing the class opens
 * the database named in Constants through the nested helper and compiles the single insert
 * statement that insertSlot reuses, while deleteAll empties the table. Database name, table name
 * and version all come from Constants, so onCreate and INSERT_SLOT must refer to the same table.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.util.Constants;

public class OnlineClassesDB {

	public static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, Constants.ONLINE_Classes, null, Constants.OnlineClassDatabaseVersion);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE ").append(Constants.OnlineCLASS_TABLNAME)
					.append(" (slotId INTEGER , slot_date TEXT, startTime TEXT, endTime TEXT, subjectName TEXT, meetinUrl TEXT, topic TEXT, recordingUrl TEXT, PRIMARY KEY(slotId) )");
			db.execSQL(builder.toString());

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	private SQLiteDatabase db;
	private Context context;

	private SQLiteStatement insertStmt;

	public static final String INSERT_SLOT = "insert into "
			+ Constants.OnlineCLASS_TABLNAME
			+ "(slotId, slot_date, startTime , endTime,  subjectName, meetinUrl,  topic,  recordingUrl) values (?,?,?,?,?,?,?,?)";

	public OnlineClassesDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_SLOT);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * A null among the string arguments makes its bindString throw, so the method returns -1
	 * before the table is touched. Failures inside executeInsert are not caught and reach the
	 * caller.
	 */
	public long insertSlot(int slotId, String slotDate, String startTime, String endTime,
							String subjectName, String meetinUrl,  String topic,  String recordingUrl) {
		try {
			insertStmt.bindDouble(1, slotId);
			insertStmt.bindString(2, slotDate);
			insertStmt.bindString(3, startTime);
			insertStmt.bindString(4, endTime);
			insertStmt.bindString(5, subjectName);
			insertStmt.bindString(6, meetinUrl);
			insertStmt.bindString(7, topic);
			insertStmt.bindString(8, recordingUrl);

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return this.insertStmt.executeInsert();
	}


	public void deleteAll() {
		try {
			db.delete(Constants.OnlineCLASS_TABLNAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
