/*
 * Keeps one SQLite table of per-user quiz statistics, looked up by the userName column: running
 * counts, points, badges, time spent, and two comma-joined lists of result ids. The constructor
 * opens the database through the nested helper, which creates or upgrades the schema, and then
 * compiles the insert. insertUserProfileLogInTime adds a row. The update methods only change rows
 * that already exist. Each update first reads the current values with a SELECT, adds the caller's
 * amounts in Java, and writes the totals back with db.update. Every query filters on userName.
 * When several rows share a name, the reads keep the last row's values and the updates change
 * every matching row.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alberix.revise.bean.UserProfileDB;
import com.lantevex.revise.ReviseWiseApplication;

public class ReviseWiseUserProfileDB {

    private Context context;

    private SQLiteDatabase db;
    /**
     * Compiled once in the constructor and reused by every insertUserProfileLogInTime call, which
     * rebinds all eleven placeholders before executing.
     */
    private SQLiteStatement insertStmt;
    /**
     * The column order here fixes the bind indexes 1 to 11 used in insertUserProfileLogInTime, so
     * reordering these columns means changing those binds to match.
     */
    private static final String INSERT_TEST = "insert into reviseWiseUserProfileTable(userName , totalTestsAttempted, totalQuestionsAttempted,points, badges, numberOfRightAnswers , numberOfWrongAnswers , numberOfUnattemptedQuestions, totalTimeSpent , resultIds , resultIDPrograms ) values (?,?,?,?,?,?,?,?,?,?,?)";


    public ReviseWiseUserProfileDB(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        // getWritableDatabase runs onCreate on a new file, or onUpgrade when the stored version is
        // below 29. This has to happen before compileStatement, because the insert is compiled
        // against a table that must already exist.
        this.db = openHelper.getWritableDatabase();
        this.insertStmt = this.db.compileStatement(INSERT_TEST);
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Returns the raw comma-joined resultIds text for the user. If no row matches or any exception
     * is thrown, it returns the empty string. With several matching rows, the last row read wins,
     * and a NULL column gives null from getString rather than the empty string.
     */
    public String selectResultIds(String userName) {
        String Res = "";
        try {
            String userParams = "userName=?";
            String query = "SELECT resultIds FROM reviseWiseUserProfileTable WHERE " + userParams;
            // userName goes in as a bind argument. String.valueOf turns a null name into the text
            // "null" rather than a NULL parameter, so it matches only a row literally named that.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(userName)});
            if (cursor.moveToFirst()) {
                do {
                    Res = cursor.getString(cursor.getColumnIndex("resultIds"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {

        }
        return Res;
    }

    /**
     * Same lookup as selectResultIds but for the program result list in resultIDPrograms, with the
     * same empty-string fallback when nothing matches or an exception is caught.
     */
    public String selectResultIdsPrograms(String userName) {
        String Res = "";
        try {
            String userParams = "userName=?";
            String query = "SELECT resultIDPrograms FROM reviseWiseUserProfileTable WHERE " + userParams;
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(userName)});
            if (cursor.moveToFirst()) {
                do {
                    Res = cursor.getString(cursor.getColumnIndex("resultIDPrograms"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {

        }
        return Res;
    }


    /**
     * Fills a new UserProfileDB from the user's row. When no row matches or a query error is
     * caught, the bean comes back with whatever its constructor set. Only the name and the numeric
     * counters are copied here; the two result-id lists are fetched by their own select methods.
     */
    public UserProfileDB selectAll(String userName) {
        UserProfileDB userProfileDB = new UserProfileDB();
        try {
            String userParams = "userName=?";
            String query = "SELECT * FROM reviseWiseUserProfileTable WHERE " + userParams;
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(userName)});
            if (cursor.moveToFirst()) {
                do {
                    userProfileDB.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    // The counters may have been written as doubles or as longs, and getInt reads
                    // either back as a whole number.
                    userProfileDB.setNumberOfRightAnswers((int) cursor.getInt(cursor.getColumnIndex("numberOfRightAnswers")));
                    userProfileDB.setNumberOfWrongAnswers((int) cursor.getInt(cursor.getColumnIndex("numberOfWrongAnswers")));
                    userProfileDB.setNumberOfWrongAnswers((int) cursor.getInt(cursor.getColumnIndex("numberOfWrongAnswers")));
                    userProfileDB.setNumberOfUnattemptedQuestions((int) cursor.getInt(cursor.getColumnIndex("numberOfUnattemptedQuestions")));
                    userProfileDB.setTotalQuestionsAttempted((int) cursor.getInt(cursor.getColumnIndex("totalQuestionsAttempted")));
                    userProfileDB.setTotalTestsAttempted((int) cursor.getInt(cursor.getColumnIndex("totalTestsAttempted")));
                    userProfileDB.setPoints((int) cursor.getInt(cursor.getColumnIndex("points")));
                    userProfileDB.setBadges((int) cursor.getInt(cursor.getColumnIndex("badges")));
                    userProfileDB.setTotalTimeSpent((int) cursor.getInt(cursor.getColumnIndex("totalTimeSpent")));

                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {

        }
        return userProfileDB;
    }

    /**
     * Appends a new profile row with the given starting values and returns the rowid reported by
     * executeInsert. It does not check isExist first, so calling it twice for one name leaves two
     * rows, and every later update changes both.
     */
    public long insertUserProfileLogInTime(String userName, int totalTestsAttempted, int totalQuestionsAttempted, int points, int badges, int numberOfRightAnswers, int numberOfWrongAnswers, int numberOfUnattemptedQuestions, int totalTimeSpent, String resultIds, String resultIDProgram) {
        try {
            this.insertStmt.bindString(1, userName);
            // Counts are bound as doubles. Under the columns' INTEGER affinity, SQLite stores a
            // whole-number real as an integer, so 3.0 is kept as 3.
            this.insertStmt.bindDouble(2, totalTestsAttempted);
            this.insertStmt.bindDouble(3, totalQuestionsAttempted);
            this.insertStmt.bindDouble(4, points);
            this.insertStmt.bindDouble(5, badges);
            this.insertStmt.bindDouble(6, numberOfRightAnswers);
            this.insertStmt.bindDouble(7, numberOfWrongAnswers);
            this.insertStmt.bindDouble(8, numberOfUnattemptedQuestions);
            this.insertStmt.bindDouble(9, totalTimeSpent);
            // bindString throws on null, so both lists need a non-null string, for example an
            // empty one for a new user.
            this.insertStmt.bindString(10, resultIds);
            this.insertStmt.bindString(11, resultIDProgram);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so a failing insert throws to the caller instead of being
        // printed.
        return this.insertStmt.executeInsert();

    }

    /**
     * Appends resultId to the user's resultIds by reading the current text and writing back old +
     * "," + resultId. Starting from NULL or no row, the stored text becomes a leading comma plus
     * the id: adding "7" gives ",7", and then adding "9" gives ",7,9". Returns true only if the
     * update changed at least one row, so false means no row has that userName.
     */
    public boolean updateResultIds(String resultId, String userName) {
        String resultIds = "";
        String params = "userName=?";
        String[] args = new String[]{String.valueOf(userName)};
        String query = "SELECT resultIds FROM reviseWiseUserProfileTable WHERE " + params;
        Cursor cursor = db.rawQuery(query, args);
        if (cursor.moveToFirst()) {

            do {

                // The NULL check keeps resultIds at "" so that the text "null" is never
                // concatenated into the list below.
                if (cursor.getString(cursor.getColumnIndex("resultIds")) != null) {
                    resultIds = (cursor.getString(cursor.getColumnIndex("resultIds")));
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        String updateString = resultIds + "," + resultId;

        ContentValues updatedValues = new ContentValues();
        updatedValues.put("resultIds", updateString);
        // Reusing args means the update matches exactly the rows the SELECT above read.
        int affectedRowNum = db.update("reviseWiseUserProfileTable", updatedValues, params, args);
        if (affectedRowNum > 0) {

            return true;

        } else {
            return false;
        }


    }


    /**
     * Same append as updateResultIds, applied to the resultIDPrograms column, so the first id also
     * gets a leading comma, for example ",3".
     */
    public boolean updateResultIdsInProgran(String resultId, String userName) {
        String resultIds = "";
        String params = "userName=?";
        String[] args = new String[]{String.valueOf(userName)};
        String query = "SELECT resultIDPrograms FROM reviseWiseUserProfileTable WHERE " + params;
        Cursor cursor = db.rawQuery(query, args);
        if (cursor.moveToFirst()) {

            do {

                if (cursor.getString(cursor.getColumnIndex("resultIDPrograms")) != null) {
                    resultIds = (cursor.getString(cursor.getColumnIndex("resultIDPrograms")));
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        String updateString = resultIds + "," + resultId;

        ContentValues updatedValues = new ContentValues();
        updatedValues.put("resultIDPrograms", updateString);
        int affectedRowNum = db.update("reviseWiseUserProfileTable", updatedValues, params, args);
        if (affectedRowNum > 0) {

            return true;

        } else {
            return false;
        }


    }

    /*
     * Validate User Name Exists:
     */
    public boolean isExist(String userName) {
        // Any row with this userName counts, so duplicate names still give true. getCount runs the
        // query, which lets the cursor be closed right away.
        String query = "SELECT * FROM reviseWiseUserProfileTable WHERE userName=?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(userName)});
        int count = c.getCount();
        c.close();
        if (count > 0) {
            return true;
        }

        return false;
    }


    /**
     * Matches on userName alone, so it returns true whenever the user has a row, even if resultIds
     * is NULL, giving the same answer as isExist.
     */
    public boolean isResultExist(String userName) {
        String query = "SELECT resultIds FROM reviseWiseUserProfileTable WHERE userName=?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(userName)});
        int count = c.getCount();
        c.close();
        if (count > 0) {
            return true;
        }

        return false;
    }

    /**
     * Adds the given test and question counts to the stored totals. For example, stored 4 tests
     * and 40 questions plus arguments (1, 10) writes 5 and 50. The two old totals come from
     * separate SELECTs, a NULL column counts as 0, and false means no row matched userName.
     */
    public boolean updateTotalTestsAttempted(int totalTestsAttempted, int totalQuestionsAttempted, String userName) {


        int oldTotalTestAttempted = 0;
        int oldTotalQuestionsAttempted = 0;
        String[] args = new String[]{String.valueOf(userName)};
        String query_test = "SELECT totalTestsAttempted FROM reviseWiseUserProfileTable WHERE userName=?";
        Cursor cursor = db.rawQuery(query_test, args);

        if (cursor.moveToFirst()) {
            do {
                // getString is used here only as a NULL test. The value itself is read with
                // getDouble and cast, which works whether the column holds an integer or a real.
                if (cursor.getString(cursor.getColumnIndex("totalTestsAttempted")) != null) {
                    oldTotalTestAttempted = (int) (cursor.getDouble(cursor.getColumnIndex("totalTestsAttempted")));
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        String query_question = "SELECT totalQuestionsAttempted FROM reviseWiseUserProfileTable WHERE userName=?";
        Cursor cursor1 = db.rawQuery(query_question, args);

        if (cursor1.moveToFirst()) {
            do {


                if (cursor1.getString(cursor1.getColumnIndex("totalQuestionsAttempted")) != null) {
                    oldTotalQuestionsAttempted = (int) (cursor1.getDouble(cursor1.getColumnIndex("totalQuestionsAttempted")));
                }

            } while (cursor1.moveToNext());
        }
        if (cursor1 != null && !cursor1.isClosed()) {
            cursor1.close();
        }


        ContentValues updatedValues = new ContentValues();
        updatedValues.put("totalTestsAttempted", totalTestsAttempted + oldTotalTestAttempted);
        updatedValues.put("totalQuestionsAttempted", totalQuestionsAttempted + oldTotalQuestionsAttempted);
        int affectedRowNum = db.update("reviseWiseUserProfileTable", updatedValues, "userName=?", args);
        if (affectedRowNum > 0) {
            return true;

        }
        return false;
    }

    /**
     * Adds a finished quiz's right, wrong and unattempted counts and its time spent to the stored
     * totals. Points and badges are then recomputed from the new right-answer total, not added to
     * the old values. Returns true only if at least one row matched userName.
     */
    public boolean updateQuestionsForProfile(int rightAnswers, int wrongAnswers, int unattemptedQuestions, int timeSpent, String userName) {
        String RowVal = "numberOfRightAnswers , numberOfWrongAnswers ,numberOfUnattemptedQuestions,points,badges,totalTimeSpent";

        String params = "userName=?";
        String[] args = new String[]{String.valueOf(userName)};
        String query = "SELECT " + RowVal + " FROM reviseWiseUserProfileTable WHERE " + params;
        Cursor cursor = db.rawQuery(query, args);
        int oldrightAnswers = 0;
        int oldWrongAnswers = 0;
        int oldUnattemptedQuestions = 0;


        int oldTotalTimeSpent = 0;
        if (cursor.moveToFirst()) {

            do {
                oldrightAnswers = (int) (cursor.getDouble(cursor.getColumnIndex("numberOfRightAnswers")));

                oldWrongAnswers = (int) (cursor.getDouble(cursor.getColumnIndex("numberOfWrongAnswers")));
                oldUnattemptedQuestions = (int) (cursor.getDouble(cursor.getColumnIndex("numberOfUnattemptedQuestions")));

                double points1 = (cursor.getDouble(cursor.getColumnIndex("points")));
                double badges1 = (cursor.getDouble(cursor.getColumnIndex("badges")));
                oldTotalTimeSpent = (int) (cursor.getDouble(cursor.getColumnIndex("totalTimeSpent")));


            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Worked example: 12 stored right answers plus 3 gives score 15, so points = 15 / 5 = 3
        // and badges = 3 / 5000 = 0. Integer division drops the remainders, so a first badge needs
        // 25,000 right answers (5,000 points).
        int score = oldrightAnswers + rightAnswers;
        int points = score / 5;
        int badges = points / 5000;


        ContentValues updatedValues = new ContentValues();
        updatedValues.put("numberOfRightAnswers", oldrightAnswers + rightAnswers);
        updatedValues.put("numberOfWrongAnswers", oldWrongAnswers + wrongAnswers);
        updatedValues.put("numberOfUnattemptedQuestions", oldUnattemptedQuestions + unattemptedQuestions);
        // These overwrite the stored points and badges, so any value written another way is
        // replaced by the one derived from right answers.
        updatedValues.put("points", points);
        updatedValues.put("badges", badges);

        updatedValues.put("totalTimeSpent", oldTotalTimeSpent + timeSpent);
        int affectedRowNum = db.update("reviseWiseUserProfileTable", updatedValues, params, args);
        if (affectedRowNum > 0) {
            return true;
        }
        return false;
    }


    /**
     * Records one right answer: adds one to numberOfRightAnswers and to totalQuestionsAttempted,
     * then recomputes points and badges with the same score / 5 and / 5000 rule as
     * updateQuestionsForProfile. With 24 stored right answers, the new count of 25 gives points 5
     * and badges 0.
     */
    public boolean incrementRightAnswers(String userName) {
        String RowVal = "numberOfRightAnswers   ,totalQuestionsAttempted,points,badges ";
        String params = "userName=?";
        String[] args = new String[]{String.valueOf(userName)};
        String query = "SELECT " + RowVal + " FROM reviseWiseUserProfileTable WHERE " + params;
        Cursor cursor = db.rawQuery(query, args);
        int oldrightAnswers = 0;
        int oldTotalQuestionsAttempted = 0;


        if (cursor.moveToFirst()) {
            do {
                oldrightAnswers = (int) (cursor.getDouble(cursor.getColumnIndex("numberOfRightAnswers")));

                oldTotalQuestionsAttempted = (int) (cursor.getDouble(cursor.getColumnIndex("totalQuestionsAttempted")));
                double points1 = (cursor.getDouble(cursor.getColumnIndex("points")));
                double badges1 = (cursor.getDouble(cursor.getColumnIndex("badges")));


            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        int score = oldrightAnswers + 1;
        int points = score / 5;
        int badges = points / 5000;

        ContentValues updatedValues = new ContentValues();
        updatedValues.put("numberOfRightAnswers", oldrightAnswers + 1);
        updatedValues.put("totalQuestionsAttempted", oldTotalQuestionsAttempted + 1);
        updatedValues.put("points", points);
        updatedValues.put("badges", badges);
        int affectedRowNum = db.update("reviseWiseUserProfileTable", updatedValues, params, args);
        if (affectedRowNum > 0) {
            return true;
        }
        return false;
    }

    /**
     * Records one wrong answer by adding one to numberOfWrongAnswers and to
     * totalQuestionsAttempted, leaving points and badges as they are. If no row matches, the
     * update touches nothing and false is returned.
     */
    public boolean incrementWrongAnswers(String userName) {
        String RowVal = "  numberOfWrongAnswers   ,totalQuestionsAttempted";
        String params = "userName=?";
        String[] args = new String[]{String.valueOf(userName)};
        String query = "SELECT " + RowVal + " FROM reviseWiseUserProfileTable WHERE " + params;
        Cursor cursor = db.rawQuery(query, args);
        int oldwrongAnswers = 0;

        int oldTotalQuestionsAttempted = 0;


        if (cursor.moveToFirst()) {
            do {
                oldwrongAnswers = (int) (cursor.getDouble(cursor.getColumnIndex("numberOfWrongAnswers")));
                oldTotalQuestionsAttempted = (int) (cursor.getDouble(cursor.getColumnIndex("totalQuestionsAttempted")));

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        ContentValues updatedValues = new ContentValues();
        updatedValues.put("numberOfWrongAnswers", oldwrongAnswers + 1);
        updatedValues.put("totalQuestionsAttempted", oldTotalQuestionsAttempted + 1);
        int affectedRowNum = db.update("reviseWiseUserProfileTable", updatedValues, params, args);
        if (affectedRowNum > 0) {
            return true;
        }
        return false;
    }


    /**
     * Same one-step increment for an unattempted question. numberOfUnattemptedQuestions and
     * totalQuestionsAttempted both rise by one, so the question total includes skipped questions
     * too.
     */
    public boolean incrementUnattemptedQuestions(String userName) {
        String RowVal = " numberOfUnattemptedQuestions  ,totalQuestionsAttempted";
        String params = "userName=?";
        String[] args = new String[]{String.valueOf(userName)};
        String query = "SELECT " + RowVal + " FROM reviseWiseUserProfileTable WHERE " + params;
        Cursor cursor = db.rawQuery(query, args);
        int oldUnattemptedQuestions = 0;
        int oldTotalQuestionsAttempted = 0;

        if (cursor.moveToFirst()) {
            do {
                oldUnattemptedQuestions = (int) (cursor.getDouble(cursor.getColumnIndex("numberOfUnattemptedQuestions")));
                oldTotalQuestionsAttempted = (int) (cursor.getDouble(cursor.getColumnIndex("totalQuestionsAttempted")));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        ContentValues updatedValues = new ContentValues();
        updatedValues.put("numberOfUnattemptedQuestions", oldUnattemptedQuestions + 1);
        updatedValues.put("totalQuestionsAttempted", oldTotalQuestionsAttempted + 1);
        int affectedRowNum = db.update("reviseWiseUserProfileTable", updatedValues, params, args);
        if (affectedRowNum > 0) {
            return true;
        }
        return false;
    }


    /**
     * Removes every profile row for all users. A failure is printed and not rethrown, so the
     * caller gets no signal either way.
     */
    public void deleteAll() {
        try {
            db.delete("reviseWiseUserProfileTable", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Owns the schema. Version 29 is compared with the version stored in the file when the
     * database is opened, which selects onCreate for a new file or onUpgrade for an older one.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, "reviseWiseUserProfile", null, 29);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The insert names its columns, so the order here does not affect it. The two result
            // lists are TEXT columns that hold comma-joined ids.
            db.execSQL("CREATE TABLE reviseWiseUserProfileTable ( userName TEXT , totalTestsAttempted INTEGER, totalQuestionsAttempted INTEGER, points INTEGER,  badges INTEGER,  numberOfRightAnswers INTEGER , numberOfWrongAnswers INTEGER , numberOfUnattemptedQuestions INTEGER, totalTimeSpent INTEGER, resultIds TEXT ,resultIDPrograms TEXT)");
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {


                // First pass: adds resultIDPrograms whenever the application's column check
                // returns false, so an older schema of any version gains the column. Every failure
                // is printed, and the switch below still runs.
                if (!ReviseWiseApplication.existsColumnInTable(db, "reviseWiseUserProfileTable", "resultIDPrograms")) {

                    try {

                        db.execSQL("ALTER TABLE reviseWiseUserProfileTable ADD COLUMN resultIDPrograms TEXT ");

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // For old versions 18 through 23 the same ALTER runs again. If the column was already
            // added above, SQLite rejects the duplicate column and the catch absorbs the error.
            // Any other old version gets no change here, and no branch drops or rebuilds data.
            switch (oldVersion) {
                case 18:
                    try {

                        db.execSQL("ALTER TABLE reviseWiseUserProfileTable ADD COLUMN resultIDPrograms TEXT ");

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;

                case 19:

                    try {

                        db.execSQL("ALTER TABLE reviseWiseUserProfileTable ADD COLUMN resultIDPrograms TEXT ");

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;

                case 20:
                case 21:
                case 22:
                case 23:
                    try {

                        db.execSQL("ALTER TABLE reviseWiseUserProfileTable ADD COLUMN resultIDPrograms TEXT ");


                    } catch (Exception e) {
                        Log.d("TAG Exception", String.valueOf(e));
                    }
                    break;

            }
        }

    }
}
