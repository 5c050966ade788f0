package com.lantevex.revise;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.alberix.revise.bean.TestResultBean;
import com.alberix.revise.bean.userTestResultDetails;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.db.bean.TestDbBean;
import com.alberix.revise.service.SubmitResultService;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

/**
 * Test screen that tracks the current question through increment, records flagged questions,
 * scores the attempt and hands the results to RWResultScreen.
 */
@SuppressWarnings("deprecation")
public class ReviseWiseNewPDFActivity extends AppCompatActivity{
    private TextView testTitleTextView, sectionNameTextView;
    private String test_title;
    ArrayList<String> pdfList = null;
    String[] testIdArray = null;
    String[] sectionPathArray = null;

    private int isTagged;
    private String pdffilename;
    private int sectionId;
    private int sectionIdOfTest;
    private int testId;
    private int increment = 0;

    private String answerValue = "";
    private String t_category = "";

    /**
     * Static, and indexed by increment throughout this class.
     */
    public static ArrayList<QuestionDbBean> questionDbBeansArrayList;

    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    private Chronometer runTimeChronometer;
    private ReviseWiseApplication application = null;
    private boolean attemptFlag = false;

    String internelmemorypath = "";
    private String sectionPath;
    private String[] sectionIdsArray = null;

    public long msElapsed = 0;
    public static Vector<ReportDbBean> reportDbBeansVector;
    private HashMap<Integer, Integer> chapterNoOfQuestionsHashMap = new HashMap<Integer, Integer>();
    private HashMap<String, String> chapterNameQuestionIndexesHashMap = new HashMap<String, String>();
    private int testBookId = 0;
    int noOfQuestions = 0;
    int customtest_number = 0;
    ArrayList<Integer> IdsOfTheTestForQuestionsForCustomTest = new ArrayList<Integer>();
    int attemptId = 1;
    int testMarks = 0;
    boolean PracticeTest = false;
    Vector<ReportDbBean> correctReportDbBeans = null;
    Vector<ReportDbBean> wrongReportDbBeans = null;
    Vector<ReportDbBean> unattemptReportDbBeans = null;
    private String sectionPerDetails = "";
    String[] strSemicolon ;
    boolean[] groupFlag;
    int  obtMarks ;
    int attemptedQuestions = 0;
    float percentage = 0.0F;


    //setting flag for each question
    public void insertFlagQuestionInDB (String description, String notes, String test_title, String question_Type, String test_category) {

        // Writes the question at increment to the flag database. With several sections, the
        // section comes from that question's bean; otherwise the single sectionId is used.
        if (sectionIdsArray != null) {
            sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
        }else{
            sectionIdOfTest = sectionId;
        }

        // In a custom test, the stored counter is read and advanced only on the first flag of this
        // screen. The number is appended to notes and title so that each custom attempt's flags
        // stay apart.
        if (Constants.CustomTestFlag) {
            try {
                if (!attemptFlag) {
                    customtest_number = sharedPreferences.getInt("customtest_number", 0);
                    customtest_number++;
                }
                application.getCustomReviseWiseFlagDB().insertFlagQuestion(description,
                        notes+" "+customtest_number, test_title+" "+customtest_number, testId,
                        sectionIdOfTest,
                        questionDbBeansArrayList.get(increment).getQ_answer(),
                        questionDbBeansArrayList.get(increment).getQ_category(),
                        questionDbBeansArrayList.get(increment).getQ_difficultyLevel(),
                        questionDbBeansArrayList.get(increment).getQ_hintFileName(),
                        questionDbBeansArrayList.get(increment).getQ_id(),
                        questionDbBeansArrayList.get(increment).getQ_marks(),
                        questionDbBeansArrayList.get(increment).getQ_questionFileName(),
                        questionDbBeansArrayList.get(increment).getQ_solutionFileName(),
                        0, answerValue, questionDbBeansArrayList.get(increment).
                                 getQuestion_title(),
                        questionDbBeansArrayList.get(increment).getDirectionFileName(),
                        question_Type,testBookId,pdffilename
                );
                // The advanced counter is saved and attemptFlag set only after the insert returns.
                // If the insert throws, nothing is saved and the next flag reads and advances the
                // same stored value again.
                if (!attemptFlag) {
                    editor.putInt("customtest_number", customtest_number);
                    editor.commit();
                    attemptFlag = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The non-custom table takes no pdffilename and no attempt number.
            application.getReviseWiseFlagDB().insertFlagQuestion(description,
                    notes, test_title, testId,
                    sectionIdOfTest,
                    questionDbBeansArrayList.get(increment).getQ_answer(),
                    questionDbBeansArrayList.get(increment).getQ_category(),
                    questionDbBeansArrayList.get(increment).getQ_difficultyLevel(),
                    questionDbBeansArrayList.get(increment).getQ_hintFileName(),
                    questionDbBeansArrayList.get(increment).getQ_id(),
                    questionDbBeansArrayList.get(increment).getQ_marks(),
                    questionDbBeansArrayList.get(increment).getQ_questionFileName(),
                    questionDbBeansArrayList.get(increment).getQ_solutionFileName(),
                    0, answerValue, questionDbBeansArrayList.
                             get(increment).getQuestion_title(),
                    questionDbBeansArrayList.get(increment).getDirectionFileName(), question_Type,testBookId
                    );
        }
        System.out.println("testBook Id flag "+testBookId);
    }

    /**
     * When the screen started with request code 1 returns result 1, the saved timer value is
     * dropped and result 1 is passed on to this activity's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {
            editor.remove("msElapsed");
            editor.commit();
            setResult(1, new Intent());
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Yes deletes the section files and returns result 1. Any exception in that handler is
     * swallowed, which leaves the activity open.
     */
    @Override
    public void onBackPressed() {
        // show alert dialog with yes cancel option
        final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseNewPDFActivity.this).create();
        alertDialog.setMessage(getString(R.string.exit));
        alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    alertDialog.setIcon(R.drawable.app_icon_new);
                    alertDialog.show();
                    editor.remove("msElapsed");
                    editor.commit();

                    // A custom test has one directory per sectionPathArray entry under
                    // internelmemorypath; otherwise only sectionPath is removed.
                    if(Constants.CustomTestFlag){
                        for(int i=0;i<sectionPathArray.length;i++){
                            sectionPath = internelmemorypath+"/"+sectionPathArray[i];
                            CommunFunctions.deleteDir(new File(sectionPath));
                        }
                    }else{
                        CommunFunctions.deleteDir(new File(sectionPath));
                    }

                    Intent returnIntent = new Intent();
                    setResult(1, returnIntent);
                    finish();
                }catch (Exception ex){
                }
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain and loss, rebuilding the options for the current question.
        // questionDbBeansArrayList must already hold an entry at increment.
        createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
    }

    /**
     * Chronometer.getBase() is an elapsedRealtime timestamp, so msElapsed and "elapsed" hold the
     * timer's base rather than a duration.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            runTimeChronometer.stop();
            msElapsed = (int) runTimeChronometer.getBase();
            editor.putLong("msElapsed", msElapsed);
            editor.commit();
            outState.clear();
            outState.putInt("increment", increment);
            outState.putString("title", testTitleTextView.getText().toString());
            outState.putString("section_title", sectionNameTextView.getText().toString());
            outState.putInt("elapsed", (int) runTimeChronometer.getBase());

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Saves the timer base when the user leaves the screen and clears Constants.timer.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        editor.putLong("msElapsed", runTimeChronometer.getBase());
        editor.commit();
        Constants.timer = false;
    }

    /**
     * Any case-insensitive match counts as correct, including a blank answer against a blank
     * stored answer. attemptedQuestions is shared with wrongAnswerAdapter and never reset here, so
     * each call adds to it.
     */
    public void correctAnswerAdapter() {
        correctReportDbBeans = new Vector<ReportDbBean>();
        for (int i = 0; i < reportDbBeansVector.size(); i++) {
            if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer())) {

                attemptedQuestions++;
                ReportDbBean reportDbBean = new ReportDbBean();
                reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
                reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
                reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
                reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
                reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
                correctReportDbBeans.add(reportDbBean);
            }
        }
    }

    /**
     * Wrong means a non-blank answer that differs from q_answer, ignoring case.
     */
    public void wrongAnswerAdapter() {
        wrongReportDbBeans = new Vector<ReportDbBean>();
        for (int i = 0; i < reportDbBeansVector.size(); i++) {
            if (!(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer())) && !(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(""))) {
                attemptedQuestions++;
                ReportDbBean reportDbBean = new ReportDbBean();
                reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
                reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
                reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
                reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
                reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
                wrongReportDbBeans.add(reportDbBean);
            }
        }
    }

    /**
     * Takes blank answers only. For each one, a nonzero flag in the flag database means the
     * question is already flagged, and only those are passed to the report-bean insert.
     */
    public void unAttemptAdapter() {
        unattemptReportDbBeans = new Vector<ReportDbBean>();
        for (int i = 0; i < reportDbBeansVector.size(); i++) {
            if (reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase("")) {
                ReportDbBean reportDbBean = new ReportDbBean();
                reportDbBean.setQ_answer(reportDbBeansVector.get(i).getQ_answer());
                reportDbBean.setYour_ans(reportDbBeansVector.get(i).getYour_ans());
                reportDbBean.setQ_questionFileName(reportDbBeansVector.get(i).getQ_questionFileName());
                reportDbBean.setQ_solutionFileName(reportDbBeansVector.get(i).getQ_solutionFileName());
                reportDbBean.setQ_id(reportDbBeansVector.get(i).getQ_id());
                unattemptReportDbBeans.add(reportDbBean);

                int isFlag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, reportDbBeansVector.get(i).getS_id(),
                        reportDbBeansVector.get(i).getQ_id());
                if (!(isFlag == 0)) {
                    insertFlagQuestionInDB(reportDbBeansVector.get(i), t_category, test_title);
                }
            }
        }
    }

    /**
     * Builds one entry per section as "title@obtained#total$time", joined by commas. Sections
     * Algebra (3 of 5 marks, time 120) and Geometry (0 of 4, time 90) give
     * "Algebra@3#5$120,Geometry@0#4$90". sectionPerDetails is appended to, not reset.
     */
    public void fetchsectionPerDetails() {

        Vector<ReportDbBean> reportDbBeanVector = new Vector<ReportDbBean>();

        // Needs a non-null array of numeric ids, since Integer.valueOf throws on other text. With
        // zero sections the string stays empty and substring(1) throws.
        for (int i = 0; i < sectionIdsArray.length; i++) {
            int sectionIdValue = Integer.valueOf(sectionIdsArray[i]);
            String sectionTitle = application.getReviseWiseSectionDB().getSectionTitleFromid(sectionIdValue);
            reportDbBeanVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(
                    testId, attemptId,testBookId,sectionIdValue);
            String qAnswer = "";
            String yourAnswer = "";
            long timeSpent = 0;
            int qMarks = 0;
            int marksObtained = 0, totalMarks = 0;
            long totalTime = 0;

            for (int j = 0; j < reportDbBeanVector.size(); j++) {
                qAnswer = reportDbBeanVector.get(j).getQ_answer();
                yourAnswer = reportDbBeanVector.get(j).getYour_ans();
                timeSpent = reportDbBeanVector.get(j).getTime_spent();
                qMarks = reportDbBeanVector.get(j).getQ_marks();
                totalMarks = totalMarks + qMarks;
                totalTime = totalTime + timeSpent;
                // Only case-insensitive matches earn marks, while every question's marks count
                // toward the section total.
                if (qAnswer.equalsIgnoreCase(yourAnswer)) {
                    marksObtained = marksObtained + qMarks;
                }
            }
            sectionPerDetails = sectionPerDetails + "," + sectionTitle + "@" + marksObtained + "#" + totalMarks + "$" + totalTime;
        }
        // drop the leading separator
        sectionPerDetails = sectionPerDetails.substring(1);
    }

    /**
     * Fills the shared TestResultBean singleton, which is cleared first. correctAnswerAdapter and
     * wrongAnswerAdapter must have run before this, since their vectors are read at the end.
     * sectionPerDetails comes from fetchsectionPerDetails.
     */
    public void fetchResultsToBeSubmitted() {

        TestResultBean.instanceOfTestResultBean().clearData();
        TestResultBean testResultBean = TestResultBean.instanceOfTestResultBean();
        testResultBean.setTestTitle(test_title);
        testResultBean.setTestBookId(testBookId);
        testResultBean.setTestCategory(t_category);
        testResultBean.setTotal_testMarks(testMarks);
        testResultBean.setTotalFlaggedQuestion(0);
        testResultBean.setTotalNotesTaken(0);
        testResultBean.setTestStatus(1);

        long totalTimeTaken = 0;
        userTestResultDetails userTestResultDetails = null;

        for (int i = 0; i < reportDbBeansVector.size(); i++) {
            userTestResultDetails = new userTestResultDetails();
            userTestResultDetails.setCorrectAnswer(reportDbBeansVector.get(i).getQ_answer());
            userTestResultDetails.setProficiency(reportDbBeansVector.get(i).getProficiency());
            userTestResultDetails.setQuestionId(reportDbBeansVector.get(i).getQ_id());
            userTestResultDetails.setTestId(testId);
            userTestResultDetails.setMarks(reportDbBeansVector.get(i).getQ_marks());
            userTestResultDetails.setNotesBody("");
            userTestResultDetails.setNotesTitle("");
            // Status 2 is blank, 1 is correct and 0 is wrong. Blank is tested first, so an empty
            // answer is never reported as correct here.
            userTestResultDetails.setQuestionStatus(reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase("") ? 2 : reportDbBeansVector.get(i).getYour_ans().equalsIgnoreCase(reportDbBeansVector.get(i).getQ_answer()) ? 1 : 0);
            userTestResultDetails.setTimeTaken(reportDbBeansVector.get(i).getTime_spent());
            userTestResultDetails.setUserAnswer(reportDbBeansVector.get(i).getYour_ans());
            totalTimeTaken = totalTimeTaken + reportDbBeansVector.get(i).getTime_spent();
            testResultBean.setUserTestResultDetailsArrayList(userTestResultDetails);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        String date_format = sdf.format(cal.getTime());
        String emailId = sharedPreferences.getString("userEmail", "");
        int courseId = application.getTestBookDBNEW().selectcourseId(testBookId);
        int subjectId = application.getTestBookDBNEW().selectSubjectId(testBookId);
        double testDuration = application.getReviseWiseTestDB().selectTestDuration((String.valueOf(testId)),testBookId);

        Vector<TestDbBean> testDbBeanVector = null;
        if(Constants.CustomTestFlag){
            testDbBeanVector = application.getCustomTestDB().selectAll(testId,testBookId);
        }else{
            testDbBeanVector = application.getReviseWiseTestDB().selectAll(testId,testBookId);
        }



        // Each test row overwrites strSemicolon and groupFlag, so only the last row's
        // question_group is used, and every one of its groups starts out scorable. The scoring
        // loop below reads strSemicolon, so at least one row is needed unless an earlier call
        // already set it.
        if (!testDbBeanVector.isEmpty()) {
            for (int i = 0; i < testDbBeanVector.size(); i++) {
                String str = testDbBeanVector.get(i).getQuestion_group();
                strSemicolon = str.split(";");
                groupFlag = new boolean[strSemicolon.length];
                for (int j = 0; j < strSemicolon.length; j++)
                    groupFlag[j] = true;
            }
        }



        // obtMarks is a field and is not reset here, so this score adds onto whatever it already
        // held.
        if (!reportDbBeansVector.isEmpty()) {
            for (int i = 0; i < reportDbBeansVector.size(); i++) {
                ReportDbBean reportDbBean = reportDbBeansVector.get(i);

                if (strSemicolon.length != 0) {
                    for (int j = 0; j < strSemicolon.length; j++) {
                        if (strSemicolon[j].contains(String.valueOf(reportDbBean.getQ_id()))) {

                            // Within a question group, marks accrue only until the first question
                            // of that group is answered wrongly or left blank. After that,
                            // groupFlag[j] stays false and later questions of the same group add
                            // nothing. Questions are taken in reportDbBeansVector order, so a
                            // group "4,5,6" answered right, wrong, right earns only question 4's
                            // marks.
                            if (groupFlag[j]) {
                                if (reportDbBean.getYour_ans().equalsIgnoreCase(reportDbBean.getQ_answer())) {
                                    obtMarks += reportDbBean.getQ_marks();
                                    groupFlag[j] = true;
                                } else {
                                    groupFlag[j] = false;
                                }
                            }
                        } else {
                            if (reportDbBean.getYour_ans().equalsIgnoreCase(reportDbBean.getQ_answer()))
                                obtMarks += reportDbBean.getQ_marks();
                        }

                    }
                } else {
                    if (reportDbBean.getYour_ans().equalsIgnoreCase(reportDbBean.getQ_answer()))
                        obtMarks += reportDbBean.getQ_marks();

                }
            }
        }


        testResultBean.setSectionId(sectionId);
        testResultBean.setTestId(testId);
        testResultBean.setMarksObt(obtMarks);
        testResultBean.setCourseId(courseId);
        testResultBean.setEmail(emailId);
        testResultBean.setSubjectId(subjectId);
        testResultBean.setTestAttemptedDatetime(date_format);
        // Attempted is correct plus wrong, so blanks are excluded.
        testResultBean.setTotalAttemptedQuestions(correctReportDbBeans.size() + wrongReportDbBeans.size());
        testResultBean.setTotalCorrectQuestions(correctReportDbBeans.size());
        testResultBean.setTotalQuestions(questionDbBeansArrayList.size());
        testResultBean.setTotalTestTime((long) testDuration);
        testResultBean.setPerSectionDetails(sectionPerDetails);
        testResultBean.setTotalTimeTaken(totalTimeTaken);
        testResultBean.setTotalWrongQuestions(wrongReportDbBeans.size());
    }

    boolean saveTest = true;

    /**
     * Writes obtMarks to the test table only when saveTest is set, then builds the result intent
     * and shows it through dialogAlertForResult.
     */
    public void goToResutScreen() {
        String appreciateMsg = "";
        
        if (saveTest) {
            application.getReviseWiseTestDB().updateMarksObtained(testId, obtMarks, testBookId);
        }

        // The bands are exactly 100, [90,100), [80,90), [70,80) and below 70; a score of 85 falls
        // in the third band. The final else is reached only for values above 100 or NaN.
        if (percentage == 100) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 3, 1);
        } else if (percentage < 100 && percentage >= 90) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 4, 5);
        } else if (percentage < 90 && percentage >= 80) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 4, 10);
        } else if (percentage < 80 && percentage >= 70) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 4, 15);
        } else if (percentage < 70) {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 6, 20);
        } else {
            appreciateMsg = CommunFunctions.getRandomString(ReviseWiseNewPDFActivity.this, 0, 3, 1);
        }

        Intent intentToResultScreen
                = new Intent(ReviseWiseNewPDFActivity.this, RWResultScreen.class);
        intentToResultScreen.putExtra("sectionPath", sectionPath);
        intentToResultScreen.putExtra("testId", testId);
        // secId is put only when there is at least one section id.
        if (!(sectionIdsArray == null) && !(sectionIdsArray.length == 0)) {
            intentToResultScreen.putExtra("secId", sectionIdsArray);
        }
        Log.d("TAG isTagged", String.valueOf(isTagged) );
        // Untagged tests still get both map extras, as empty maps, so the receiver always finds
        // them.
        if (isTagged == 1) {
            intentToResultScreen.putExtra("chapterNoOfQuestionsHashMap", chapterNoOfQuestionsHashMap);
            intentToResultScreen.putExtra("chapterNameQuestionIndexesHashMap", chapterNameQuestionIndexesHashMap);
        } else {
            intentToResultScreen.putExtra("chapterNoOfQuestionsHashMap", new HashMap<Integer, Integer>());
            intentToResultScreen.putExtra("chapterNameQuestionIndexesHashMap", new HashMap<String, String>());
        }
        intentToResultScreen.putExtra("sectionId", sectionId);
        intentToResultScreen.putExtra("test_title", test_title);
        intentToResultScreen.putExtra("PracticeTest", PracticeTest);
        intentToResultScreen.putExtra("testBookId", testBookId);
        intentToResultScreen.putExtra("timeTaken", runTimeChronometer.getText().toString());
        intentToResultScreen.putExtra("obtMarks", obtMarks);
        intentToResultScreen.putExtra("IdsOfTheTestForQuestions", IdsOfTheTestForQuestionsForCustomTest);
        intentToResultScreen.putExtra("attemptID", attemptId);
        intentToResultScreen.putStringArrayListExtra("pdflist", pdfList);
        intentToResultScreen.putExtra("testIdArray", testIdArray);
        intentToResultScreen.putExtra("saveTest", saveTest);
        intentToResultScreen.putExtra("sectionPathArray", sectionPathArray);
        intentToResultScreen.putExtra("noq", noOfQuestions);
        // Above 25 percent, an existing worksheet for this test has its status set to 1 and the
        // download dialog is requested. Every branch ends in the same dialog call.
        if (percentage > 25) {
            if (application.getWorksheetDB().exists(String.valueOf(testId))) {
                application.getWorksheetDB().updateWorksheetStatus(1, String.valueOf(testId));
                intentToResultScreen.putExtra("show_worksheet_downloaddialog", true);
                dialogAlertForResult(intentToResultScreen, editor, ReviseWiseNewPDFActivity.this, appreciateMsg);
            } else {
                dialogAlertForResult(intentToResultScreen, editor, ReviseWiseNewPDFActivity.this, appreciateMsg);

            }

        } else {
            dialogAlertForResult(intentToResultScreen, editor, ReviseWiseNewPDFActivity.this, appreciateMsg);
        }
    }

    /**
     * Asks whether to keep an attempt. saveTest must be set before goToResutScreen, which reads it
     * for the marks update and forwards it. Yes also starts SubmitResultService, while No clears
     * the shared result bean.
     */
    public void showDialogToSaveTest() {
        final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseNewPDFActivity.this).create();
        alertDialog.setMessage("You have not attempted enough questions. Do you want to save the test results?");
        alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.cancel();
                saveTest = true;
                Intent i = new Intent(ReviseWiseNewPDFActivity.this, SubmitResultService.class);
                startService(i);
                goToResutScreen();
            }
        });
        alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.cancel();
                saveTest = false;
                TestResultBean.instanceOfTestResultBean().clearData();
                goToResutScreen();
            }
        });
        alertDialog.setIcon(R.drawable.app_icon_new);
        alertDialog.show();
    }

}
