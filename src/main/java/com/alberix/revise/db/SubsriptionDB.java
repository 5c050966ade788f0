/*
 * Caches subscription offers in a SQLite table, one row per insertSubscription call, and looks one
 * up by its current-year book id. The constructor opens the database through the nested helper,
 * which creates the table on first use, and compiles a reusable seven-placeholder insert.
 * selectSubscriptionDetail maps the matching row into a SubscriptionDetail bean, and deleteAll
 * empties the table.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.bean.SubscriptionDetail;

public class SubsriptionDB {
    private Context context;

    private SQLiteDatabase db;
    private SQLiteStatement insertStmt;
    private static final String INSERT_SUBSCRIPTION_DETAIL = "insert into reviseWiseSubscriptionTable (    currentYearBookId,     nextYearBookId,      subscriptionPrice,       subscriptionDescription,     internalBookMapping,currentYearBookName,nextYearBookPrice ) values (?,?,?,?,?,?,?)";

    public SubsriptionDB(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        this.db = openHelper.getWritableDatabase();
        this.insertStmt = this.db.compileStatement(INSERT_SUBSCRIPTION_DETAIL);
    }


    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Binds the id and the two prices as doubles and the rest as strings. A null string argument
     * makes bindString throw, and the method then returns -1 with nothing inserted. The statement
     * is shared, so each call overwrites all seven bindings before executeInsert.
     */
    public long insertSubscription(int currentYearBookId, String nextYearBookId, double subscriptionPrice, String subscriptionDescription, String internalBookMapping, String currentYearBookName, double nextYearBookPrice) {
        try {
            this.insertStmt.bindDouble(1, currentYearBookId);
            this.insertStmt.bindString(2, nextYearBookId);
            this.insertStmt.bindDouble(3, subscriptionPrice);
            this.insertStmt.bindString(4, subscriptionDescription);
            this.insertStmt.bindString(5, internalBookMapping);
            this.insertStmt.bindString(6, currentYearBookName);
            this.insertStmt.bindDouble(7, nextYearBookPrice);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return this.insertStmt.executeInsert();

    }

    /**
     * Returns a new bean even when no row has this id, with its fields left at their defaults.
     * With several matching rows, the last one read wins. The int parameter is concatenated
     * directly into the WHERE clause rather than passed as a bind argument.
     */
    public SubscriptionDetail selectSubscriptionDetail(int currentYearBookIdSelected) {
        SubscriptionDetail subscriptionDetail = new SubscriptionDetail();
        String query = "SELECT * FROM reviseWiseSubscriptionTable where currentYearBookId = " + currentYearBookIdSelected;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                subscriptionDetail.setCurrentYearBookId((int) cursor.getInt(cursor.getColumnIndex("currentYearBookId")));
                subscriptionDetail.setCurrentYearBookName(cursor.getString(cursor.getColumnIndex("currentYearBookName")));
                subscriptionDetail.setInternalBookMapping(cursor.getString(cursor.getColumnIndex("internalBookMapping")));
                subscriptionDetail.setNextYearBookId(cursor.getString(cursor.getColumnIndex("nextYearBookId")));
                // Prices are read with getInt, so only the whole-number part comes back: a
                // nextYearBookPrice bound as 4.99 is read as 4.
                subscriptionDetail.setNextYearBookPrice((int) cursor.getInt(cursor.getColumnIndex("nextYearBookPrice")));
                subscriptionDetail.setSubscriptionDescription(cursor.getString(cursor.getColumnIndex("subscriptionDescription")));
                subscriptionDetail.setSubscriptionPrice((int) cursor.getInt(cursor.getColumnIndex("subscriptionPrice")));

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        return subscriptionDetail;

    }

    /**
     * Clears all cached subscription rows. Errors are printed and not passed on.
     */
    public void deleteAll() {
        try {
            db.delete("reviseWiseSubscriptionTable", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, "reviseWiseSubscriptionDB", null, 29);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE reviseWiseSubscriptionTable (  currentYearBookId INTEGER,     nextYearBookId TEXT,      subscriptionPrice INTEGER,       subscriptionDescription TEXT,     internalBookMapping TEXT ,currentYearBookName TEXT,nextYearBookPrice INTEGER )");
        }

        /**
         * Empty, so a version bump leaves the table unchanged, and a schema change would need its
         * own steps here.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i1) {

        }
    }
}
