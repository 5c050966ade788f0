/*
 * Robolectric tests of the math game, needing no server. One test walks from the level list into a
 * ten-question division round and on to the result screen. The other checks that repeated taps on
 * the answer button score a single answer. Each question is read back from its text, split on
 * spaces into operand, operator and operand, so the tests work out the right answer themselves.
 * After each answer the main looper is moved on one second, and only then is the next question
 * read.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** G5: math games, from the level list to the result. */
@RunWith(RobolectricTestRunner.class)
public class MathGameTest {

    /** The row of a level's operation in the expanded list. */
    static View child(ExpandableListView list, String operation) {
        // Only rows currently attached as children are searched. The group must therefore be
        // expanded and the looper idled before this is called. Rows without the item text view are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.expandedListItem);
            if (item != null && item.getText().toString().equals(operation)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no visible row carries the operation's text.
        throw new AssertionError("no " + operation);
    }

    @Test
    public void tenDivisionsAnsweredSevenRightReportSeven() throws Exception {
        MathQuizScreen levels = Robolectric.buildActivity(MathQuizScreen.class).setup().get();
        ExpandableListView list = levels.findViewById(R.id.level1MathQuiz);
        // Group 0 is expanded and the looper idled, so the list lays out the child rows that
        // child() looks through.
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        child(list, "Division").performClick();
        Intent next = shadowOf(levels).getNextStartedActivity();
        assertEquals(MathGameFunZone.class.getName(), next.getComponent().getClassName());
        // Division must arrive as operation 3 with a difficulty of 10. The "difficultyLlevel" key
        // is used exactly as spelled.
        assertEquals(3, next.getIntExtra("operation", -1));
        assertEquals(10, next.getIntExtra("difficultyLlevel", 0));

        // The game is built from the intent the level list started, so it receives those extras.
        MathGameFunZone game = Robolectric.buildActivity(MathGameFunZone.class, next).setup().get();
        TextView question = game.findViewById(R.id.textQuestion);
        EditText answer = game.findViewById(R.id.answerEditText1);
        for (int q = 1; q <= 10; q++) {
            // A text such as "12 / 4" splits to "12", "/", "4". Index 1 is the operator, and
            // indices 0 and 2 are the operands.
            String[] parts = question.getText().toString().split(" ");
            assertEquals("/", parts[1]);
            int dividend = Integer.parseInt(parts[0]);
            int divisor = Integer.parseInt(parts[2]);
            // Each division must come out exact with a divisor of at least 1, so that dividend /
            // divisor is an integer answer.
            assertTrue(divisor >= 1 && dividend % divisor == 0);
            // the 3rd, 6th and 9th are left empty
            answer.setText(q % 3 == 0 ? "" : String.valueOf(dividend / divisor));
            game.findViewById(R.id.buttonOption1).performClick();
            // After each submit the counter shows the number just answered, for example "Q :1 /10"
            // after the first.
            assertEquals("Q :" + q + " /10", ((TextView) game.findViewById(R.id.textQuestionnumbered)).getText().toString());
            // One second on the looper lets the game post its next question before the loop reads
            // the text again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Screens.save(game, "g5-math-game");
        // Questions 3, 6 and 9 were left empty, so 10 - 3 = 7 answers are right.
        assertEquals("RA : 7/10", ((TextView) game.findViewById(R.id.textRightAnswer)).getText().toString());
        // After the tenth answer the game starts ResultActivity with the count in the "RA" extra,
        // and it is finishing itself.
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(7, result.getIntExtra("RA", -1));
        assertTrue(game.isFinishing());
        // The result screen is built from that intent and must show the same 7 out of 10.
        ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        Screens.save(shown, "g5-math-result");
        assertEquals("RA : 7/10", ((TextView) shown.findViewById(R.id.scoreTextView)).getText().toString());
    }

    @Test
    public void aSecondTapBeforeTheNextQuestionScoresTheAnswerOnce() throws Exception {
        // The game is started directly, without the level list. The answer entered is the sum of
        // the two operands.
        MathGameFunZone game = Robolectric.buildActivity(MathGameFunZone.class, new Intent(RuntimeEnvironment.getApplication(), MathGameFunZone.class)
                .putExtra("operation", 0).putExtra("difficultyLlevel", 10)).setup().get();
        String[] parts = ((TextView) game.findViewById(R.id.textQuestion)).getText().toString().split(" ");
        ((EditText) game.findViewById(R.id.answerEditText1)).setText(String.valueOf(Integer.parseInt(parts[0]) + Integer.parseInt(parts[2])));
        View button = game.findViewById(R.id.buttonOption1);
        // two finger taps within the second before the next question, then one on the next question
        for (int tap = 0; tap < 3; tap++) {
            // Real touch events go through the view's own touch and click handling, unlike
            // performClick. Each event is stamped with the current uptime.
            long now = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            // Idling runs whatever the tap posted without moving the clock. The first two taps
            // therefore land before the next question is due.
            shadowOf(Looper.getMainLooper()).idle();
            if (tap == 1) {
                // Still on question 1 with one right answer after two taps: the repeated tap
                // scored nothing.
                assertEquals("Q :1 /10", ((TextView) game.findViewById(R.id.textQuestionnumbered)).getText().toString());
                assertEquals("RA : 1/10", ((TextView) game.findViewById(R.id.textRightAnswer)).getText().toString());
                // Only now is the clock moved one second, so the third tap answers the next
                // question.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        // The counter reaching 2 shows that the third tap was taken as the answer to question 2.
        assertEquals("Q :2 /10", ((TextView) game.findViewById(R.id.textQuestionnumbered)).getText().toString());
    }
}
