/*
 * Robolectric tests of the quiz with levels against the stub server, with a student signed in at
 * class 5 before each test. Helper methods build the level screen, press Play, build the quiz from
 * the started intent and wait for its loading dialog to close. The tests then answer, submit or
 * let the timer run out, and check both the submission the stub stored and the result screen.
 * Later tests reuse the level 1 submission to reach level 2, which stays locked until a friend is
 * invited.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alberix.revise.hangman.PlayZoneTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.server.LocalServer;
import stub.server.PlayArea;

/** G6: the quiz with levels, from the level screen through a quiz to its result. */
@RunWith(RobolectricTestRunner.class)
public class QuizWithLevelsTest {

    /**
     * Shares the play zone tests' student, so PlayArea lookups find the same account.
     */
    static final String EMAIL = PlayZoneTest.EMAIL;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void signIn() {
        LocalServer.reset();
        // Reset comes first so the sign-in lands on a clean server; class 5 gives the level 1 quiz
        // looked up as 9501 below.
        PlayZoneTest.signIn(RuntimeEnvironment.getApplication(), 5);
    }

    /** The level screen's play button, and the quiz it opens once its questions are in. */
    static RWQuiz play() throws Exception {
        // Starts the level screen with a plain intent. The overload takes a prepared intent, so a
        // test can follow the quiz's redirect to level 2.
        return play(new Intent(RuntimeEnvironment.getApplication(), QuizWithLevels.class));
    }

    static RWQuiz play(Intent start) throws Exception {
        QuizWithLevels levels = Robolectric.buildActivity(QuizWithLevels.class, start).setup().get();
        levels.findViewById(R.id.playNowButton).performClick();
        Intent next = shadowOf(levels).getNextStartedActivity();
        RWQuiz quiz = Robolectric.buildActivity(RWQuiz.class, next).setup().get();
        // its "Please wait" dialog is up until the server has answered
        Screens.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        return quiz;
    }

    /**
     * Checks each radio button whose text equals the letter. With no match nothing is checked, and
     * the question stays unattempted.
     */
    static void choose(RWQuiz quiz, String letter) {
        RadioGroup options = quiz.findViewById(R.id.radio_groupForQuiz);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((RadioButton) options.getChildAt(i)).getText().toString().equals(letter)) {
                ((RadioButton) options.getChildAt(i)).setChecked(true);
            }
        }
    }

    /** Level 1 answered B, left unanswered, answered D (right, unattempted, right) and submitted: the result screen it opens. */
    static RWQuizResult submitLevelOne() throws Exception {
        RWQuiz quiz = play();
        assertEquals("Question: 1/3", ((TextView) quiz.findViewById(R.id.noOfQuestionTextView)).getText().toString());
        choose(quiz, "B");
        // Pressing Next twice moves to question 3 without a choice on question 2, which is why the
        // stored answers read B,#,D.
        quiz.findViewById(R.id.nextButton).performClick();
        quiz.findViewById(R.id.nextButton).performClick();
        choose(quiz, "D");
        Screens.save(quiz, "g6-level-quiz");
        quiz.findViewById(R.id.submitButton).performClick();
        // Submit asks for confirmation, and its positive button sends the answers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent result = Screens.waitFor(() -> shadowOf(quiz).getNextStartedActivity());
        assertEquals(RWQuizResult.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(RWQuizResult.class, result).setup().get();
    }

    @Test
    public void aSubmittedLevelScoresAsTheServerStoredAndUnlocksTheNext() throws Exception {
        RWQuizResult result = submitLevelOne();
        Screens.save(result, "g6-level-result");
        // the class 5 quiz of level 1, scored by the server: 2 + 2 of 5 marks
        JSONObject stored = PlayArea.submission(EMAIL, 9501);
        // the question left unanswered is sent as unattempted, not with the answer before it
        assertEquals("B,#,D", stored.getString("answers"));
        // Questions 1 and 3 are right at 2 marks each, giving 4 of 5; the score text is expected
        // as score/totalMarks, here "4/5".
        assertEquals(4, stored.getInt("score"));
        assertEquals(stored.getInt("score") + "/" + stored.getInt("totalMarks"),
                ((TextView) result.findViewById(R.id.scoreTextView)).getText().toString());
        assertEquals("Well Done", ((TextView) result.findViewById(R.id.welcome)).getText().toString());

        // back on the level screen, level 1 is done: the server moves the user on to level 2
        RWQuiz again = play();
        Intent levels = Screens.waitFor(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(QuizWithLevels.class.getName(), levels.getComponent().getClassName());
        QuizWithLevels next = Robolectric.buildActivity(QuizWithLevels.class, levels).setup().get();
        Screens.save(next, "g6-level-two");
        assertEquals(View.VISIBLE, next.findViewById(R.id.level_Two_Current).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.level_One_Done).getVisibility());
        assertEquals("4/5", ((TextView) next.findViewById(R.id.quizeScore)).getText().toString());
    }

    @Test
    public void theQuizIsSubmittedWhenItsTimeRunsOut() throws Exception {
        RWQuiz quiz = play();
        choose(quiz, "B");
        // the seed quiz lasts 10 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Intent result = Screens.waitFor(() -> shadowOf(quiz).getNextStartedActivity());
        assertEquals(RWQuizResult.class.getName(), result.getComponent().getClassName());
        // the choice shown when the time ran out is sent with the rest unattempted
        assertEquals("B,#,#", PlayArea.submission(EMAIL, 9501).getString("answers"));
        RWQuizResult screen = Robolectric.buildActivity(RWQuizResult.class, result).setup().get();
        // Only question 1 is right, 2 of 5 marks, so the message is "Good Job" rather than "Well
        // Done".
        assertEquals("2/5", ((TextView) screen.findViewById(R.id.scoreTextView)).getText().toString());
        assertEquals("Good Job", ((TextView) screen.findViewById(R.id.welcome)).getText().toString());
    }

    @Test
    public void aLockedLevelAsksForAFriendToInvite() throws Exception {
        submitLevelOne();
        RWQuiz again = play();
        // level 2 now: locked until a friend registers
        RWQuiz level2 = play(Screens.waitFor(() -> shadowOf(again).getNextStartedActivity()));
        Dialog locked = ShadowDialog.getLatestDialog();
        assertEquals("You have not entered any email till now.",
                ((TextView) locked.findViewById(R.id.emailTextView)).getText().toString());
        locked.findViewById(R.id.edit).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.emailEditText)).setText("friend@example.com");
        // Submitting the invite is expected to store the address against level 2, return to the
        // level screen and finish the quiz.
        invite.findViewById(R.id.submitt).performClick();
        Intent back = Screens.waitFor(() -> shadowOf(level2).getNextStartedActivity());
        assertEquals(QuizWithLevels.class.getName(), back.getComponent().getClassName());
        assertEquals("friend@example.com", PlayArea.invitee(EMAIL, 2));
        assertTrue(level2.isFinishing());
    }
}
