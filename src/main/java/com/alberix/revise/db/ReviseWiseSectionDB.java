/*
 * Stores per-test section records in one local SQLite table and reads them back in several forms.
 * The constructor opens the database through the nested helper, which creates the table or adds
 * columns when the stored version is older, then compiles one reusable insert statement. Every
 * other method works on that same open handle. Writers insert a row, set an attempt status or
 * delete rows. Readers filter by test id, testBookId, section id or section title and return
 * SectionDbBean objects, lists of one column's strings, or single values.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alberix.revise.db.bean.SectionDbBean;
import com.lantevex.revise.RWSplash;

import java.util.ArrayList;
import java.util.Vector;

public class ReviseWiseSectionDB {

    /**
     * Writable handle opened once in the constructor and shared by every query, update and delete
     * below.
     */
    private SQLiteDatabase db;
    private Context context;
    /**
     * Compiled once and reused by each insertSection call; all 17 placeholders are rebound on
     * every call, so no value carries over from the previous row.
     */
    private SQLiteStatement insertStmt;

    /**
     * The column order here fixes the bind indices 1 to 17 used in insertSection, so adding a
     * column means changing both lists together. A row whose (test_id, s_id, testBookId) trio
     * already exists breaks the primary key declared in onCreate.
     */
    private static final String INSERT_SECTION = "insert into " +
            "reviseWiseSectionTable(test_id,s_dateCreation,s_dateModified,s_description,s_id,s_isNegativeMarking,s_marks,s_noOfQuestions,s_sectionTitle,s_suggestedTime,testBookId,sectionOrder,attemptstatus,videoId,thumbnailName , sectionType,   sectionTypeValue) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * getWritableDatabase runs onCreate or onUpgrade when needed before it returns, so the table
     * and its columns exist before compileStatement parses INSERT_SECTION against them.
     */
    public ReviseWiseSectionDB(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        this.db = openHelper.getWritableDatabase();
        this.insertStmt = this.db.compileStatement(INSERT_SECTION);
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Integer arguments are bound with bindDouble into INTEGER-affinity columns, and SQLite stores
     * a real with no fractional part as an integer, so a testId of 7 bound as 7.0 is stored as 7.
     * String arguments go through bindObjectToProgram, which binds a null String as SQL NULL.
     */
    public long insertSection(int testId, String dateCreation, String dateModified, String description, int sid, int isNegativeMarking, int marks, int numberOfQuestions, String sectionTitle, int suggestedTime, int tbId, int sectionOrder, String attempStatus,String videoId,String thumbNailName,int sectionType, String value) {

        try {
            this.insertStmt.bindDouble(1, testId);
            DatabaseUtils.bindObjectToProgram(insertStmt, 2, dateCreation);
            DatabaseUtils.bindObjectToProgram(insertStmt, 3, dateModified);
            DatabaseUtils.bindObjectToProgram(insertStmt, 4, description);
            this.insertStmt.bindDouble(5, sid);
            this.insertStmt.bindDouble(6, isNegativeMarking);
            this.insertStmt.bindDouble(7, marks);
            this.insertStmt.bindDouble(8, numberOfQuestions);
            DatabaseUtils.bindObjectToProgram(insertStmt, 9, sectionTitle);
            this.insertStmt.bindDouble(10, suggestedTime);
            this.insertStmt.bindDouble(11, tbId);
            this.insertStmt.bindDouble(12, sectionOrder);
            DatabaseUtils.bindObjectToProgram(insertStmt, 13,attempStatus);
            DatabaseUtils.bindObjectToProgram(insertStmt, 14,videoId);
            DatabaseUtils.bindObjectToProgram(insertStmt, 15,thumbNailName);
            this.insertStmt.bindDouble(16, sectionType);
            DatabaseUtils.bindObjectToProgram(insertStmt, 17,value);
        }
        catch (Exception e)
        {
            Log.d("TAG","error");
            e.printStackTrace();
        }
        // Returns the rowid SQLite assigns to the inserted row.
        return this.insertStmt.executeInsert();
    }

    /**
     * A null where clause deletes every row in the table; any exception is printed and not
     * rethrown, so callers cannot tell whether the delete happened.
     */
    public void deleteAll() {
        try {
            this.db.delete("reviseWiseSectionTable", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only test_id filters, so the sections of that test are removed under every testBookId at
     * once.
     */
    public void deleteRow(int testId) {
        try {
            this.db.delete("reviseWiseSectionTable", "test_id=" + testId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The quoted id is text, but comparing it with the INTEGER column applies numeric affinity, so
     * '5' matches a stored 5; the result is true when at least one row matches.
     */
    public boolean exists(int testid) {
        String selectQuery = "SELECT * FROM reviseWiseSectionTable where test_id= '" + testid + "'";
        Cursor cursor = db.rawQuery(selectQuery, new String[] {});
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    /**
     * Each row overwrites videoId, so with several matching rows the last one the cursor visits
     * wins, and with no ORDER BY that order is not fixed. No match gives "0", while a stored NULL
     * gives null.
     */
    public String selectVideoIdsFromTestIds(int test_id) {
        String videoId = "";
        String selectQuery = "SELECT videoId FROM reviseWiseSectionTable where test_id='" + test_id + "' ";
        Cursor cur = db.rawQuery(selectQuery, new String[]{});
        if (cur.moveToFirst()) {
            do {
                videoId = cur.getString(cur.getColumnIndex("videoId"));


            } while (cur.moveToNext());
        } else {
            videoId = "0";
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        return videoId;
    }

    /**
     * Fills one bean that is created before the loop, so with several matches the last row's
     * values remain. With no match the caller gets a new SectionDbBean that has its default
     * fields, not null. Only the eleven columns set below are read; sectionOrder, attemptstatus,
     * videoId, thumbnailName and the sectionType columns are left out.
     */
    public SectionDbBean selectSectionDetails(int test_id ,int tab_id , int section_id) {
        Vector vector = new Vector();
        String selectQuery = "SELECT * FROM reviseWiseSectionTable where test_id = '" + test_id + "' and testBookId='"+tab_id+"' " +" And s_id ='"+section_id+"'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        SectionDbBean obj = new SectionDbBean();
        if (cursor.moveToFirst()) {
            do {

                obj.setTest_id(cursor.getInt(cursor.getColumnIndex("test_id")));
                obj.setS_dateCreation(cursor.getString(cursor.getColumnIndex("s_dateCreation")));
                obj.setS_dateModified(cursor.getString(cursor.getColumnIndex("s_dateModified")));
                obj.setS_description(cursor.getString(cursor.getColumnIndex("s_description")));
                obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
                obj.setS_isNegativeMarking(cursor.getInt(cursor.getColumnIndex("s_isNegativeMarking")));
                obj.setS_marks(cursor.getInt(cursor.getColumnIndex("s_marks")));
                obj.setS_noOfQuestions(cursor.getInt(cursor.getColumnIndex("s_noOfQuestions")));
                obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
                obj.setS_suggestedTime(cursor.getInt(cursor.getColumnIndex("s_suggestedTime")));
                obj.setTestBookId(cursor.getLong(cursor.getColumnIndex("testBookId")));
                vector.add(obj);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return obj;
    }

    /**
     * Sorting by sectionOrder lets position i in this list match position i in selectSectionType
     * and sectionTypeValue for the same test and book. SQLite sorts NULL before all values in
     * ascending order, so rows that have no sectionOrder come first.
     */
    public ArrayList<String> selectSectionNames(int test_id , int tab_id) {
        ArrayList<String> lists = new ArrayList<>();
        String selectQuery = "SELECT s_sectionTitle FROM reviseWiseSectionTable where test_id = '" + test_id + "' and testBookId='"+tab_id+"' ORDER BY sectionOrder";
        Cursor cursor = db.rawQuery(selectQuery, null);
        SectionDbBean obj = new SectionDbBean();
        if (cursor.moveToFirst()) {
            do {
                String names=cursor.getString(cursor.getColumnIndex("s_sectionTitle"));
                lists.add(names);


            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return lists;
    }

    /*method for SectionType*/
    public ArrayList<String> selectSectionType(int test_id , int tab_id) {
        ArrayList<String> lists = new ArrayList<>();
        String selectQuery = "SELECT sectionType FROM reviseWiseSectionTable where test_id = '" + test_id + "' and testBookId='"+tab_id+"' ORDER BY sectionOrder";
        Cursor cursor = db.rawQuery(selectQuery, null);
        SectionDbBean obj = new SectionDbBean();
        if (cursor.moveToFirst()) {
            do {
                String names=cursor.getString(cursor.getColumnIndex("sectionType"));
                lists.add(names);


            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return lists;
    }

    /*method for SectionType value*/
    public ArrayList<String> sectionTypeValue(int test_id , int tab_id) {
        ArrayList<String> lists = new ArrayList<>();
        String selectQuery = "SELECT sectionTypeValue FROM reviseWiseSectionTable where test_id = '" + test_id + "' and testBookId='"+tab_id+"' ORDER BY sectionOrder";
        Cursor cursor = db.rawQuery(selectQuery, null);
        SectionDbBean obj = new SectionDbBean();
        if (cursor.moveToFirst()) {
            do {
                String names=cursor.getString(cursor.getColumnIndex("sectionTypeValue"));
                lists.add(names);


            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return lists;
    }

    /**
     * No ORDER BY is given, so the order is whatever SQLite returns and is not tied to the
     * sectionOrder-sorted lists.
     */
    public ArrayList<String> selectThumbnailImages(int test_id , int tab_id) {
        ArrayList<String> lists = new ArrayList<>();
        String selectQuery = "SELECT thumbnailName FROM reviseWiseSectionTable where test_id = '" + test_id + "' and testBookId='"+tab_id+"'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        SectionDbBean obj = new SectionDbBean();
        if (cursor.moveToFirst()) {
            do {
                String names=cursor.getString(cursor.getColumnIndex("thumbnailName"));
                lists.add(names);


            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return lists;
    }

    /**
     * Same filter as selectThumbnailImages, also with no ORDER BY; a NULL videoId appears in the
     * list as null.
     */
    public ArrayList<String> selectVideoIds(int test_id , int tab_id) {
        ArrayList<String> lists = new ArrayList<>();
        String selectQuery = "SELECT videoId FROM reviseWiseSectionTable where test_id = '" + test_id + "' and testBookId='"+tab_id+"'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        SectionDbBean obj = new SectionDbBean();
        if (cursor.moveToFirst()) {
            do {
                String names=cursor.getString(cursor.getColumnIndex("videoId"));
                lists.add(names);


            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return lists;
    }

    /**
     * testBookId is not in the where clause, so the status is written to that section of the test
     * under every testBookId. The result is true when at least one row changed.
     */
    public boolean updateStatus(int testid, int sectionId, String status)

    {
        boolean flag=false;
        ContentValues values = new ContentValues();
        values.put("attemptstatus",status);
        flag = db.update("reviseWiseSectionTable", values, "test_id=" + testid + " and s_id=" + sectionId, null)>0;
        return flag;
    }

    /**
     * The title is bound as an argument while the test id is concatenated. String.valueOf turns a
     * null title into the text "null", which matches only a section titled "null".
     */
    public String  returnAttemptStatus(int testId, String sectionTitle)
    {
        String attemptstatus = "";

        String selectQuery = "SELECT attemptstatus FROM reviseWiseSectionTable where test_id = '" + testId + "' and s_sectionTitle=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sectionTitle)});
        if (cursor.moveToFirst()) {
            do {
                // Overwritten on each row, so the last matching row decides the result; no match
                // keeps "", and a stored NULL gives null.
                attemptstatus=cursor.getString(cursor.getColumnIndex("attemptstatus"));

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        return attemptstatus;
    }

    /**
     * Unlike selectSectionDetails, a new bean is created for each row, so the Vector holds one
     * independent object per section, in sectionOrder order.
     */
    public Vector<SectionDbBean> selectAllForTestId(int id , int tabId) {
        Vector<SectionDbBean> vector = new Vector<SectionDbBean>();
        String selectQuery = "SELECT * FROM reviseWiseSectionTable where test_id = '" + id + "'"+" and testBookId='"+tabId+"' ORDER BY sectionOrder";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                SectionDbBean obj = new SectionDbBean();
                obj.setTest_id(cursor.getInt(cursor.getColumnIndex("test_id")));
                obj.setS_dateCreation(cursor.getString(cursor.getColumnIndex("s_dateCreation")));
                obj.setS_dateModified(cursor.getString(cursor.getColumnIndex("s_dateModified")));
                obj.setS_description(cursor.getString(cursor.getColumnIndex("s_description")));
                obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
                obj.setS_isNegativeMarking(cursor.getInt(cursor.getColumnIndex("s_isNegativeMarking")));
                obj.setS_marks(cursor.getInt(cursor.getColumnIndex("s_marks")));
                obj.setS_noOfQuestions(cursor.getInt(cursor.getColumnIndex("s_noOfQuestions")));
                obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
                obj.setS_suggestedTime(cursor.getInt(cursor.getColumnIndex("s_suggestedTime")));
                obj.setTestBookId(cursor.getLong(cursor.getColumnIndex("testBookId")));
                vector.add(obj);


            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return vector;
    }

    /**
     * whichFragment is matched exactly against s_sectionTitle as a bound argument. With no ORDER
     * BY, more than one match comes back in no fixed order.
     */
    public Vector<SectionDbBean> selectAllForTestId(int id , int tabId, String whichFragment) {
        Vector<SectionDbBean> vector = new Vector<SectionDbBean>();
        String selectQuery = "SELECT * FROM reviseWiseSectionTable where test_id = '" + id + "'"+" and testBookId='"+tabId+"' " + " AND s_sectionTitle = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(whichFragment)});
        if (cursor.moveToFirst()) {
            do {
                SectionDbBean obj = new SectionDbBean();
                obj.setTest_id(cursor.getInt(cursor.getColumnIndex("test_id")));
                obj.setS_dateCreation(cursor.getString(cursor.getColumnIndex("s_dateCreation")));
                obj.setS_dateModified(cursor.getString(cursor.getColumnIndex("s_dateModified")));
                obj.setS_description(cursor.getString(cursor.getColumnIndex("s_description")));
                obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
                obj.setS_isNegativeMarking(cursor.getInt(cursor.getColumnIndex("s_isNegativeMarking")));
                obj.setS_marks(cursor.getInt(cursor.getColumnIndex("s_marks")));
                obj.setS_noOfQuestions(cursor.getInt(cursor.getColumnIndex("s_noOfQuestions")));
                obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
                obj.setS_suggestedTime(cursor.getInt(cursor.getColumnIndex("s_suggestedTime")));
                obj.setTestBookId(cursor.getLong(cursor.getColumnIndex("testBookId")));
                vector.add(obj);


            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return vector;
    }

    /**
     * Reads testBookId, not test_id, for the given title across all tests. The last matching row
     * wins, and 0 is returned when nothing matches.
     */
    public int  selectTestId(String sectionTitle)
    {
        int testId = 0;

        String selectQuery = "SELECT testBookId FROM reviseWiseSectionTable where s_sectionTitle =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sectionTitle)});
        if (cursor.moveToFirst()) {
            do {
                testId=cursor.getInt(cursor.getColumnIndex("testBookId"));

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        return testId;
    }

    /**
     * Matches the title across every test and book, so if the same title appears in more than one
     * row the last one visited supplies the id; 0 means no match.
     */
    public int getSectionIdFromTitle(String title)
    {
        int id = 0;

        String selectQuery = "SELECT s_id FROM reviseWiseSectionTable where s_sectionTitle =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(title)});
        if (cursor.moveToFirst()) {
            do {
                id=cursor.getInt(cursor.getColumnIndex("s_id"));

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        return id;
    }

    /**
     * Looks up the title for a section id across all tests and books; "" is returned when no row
     * has that s_id.
     */
    public String getSectionTitleFromid(int id)
    {
        String title = "";

        String selectQuery = "SELECT s_sectionTitle FROM reviseWiseSectionTable where s_id = '" + id + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                title=cursor.getString(cursor.getColumnIndex("s_sectionTitle"));

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        return title;
    }

    /**
     * Each array element is bound to one placeholder as text, and INTEGER affinity on test_id
     * makes "12" match a stored 12. An empty array yields IN (), which SQLite accepts and which
     * matches no row, so an empty Vector is returned. Results are not sorted.
     */
    public Vector<SectionDbBean> selectAllForMultipleTestId(int tabId, String[] classStudyArr) {
        Vector<SectionDbBean> vector = new Vector<SectionDbBean>();
        String selectQuery = "SELECT * FROM reviseWiseSectionTable where testBookId='" + tabId + "' and test_id IN (" + makePlaceholders(classStudyArr.length) + ")";

        Cursor cursor = db.rawQuery(selectQuery, classStudyArr);
        if (cursor.moveToFirst()) {
            do {
                SectionDbBean obj = new SectionDbBean();
                obj.setTest_id(cursor.getInt(cursor.getColumnIndex("test_id")));
                obj.setS_dateCreation(cursor.getString(cursor.getColumnIndex("s_dateCreation")));
                obj.setS_dateModified(cursor.getString(cursor.getColumnIndex("s_dateModified")));
                obj.setS_description(cursor.getString(cursor.getColumnIndex("s_description")));
                obj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
                obj.setS_isNegativeMarking(cursor.getInt(cursor.getColumnIndex("s_isNegativeMarking")));
                obj.setS_marks(cursor.getInt(cursor.getColumnIndex("s_marks")));
                obj.setS_noOfQuestions(cursor.getInt(cursor.getColumnIndex("s_noOfQuestions")));
                obj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
                obj.setS_suggestedTime(cursor.getInt(cursor.getColumnIndex("s_suggestedTime")));
                obj.setTestBookId(cursor.getLong(cursor.getColumnIndex("testBookId")));
                vector.add(obj);


            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return vector;
    }

    /**
     * Builds a comma-separated run of question marks with no trailing comma: len 3 gives "?,?,?",
     * len 1 gives "?", and len 0 gives "".
     */
    private String makePlaceholders(int len) {
        StringBuffer buffer= new StringBuffer();
        for(int i=0;i<len;++i)
        {if(i==len-1)
            buffer.append("?");
        else
            buffer.append("?,");
        }
        return buffer.toString();
    }

    /**
     * Owns the schema: creates the table for a new install and adds columns when an installed
     * database has a lower version.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // The version number 29 is compared with the number stored in the database file, and
            // when the stored one is lower onUpgrade receives it as oldVersion.
            super(context, "reviseWiseSection", null, 29);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite key makes (test_id, s_id, testBookId) unique, so one section id can
            // repeat across tests and across test books.
            db.execSQL("CREATE TABLE reviseWiseSectionTable (test_id INTEGER,s_dateCreation TEXT,s_dateModified TEXT,s_description TEXT,s_id INTEGER,s_isNegativeMarking INTEGER,s_marks INTEGER,s_noOfQuestions INTEGER,s_sectionTitle TEXT,s_suggestedTime INTEGER,testBookId INTEGER,sectionOrder INTEGER,attemptstatus TEXT,videoId TEXT,thumbnailName TEXT, sectionType  INTEGER, sectionTypeValue  TEXT" +
                    ",PRIMARY KEY(test_id,s_id,testBookId))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // This check is true on every upgrade call, so these four ALTERs run whatever the old
            // version was. Each sits in its own try so that a failure on one column, for example
            // one that already exists, still lets the rest run.
            if(oldVersion<newVersion)
            {
                try {
                    // The flag is set before the ALTER runs, so it ends up true even when the
                    // statement then throws and is only logged.
                    RWSplash.videoIdUpdate = true;
                    db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN videoId  TEXT");
                }
                catch (Exception e)
                {
                    Log.d("TAG Exception", String.valueOf(e));
                }
                try {
                    RWSplash.videoIdUpdate = true;
                    db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN thumbnailName  TEXT");
                }
                catch (SQLException e)
                {
                    Log.d("TAG Exception", String.valueOf(e));
                }
                try {
                    // sectionType is added as INTEGER here to match the type declared in onCreate.
                    db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN sectionType  INTEGER");
                }
                catch (SQLException e)
                {
                    Log.d("TAG Exception", String.valueOf(e));
                }
                try {
                    db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN sectionTypeValue  TEXT");
                }
                catch (SQLException e)
                {
                    Log.d("TAG Exception", String.valueOf(e));
                }
            }


            // Only the listed old versions take a branch; 12 to 15 share one block by
            // fall-through, and any other version skips the switch completely.
            switch (oldVersion) {
                case 1:
                    // This ALTER is not wrapped in a try, so an error here is not logged and
                    // leaves onUpgrade, unlike the guarded statements.
                    db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN sectionOrder INTEGER");
                    break;
                case 2:
                    db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN sectionOrder INTEGER");
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                    try {
                        // Databases from versions 12 to 15 gain attemptstatus here; an error is
                        // logged and the upgrade goes on.
                        db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN attemptstatus  TEXT");
                    }
                    catch (Exception e)
                    {
                        Log.d("TAG Exception", String.valueOf(e));
                    }
                    break;
                case 16:
                    try {
                        // All three statements share one try, so once one throws, the statements
                        // after it in this block do not run.
                        db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN attemptstatus  TEXT");
                        db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN videoId  TEXT");
                        db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN thumbnailName  TEXT");
                    }
                    catch (Exception e)
                    {
                        Log.d("TAG Exception", String.valueOf(e));
                    }

                    break;
                case 22:
                    try {
                        // Both statements share one try; if the first throws, the second is
                        // skipped and only the exception is logged.
                        db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN videoId  TEXT");
                        db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN thumbnailName  TEXT");
                    }
                    catch (Exception e)
                    {
                        Log.d("TAG Exception", String.valueOf(e));
                    }
                    break;
                case 23:
                    try {
                        db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN videoId  TEXT");
                        db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN thumbnailName  TEXT");
                    }
                    catch (Exception e)
                    {
                        Log.d("TAG Exception", String.valueOf(e));
                    }
                    break;

            }
            // Covers attemptstatus for every version below 12, since the switch adds it only for
            // 12 to 16. For example, an old version 2 gets the four columns from the first block,
            // sectionOrder from case 2 and attemptstatus here.
            if (oldVersion < 12) {
                try {
                    db.execSQL("ALTER TABLE reviseWiseSectionTable ADD COLUMN attemptstatus  TEXT");
                }
                catch (Exception e)
                {
                    Log.d("TAG Exception", String.valueOf(e));
                }
            }
        }

    }
}
