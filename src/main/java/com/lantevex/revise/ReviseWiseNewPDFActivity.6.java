package com.lantevex.revise;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

// Question screen of a revision test: moving between questions, pausing and ending the test,
// and flagging questions.
public class ReviseWiseNewPDFActivity extends AppCompatActivity {
    private Button nextButton = null;
    private Button prevButton = null;
    private Button flagButton = null;
    private LinearLayout pdfLayout;
    private boolean isPause = false;
    private Chronometer runTimeChronometer;
    private long timeWhenStopped = 0;
    public static ArrayList<QuestionDbBean> questionDbBeansArrayList = null;
    private int increment = 0;
    private Calendar calendarOne = null;
    private Calendar calendarTwo = null;
    private long milliSecDiff = 0;
    private long calSec = 0;
    private int index = -1;
    private TextView que_marks;
    private TextView noOfQuestionTextView = null;

    private TextView testTitleTextView;
    private TextView sectionNameTextView = null;

    private RadioButton[] radioButton = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String pdffilename;
    private SharedPreferences.Editor editor = null;
    private ReviseWiseApplication application = null;
    private int qId = 0, flag;
    ArrayList<String> pdfList = null;
    String localPdfName;
    String internelmemorypath = "";
    private String[] sectionIdsArray = null;

    private String test_title;
    private String section_name;
    private int testId;
    private int sectionId;
    private int sectionIdOfTest;
    private String t_category = "";
    private int testBookId = 0;
    String dateOfAttemptingTest = "";
    int attemptId = 1;
    boolean PracticeTest = false;

    private String questionName = "";
    private String answerValue = "";

    private LinearLayout scrollQuestionDetail = null;
    private RelativeLayout questionDetailLinearLayout = null;
    private Button showContentButton = null;
    private Button hideContentButton = null;

    private TextView groupDetailTextView = null;

    private String q_groupTitle, q_groupDesc;
    private HashMap<Integer, String> sectionHashMapping = null;

    public void previewButtonClickListener() {
        try {

            String answerStatus;
            // An option index from 0 to 3 counts as answered; -1 or anything else records the
            // question as deferred.
            if (index >= 0 && index <= 3) {

                answerStatus = "attempt";
            } else {
                answerStatus = "defer";
            }
            calendarTwo = Calendar.getInstance();
            // Time spent on this question is measured from calendarOne, which must already be set
            // when the question is shown, or this throws and the catch below silently skips the
            // rest.
            milliSecDiff = calendarTwo.getTimeInMillis() - calendarOne.getTimeInMillis();

            // toSeconds truncates, so 12,700 ms adds 12 seconds and the 700 ms remainder is lost.
            calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
            // The clock restarts here, so seconds already stored are not counted again if the user
            // answers No and stays on the question.
            calendarOne = Calendar.getInstance();


            questionName = questionDbBeansArrayList.get(increment)
                    .getQ_questionFileName();

            soluTionName = questionDbBeansArrayList.get(increment)
                    .getQ_solutionFileName();

            // A non-null sectionIdsArray means the questions come from several sections, so the
            // section is read from the question itself rather than the screen-wide sectionId.
            if (sectionIdsArray != null) {

                sectionIdOfTest = questionDbBeansArrayList.get(
                        increment).getS_id();

            } else {

                sectionIdOfTest = sectionId;
            }


            // Custom tests write to their own report table, keyed by Constants.maxId instead of
            // attemptId.
            if (Constants.CustomTestFlag) {

                boolean exists = application
                        .getCustomReportDB()
                        .exists(testId,
                                sectionIdOfTest,
                                questionDbBeansArrayList.get(increment)
                                        .getQ_id(), Constants.maxId);

                if (exists) {

                    long totaltime = application
                            .getCustomReportDB()
                            .returnTimeTaken(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()), Constants.maxId);

                    int noOfAttempts = application
                            .getCustomReportDB()
                            .returnExistingAttempts(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()), Constants.maxId);

                    // Stored time is cumulative: this visit's seconds are added to the saved
                    // total, and the attempt count goes up by one.
                    application
                            .getCustomReportDB()
                            .updateRow(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()),
                                    Constants.maxId,
                                    calSec + totaltime,
                                    answerValue,
                                    noOfAttempts + 1,
                                    answerStatus);

                    // The answer is cleared whether or not a row existed, so it never carries over
                    // to the next question.
                    answerValue = "";

                } else {

                    answerValue = "";


                }

            } else {
                boolean exists = application
                        .getReviseWiseReportDB()
                        .existForUpdation(
                                testId,
                                (questionDbBeansArrayList.get(increment)
                                        .getQ_id()), attemptId, testBookId);


                if (exists) {

                    long totaltime = application
                            .getReviseWiseReportDB()
                            .returnTimeTaken(
                                    testId,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()), attemptId);

                    application
                            .getReviseWiseReportDB()
                            .updateRow(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()),
                                    attemptId,
                                    calSec + totaltime,
                                    answerValue,
                                    attemptId,
                                    answerStatus, dateOfAttemptingTest);

                    answerValue = "";


                } else {

                    answerValue = "";


                }


            }

            // The chronometer's displayed text is saved, not a number of milliseconds.
            editor.putString("totalSpentTime",
                    runTimeChronometer.getText().toString());
            // commit writes synchronously, so the value is stored before the end-of-test dialog
            // appears.
            editor.commit();
            // The report row is written before the user is asked, so answering No keeps the time
            // already recorded.
            AlertDialog alertDialog = new AlertDialog.Builder(
                    ReviseWiseNewPDFActivity.this).create();
            alertDialog.setMessage("Do you want to end the test?");

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new DeleteFolderTask().execute();


                }
            });

            alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    return;
                }
            });
            alertDialog.show();

            // show does not block, so the option index is reset as soon as the dialog opens,
            // whatever the user then chooses.
            index = -1;


        } catch (Exception e) {

        }
    }

    public void pauseButtonAction() {
        try {

            // The resume branch runs only while isPause is set.
            if (isPause == true) {

                // timeWhenStopped is zero or negative, so moving the base back by it continues the
                // display. Paused at 01:30 gives -90000, and the new base is now minus 90 s.
                runTimeChronometer.setBase(SystemClock.elapsedRealtime()
                        + timeWhenStopped);
                runTimeChronometer.start();

                // Resuming stores the status back as "attempt", together with the saved offset.
                application.getReviseWiseTestDB().updateStatus(testId,
                        "attempt", testBookId, timeWhenStopped);

                nextButton.setClickable(true);
                prevButton.setClickable(true);
                isPause = false;
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setTitle("Alert");
                builder.setMessage("Do you want to pause the test?");
                // The dialog cannot be dismissed without choosing Yes or No.
                builder.setCancelable(false);
                builder.setNeutralButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                try {
                                    dialog.dismiss();

                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "test_paused");
                                    mFirebaseAnalytics.logEvent("test_paused", bundle);

                                    // The offset must be read before stop, while the base still
                                    // reflects the running time.
                                    timeWhenStopped = runTimeChronometer.getBase()
                                            - SystemClock.elapsedRealtime();
                                    runTimeChronometer.stop();

                                    // The status carries the current question position, for
                                    // example "paused-4" for the fifth question.
                                    application.getReviseWiseTestDB().updateStatus(testId,
                                            "paused-" + increment, testBookId, timeWhenStopped);

                                    nextButton.setClickable(false);
                                    prevButton.setClickable(false);

                                    isPause = true;
                                    // The screen closes after pausing, and navigation stays
                                    // disabled until resume.
                                    finish();

                                } catch (Exception e) {

                                }

                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                try {
                                    dialog.dismiss();

                                } catch (Exception e) {

                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

        } catch (Exception e) {
        }
    }

    public void flagButtonAction() {
        try {
            if (sectionIdsArray != null) {

                sectionIdOfTest = questionDbBeansArrayList.get(
                        increment).getS_id();

            } else {

                sectionIdOfTest = sectionId;
            }

            // The flag is looked up in the custom or the regular flag table, depending on the test
            // type.
            if (Constants.CustomTestFlag) {

                flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);


            } else {

                flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);


            }

            // A non-zero value from getFlagOfQuestion leads to inserting the flag and showing the
            // red icon. Zero removes the row and shows green.
            if (flag != 0) {
                // The folder is the path up to its last "/": "tests/t1/q5.pdf" gives "tests/t1". A
                // path with no "/" makes substring throw, and the catch ends the action with
                // nothing flagged.
                String dName = pdffilename.substring(0, pdffilename.lastIndexOf("/"));

                insertFlagQuestionInDB(t_category, test_title, section_name, "button", dName);
                Toast.makeText(this, "This question has been flagged as Important. It will be now available in \"My Revision\" section also.", Toast.LENGTH_LONG).show();
                flagButton.setBackgroundResource(R.drawable.flag_red);


                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "QuestionFlagged");
                mFirebaseAnalytics.logEvent("question_marked_as_important", bundle);


            } else {

                // The row is removed by the current question's id together with test, section and
                // book ids.
                application.getReviseWiseFlagDB().deleteRow(questionDbBeansArrayList.get(increment)
                        .getQ_id(), testId, sectionIdOfTest, testBookId);


                flagButton.setBackgroundResource(R.drawable.flag_green);

            }
        } catch (Exception e) {
        }
    }


    String soluTionName = "";

    public void previousButtonClickListener() {
        try {

            String ansStatus = "";
            if (index >= 0 && index <= 3) {

                ansStatus = "attempt";
            } else {
                ansStatus = "defer";
            }
            calendarTwo = Calendar.getInstance();
            milliSecDiff = calendarTwo.getTimeInMillis()
                    - calendarOne.getTimeInMillis();

            calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
            calendarOne = Calendar.getInstance();

            // Moving back happens only from the second question through the last. On the first
            // question the time is measured and the clock restarted, but nothing is saved.
            if (increment > 0
                    && increment <= questionDbBeansArrayList.size() - 1) {

                if (sectionIdsArray != null) {

                    sectionIdOfTest = questionDbBeansArrayList.get(
                            increment).getS_id();

                } else {
                    sectionIdOfTest = sectionId;
                }

                boolean exists = application
                        .getReviseWiseReportDB()
                        .existForUpdation(
                                testId,
                                (questionDbBeansArrayList.get(increment)
                                        .getQ_id()), attemptId, testBookId);


                if (exists) {

                    long totaltime = application
                            .getReviseWiseReportDB()
                            .returnTimeTaken(
                                    testId,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()), attemptId);

                    application
                            .getReviseWiseReportDB()
                            .updateRow(
                                    testId,
                                    sectionIdOfTest,
                                    (questionDbBeansArrayList.get(increment)
                                            .getQ_id()),
                                    attemptId,
                                    totaltime + calSec,
                                    answerValue,
                                    attemptId,
                                    ansStatus, dateOfAttemptingTest);

                    answerValue = "";


                } else {

                    answerValue = "";


                }

                // The step back happens only after the current question's row is saved, so the
                // time goes to the question being left.
                --increment;

                // The section title is appended only for regular, non-practice tests whose section
                // title differs from the test title.
                if (test_title.equalsIgnoreCase(questionDbBeansArrayList
                        .get(increment).getS_sectionTitle())) {

                    testTitleTextView.setText(test_title);

                } else if (Constants.CustomTestFlag) {
                    testTitleTextView.setText(test_title);
                } else if (PracticeTest) {
                    testTitleTextView.setText(test_title);
                } else {
                    testTitleTextView.setText(test_title
                            + "-"
                            + questionDbBeansArrayList.get(increment)
                            .getS_sectionTitle());
                }

                sectionNameTextView
                        .setText(questionDbBeansArrayList.get(increment)
                                .getS_sectionTitle());

                questionName = questionDbBeansArrayList.get(increment)
                        .getQ_questionFileName();
                soluTionName = questionDbBeansArrayList.get(increment)
                        .getQ_solutionFileName();


                if (Constants.CustomTestFlag) {
                    String dName = questionDbBeansArrayList.get(increment).getTestTile();

                    // Custom test files are stored under the internal path in a folder named after
                    // each question's test title.
                    pdffilename = internelmemorypath + "/" + dName + "/" + questionName;
                    // Every step back appends a path, so revisiting a question adds it again.
                    pdfList.add(pdffilename);

                } else {

                    pdffilename = localPdfName + "/" + questionName;

                }
                // The counter is 1-based: increment 4 in a list of 10 shows "Q: 5/10".
                noOfQuestionTextView.setText("  Q: " + (increment + 1)
                        + "/" + questionDbBeansArrayList.size());
                que_marks.setText("Marks: "
                        + questionDbBeansArrayList.get(increment)
                        .getQ_marks());
                if(sectionHashMapping !=null){
                    // sectionHashMapping is keyed by 1-based question number and announces a
                    // section on its first question.
                    if (sectionHashMapping.containsKey(increment + 1)) {
                        Toast.makeText(
                                this,
                                "Section "
                                        + sectionHashMapping
                                        .get(increment + 1) + " starts.",
                                Toast.LENGTH_LONG).show();
                    }
                }


                pdfLayout.removeAllViews();
                // After the layout is cleared, only non-PDF content is loaded here: .html and .htm
                // as files, anything else as inline HTML data.
                if (!pdffilename.endsWith(".pdf")) {
                    if (pdffilename.endsWith(".html") || pdffilename.endsWith(".htm")) {
                        setQuestionHtmlFile();
                    } else {
                        setQuestionHtmlData();
                    }
                }
                createRadioButton(questionDbBeansArrayList.get(increment)
                        .getNoOfOptions());


                q_groupTitle = questionDbBeansArrayList.get(increment)
                        .getQuestion_title();
                q_groupDesc = questionDbBeansArrayList.get(increment)
                        .getDirectionFileName();

                // The group direction is shown only when both title and description are non-blank
                // and not the literal text "null".
                if (q_groupTitle.trim().length() != 0
                        && q_groupDesc.trim().length() != 0
                        && !q_groupTitle.equalsIgnoreCase("null")
                        && !q_groupDesc.equalsIgnoreCase("null")) {

                    // A visible hide button means the direction panel is already expanded, so the
                    // new content is loaded straight into it.
                    if (hideContentButton.isShown()) {

                        if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {

                            setHtmlFile();
                        } else {

                            // Inline HTML is recognised only by a closing html tag. Anything else
                            // collapses the panel and shows the show button instead.
                            if (q_groupDesc.endsWith("</html>")) {

                                setHtmlData();


                            } else {

                                hideContentButton.setVisibility(View.GONE);
                                scrollQuestionDetail.setVisibility(View.GONE);
                                showContentButton.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        if (!hideContentButton.isShown()) {

                            // For a PDF direction only the title and show button appear, and the
                            // content is not loaded here.
                            if (q_groupDesc.endsWith(".pdf")) {
                                questionDetailLinearLayout
                                        .setVisibility(View.VISIBLE);
                                groupDetailTextView.setText(q_groupTitle);
                                showContentButton.setVisibility(View.VISIBLE);
                            } else {

                                if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
                                    hideContentButton.setVisibility(View.VISIBLE);
                                    setHtmlFile();

                                } else {

                                    if (q_groupDesc.endsWith("</html>")) {
                                        //load html
                                        hideContentButton.setVisibility(View.VISIBLE);
                                        setHtmlData();


                                    }
                                }
                            }
                        }
                    }
                } else {

                    questionDetailLinearLayout.setVisibility(View.GONE);
                    scrollQuestionDetail.setVisibility(View.GONE);
                }

            }


            // This runs even when no step back happened, so the current question's answer and flag
            // are refreshed either way.
            qId = questionDbBeansArrayList.get(increment).getQ_id();
            String aStatus ="";
            if (Constants.CustomTestFlag) {

                aStatus = application.getCustomReportDB()
                        .returnAlreadyAnswered(testId, sectionIdOfTest,
                                (questionDbBeansArrayList.get(increment).getQ_id()), Constants.maxId);

            } else {

                aStatus = application.getReviseWiseReportDB()
                        .returnAlreadyAnswered(testId, sectionIdOfTest,
                                (questionDbBeansArrayList.get(increment).getQ_id()), attemptId);

            }
            // Letters a to d become 1 to 4, and the radio index is that value minus one: "c"
            // checks radioButton[2].
            if (aStatus.equalsIgnoreCase("a")) {
                aStatus = "1";
            } else if (aStatus.equalsIgnoreCase("b")) {
                aStatus = "2";
            } else if (aStatus.equalsIgnoreCase("c")) {
                aStatus = "3";
            } else if (aStatus.equalsIgnoreCase("d")) {
                aStatus = "4";
            }
            // An empty status means unanswered. Any other non-numeric value makes parseInt throw,
            // and the catch leaves the flag icon unchanged.
            if (!aStatus.equalsIgnoreCase("")) {
                radioButton[Integer.parseInt(aStatus) - 1].setChecked(true);
            }

            if (Constants.CustomTestFlag) {

                flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);


            } else {

                flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, qId);


            }

            if (flag == 0) {
                flagButton.setBackgroundResource(R.drawable.flag_green);
            } else {
                flagButton.setBackgroundResource(R.drawable.flag_green);
            }
        } catch (Exception e) {
        }
    }
}
