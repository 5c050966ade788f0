/*
 * Stores and queries per-question test results in one SQLite table, creviseWiseReportTable, which
 * the nested OpenHelper creates or rebuilds. The constructor opens that database once and
 * precompiles the insert statement, so all methods on an instance share one connection and one
 * reusable statement. insertReport writes rows, and updateRow or updateStatus change them, keyed
 * by test, section, question and attempt ids. The readers filter on those same columns and then
 * count rows, collect distinct ids or categories, return the last matching value, or copy chosen
 * columns into bean objects. One reader instead queries a table in another database, reached
 * through the application object.
 */
package com.alberix.revise.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.util.Constants;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class ReviseWiseCustomReportDB {
    /**
     * Writable handle opened in the constructor; every query, update and delete in this class goes
     * through it, and getDb hands out this same handle.
     */
    private SQLiteDatabase db;
    /**
     * Kept so selectDistinctChaptersName can reach the application object through
     * getApplicationContext.
     */
    private Context context;
    /**
     * Compiled once from INSERT_REPORT against db and reused by every insertReport call, which
     * rebinds all twenty slots each time.
     */
    private SQLiteStatement insertStmt;
    /**
     * The column order here fixes the bind indexes in insertReport: index 1 is testId, 6 is
     * your_ans, 16 is status, 17 is attempt_id and 20 is pdffilename. The column list, the
     * placeholder count and the bind indexes must change together.
     */
    private static final String INSERT_REPORT = "insert into creviseWiseReportTable(testId,testBookId,s_id,q_id,time_spent,your_ans,q_answer,no_of_attempts,q_category,q_difficultyLevel,q_hintFileName,q_marks,q_questionFileName,q_solutionFileName,keywords,status,attempt_id,proficiency,skill,pdffilename) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Opening the writable database runs OpenHelper.onCreate on first use, or onUpgrade when the
     * stored version is older than 29. This guarantees the table exists before the insert
     * statement is compiled against it.
     */
    public ReviseWiseCustomReportDB(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        this.db = openHelper.getWritableDatabase();
        this.insertStmt = this.db.compileStatement(INSERT_REPORT);
    }

    /**
     * Returns the handle this class already uses, not a new connection.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Writes one report row by binding each argument to its slot in insertStmt and returns the row
     * ID that executeInsert gives. Ids, counts and marks are bound as doubles; INTEGER affinity
     * stores a whole-number double such as 12.0 as the integer 12. The primary key covers testId,
     * s_id, q_id, attempt_id and testBookId, while exists and updateRow match only the first four
     * of those.
     */
    public long insertReport(int testId, int testBookId, int s_id, int q_id, long time_spent,
                             String your_ans, String q_answer, int no_of_attempts, String q_category,
                             String q_difficultyLevel, String q_hintFileName, int q_marks,
                             String q_questionFileName, String q_solutionFileName, String keywords,
                             String status, int attempt_id, String proficiency, String skill, String pdffilename) {

        try {
            this.insertStmt.bindDouble(1, testId);
            this.insertStmt.bindDouble(2, testBookId);
            this.insertStmt.bindDouble(3, s_id);
            this.insertStmt.bindDouble(4, q_id);
            this.insertStmt.bindLong(5, time_spent);
            // A null answer is stored as an empty string, so rows made here never hold NULL in
            // your_ans. The other text slots go through bindObjectToProgram, which binds NULL for
            // a null value.
            DatabaseUtils.bindObjectToProgram(insertStmt, 6, your_ans == null ? "" : your_ans);
            DatabaseUtils.bindObjectToProgram(insertStmt, 7, q_answer);
            this.insertStmt.bindDouble(8, no_of_attempts);
            DatabaseUtils.bindObjectToProgram(insertStmt, 9, q_category);
            DatabaseUtils.bindObjectToProgram(insertStmt, 10, q_difficultyLevel);
            DatabaseUtils.bindObjectToProgram(insertStmt, 11, q_hintFileName);
            this.insertStmt.bindDouble(12, q_marks);
            DatabaseUtils.bindObjectToProgram(insertStmt, 13, q_questionFileName);
            DatabaseUtils.bindObjectToProgram(insertStmt, 14, q_solutionFileName);
            DatabaseUtils.bindObjectToProgram(insertStmt, 15, keywords);
            DatabaseUtils.bindObjectToProgram(insertStmt, 16, status);
            this.insertStmt.bindDouble(17, attempt_id);
            DatabaseUtils.bindObjectToProgram(insertStmt, 18, proficiency);
            DatabaseUtils.bindObjectToProgram(insertStmt, 19, skill);
            DatabaseUtils.bindObjectToProgram(insertStmt, 20, pdffilename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bindings stay on the reused statement until the next call overwrites them.
        return this.insertStmt.executeInsert();
    }

    /**
     * A null where clause makes delete remove every row. A failure is printed and swallowed, so
     * the caller gets no signal either way.
     */
    public void deleteAll() {
        try {
            this.db.delete("creviseWiseReportTable", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each distinct testId value, read as an int and turned into a string, in the order
     * SQLite returns them. The query is the same as in selectDistinctTestIds, and an empty table
     * gives an empty list.
     */
    public ArrayList<String> selectDistinctTestBookIds() {
        ArrayList<String> testBookid = new ArrayList<>();
        final String MY_QUERY = "SELECT DISTINCT testId FROM creviseWiseReportTable";
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{});
        // moveToFirst is false on an empty result, which skips the loop. Otherwise each row is
        // read once, and the loop ends when moveToNext finds no further row.
        if (cursor.moveToFirst()) {
            while (true) {
                String c = String.valueOf(cursor.getInt(cursor.getColumnIndex("testId")));
                testBookid.add(c);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return testBookid;
    }

    /**
     * Builds one bean per row with this testId, across all attempts, filling only q_answer and
     * your_ans. The id is bound as text but still matches the INTEGER column, because SQLite
     * applies the column's affinity to the compared value.
     */
    public Vector<ReportDbBean> selectAllForATestBook(String TEST_ID) {
        Vector<ReportDbBean> beans = new Vector<>();
        Cursor cursor = this.db.query("creviseWiseReportTable", null, "testId=?", new String[]{TEST_ID}, null, null, null);
        if (cursor.moveToFirst()) {
            while (true) {
                ReportDbBean bean = new ReportDbBean();
                bean.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
                bean.setYour_ans(cursor.getString(cursor.getColumnIndex("your_ans")));
                beans.add(bean);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return beans;
    }

    /**
     * Deletes every row whose testBookId equals the argument, across all tests, sections and
     * attempts.
     */
    public void deleteRow(int id) {
        try {
            db.delete("creviseWiseReportTable", "testBookId=" + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one row matches the four ids, whatever its testBookId. The ints are
     * quoted as text, which still equals INTEGER column values under SQLite affinity; for example,
     * testId= '7' matches a stored 7.
     */
    public boolean exists(int testId, int s_id, int q_id, int attempt_id) {
        boolean flag;
        String MY_QUERY = "SELECT * FROM creviseWiseReportTable where testId= '" + testId + "' and s_id= '" + s_id + "' and q_id= '" + q_id + "' and attempt_id= '" + attempt_id + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{});
        flag = cursor.getCount() > 0;
        cursor.close();
        return flag;
    }

    /**
     * Returns no_of_attempts of the matching row, or 0 when none matches. Rows differing only in
     * testBookId all match, and the loop overwrites on each one, so the last row in cursor order
     * wins.
     */
    public int returnExistingAttempts(int testId, int s_id, int q_id, int attempt_id) {
        int attempts = 0;
        String MY_QUERY = "SELECT no_of_attempts FROM creviseWiseReportTable where testId= '" + testId + "' and s_id= '" + s_id + "' and q_id= '" + q_id + "' and attempt_id= '" + attempt_id + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{});
        if (cursor.moveToFirst()) {
            while (true) {
                attempts = cursor.getInt(cursor.getColumnIndex("no_of_attempts"));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return attempts;
    }

    /**
     * MAX over the whole table always yields exactly one row, so getCount is 1 even on an empty
     * table. In that case the aggregate is NULL, and the result is whatever getInt gives for NULL.
     */
    public int returnnumberOfCustomTestAttempts() {
        int attempts = 0;
        String MY_QUERY = "SELECT MAX(attempt_id)  FROM creviseWiseReportTable";
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            attempts = cursor.getInt(0);
        }
        cursor.close();
        return attempts;
    }

    /**
     * Returns time_spent of the last matching row in cursor order, or 0 when no row has these four
     * ids.
     */
    public long returnTimeTaken(int testId, int s_id, int q_id, int attempt_id) {
        long time_taken = 0;
        String MY_QUERY = "SELECT time_spent FROM creviseWiseReportTable where testId= '" + testId + "' and s_id= '" + s_id + "' and q_id= '" + q_id + "' and attempt_id= '" + attempt_id + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{});
        if (cursor.moveToFirst()) {
            while (true) {
                time_taken = cursor.getLong(cursor.getColumnIndex("time_spent"));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return time_taken;
    }

    /**
     * Returns your_ans of the last matching row, or "" when none matches. Because insertReport
     * stores a null answer as "", a missing row and an empty stored answer look the same to the
     * caller.
     */
    public String returnAlreadyAnswered(int testId, int s_id, int q_id, int attempt_id) {
        String your_ans = "";
        String MY_QUERY = "SELECT your_ans FROM creviseWiseReportTable where testId= '" + testId + "' and s_id= '" + s_id + "' and q_id= '" + q_id + "' and attempt_id= '" + attempt_id + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{});
        if (cursor.moveToFirst()) {
            while (true) {
                your_ans = cursor.getString(cursor.getColumnIndex("your_ans"));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return your_ans;
    }

    /**
     * Returns the status column of the last matching row, or "" when none matches; the local named
     * your_ans holds that status.
     */
    public String returnStatusOfAnswered(int testId, int s_id, int q_id, int attempt_id) {
        String your_ans = "";
        String MY_QUERY = "SELECT status FROM creviseWiseReportTable where testId= '" + testId + "' and s_id= '" + s_id + "' and q_id= '" + q_id + "' and attempt_id= '" + attempt_id + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{});
        if (cursor.moveToFirst()) {
            while (true) {
                your_ans = cursor.getString(cursor.getColumnIndex("status"));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return your_ans;
    }

    /**
     * Counts rows in one section of one test, attempt and test book whose status equals the given
     * value. Only status is bound; the ids are concatenated as quoted text. The count is taken
     * only after moveToFirst succeeds, and it is 0 when no row matches.
     */
    public int returnAttemptedQuestionSingleSection(int testId, int s_id, int attempt_id, String status, int testBookId) {
        String MY_QUERY = "SELECT status FROM creviseWiseReportTable where testId= '" + testId + "' and s_id= '" + s_id + "' and status= ? and attempt_id= '" + attempt_id + "' and testBookId='" + testBookId + "'";
        int non_attmeptedQuesCounts = 0;
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{String.valueOf(status)});
        if (cursor.moveToFirst()) {
            non_attmeptedQuesCounts = cursor.getCount();
        }
        cursor.close();
        return non_attmeptedQuesCounts;
    }

    /**
     * Same count as the single-section version, but over every section id in sectionArray, and the
     * result is the number of matching rows.
     */
    public int returnAttemptedQuestionMultipleSection(int testId, String[] sectionArray, int attempt_id, String status, int testBookId) {
        // The IN list gets one placeholder per section, followed by a placeholder for status.
        // Binding is positional, so the args array must keep that same order.
        String MY_QUERY = "SELECT * FROM creviseWiseReportTable where testId= '" + testId + "' and s_id IN (" + makePlaceholders(sectionArray.length) + ") and status= ? and attempt_id= '" + attempt_id + "' and testBookId='" + testBookId + "'";
        int non_attmeptedQuesCounts = 0;
        // section ids first, then the status placeholder
        String[] args = Arrays.copyOf(sectionArray, sectionArray.length + 1);
        args[sectionArray.length] = String.valueOf(status);
        Cursor cursor = db.rawQuery(MY_QUERY, args);
        if (cursor.moveToFirst()) {
            non_attmeptedQuesCounts = cursor.getCount();
        }
        cursor.close();
        return non_attmeptedQuesCounts;
    }


    /**
     * The argument is matched against the testId column. Each bean gets answer, key, status and
     * time spent, and rows from every attempt are included since attempt_id is not filtered.
     */
    public Vector<ReportDbBean> selectAnswersOfTestAndSection(int testBookId) {
        Vector<ReportDbBean> beans = new Vector<>();
        Cursor cursor = db.query("creviseWiseReportTable", new String[]{"your_ans", "q_answer", "status", "time_spent"}, "testId=? ", new String[]{String.valueOf(testBookId)}, null, null, null);
        if (cursor.moveToFirst()) {
            while (true) {
                ReportDbBean bean = new ReportDbBean();
                bean.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
                bean.setYour_ans(cursor.getString(cursor.getColumnIndex("your_ans")));
                bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                bean.setTime_spent(cursor.getLong(cursor.getColumnIndex("time_spent")));
                beans.add(bean);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return beans;
    }

    /**
     * Overwrites time_spent, your_ans, no_of_attempts and status on rows matching the four ids,
     * and returns true if any row changed. Other columns keep their inserted values. Unlike
     * insertReport, a null your_ans passed here is stored as NULL through ContentValues.
     */
    public boolean updateRow(int testId, int s_id, int q_id, int attempt_id, long time_spent, String your_ans, int no_of_attempts, String status) {
        boolean flag = false;
        ContentValues newValues = new ContentValues();
        newValues.put("time_spent", time_spent);
        newValues.put("your_ans", your_ans);
        newValues.put("no_of_attempts", no_of_attempts);
        newValues.put("status", status);
        // update returns the number of affected rows. That number can exceed one when the same
        // four ids exist under several testBookId values.
        if (this.db.update("creviseWiseReportTable", newValues, "testId=" + testId + " and s_id=" + s_id + " and q_id=" + q_id + " and attempt_id=" + attempt_id, null) > 0) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Changes only status on the matching rows. It returns false when nothing matched, for example
     * before a row for these ids has been inserted; the initial true is always replaced by the
     * check below.
     */
    public boolean updateStatus(int testId, int s_id, int q_id, int attempt_id, String status) {
        boolean b = true;
        ContentValues newValues = new ContentValues();
        newValues.put("status", status);
        if (db.update("creviseWiseReportTable", newValues, "testId=" + testId + " and s_id=" + s_id + " and q_id=" + q_id + " and attempt_id=" + attempt_id, null) > 0) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Returns the rows of one test attempt ordered by q_hintFileName, a TEXT column, so the sort
     * is by characters: "q10" comes before "q2". Here pdfpath is filled from q_questionFileName,
     * whereas selectReportBeanAtQid fills it from pdffilename.
     */
    public Vector<ReportDbBean> selectAnswersOfTestAndSection(int testBookId, int attemptID) {

        Vector<ReportDbBean> beans = new Vector<>();
        String query = "SELECT q_questionFileName,q_solutionFileName,your_ans,q_answer,status,time_spent,q_id,q_marks FROM creviseWiseReportTable where testId='" + testBookId + "' and attempt_id='" + attemptID + "' ORDER BY q_hintFileName";
        System.out.println("query   " + query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            while (true) {
                ReportDbBean bean = new ReportDbBean();
                bean.setPdfpath(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
                bean.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
                bean.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
                bean.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
                bean.setYour_ans(cursor.getString(cursor.getColumnIndex("your_ans")));
                bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                bean.setTime_spent(cursor.getLong(cursor.getColumnIndex("time_spent")));
                bean.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
                bean.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
                beans.add(bean);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return beans;
    }

    /**
     * Returns a bean for one question of one test attempt, or null when no row matches. qid is
     * bound as text and compared to the INTEGER q_id column through affinity. A new bean is made
     * for each matching row, so with several matches the last one in cursor order is returned.
     */
    public ReportDbBean selectReportBeanAtQid(int testBookId, int attemptID, String qid) {
        ReportDbBean bean = null;
        String query = "SELECT q_questionFileName,q_solutionFileName,your_ans,q_answer,status,time_spent,q_id,q_marks,pdffilename FROM creviseWiseReportTable where testId='" + testBookId + "' and attempt_id='" + attemptID + "' and q_id=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(qid)});

        if (cursor.moveToFirst()) {
            while (true) {
                bean = new ReportDbBean();
                bean.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
                bean.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
                bean.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
                bean.setYour_ans(cursor.getString(cursor.getColumnIndex("your_ans")));
                bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                bean.setTime_spent(cursor.getLong(cursor.getColumnIndex("time_spent")));
                bean.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
                bean.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
                bean.setPdfpath(cursor.getString(cursor.getColumnIndex("pdffilename")));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return bean;
    }

    /**
     * Reads the static Constants.CustomTestFlag at call time. When it is true, attempt_id is
     * ignored and the status of the last matching row in any attempt is returned; when it is
     * false, the lookup is limited to the given attempt. Returns "" when nothing matches.
     */
    public String selectStatus(int Test_id, int q_id, int attempt_id) {
        String status = "";
        String query = null;
        if (Constants.CustomTestFlag) {
            query = "SELECT status FROM creviseWiseReportTable where testId= '" + Test_id + "' and q_id= '" + q_id + "'";
        } else {
            query = "SELECT status FROM creviseWiseReportTable where testId= '" + Test_id + "' and q_id= '" + q_id + "' and attempt_id= '" + attempt_id + "'";
        }
        Cursor cursor = db.rawQuery(query, new String[]{});
        if (cursor.moveToFirst()) {
            while (true) {
                status = cursor.getString(cursor.getColumnIndex("status"));

                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();

        return status;
    }


    /**
     * Matches test and question in any attempt, like selectStatus with the flag set. The
     * parameters come question id first, then test id.
     */
    public String selectStatusByid(int q_id, int Test_id) {
        String status = "";
        String query = "SELECT status FROM creviseWiseReportTable where testId= '" + Test_id + "' and q_id= '" + q_id + "'";
        Cursor cursor = db.rawQuery(query, new String[]{});
        if (cursor.moveToFirst()) {
            while (true) {
                status = cursor.getString(cursor.getColumnIndex("status"));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return status;
    }


    /**
     * Gathers rows of every test id in the array, with one placeholder per id. An empty array
     * produces "IN ()", which SQLite accepts and which matches no row, so the result is an empty
     * vector.
     */
    public Vector<ReportDbBean> selectAnswersOfTest(String[] selectedTestArray) {
        Vector<ReportDbBean> beans = new Vector<>();

        String query = "SELECT your_ans,q_answer,status,time_spent,q_id,q_marks FROM creviseWiseReportTable WHERE testId IN (" + makePlaceholders(selectedTestArray.length) + ")";
        Cursor cursor = db.rawQuery(query, selectedTestArray);
        if (cursor.moveToFirst()) {
            while (true) {
                ReportDbBean bean = new ReportDbBean();
                bean.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
                bean.setYour_ans(cursor.getString(cursor.getColumnIndex("your_ans")));
                bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                bean.setTime_spent(cursor.getLong(cursor.getColumnIndex("time_spent")));
                bean.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
                bean.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
                beans.add(bean);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return beans;
    }

    /**
     * Distinct testId values as strings; this is the same query and result as
     * selectDistinctTestBookIds.
     */
    public ArrayList<String> selectDistinctTestIds() {
        ArrayList<String> testIds = new ArrayList<>();
        final String MY_QUERY = "SELECT DISTINCT testId FROM creviseWiseReportTable";
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{});
        if (cursor.moveToFirst()) {
            while (true) {
                String c = String.valueOf(cursor.getInt(cursor.getColumnIndex("testId")));
                testIds.add(c);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return testIds;
    }

    /**
     * Distinct testId values recorded under one testBookId, returned as strings.
     */
    public ArrayList<String> selectDistinctTestIdsForTestBook(int testBook) {
        ArrayList<String> testIds = new ArrayList<>();
        final String MY_QUERY = "SELECT DISTINCT testId FROM creviseWiseReportTable where testBookId='" + testBook + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{});
        if (cursor.moveToFirst()) {
            while (true) {
                String c = String.valueOf(cursor.getInt(cursor.getColumnIndex("testId")));
                testIds.add(c);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return testIds;
    }

    /**
     * Returns the ids from the array that have at least one stored row. For example, {"3","4","9"}
     * with rows only for tests 3 and 9 gives "3" and "9", in cursor order rather than array order.
     */
    public ArrayList<String> selectDoneTestIds(String[] testArray) {
        ArrayList<String> doneArr = new ArrayList<>();
        String MY_QUERY = "SELECT DISTINCT testId FROM creviseWiseReportTable WHERE testId IN (" + makePlaceholders(testArray.length) + ")";
        Cursor cursor = db.rawQuery(MY_QUERY, testArray);
        if (cursor.moveToFirst()) {
            while (true) {
                String c = String.valueOf(cursor.getInt(cursor.getColumnIndex("testId")));
                doneArr.add(c);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return doneArr;
    }

    /**
     * Builds len comma-separated question marks for an IN list: 3 gives "?,?,?", 1 gives "?", and
     * 0 gives an empty string. The count must equal the number of array entries bound in that part
     * of the query.
     */
    private String makePlaceholders(int len) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < len; ++i) {
            if (i == len - 1)
                buf.append("?");
            else
                buf.append("?,");
        }
        return buf.toString();
    }

    /**
     * Counts rows of one test attempt whose status equals isAttempted. All three values are bound
     * as strings; the ids still match through column affinity. The cursor's row count is the
     * result, 0 when none match.
     */
    public int selectNonAttemptInTest(int testId, int attemptId, String isAttempted) {
        int non_attmeptedQuesCounts = 0;
        Cursor cursor = db.query("creviseWiseReportTable", new String[]{"status"}, "testId=? and attempt_id=? and status=?", new String[]{String.valueOf(testId), String.valueOf(attemptId), isAttempted}, null, null, null);
        non_attmeptedQuesCounts = cursor.getCount();
        cursor.close();
        return non_attmeptedQuesCounts;
    }

    /**
     * Counts rows across every test id in the array whose status equals isAttempted, over all
     * attempts and sections.
     */
    public int selectNonAttemptInTestCategory(String[] testId, String isAttempted) {
        int non_attmeptedQuesCounts = 0;
        String query = "SELECT status FROM creviseWiseReportTable WHERE testId IN (" + makePlaceholders(testId.length) + ") and status= ?";
        // test ids first, then the status placeholder
        String[] args = Arrays.copyOf(testId, testId.length + 1);
        // With testId {"1","2"}, the query reads "testId IN (?,?) and status= ?" and args becomes
        // {"1","2",status}.
        args[testId.length] = String.valueOf(isAttempted);
        Cursor cursor = db.rawQuery(query, args);
        non_attmeptedQuesCounts = cursor.getCount();
        cursor.close();
        return non_attmeptedQuesCounts;
    }


    /**
     * Same lookup as returnAlreadyAnswered but with every value bound. Returns "" when no row
     * matches, and the last row's answer when several match.
     */
    public String selectAnswerOfQuestion(int testId, int secId, int qid, int attemptId) {
        String yourAns = "";
        Cursor cursor = db.query("creviseWiseReportTable", new String[]{"your_ans"}, "testId=? and s_id=? and q_id=? and attempt_id=?", new String[]{String.valueOf(testId), String.valueOf(secId), String.valueOf(qid), String.valueOf(attemptId)}, null, null, null);
        if (cursor.moveToFirst()) {
            while (true) {
                yourAns = cursor.getString(cursor.getColumnIndex("your_ans"));
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return yourAns;
    }

    /**
     * One bean per row of the test across all attempts, carrying only time_spent and
     * no_of_attempts.
     */
    public Vector<ReportDbBean> selectAllForATest(String testId) {
        Vector<ReportDbBean> beans = new Vector<>();
        Cursor cursor = this.db.query("creviseWiseReportTable", null, "testId=?", new String[]{testId}, null, null, null);
        if (cursor.moveToFirst()) {
            while (true) {
                ReportDbBean bean = new ReportDbBean();
                bean.setTime_spent(cursor.getLong(cursor.getColumnIndex("time_spent")));
                bean.setNo_of_attempts(cursor.getInt(cursor.getColumnIndex("no_of_attempts")));
                beans.add(bean);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return beans;
    }

    /**
     * Like selectAllForATest but limited to one attempt; each bean carries only time_spent and
     * no_of_attempts.
     */
    public Vector<ReportDbBean> selectAll(int testId, int attemptId) {
        Vector<ReportDbBean> beans = new Vector<>();
        Cursor cursor = this.db.query("creviseWiseReportTable", null, "testId=? and attempt_id=?", new String[]{String.valueOf(testId), String.valueOf(attemptId)}, null, null, null);
        if (cursor.moveToFirst()) {
            while (true) {
                ReportDbBean bean = new ReportDbBean();
                bean.setTime_spent(cursor.getLong(cursor.getColumnIndex("time_spent")));
                bean.setNo_of_attempts(cursor.getInt(cursor.getColumnIndex("no_of_attempts")));
                beans.add(bean);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return beans;
    }

    /**
     * COUNT always returns exactly one row, so moveToFirst succeeds even when the count is 0.
     * COUNT(q_category) counts non-NULL values only, and a NULL category never equals the bound
     * value anyway. An exception is printed and 0 is returned.
     */
    public int selectNumberOfQuestionCategory(String q_category, int testId) {
        int numberOfQuestions = 0;
        try {
            String MY_QUERY = "Select COUNT (q_category) FROM creviseWiseReportTable where testId= '" + testId + "' and q_category= ?";
            Cursor cursor = db.rawQuery(MY_QUERY, new String[]{String.valueOf(q_category)});
            if (cursor.moveToFirst()) {
                numberOfQuestions = cursor.getInt(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfQuestions;
    }

    /**
     * Same count as above, narrowed to one attempt through the concatenated attempt_id.
     */
    public int selectNumberOfQuestionCategoryForAttempt(String q_category, int testId, int attemptId) {
        int numberOfQuestions = 0;
        try {
            String MY_QUERY = "Select COUNT (q_category) FROM creviseWiseReportTable where testId= '" + testId + "' and q_category= ? and attempt_id= '" + attemptId + "'";
            Cursor cursor = db.rawQuery(MY_QUERY, new String[]{String.valueOf(q_category)});
            if (cursor.moveToFirst()) {
                numberOfQuestions = cursor.getInt(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfQuestions;
    }

    /**
     * Same count, with both the test id and the category bound as arguments instead of
     * concatenated.
     */
    public int selectNumberOfQuestionCategoryForTest(String q_category, String testId) {
        int numberOfQuestions = 0;
        try {
            String MY_QUERY = "Select COUNT (q_category) FROM creviseWiseReportTable where testId= ? and q_category= ?";
            Cursor cursor = db.rawQuery(MY_QUERY, new String[]{String.valueOf(testId), String.valueOf(q_category)});
            if (cursor.moveToFirst()) {
                numberOfQuestions = cursor.getInt(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfQuestions;
    }

    /**
     * Returns answer, key and status for every row of one category in a test, across all attempts.
     * On an exception partway through, the list holds the beans added before it.
     */
    public ArrayList<ReportDbBean> selectBeanForCategory(String category, int testId) {
        ArrayList<ReportDbBean> numberOfQuestions = new ArrayList<ReportDbBean>();
        try {
            String MY_QUERY = "Select * FROM creviseWiseReportTable where testId= '" + testId + "' and q_category= ?";
            Cursor cursor = db.rawQuery(MY_QUERY, new String[]{String.valueOf(category)});
            if (cursor.moveToFirst()) {
                while (true) {
                    ReportDbBean bean = new ReportDbBean();
                    bean.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
                    bean.setYour_ans(cursor.getString(cursor.getColumnIndex("your_ans")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    numberOfQuestions.add(bean);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfQuestions;
    }

    /**
     * Same as selectBeanForCategory but limited to one attempt.
     */
    public ArrayList<ReportDbBean> selectBeanForCategoryAttempt(String q_category, int testId, int attemptId) {
        ArrayList<ReportDbBean> numberOfQuestions = new ArrayList<ReportDbBean>();
        try {
            String MY_QUERY = "Select * FROM creviseWiseReportTable where testId= '" + testId + "' and q_category= ? and attempt_id= '" + attemptId + "'";
            Cursor cursor = db.rawQuery(MY_QUERY, new String[]{String.valueOf(q_category)});
            if (cursor.moveToFirst()) {
                while (true) {
                    ReportDbBean bean = new ReportDbBean();
                    bean.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
                    bean.setYour_ans(cursor.getString(cursor.getColumnIndex("your_ans")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    numberOfQuestions.add(bean);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfQuestions;
    }

    /**
     * Same as selectBeanForCategory with the test id bound as a string argument.
     */
    public ArrayList<ReportDbBean> selectBeanForCategoryTest(String q_category, String testId) {
        ArrayList<ReportDbBean> numberOfQuestions = new ArrayList<ReportDbBean>();
        try {
            String MY_QUERY = "Select * FROM creviseWiseReportTable where testId= ? and q_category= ?";
            Cursor cursor = db.rawQuery(MY_QUERY, new String[]{String.valueOf(testId), String.valueOf(q_category)});
            if (cursor.moveToFirst()) {
                while (true) {
                    ReportDbBean bean = new ReportDbBean();
                    bean.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
                    bean.setYour_ans(cursor.getString(cursor.getColumnIndex("your_ans")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    numberOfQuestions.add(bean);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberOfQuestions;
    }

    /**
     * Highest attempt_id for one section of one test and test book. MAX always yields one row,
     * NULL when nothing matches, so the loop body runs exactly once; in the no-match case the
     * result is what getInt gives for NULL.
     */
    public int returnMaxAttemptId(int testId, int secId, int testBookId) {
        int attempts = 0;
        String MY_QUERY = "SELECT  MAX(attempt_id) as max_id  FROM creviseWiseReportTable where testId= '" + testId + "' and s_id= '" + secId + "' and testBookId='" + testBookId + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, null);
        if (cursor.moveToFirst()) {
            while (true) {
                attempts = cursor.getInt(0);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return attempts;
    }

    /**
     * Highest attempt_id over all sections in secArray for one test; unlike returnMaxAttemptId,
     * testBookId is not filtered.
     */
    public int returnMaxAttemptIdForMultiple(int testId, String[] secArray) {
        int attempts = 0;
        String MY_QUERY = "SELECT  MAX(attempt_id) as max_id  FROM creviseWiseReportTable where testId= '" + testId + "' and s_id IN (" + makePlaceholders(secArray.length) + ")";
        Cursor cursor = db.rawQuery(MY_QUERY, secArray);
        if (cursor.moveToFirst()) {
            while (true) {
                attempts = cursor.getInt(0);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return attempts;
    }


    /**
     * Distinct attempt ids stored for the given value of testId, returned as strings in cursor
     * order.
     */
    public ArrayList<String> selectDistinctAttemptId(int testBookId) {
        ArrayList<String> attemptId = new ArrayList<>();
        String MY_QUERY = "SELECT  DISTINCT attempt_id  FROM creviseWiseReportTable where testId= '" + testBookId + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, null);
        if (cursor.moveToFirst()) {
            while (true) {
                String c = String.valueOf(cursor.getInt(0));
                attemptId.add(c);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return attemptId;
    }


    /**
     * Distinct q_category values for one test, over all attempts.
     */
    public ArrayList<String> selectDistinctQuestionCategory(int testId) {
        ArrayList<String> attemptId = new ArrayList<>();
        String MY_QUERY = "SELECT  DISTINCT q_category  FROM creviseWiseReportTable where testId= '" + testId + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, null);
        if (cursor.moveToFirst()) {
            while (true) {
                String c = cursor.getString(0);
                attemptId.add(c);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return attemptId;
    }


    /**
     * Distinct q_category values for one test and attempt.
     */
    public ArrayList<String> selectDistinctQuestionCategoryForAttempt(int testId, int attemptId) {
        ArrayList<String> attemptIdArray = new ArrayList<>();
        String MY_QUERY = "SELECT  DISTINCT q_category  FROM creviseWiseReportTable where testId= '" + testId + "' and attempt_id= '" + attemptId + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, null);
        if (cursor.moveToFirst()) {
            while (true) {
                String c = cursor.getString(0);
                attemptIdArray.add(c);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return attemptIdArray;
    }

    /**
     * Distinct categories across all listed tests; categories shared by several tests appear once.
     */
    public ArrayList<String> selectDistinctQuestionCategory(String[] testIds) {
        ArrayList<String> attemptIdArray = new ArrayList<>();
        String MY_QUERY = "SELECT DISTINCT q_category FROM creviseWiseReportTable WHERE testId IN (" + makePlaceholders(testIds.length) + ")";
        Cursor cursor = db.rawQuery(MY_QUERY, testIds);
        if (cursor.moveToFirst()) {
            while (true) {
                String c = cursor.getString(0);
                attemptIdArray.add(c);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return attemptIdArray;
    }


    /**
     * Same result as selectDistinctQuestionCategory(int) but returned as an array. toArray fills
     * and returns the presized array, so its length equals the number of distinct categories.
     */
    public String[] selectDistinctQuestionCategoryForTest(int testId) {
        ArrayList<String> attemptIdArray = new ArrayList<>();
        String MY_QUERY = "SELECT  DISTINCT q_category  FROM creviseWiseReportTable where testId= '" + testId + "'";
        Cursor cursor = db.rawQuery(MY_QUERY, null);
        if (cursor.moveToFirst()) {
            while (true) {
                String c = cursor.getString(0);
                attemptIdArray.add(c);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();

        return (String[]) attemptIdArray.toArray(new String[attemptIdArray.size()]);
    }

    /**
     * Rebuilds question beans for one test from the attempt whose id is in the static
     * Constants.maxId. That value is read when the method runs, so it must be set beforehand. The
     * user's answer, status and time are not copied into these beans.
     */
    public ArrayList<QuestionDbBean> selectQuestionForTestAndSection(int testBookId) {
        ArrayList<QuestionDbBean> beans = new ArrayList<>();
        String query = "SELECT * FROM creviseWiseReportTable where testId ='" + testBookId + "' and attempt_id ='" + Constants.maxId + "'";
        Cursor cursor = db.rawQuery(query, new String[]{});
        if (cursor.moveToFirst()) {
            while (true) {
                QuestionDbBean bean = new QuestionDbBean();
                bean.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
                bean.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
                bean.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
                bean.setQ_category(cursor.getString(cursor.getColumnIndex("q_category")));
                bean.setQ_difficultyLevel(cursor.getString(cursor.getColumnIndex("q_difficultyLevel")));
                bean.setQ_hintFileName(cursor.getString(cursor.getColumnIndex("q_hintFileName")));
                bean.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
                bean.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
                bean.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
                bean.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
                beans.add(bean);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return beans;

    }

    /**
     * Returns the distinct testBookId values as strings in an array sized from getCount before
     * reading, so its length equals the row count. An empty table gives a zero-length array; null
     * is returned only if the query throws before the array is made.
     */
    public String[] selectDistinctTestBookReport() {
        String[] testBookId = null;
        String MY_QUERY = "Select DISTINCT testBookId FROM creviseWiseReportTable";
        Cursor cursor;
        try {
            cursor = db.rawQuery(MY_QUERY, null);
            testBookId = new String[cursor.getCount()];

            if (cursor.moveToFirst()) {
                int i = 0;
                while (true) {
                    String id1 = String.valueOf(cursor.getInt(cursor.getColumnIndex("testBookId")));
                    testBookId[i++] = id1;
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return testBookId;
    }

    public ArrayList<String> selectDistinctChaptersName() {
        ArrayList<String> chapterArray = new ArrayList<String>();
        String MY_QUERY = "Select chapters FROM customReviseWiseTestTable";
        Cursor cursor;
        try {
            // Queries customReviseWiseTestTable through the connection returned by the application
            // object's getCustomTestDB, not through this class's db.
            cursor = ((ReviseWiseApplication) context.getApplicationContext()).getCustomTestDB().getDb().rawQuery(MY_QUERY, null);

            if (cursor.moveToFirst()) {
                while (true) {
                    String id1 = cursor.getString(cursor.getColumnIndex("chapters"));
                    // Each row's chapters text is split on ";": "a;b;c" adds three entries, and
                    // trailing empty parts are dropped, so "a;b;" adds two. The same chapter in
                    // two rows is added twice. A null chapters value throws inside the try,
                    // leaving the list with entries from earlier rows.
                    String[] array = id1.split(";");
                    int i = 0;
                    while (i < array.length) {
                        chapterArray.add(array[i]);
                        i++;
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterArray;
    }

    /**
     * Names the database creviseWiseReport at schema version 29. SQLiteOpenHelper calls onCreate
     * when the database has no schema yet and onUpgrade when the stored version is lower.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, "creviseWiseReport", null, 29);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key makes a second insert with the same test, section,
            // question, attempt and test book ids fail. The same question can therefore appear
            // once per attempt and per test book.
            db.execSQL(
                    "CREATE TABLE " + "creviseWiseReportTable" + " ("
                            + "testId INTEGER,"
                            + "testBookId INTEGER,"
                            + "s_id INTEGER,"
                            + "q_id INTEGER,"
                            + "time_spent INTEGER,"
                            + "your_ans TEXT,"
                            + "q_answer TEXT,"
                            + "no_of_attempts INTEGER,"
                            + "q_category TEXT,"
                            + "q_difficultyLevel TEXT,"
                            + "q_hintFileName TEXT,"
                            + "q_marks INTEGER,"
                            + "q_questionFileName TEXT,"
                            + "q_solutionFileName TEXT,"
                            + "keywords TEXT,"
                            + "status TEXT,"
                            + "attempt_id INTEGER,"
                            + "proficiency TEXT,"
                            + "skill TEXT,"
                            + "pdffilename TEXT,"
                            + "PRIMARY KEY(testId,s_id,q_id,attempt_id,testBookId)"
                            + ")");
        }

        /**
         * Any version increase drops the table and recreates it empty, so every stored report row
         * is lost; no data is carried across.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("Example",
                    "Upgrading database, this will drop tables and recreate.");
            db.execSQL("DROP TABLE IF EXISTS " + "creviseWiseReportTable");
            onCreate(db);
        }

    }

}
