/*
 * Stores video catalog entries in their own SQLite table, one row per insertVideo call. The
 * constructor opens the database through the nested helper, which creates the table on first use,
 * and compiles the twelve-placeholder insert that insertVideo rebinds and reuses on every call.
 * deleteAll clears every row, and getDb exposes the open database for any other access.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class RevisewiseVideoDB {

    private Context context;

    private SQLiteDatabase db;
    private SQLiteStatement insertStmt;
    private static final String INSERT_TEST = "insert into reviseWiseVideoTable(dateCreation,dateModification,zipDownloadUrl,id,purchaseType,title,version,description,chapters,topics,price,thumbnailUrl) values (?,?,?,?,?,?,?,?,?,?,?,?)";

    public RevisewiseVideoDB(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        this.db = openHelper.getWritableDatabase();
        this.insertStmt = this.db.compileStatement(INSERT_TEST);
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Returns -1 without inserting if a bind throws, for example when one of the String arguments
     * is null. Otherwise it returns the rowid reported by executeInsert. id and price are bound as
     * doubles: a whole number such as 12.0 is stored as the integer 12 in these INTEGER columns,
     * while a price like 4.5 stays a real.
     */
    public long insertVideo(String dateCreation, String dateModification, String zipDownloadUrl, int id, String purchaseType, String title, String version, String description, String chapters, String topics, double price, String thumbnailUrl) {
        try {
            this.insertStmt.bindString(1, dateCreation);
            this.insertStmt.bindString(2, dateModification);
            this.insertStmt.bindString(3, zipDownloadUrl);
            this.insertStmt.bindDouble(4, id);
            this.insertStmt.bindString(5, purchaseType);
            this.insertStmt.bindString(6, title);
            this.insertStmt.bindString(7, version);
            this.insertStmt.bindString(8, description);
            this.insertStmt.bindString(9, chapters);
            this.insertStmt.bindString(10, topics);
            this.insertStmt.bindDouble(11, price);
            this.insertStmt.bindString(12, thumbnailUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return this.insertStmt.executeInsert();

    }

    public void deleteAll() {
        try {
            db.delete("reviseWiseVideoTable", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, "reviseWiseVideo", null, 29);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE reviseWiseVideoTable (dateCreation TEXT,dateModification TEXT,zipDownloadUrl TEXT,id INTEGER,purchaseType TEXT,title TEXT,version TEXT,description TEXT,chapters TEXT,topics TEXT,price INTEGER,thumbnailUrl TEXT)");
        }

        /**
         * Empty, so opening an older file under version 29 only records the new version and leaves
         * the table as it was.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }
}
