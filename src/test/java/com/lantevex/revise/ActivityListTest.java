/*
 * Tests a program's activity list and the quiz it opens, against LocalServer. Before each test the
 * user is signed in with a profile row, and program 701's activities are fetched, written to a
 * file and stored by MainJsonParser.parseActivities. activityList builds ActivityList with
 * ProgramHomePage's extras, and startFractionsQuiz follows a row's start button into
 * QuizTypeActivity. tap answers by touch and waits two seconds, and report opens the result screen
 * once the upload has reached both the server and the profile table. Scores on screen are then
 * compared with what ActivityArea recorded.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alberix.revise.hangman.PlayZoneTest;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.http.RWDownloader;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.List;

import stub.server.ActivityArea;
import stub.server.LocalServer;

/** G7: a program's activities, from ActivityList as ProgramHomePage opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    /**
     * Shared with PlayZoneTest so sign-in and ActivityArea lookups refer to the same user.
     */
    static final String EMAIL = PlayZoneTest.EMAIL;

    /**
     * Set in programActivities and used by every helper; Robolectric gives each test a fresh one.
     */
    ReviseWiseApplication application;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Signed in (with the profile row sign-in adds), and the MSDP program's activities (ws/programs/701)
     * stored by MainJsonParser.parseActivities.
     */
    @Before
    public void programActivities() throws Exception {
        LocalServer.reset();
        // the buzzer and fireworks sounds play as media of no length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        application = (ReviseWiseApplication) RuntimeEnvironment.getApplication();
        PlayZoneTest.signIn(application, 5);
        // selectResultIdsPrograms later reads "0," plus a result id from this row, which is why
        // report waits for a comma.
        application.getUserProfileDB().insertUserProfileLogInTime(EMAIL, 0, 0, 0, 0, 0, 0, 0, 0, "0", "0");
        final String[] body = new String[1];
        RWDownloader download = new RWDownloader(Constants.downloadProgramDetail + 701, "", "", 1);
        // The listener runs before sendPostBlocking returns, so body[0] is filled by the time it
        // is written below.
        download.addHttpLIstener(downloader -> body[0] = downloader.getResponse());
        download.sendPostBlocking();
        // parseActivities reads a file path, so the response is written to the app's files dir
        // first.
        File file = new File(application.getFilesDir(), "activities.json");
        try (FileWriter out = new FileWriter(file)) {
            out.write(body[0]);
        }
        MainJsonParser.parseActivities(application, file.getPath());
    }

    /** ActivityList with the extras ProgramHomePage puts for the MSDP program. */
    ActivityList activityList() {
        Intent intent = new Intent(application, ActivityList.class)
                .putExtra("category", "MSDP")
                .putExtra("courseId", 5)
                .putExtra("pathName", application.getReviseWiseDownloadDB().selectBookPath(701));
        ActivityList list = Robolectric.buildActivity(ActivityList.class, intent).setup().get();
        // Idling lets the list's posted loading finish so rows exist before row() searches them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The group row of an activity. */
    static View row(ActivityList list, String title) {
        ExpandableListView activities = list.findViewById(R.id.activity_list);
        // Only child views currently laid out are searched; a title not on screen ends in the
        // AssertionError below.
        for (int i = 0; i < activities.getChildCount(); i++) {
            TextView name = activities.getChildAt(i).findViewById(R.id.activityName);
            if (name != null && name.getText().toString().equals(title)) {
                return activities.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The quiz the Fractions Quiz's start button opens. */
    QuizTypeActivity startFractionsQuiz() {
        return startFractionsQuiz(activityList());
    }

    QuizTypeActivity startFractionsQuiz(ActivityList list) {
        // The start button also finishes the list, so callers build a new one to look at it again.
        row(list, "Fractions Quiz").findViewById(R.id.startButton).performClick();
        Intent quiz = shadowOf(list).getNextStartedActivity();
        assertEquals(QuizTypeActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz opened is program activity 7101 in normal mode.
        assertEquals(7101, quiz.getIntExtra("programId", 0));
        assertEquals("normal", quiz.getStringExtra("testType"));
        assertTrue(list.isFinishing());
        return Robolectric.buildActivity(QuizTypeActivity.class, quiz).setup().get();
    }

    static void tap(QuizTypeActivity quiz, int option) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) answers; the two-second idle then lets the delayed move
        // to the next question run.
        quiz.findViewById(option).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The report the quiz opens after its last question, once its result is uploaded. */
    ReportAfterTrueFalse report(QuizTypeActivity quiz) throws Exception {
        Intent next = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ReportAfterTrueFalse.class.getName(), next.getComponent().getClassName());
        ReportAfterTrueFalse report = Robolectric.buildActivity(ReportAfterTrueFalse.class, next).setup().get();
        // Waits until the server holds a result and the profile's result ids have gained a comma,
        // that is a second id after the initial "0".
        Screens.waitFor(() -> !ActivityArea.results(EMAIL).isEmpty()
                && application.getUserProfileDB().selectResultIdsPrograms(EMAIL).contains(","));
        return report;
    }

    @Test
    public void anActivityAnsweredTwoRightOfThreeReportsTwo() throws Exception {
        ActivityList start = activityList();
        assertEquals("Start Now", ((TextView) row(start, "Fractions Quiz").findViewById(R.id.startButtonText)).getText().toString());
        QuizTypeActivity quiz = startFractionsQuiz(start);
        assertEquals("  Q: 1/3", ((TextView) quiz.findViewById(R.id.noOfQuestionTextView)).getText().toString());
        tap(quiz, R.id.option2);   // B, right
        // One right so far, out of the quiz's 3 questions.
        assertEquals("Your Score : 1.0/3", ((TextView) quiz.findViewById(R.id.que_marks)).getText().toString());
        tap(quiz, R.id.option3);   // C, the answer is A
        Screens.save(quiz, "g7-activity-quiz");
        tap(quiz, R.id.option4);   // D, right

        ReportAfterTrueFalse report = report(quiz);
        Screens.save(report, "g7-activity-report");
        // Two right of three shows as 2.0/3.0.
        assertEquals("Your Score : 2.0/3.0", ((TextView) report.findViewById(R.id.que_marks)).getText().toString());
        // the server scored the upload alike, and the resultId stored is the one it answered
        List<JSONObject> results = ActivityArea.results(EMAIL);
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).getInt("marksObtained"));
        assertEquals(2, results.get(0).getInt("totalCorrectQuestions"));
        // The profile row holds the initial 0 followed by the resultId the server answered with.
        assertEquals("0," + results.get(0).getInt("resultId"), application.getUserProfileDB().selectResultIdsPrograms(EMAIL));

        // back on the list, the attempted activity offers its report
        ActivityList list = activityList();
        ExpandableListView activities = list.findViewById(R.id.activity_list);
        // The report button sits inside the expanded group, so group 0 is expanded and the looper
        // idled to draw it.
        activities.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Start Again", ((TextView) row(list, "Fractions Quiz").findViewById(R.id.startButtonText)).getText().toString());
        View viewReport = list.findViewById(R.id.viewReport);
        assertEquals(View.VISIBLE, viewReport.getVisibility());
        viewReport.performClick();
        Intent again = shadowOf(list).getNextStartedActivity();
        // The stored attempt is reopened with reportSection set and shows the same score.
        assertTrue(again.getBooleanExtra("reportSection", false));
        ReportAfterTrueFalse saved = Robolectric.buildActivity(ReportAfterTrueFalse.class, again).setup().get();
        assertEquals("Your Score : 2.0/3.0", ((TextView) saved.findViewById(R.id.que_marks)).getText().toString());
    }

    @Test
    public void aQuestionLeftForSixtySecondsCountsAsUnanswered() throws Exception {
        QuizTypeActivity quiz = startFractionsQuiz();
        // Sixty idle seconds time out question 1, moving to question 2 with no answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("  Q: 2/3", ((TextView) quiz.findViewById(R.id.noOfQuestionTextView)).getText().toString());
        tap(quiz, R.id.option1);   // A, right
        tap(quiz, R.id.option4);   // D, right

        ReportAfterTrueFalse report = report(quiz);
        assertEquals("Your Score : 2.0/3.0", ((TextView) report.findViewById(R.id.que_marks)).getText().toString());
        JSONObject result = ActivityArea.results(EMAIL).get(0);
        // Only two of three were attempted, and the first question's detail carries questionStatus
        // 2.
        assertEquals(2, result.getInt("totalAttemptedQuestions"));
        assertEquals(2, result.getJSONArray("quizTestResultDetails").getJSONObject(0).getInt("questionStatus"));
    }

    @Test
    public void aSecondTapOnTheShownAnswerDoesNotSkipTheNextQuestion() throws Exception {
        QuizTypeActivity quiz = startFractionsQuiz();
        long now = SystemClock.uptimeMillis();
        // A first touch on option 2; tap then sends a second one inside the same two-second
        // window.
        quiz.findViewById(R.id.option2).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tap(quiz, R.id.option2);   // B, right, tapped twice within the 2 s
        // Only one step forward: question 2, not 3.
        assertEquals("  Q: 2/3", ((TextView) quiz.findViewById(R.id.noOfQuestionTextView)).getText().toString());
        tap(quiz, R.id.option1);   // A, right
        tap(quiz, R.id.option4);   // D, right

        ReportAfterTrueFalse report = report(quiz);
        assertEquals("Your Score : 3.0/3.0", ((TextView) report.findViewById(R.id.que_marks)).getText().toString());
        // All three right on screen and on the server, so the double tap scored once.
        assertEquals(3, ActivityArea.results(EMAIL).get(0).getInt("marksObtained"));
    }

    @Test
    public void anUploadedResultComesBackWithTheSync() throws Exception {
        QuizTypeActivity quiz = startFractionsQuiz();
        tap(quiz, R.id.option2);
        tap(quiz, R.id.option1);
        tap(quiz, R.id.option4);
        report(quiz);
        int resultId = ActivityArea.results(EMAIL).get(0).getInt("resultId");
        // on a device without this attempt the sign-in's book sync lists the result as missing, so home offers
        // the results sync, which asks for it by its id
        application.getActivitiesReportDB().deleteAllLastAttempt(7101);
        application.getUserProfileDB().deleteAll();
        application.getUserProfileDB().insertUserProfileLogInTime(EMAIL, 0, 0, 0, 0, 0, 0, 0, 0, "0", "0");
        android.app.Activity signIn = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The book sync sets ActivitySyncDone to false and lists the resultId among results
        // missing here.
        RWRequest.userBookSyncResponse(signIn, application);
        assertEquals(false, signIn.getSharedPreferences("revisewise", 0).getBoolean("ActivitySyncDone", true));
        assertTrue(Constants.resultIdsNotExistingPrograms.contains(String.valueOf(resultId)));
        // The results sync asks for the missing ids; the body is left in ResponseBean's msg for
        // the parser.
        assertEquals(200, RWRequest.programtestResultSync(application, application));
        MainJsonParser.parseActivitiesResult(application, ResponseBean.instanceOfResponseBean().getMsg());
        // Parsing clears the missing list and restores the attempt, with answer A for question
        // 71012.
        assertTrue(Constants.resultIdsNotExistingPrograms.isEmpty());
        assertEquals(1, application.getActivitiesReportDB().selectAttemptStatus(7101));
        assertEquals("A", application.getActivitiesReportDB().selectuserAnswer(71012, 7101));
    }

    @Test
    public void muteIsKeptForTheNextActivity() {
        QuizTypeActivity quiz = startFractionsQuiz();
        // Mute is set on the first quiz, which then finishes; the next quiz showing the mute icon
        // proves the setting outlived it.
        quiz.findViewById(R.id.mute).performClick();
        quiz.finish();
        QuizTypeActivity next = startFractionsQuiz();
        assertEquals(next.getString(R.string.icon_mute), ((TextView) next.findViewById(R.id.mute)).getText().toString());
    }

    @Test
    public void theSynopsisOpensItsPageAndTheMailGoesToTheServer() throws Exception {
        ActivityList list = activityList();
        View synopsis = row(list, "Fractions Synopsis").findViewById(R.id.startButton);
        // The synopsis row's button is labelled Synopsis and opens its page in ReviseWiseWebView.
        assertEquals("Synopsis", ((TextView) synopsis.findViewById(R.id.startButtonText)).getText().toString());
        synopsis.performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(ReviseWiseWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.synopsis-host.example/synopsis/msdp-fractions.html", page.getStringExtra("url"));

        ActivityList again = activityList();
        ((ExpandableListView) again.findViewById(R.id.activity_list)).expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.downloadPDF).performClick();
        // The mail request runs in the background, so the test waits for the server to record
        // activity 7101 and for a toast.
        Screens.waitFor(() -> ActivityArea.mailed(EMAIL).contains("7101") && ShadowToast.getLatestToast() != null);
        assertEquals("The activity has been mailed to " + EMAIL, ShadowToast.getTextOfLatestToast());
    }
}
