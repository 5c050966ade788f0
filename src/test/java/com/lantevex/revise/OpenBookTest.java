/*
 * Downloads book 511 under the IMO category, opens it and checks its two test titles in order. It
 * then opens the first test and checks what that produced: the section screen's intent with test
 * id 5111, the extracted question files, five questions in the local database, and the timing
 * values left in Constants.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alberix.revise.util.Constants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OpenBookTest {

    private ReviseWiseApplication application;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void signIn() {
        LocalServer.reset();
        application = Student.signIn();
    }

    @Test
    public void theBookListsItsTestsAndATestOpensWithItsQuestionsLoaded() throws Exception {
        Student.download(application, "IMO", 511);
        // Student.openBook supplies the intent for the book screen, which is built from it.
        ReviseWiseSubjectList book = Robolectric.buildActivity(ReviseWiseSubjectList.class, Student.openBook("IMO")).setup().get();
        ListView tests = book.findViewById(R.id.subjectListView);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tests.getAdapter().getCount(); i++) {
            titles.add(tests.getAdapter().getItem(i).toString());
        }
        assertEquals(Arrays.asList("IMO Practice Test 1", "IMO Practice Test 2"), titles);
        Screens.save(book, "t5-book");

        Intent section = Student.openTest("IMO", 0);
        assertEquals(ReviseWiseSection.class.getName(), section.getComponent().getClassName());
        assertEquals(5111, section.getIntExtra("testId", 0));
        // sectionPath names the folder the test was extracted into; an HTML question and an image
        // under images/ must both be there.
        File folder = new File(section.getStringExtra("sectionPath"));
        assertTrue(new File(folder, "q1.html").exists() && new File(folder, "images/figure.png").exists());
        // Five questions must be stored for test 5111, section 51111 and book 511.
        assertEquals(5, application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(5111, 51111, 511, null, 0, "", 0).size());
        // totalTime and maxId are read as static fields of Constants, set as a side effect of
        // opening the test.
        assertEquals("30:00", Constants.totalTime);
        assertEquals(1, Constants.maxId);
    }
}
