/*
 * Follows one note from a test's notepad to the revision viewer. Books downloads book 601 and
 * opens a test from its synopsis, and the notepad button starts NoteEdit, where confirming saves
 * the typed text. A ReviseWiseFlagPdfViewer built with the extras below must then show its notes
 * button and open NoteEdit with that same text.
 */
package com.alberix.revise.notepad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lantevex.revise.Books;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.ReviseWiseFlagPdfViewer;
import com.lantevex.revise.ReviseWiseNewPDFActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.LocalServer;

/** R2: a note written from the test's notepad is offered and read back from the revision viewer. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void aNoteWrittenOnAQuestionIsReadBackInRevision() throws Exception {
        // Downloads book 601 through LocalServer; the returned application holds the tables the
        // note is saved to.
        ReviseWiseApplication application = Books.download(601, -1);
        ReviseWiseNewPDFActivity runner = Books.startTest(
                Books.openSynopsis(application, 601, 1));
        runner.findViewById(R.id.notepadButton).performClick();
        // NoteEdit is built from the intent the runner started, not launched for real.
        NoteEdit writer = Robolectric.buildActivity(NoteEdit.class, shadowOf(runner).getNextStartedActivity()).setup().get();
        ((EditText) writer.findViewById(R.id.body)).setText("2 + 1: count on from 2");
        // Confirming saves the typed text before the viewer looks it up.
        writer.findViewById(R.id.confirm).performClick();

        // the revision viewer as the flagged questions screen opens it
        Intent revise = new Intent(application, ReviseWiseFlagPdfViewer.class)
                .putExtra("testId", 6012)
                .putExtra("title", "IMO Class 6 Sample Test 2")
                .putExtra("path", application.getDir("mydir", 0).getAbsolutePath() + "/IMO Class 6 Sample Test 2")
                .putExtra("position", 0);
        // Built from the extras above, which point at test 6012, question position 0, and its
        // folder under the app's mydir directory.
        ReviseWiseFlagPdfViewer viewer = Robolectric.buildActivity(ReviseWiseFlagPdfViewer.class, revise).setup().get();
        View showNotes = viewer.findViewById(R.id.showNotes);
        // The notes button must be visible now that a note has been saved.
        assertEquals(View.VISIBLE, showNotes.getVisibility());
        showNotes.performClick();
        NoteEdit reader = Robolectric.buildActivity(NoteEdit.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        assertEquals("2 + 1: count on from 2", ((EditText) reader.findViewById(R.id.body)).getText().toString());
    }
}
