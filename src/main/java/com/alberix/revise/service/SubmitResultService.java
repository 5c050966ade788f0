/*
 * Sends the finished test held in the shared TestResultBean to the server, stores each question's
 * answer in the local results database and updates the running totals. onHandleIntent ignores its
 * intent and calls submitResultsResquest, which acts only when the bean has at least one question
 * detail. Each question row is stored with a flag of 1 when the server accepted the result and 0
 * otherwise. Unless something throws, the totals table then gets one more test plus this test's
 * counts, 100% and 80% scores, points and badges. The private helpers derive those values from
 * integer percentages, and the bean is cleared at the end.
 */
package com.alberix.revise.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.TestResultBean;
import com.alberix.revise.bean.TotalBean;
import com.alberix.revise.bean.userTestResultDetails;
import com.alberix.revise.http.RWRequest;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;

public class SubmitResultService extends IntentService {

    /**
     * Holds the same value as in DownloadUpdatedBookService; nothing in this class sends it.
     */
    public static final int UPDATE_PROGRESS = 8344;

    public SubmitResultService() {
        super("SubmitResultService");
    }

    public SubmitResultService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The result comes from the TestResultBean singleton, not from the intent.
        submitResultsResquest(getApplicationContext());
    }

    public void submitResultsResquest(Context context) {
         /* Request to submit results **/

        ReviseWiseApplication mReviseWiseApplication = (ReviseWiseApplication) getApplication();
        TestResultBean testResultBean = TestResultBean.instanceOfTestResultBean();

        ArrayList<userTestResultDetails> detailsArrayList = testResultBean.getUserTestResultDetailsArrayList();

        // A null or empty detail list means nothing is sent or stored, and the bean is not
        // cleared.
        if (detailsArrayList != null && detailsArrayList.size() > 0) {
            try {
                int ok = RWRequest.sendTestResult(context, testResultBean.getEmail(), testResultBean.getCourseId(),
                        testResultBean.getSubjectId(), testResultBean.getTestId(), testResultBean.getTotalQuestions(), testResultBean.getMarksObt(),
                        testResultBean.getTotalAttemptedQuestions(), testResultBean.getTotalWrongQuestions(), testResultBean.getTotalCorrectQuestions(), testResultBean.getTotalTestTime(),
                        testResultBean.getTotalTimeTaken(), testResultBean.getTestAttemptedDatetime(), testResultBean.getTestBookId(), testResultBean.getTestBookIdCustom(),
                        testResultBean.getTotalFlaggedQuestion(), testResultBean.getTotalNotesTaken(), testResultBean.getTestStatus(), testResultBean.getTestTitle(),
                        testResultBean.getTestCategory(), testResultBean.getTotal_testMarks(), testResultBean.getSectionId(), testResultBean.getPerSectionDetails(), detailsArrayList);

                // Accepted only when the status is 200 and the response ack is "0"; for example, a
                // 500 status or an ack of "1" both lead to the branch that stores rows as not
                // submitted.
                boolean stats = ok == 200
                        && ResponseBean.instanceOfResponseBean().getAck().equalsIgnoreCase("0");
                if (stats) {
                    // The server's result id is stored against the user's email in the profile
                    // database.
                    String resultId_by_servCal = String.valueOf(ResponseBean.instanceOfResponseBean().getResultId());
                    mReviseWiseApplication.getUserProfileDB()
                            .updateResultIds(resultId_by_servCal,
                                    testResultBean.getEmail());

                    // One report row per question detail, each repeating the test-level figures;
                    // the trailing 1 marks the rows as already submitted.
                    for (int i = 0; i < detailsArrayList.size(); i++) {
                        mReviseWiseApplication.getReviseWiseSubmitResultsDB().
                                insertReport(testResultBean.getEmail(), testResultBean.getCourseId(),
                                        testResultBean.getSubjectId(),
                                        testResultBean.getTestId(), testResultBean.getTotalQuestions(), testResultBean.getMarksObt(),
                                        testResultBean.getTotalAttemptedQuestions(), testResultBean.getTotalWrongQuestions(),
                                        testResultBean.getTotalCorrectQuestions(), testResultBean.getTotalTestTime(),
                                        testResultBean.getTotalTimeTaken(), testResultBean.getTestAttemptedDatetime(),
                                        detailsArrayList.get(i).getQuestionId(), detailsArrayList.get(i).getCorrectAnswer(),
                                        detailsArrayList.get(i).getUserAnswer(), detailsArrayList.get(i).getQuestionStatus(),
                                        detailsArrayList.get(i).getTimeTaken(), detailsArrayList.get(i).getProficiency(), 1);
                    }
                    // Cleared here on success; the local testResultBean reference is still read
                    // for the totals below.
                    testResultBean.clearInstanceOfTestResultBean();
                } else {
                    // Not accepted by the server: stored locally as not yet submitted
                    for (int i = 0; i < detailsArrayList.size(); i++) {
                        mReviseWiseApplication.getReviseWiseSubmitResultsDB().
                                insertReport(testResultBean.getEmail(), testResultBean.getCourseId(),
                                        testResultBean.getSubjectId(),
                                        testResultBean.getTestId(), testResultBean.getTotalQuestions(), testResultBean.getMarksObt(),
                                        testResultBean.getTotalAttemptedQuestions(), testResultBean.getTotalWrongQuestions(),
                                        testResultBean.getTotalCorrectQuestions(), testResultBean.getTotalTestTime(),
                                        testResultBean.getTotalTimeTaken(), testResultBean.getTestAttemptedDatetime(),
                                        detailsArrayList.get(i).getQuestionId(), detailsArrayList.get(i).getCorrectAnswer(),
                                        detailsArrayList.get(i).getUserAnswer(), detailsArrayList.get(i).getQuestionStatus(),
                                        detailsArrayList.get(i).getTimeTaken(), detailsArrayList.get(i).getProficiency(), 0);
                    }
                }
                // For every result submission, 100% and 80% score counts, points and badges are updated/inserted.
                int currentTestScore100 = getScore100Percent(testResultBean);
                int currentTestScore80 = getScore80Percent(testResultBean);
                int currentTestPoints = getTotalPoints(testResultBean);
                int currentTestBadges = getTotalBadges(testResultBean);

                // The totals table is used as one running row: the first submission inserts it,
                // later ones add to the stored values.
                if (mReviseWiseApplication.getReviseWiseTotalDB().isRowExists()) {
                    TotalBean totalBean = mReviseWiseApplication.getReviseWiseTotalDB().selectAll();

                    // Unattempted is derived as total minus attempted; for example, 20 questions
                    // with 17 attempted adds 3.
                    mReviseWiseApplication.getReviseWiseTotalDB()
                            .updateTest(totalBean.getTotTestTaken() + 1,
                                    totalBean.getTotQueAttempted()
                                            + testResultBean.getTotalAttemptedQuestions(),
                                    totalBean.getTotRightQue()
                                            + testResultBean.getTotalCorrectQuestions(),
                                    totalBean.getTotWrongQue()
                                            + testResultBean.getTotalWrongQuestions(),
                                    totalBean.getTotUnAttemptedQue()
                                            + (testResultBean.getTotalQuestions()
                                            - testResultBean.getTotalAttemptedQuestions()),
                                    (totalBean.getTestScore100() + currentTestScore100),
                                    (totalBean.getTestScore80() + currentTestScore80),
                                    (totalBean.getTotalPos() + currentTestPoints),
                                    (totalBean.getTotalBadges() + currentTestBadges)
                            );
                } else {
                    // Inserts the first row into the total table
                    mReviseWiseApplication.getReviseWiseTotalDB()
                            .insertTotal(
                                    1,
                                    testResultBean.getTotalAttemptedQuestions(),
                                    testResultBean.getTotalCorrectQuestions(), // Right
                                    testResultBean.getTotalWrongQuestions(), // Wrong
                                    testResultBean.getTotalQuestions()
                                            - testResultBean.getTotalAttemptedQuestions(), // Unattempted
                                    currentTestScore100,
                                    currentTestScore80,
                                    currentTestPoints,
                                    currentTestBadges
                            );
                }
            } catch (Exception ex) {

            }
            // Cleanup
            TestResultBean.clearInstanceOfTestResultBean();
        }
    }

    private int getScore100Percent(TestResultBean mTestResultBean) {
        int result = 0;
        // Integer division: 0 total questions throws ArithmeticException, which reaches the empty
        // catch in submitResultsResquest and skips the totals update. Otherwise the quotient is
        // 100 only when correct is at least total; for example, 19 of 20 gives 95.
        if ((mTestResultBean.getTotalCorrectQuestions() * 100) / mTestResultBean
                .getTotalQuestions() == 100) {
            result = 1;
        }
        return result;
    }

    private int getScore80Percent(TestResultBean mTestResultBean) {
        int result = 0;
        // Truncation decides the edge: 17 of 20 gives 85 and counts, while 39 of 49 gives 79 (79.6
        // before truncation) and does not. A result of 100 is excluded, so at most one of the two
        // checks returns 1.
        if (((mTestResultBean.getTotalCorrectQuestions() * 100) / mTestResultBean
                .getTotalQuestions()) >= 80
                && ((mTestResultBean.getTotalCorrectQuestions() * 100) / mTestResultBean
                .getTotalQuestions()) < 100) {
            result = 1;
        }
        return result;
    }

    private int getTotalPoints(TestResultBean mTestResultBean) {
        int result = 0;
        // Ten points per correct answer, plus 100 for a full score or 50 for the 80% band: 20 of
        // 20 gives 300, 17 of 20 gives 220, and 10 of 20 gives 100.
        if (getScore100Percent(mTestResultBean) == 1)
            result = 100 + mTestResultBean.getTotalCorrectQuestions() * 10;
        else if (getScore80Percent(mTestResultBean) == 1)
            result = 50 + mTestResultBean.getTotalCorrectQuestions() * 10;
        else
            result = mTestResultBean.getTotalCorrectQuestions() * 10;
        return result;
    }

    private int getTotalBadges(TestResultBean mTestResultBean) {
        // Integer division by 10000, so one test earns a badge only with at least 10000 points,
        // which a full score first reaches at 990 correct answers; 300 points gives 0.
        return (getTotalPoints(mTestResultBean) / 10000);
    }

}
