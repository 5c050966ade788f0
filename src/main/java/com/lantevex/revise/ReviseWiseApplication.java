/*
 * Sets up the app process: on start it reads a private preferences file, passes a font choice to
 * TypefaceUtil and, on the first launch only, deletes the app's private data while carrying the
 * saved login over. It also acts as a process-wide cache for many database helper objects. Each
 * getter builds its helper with this Application as the context on first use and returns that same
 * object afterwards, and each setter replaces the cached object. Two static helpers support this:
 * one tests whether a table has a column, the other deletes a file tree recursively for the
 * first-launch wipe.
 */
package com.lantevex.revise;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alberix.revise.db.AboutPagesDB;
import com.alberix.revise.db.ActivitiesReportDB;
import com.alberix.revise.db.ActivityDB;
import com.alberix.revise.db.CustomQuestionDB;
import com.alberix.revise.db.CustomReviseWiseFlagDB;
import com.alberix.revise.db.CustomTestDB;
import com.alberix.revise.db.ExploreZoneActivePages;
import com.alberix.revise.db.LastAttemptedTestsDB;
import com.alberix.revise.db.OnlineClassesDB;
import com.alberix.revise.db.OnlineProgrammes;
import com.alberix.revise.db.Program;
import com.alberix.revise.db.ProgramQuetionsDB;
import com.alberix.revise.db.QuizatorDB;
import com.alberix.revise.db.RWCartTransactionDB;
import com.alberix.revise.db.ReviseWiseAppStoreProductID;
import com.alberix.revise.db.ReviseWiseCartDB;
import com.alberix.revise.db.ReviseWiseChapterDB;
import com.alberix.revise.db.ReviseWiseCourseDB;
import com.alberix.revise.db.ReviseWiseCustomReportDB;
import com.alberix.revise.db.ReviseWiseDownloadDB;
import com.alberix.revise.db.ReviseWiseFlagDB;
import com.alberix.revise.db.ReviseWiseQuestionDB;
import com.alberix.revise.db.ReviseWiseQuizDB;
import com.alberix.revise.db.ReviseWiseReadingBookDB;
import com.alberix.revise.db.ReviseWiseReportDB;
import com.alberix.revise.db.ReviseWiseSectionDB;
import com.alberix.revise.db.ReviseWiseSubmitResultsDB;
import com.alberix.revise.db.ReviseWiseTestDB;
import com.alberix.revise.db.ReviseWiseTotal;
import com.alberix.revise.db.ReviseWiseUserProfileDB;
import com.alberix.revise.db.RevisewiseVideoDB;
import com.alberix.revise.db.SubsriptionDB;
import com.alberix.revise.db.TestBookDBNEW;
import com.alberix.revise.db.WorksheetDB;
import com.alberix.revise.db.hangmanDB;
import com.alberix.revise.util.TypefaceUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

/**
 * Android creates one instance per process and runs its onCreate before any activity, service or
 * receiver, so the first-launch wipe finishes before other app code reads data.
 */
public class ReviseWiseApplication extends Application{


    private FirebaseAnalytics mFirebaseAnalytics;



    /**
     * Every helper field starts null and is filled only by its getter, so no helper object is
     * built until some code first asks for it.
     */
    private CustomQuestionDB customQuestionDB=null;
    private CustomTestDB customTestDB=null;

    private CustomReviseWiseFlagDB customReviseWiseFlagDB=null;
    private ReviseWiseFlagDB reviseWiseFlagDB=null;
    private ReviseWiseCourseDB reviseWiseCourseDB=null;
    private ReviseWiseTestDB reviseWiseTestDB=null;
    private ReviseWiseQuestionDB reviseWiseQuestionDB=null;
    private ReviseWiseSectionDB reviseWiseSectionDB=null;
    private ReviseWiseReportDB reviseWiseReportDB=null;
    private ReviseWiseDownloadDB reviseWiseDownloadDB=null;
    private RevisewiseVideoDB revisewiseVideoDB=null;
    private ReviseWiseReadingBookDB reviseWiseReadingBookDB=null;
    private ReviseWiseCartDB reviseWiseCartDB=null;
    private ReviseWiseAppStoreProductID reviseWiseAppStoreProductID=null;
    private RWCartTransactionDB rwCartTransactionDB=null;

    private ReviseWiseSubmitResultsDB reviseWiseSubmitResultsDB=null;

    private  ReviseWiseCustomReportDB reviseWiseCustomReportDB=null;

    private ReviseWiseQuizDB reviseWiseQuizDB=null;

    private ReviseWiseTotal reviseWiseTotalDB=null;
    private SubsriptionDB subsriptionDB=null;
    private ReviseWiseUserProfileDB userProfileDB=null;
    private  ReviseWiseChapterDB chapterDB=null;
    private LastAttemptedTestsDB lastAttemptedTestsDB=null;
    private AboutPagesDB aboutPagesDB=null;
    private WorksheetDB worksheetDB=null;
    private OnlineProgrammes onlineProgrammes=null;
    private OnlineClassesDB onlineClassesDB=null;
    private Program programDB=null;
    private ExploreZoneActivePages exploreZoneActivePages=null;
    private ActivityDB activityDB=null;
    private ProgramQuetionsDB programQuetionsDB=null;
    private TestBookDBNEW testBookDBNEW=null;
    private hangmanDB HangmanDB=null;
    private QuizatorDB quizatorDB=null;

    /**
     * The helper is built with this Application, not an activity, as its context, so it can
     * outlive any screen that uses it.
     */
    public ReviseWiseChapterDB getChapterDB() {
        if(chapterDB==null) chapterDB=new ReviseWiseChapterDB(this);
        return chapterDB;
    }

    /**
     * Passing null here drops the cached helper; the next getChapterDB call then builds a new one.
     */
    public void setChapterDB(ReviseWiseChapterDB chapterDB) {
        this.chapterDB = chapterDB;
    }

    private ActivitiesReportDB activitiesReportDB=null;
    private String SENDER_ID = "YOUR_SENDER_ID";
    private String PUSHBOTS_APPLICATION_ID="YOUR_PUSHBOTS_APPLICATION_ID";
    /**
     * Both are package-private and stay null until onCreate runs; the editor is the one created
     * there from the "revisewise" file.
     */
    SharedPreferences sharedPreferences=null;
    SharedPreferences.Editor editor=null;

    /**
     * Overwritten in onCreate from the stored "firstTimess" flag; the default of true only matters
     * if that read never happens.
     */
    private boolean firstTime=true;

    @Override
    public void onCreate() {
        super.onCreate();

        try{
            Log.d("TAG timestamp rw Application",String.valueOf(System.currentTimeMillis()));

            // The same private "revisewise" file holds the first-launch flag and the login keys
            // read below.
            sharedPreferences=this.getSharedPreferences("revisewise", Context.MODE_PRIVATE);

            // On a fresh install the key is absent, so this yields true; after the block below
            // commits false, later launches skip the wipe.
            firstTime=sharedPreferences.getBoolean("firstTimess",true);

            editor=sharedPreferences.edit();

            // Runs before any activity exists, so whatever TypefaceUtil changes is in place before
            // the first screen is built.
            TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "DroidSans.ttf");

            // On first launch wipe all app data, but keep the saved login
            if(firstTime) {


                // The login has to be read into locals before the wipe and editor.clear() below,
                // because both remove it; an empty email means no saved login.
                String email = sharedPreferences.getString("userEmail", "");
                String password = sharedPreferences.getString("password", "");

                sharedPreferences.getString("uuid", "");
                sharedPreferences.getString("key", "");

                // Deletes the files on disk while this SharedPreferences object still holds its
                // values in memory; the commit below then writes the new preference set back to
                // disk.
                clearApplicationData();
                // With SharedPreferences, a clear() on an editor is applied before that editor's
                // puts no matter the call order, so the values put next survive the clear.
                editor.clear();
                editor.putBoolean("firstTimess", false);
                // The login is restored only when an email was saved. For example, with email ""
                // the committed preferences hold just firstTimess=false.
                if (email.length() > 0) {

                    // The password is written under both "password" and "pwd", and "userupgraded"
                    // is set to true together with the restored login.
                    editor.putString("userEmail", email);
                    editor.putString("password", password);
                    editor.putString("userEmail", email);
                    editor.putBoolean("userupgraded", true);

                    editor.putString("pwd", password);
                    editor.commit();
                }
                // When an email was present the edits have already been written by the inner
                // commit. When there was none, this commit is what persists firstTimess=false, so
                // the wipe does not run again.
                editor.commit();
            }


        }catch(Exception e)
        {
            // Any failure during startup is only printed. If it happens before the commit,
            // "firstTimess" stays unset and the wipe is tried again on the next launch.
            e.printStackTrace();
        }

    }

    /**
     * Returns false both when the column is missing and when the query fails, for example for a
     * table that doesn't exist, so callers can't tell the two cases apart.
     */
    public static boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck)
    {
        Cursor mCursor = null;
        try
        {
            // Query no rows; only the column names are needed
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            if (mCursor.getColumnIndex(columnToCheck) != -1)
                return true;
            else
                return false;

        }
        catch (Exception Exp)
        {
            Log.d("... - existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + Exp.getMessage());
            return false;
        }
        finally
        {
            // Runs on every path, including the early returns inside try, so the cursor is always
            // closed once it was opened.
            if (mCursor != null) mCursor.close();
        }
    }

    /**
     * The parent of the cache directory is the app's private data directory. Each entry in it
     * except "lib" is removed with deleteDir, and the boolean result is ignored, so one entry
     * failing does not stop the others.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    // Logged after every attempt, whether the deletion succeeded or not.
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. For a
     * tree a/b/c.txt the order is c.txt, then b, then a. A plain file skips the loop and is
     * deleted directly. The first child that fails stops the walk and returns false, leaving the
     * remaining siblings and the parent in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Android calls onTerminate only in emulated process environments, not on real devices, so
     * cleanup placed here would not run in production.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

    }
    /**
     * Same lazy pattern as the other getters: the first call builds the helper, and later calls
     * return the cached object until a setter replaces it.
     */
    public SubsriptionDB getSubsriptionDB() {
        if(subsriptionDB==null)
        {
            subsriptionDB=new SubsriptionDB(this);
        }
        return subsriptionDB;
    }

    public void setSubsriptionDB(SubsriptionDB subsriptionDB) {
        this.subsriptionDB = subsriptionDB;
    }

    public ExploreZoneActivePages getExploreZoneActivePages() {
        if(exploreZoneActivePages==null)
        {
            exploreZoneActivePages=new ExploreZoneActivePages(this);
        }
        return exploreZoneActivePages;
    }

    public void setExploreZoneActivePages(ExploreZoneActivePages exploreZoneActivePages) {
        this.exploreZoneActivePages = exploreZoneActivePages;
    }

    /**
     * The field is named HangmanDB while its type is hangmanDB; the getter and setter are the only
     * code here that touches it.
     */
    public hangmanDB getHangmanDB()
    {
        if(HangmanDB==null)
        {

            HangmanDB=new hangmanDB(this);
        }
        return HangmanDB;
    }

    public void setHangmanDB(hangmanDB hangManDB)
    {
        HangmanDB=hangManDB;
    }

    public QuizatorDB getQuizatorDB()
    {
        if(quizatorDB==null)
        {
            quizatorDB= new QuizatorDB(this);
        }
        return quizatorDB;
    }

    /**
     * Accepts null, which makes the next getQuizatorDB call build a fresh QuizatorDB.
     */
    public void setQuizatorDB(QuizatorDB db){quizatorDB=db;}

    public ReviseWiseUserProfileDB getUserProfileDB() {
        if(userProfileDB==null)
        {
            userProfileDB=new ReviseWiseUserProfileDB(this);
        }
        return userProfileDB;
    }

    public LastAttemptedTestsDB getLastAttemptedTestsDB() {
        if(lastAttemptedTestsDB==null){
            lastAttemptedTestsDB =new LastAttemptedTestsDB(this);
        }
        return lastAttemptedTestsDB;
    }

    public void setLastAttemptedTestsDB(LastAttemptedTestsDB lastAttemptedTestsDB) {
        this.lastAttemptedTestsDB = lastAttemptedTestsDB;
    }

    public void setUserProfileDB(ReviseWiseUserProfileDB userProfileDB) {
        this.userProfileDB = userProfileDB;
    }

    /**
     * This getter and getReviseWiseCourseDB are the only synchronized getters. The lock is this
     * Application object, so two threads calling it at once still get one shared flag helper.
     */
    public synchronized ReviseWiseFlagDB getReviseWiseFlagDB() {
        if(reviseWiseFlagDB==null)
        {
            reviseWiseFlagDB=new ReviseWiseFlagDB(this);
        }
        return reviseWiseFlagDB;
    }

    /**
     * Not synchronized, unlike the getter, so it does not take the lock that getReviseWiseFlagDB
     * holds.
     */
    public void setReviseWiseFlagDB(ReviseWiseFlagDB reviseWiseFlagDB) {
        this.reviseWiseFlagDB = reviseWiseFlagDB;
    }

    public CustomReviseWiseFlagDB getCustomReviseWiseFlagDB() {
        if(customReviseWiseFlagDB==null)
        {
            customReviseWiseFlagDB=new CustomReviseWiseFlagDB(this);
        }
        return customReviseWiseFlagDB;
    }

    public void setCustomReviseWiseFlagDB(CustomReviseWiseFlagDB customReviseWiseFlagDB) {
        this.customReviseWiseFlagDB = customReviseWiseFlagDB;
    }

    public ReviseWiseSubmitResultsDB getReviseWiseSubmitResultsDB() {
        if(reviseWiseSubmitResultsDB==null)
        {
            reviseWiseSubmitResultsDB=new ReviseWiseSubmitResultsDB(this);
        }
        return reviseWiseSubmitResultsDB;
    }

    public void setReviseWiseSubmitResultsDB(ReviseWiseSubmitResultsDB reviseWiseSubmitResultsDB) {
        this.reviseWiseSubmitResultsDB = reviseWiseSubmitResultsDB;
    }

    /**
     * The method names say TotalDB, but the object cached and returned is a ReviseWiseTotal.
     */
    public ReviseWiseTotal getReviseWiseTotalDB() {
        if(reviseWiseTotalDB==null)
        {
            reviseWiseTotalDB=new ReviseWiseTotal(this);
        }
        return reviseWiseTotalDB;
    }

    public void setReviseWiseTotalDB(ReviseWiseTotal reviseWiseTotalDB) {
        this.reviseWiseTotalDB = reviseWiseTotalDB;
    }

    public ReviseWiseQuizDB getReviseWiseQuizDB() {
        if(reviseWiseQuizDB==null)
        {
            reviseWiseQuizDB=new ReviseWiseQuizDB(this);
        }
        return reviseWiseQuizDB;
    }

    public void setReviseWiseQuizDB(ReviseWiseQuizDB reviseWiseQuizDB) {
        this.reviseWiseQuizDB = reviseWiseQuizDB;
    }

    public ReviseWiseTestDB getReviseWiseTestDB() {
        if(reviseWiseTestDB==null)
        {
            reviseWiseTestDB=new ReviseWiseTestDB(this);
        }
        return reviseWiseTestDB;
    }

    public void setReviseWiseTestDB(ReviseWiseTestDB reviseWiseTestDB) {
        this.reviseWiseTestDB = reviseWiseTestDB;
    }

    public ReviseWiseQuestionDB getReviseWiseQuestionDB() {
        if(reviseWiseQuestionDB==null)
        {
            reviseWiseQuestionDB=new ReviseWiseQuestionDB(this);
        }
        return reviseWiseQuestionDB;
    }

    public void setReviseWiseQuestionDB(ReviseWiseQuestionDB reviseWiseQuestionDB) {
        this.reviseWiseQuestionDB = reviseWiseQuestionDB;
    }

    public ReviseWiseSectionDB getReviseWiseSectionDB() {
        if(reviseWiseSectionDB==null)
        {
            reviseWiseSectionDB=new ReviseWiseSectionDB(this);
        }
        return reviseWiseSectionDB;
    }

    public void setReviseWiseSectionDB(ReviseWiseSectionDB reviseWiseSectionDB) {
        this.reviseWiseSectionDB = reviseWiseSectionDB;
    }

    /**
     * Synchronized on this Application, like getReviseWiseFlagDB, so concurrent first calls build
     * only one course helper.
     */
    public synchronized ReviseWiseCourseDB getReviseWiseCourseDB() {
        if(reviseWiseCourseDB==null)
        {
            reviseWiseCourseDB=new ReviseWiseCourseDB(this);
        }

        return reviseWiseCourseDB;
    }

    public void setReviseWiseCourseDB(ReviseWiseCourseDB reviseWiseCourseDB) {
        this.reviseWiseCourseDB = reviseWiseCourseDB;
    }

    public ReviseWiseReportDB getReviseWiseReportDB() {
        if(reviseWiseReportDB==null)
        {
            reviseWiseReportDB=new ReviseWiseReportDB(this);
        }
        return reviseWiseReportDB;
    }

    public void setReviseWiseReportDB(ReviseWiseReportDB reviseWiseReportDB) {
        this.reviseWiseReportDB = reviseWiseReportDB;
    }

    public ReviseWiseDownloadDB getReviseWiseDownloadDB() {
        if(reviseWiseDownloadDB==null)
        {
            reviseWiseDownloadDB=new ReviseWiseDownloadDB(this);
        }
        return reviseWiseDownloadDB;
    }

    public void setReviseWiseDownloadDB(ReviseWiseDownloadDB reviseWiseDownloadDB) {
        this.reviseWiseDownloadDB = reviseWiseDownloadDB;
    }

    public RevisewiseVideoDB getRevisewiseVideoDB() {
        if(revisewiseVideoDB==null)
        {
            revisewiseVideoDB=new RevisewiseVideoDB(this);
        }
        return revisewiseVideoDB;
    }

    public void setRevisewiseVideoDB(RevisewiseVideoDB revisewiseVideoDB) {
        this.revisewiseVideoDB = revisewiseVideoDB;
    }

    public ReviseWiseReadingBookDB getReviseWiseReadingBookDB() {
        if(reviseWiseReadingBookDB==null)
        {
            reviseWiseReadingBookDB=new ReviseWiseReadingBookDB(this);
        }
        return reviseWiseReadingBookDB;
    }

    public void setReviseWiseReadingBookDB(ReviseWiseReadingBookDB reviseWiseReadingBookDB) {
        this.reviseWiseReadingBookDB = reviseWiseReadingBookDB;
    }

    public ReviseWiseCartDB getReviseWiseCartDB() {
        if(reviseWiseCartDB==null)
        {
            reviseWiseCartDB=new ReviseWiseCartDB(this);
        }
        return reviseWiseCartDB;
    }

    public void setReviseWiseCartDB(ReviseWiseCartDB reviseWiseCartDB) {
        this.reviseWiseCartDB = reviseWiseCartDB;
    }

    /**
     * Lazily builds the product-ID helper with this context; after that it returns the cached
     * instance until setReviseWiseAppStoreProductID replaces it.
     */
    public ReviseWiseAppStoreProductID getReviseWiseAppStoreProductID() {
        if(reviseWiseAppStoreProductID==null)
        {
            reviseWiseAppStoreProductID=new ReviseWiseAppStoreProductID(this);
        }
        return reviseWiseAppStoreProductID;
    }

    public void setReviseWiseAppStoreProductID(ReviseWiseAppStoreProductID reviseWiseAppStoreProductID) {
        this.reviseWiseAppStoreProductID = reviseWiseAppStoreProductID;
    }

    public RWCartTransactionDB getRwCartTransactionDB() {
        if(rwCartTransactionDB==null)
        {
            rwCartTransactionDB=new RWCartTransactionDB(this);
        }
        return rwCartTransactionDB;
    }

    public void setRwCartTransactionDB(RWCartTransactionDB rwCartTransactionDB) {
        this.rwCartTransactionDB = rwCartTransactionDB;
    }

    public CustomTestDB getCustomTestDB() {
        if(customTestDB==null)
        {
            customTestDB=new CustomTestDB(this);
        }
        return customTestDB;
    }

    public void setCustomTestDB(CustomTestDB customTestDB) {
        this.customTestDB = customTestDB;
    }

    /**
     * The accessor names use CustomQuestionsDB while the field and the type are singular; callers
     * must use the plural method names.
     */
    public CustomQuestionDB getCustomQuestionsDB() {
        if(customQuestionDB==null)
        {
            customQuestionDB=new CustomQuestionDB(this);
        }
        return customQuestionDB;
    }

    public void setCustomQuestionsDB(CustomQuestionDB customQuestionDB) {
        this.customQuestionDB = customQuestionDB;
    }

    /**
     * Named getCustomReportDB even though the field is reviseWiseCustomReportDB; it caches one
     * ReviseWiseCustomReportDB per process.
     */
    public ReviseWiseCustomReportDB getCustomReportDB() {
        if(reviseWiseCustomReportDB==null)
        {
            reviseWiseCustomReportDB=new ReviseWiseCustomReportDB(this);
        }
        return reviseWiseCustomReportDB;
    }

    public void setCustomReportDB(ReviseWiseCustomReportDB reviseWiseCustomReportDB) {
        this.reviseWiseCustomReportDB = reviseWiseCustomReportDB;
    }

    public AboutPagesDB getAboutPagesDB() {
        if(aboutPagesDB==null)
        {
            aboutPagesDB=new AboutPagesDB(this);
        }
        return aboutPagesDB;
    }

    public void setAboutPagesDB(AboutPagesDB aboutPagesDB) {
        this.aboutPagesDB = aboutPagesDB;
    }

    public TestBookDBNEW getTestBookDBNEW() {
        if(testBookDBNEW==null)
        {
            testBookDBNEW=new TestBookDBNEW(this);
        }

        return testBookDBNEW;
    }

    public void setTestBookDBNEW(TestBookDBNEW testBookDBNEW) {
        this.testBookDBNEW = testBookDBNEW;
    }

    public WorksheetDB getWorksheetDB() {
        if(worksheetDB==null)
        {
            worksheetDB=new WorksheetDB(this);
        }
        return worksheetDB;
    }

    public void setWorksheetDB(WorksheetDB worksheetDB) {
        this.worksheetDB = worksheetDB;
    }

    /**
     * Like the other getters, it builds the helper on the first call only and returns that same
     * object to every later caller.
     */
    public OnlineClassesDB getOnlineClassesDB() {

        if(onlineClassesDB==null)
        {
            onlineClassesDB=new OnlineClassesDB(this);
        }

        return onlineClassesDB;
    }

    public void setOnlineClassesDB(OnlineClassesDB onlineClassesDB) {
        this.onlineClassesDB = onlineClassesDB;
    }

    public OnlineProgrammes getOnlineProgrammes() {
        if(onlineProgrammes==null)
        {
            onlineProgrammes=new OnlineProgrammes(this);
        }

        return onlineProgrammes;

    }

    public void setOnlineProgrammes(OnlineProgrammes onlineProgrammes) {
        this.onlineProgrammes = onlineProgrammes;
    }

    /**
     * The field and method say programDB, but the type is Program, built with this Application as
     * its context.
     */
    public Program getProgramDB() {
        if(programDB==null)
        {
            programDB=new Program(this);
        }
        return programDB;
    }

    public void setProgramDB(Program programDB) {
        this.programDB = programDB;
    }

    public ActivityDB getActivityDB() {
        if(activityDB==null)
        {
            activityDB=new ActivityDB(this);
        }
        return activityDB;
    }

    public void setActivityDB(ActivityDB activityDB) {
        this.activityDB = activityDB;
    }

    public ProgramQuetionsDB getProgramQuetionsDB() {
        if(programQuetionsDB==null)
        {
            programQuetionsDB=new ProgramQuetionsDB(this);
        }
        return programQuetionsDB;
    }

    public void setProgramQuetionsDB(ProgramQuetionsDB programQuetionsDB) {
        this.programQuetionsDB = programQuetionsDB;
    }

    /**
     * This field is declared further up among the settings fields, not with the other helpers, but
     * it follows the same lazy build-once rule.
     */
    public ActivitiesReportDB getActivitiesReportDB() {
        if(activitiesReportDB==null)
        {
            activitiesReportDB=new ActivitiesReportDB(this);
        }
        return activitiesReportDB;
    }

    /**
     * Replacing the helper here affects every later caller of getActivitiesReportDB, because they
     * all share this one cached field.
     */
    public void setActivitiesReportDB(ActivitiesReportDB activitiesReportDB) {
        this.activitiesReportDB = activitiesReportDB;
    }

}
