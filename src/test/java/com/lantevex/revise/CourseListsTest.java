/*
 * Robolectric tests that build several list screens from intents and check their adapters' items,
 * plus one FileDownloader call made while the stub server started for the class is running. The
 * application comes from Books.catalogue() before the SOF subject list is opened for course
 * "icso"; tapping a test there must start a synopsis whose ids and first row match it.
 * positionOf() finds entries by equals(), so only the items the tests assert by position depend on
 * list order.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.LocalServer;

/** R4: the course and book lists, the SOF subject list opening a test's synopsis, and a worksheet file download. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void theSofSubjectListOpensTheSynopsisOfTheTappedTest() throws Exception {
        ReviseWiseApplication application = Books.catalogue();
        ReviseWiseSOFSubjectList subjects = Robolectric.buildActivity(ReviseWiseSOFSubjectList.class,
                new Intent(application, ReviseWiseSOFSubjectList.class).putExtra("coursename", "icso")).setup().get();
        ListView list = subjects.findViewById(R.id.subjectListView);
        // Finding the row by its title keeps the tap independent of the list's order; if the title
        // is missing, positionOf returns -1.
        int position = positionOf(list.getAdapter(), "IMO Practice Test 2");
        shadowOf(list).performItemClick(position);
        Intent open = shadowOf(subjects).getNextStartedActivity();
        // The test id and book id extras must agree with the synopsis built next, whose first row
        // names the tapped test.
        assertEquals(5112, open.getIntExtra("testId", 0));
        assertEquals(511, open.getIntExtra("testBookId", 0));
        ReviseWiseSynopsis synopsis = Robolectric.buildActivity(ReviseWiseSynopsis.class, open).setup().get();
        assertEquals("Test Name : IMO Practice Test 2", SynopsisTestRunTest.row(synopsis, 0));
    }

    @Test
    public void theCourseAndBookListsShowTheirEntries() {
        RWCourseList courses = Robolectric.buildActivity(RWCourseList.class).setup().get();
        // The course list has no id to look up, so its ListView is taken as the first child of the
        // activity's content view.
        ListAdapter sections = ((ListView) ((android.view.ViewGroup) courses.findViewById(android.R.id.content))
                .getChildAt(0)).getAdapter();
        assertEquals("CBSE/ICSE", sections.getItem(0));
        assertEquals("Five Major Chemical Reaction", sections.getItem(1));
        assertTrue(positionOf(sections, "Language and Skills") > 0);

        ReviseWiseBookList books = Robolectric.buildActivity(ReviseWiseBookList.class).setup().get();
        ListAdapter subjects = ((ListView) books.findViewById(R.id.subjectListView)).getAdapter();
        assertEquals(3, subjects.getCount());
        assertEquals("Income Tax", subjects.getItem(0));
    }

    @Test
    public void aWorksheetIsDownloadedFromTheServerToTheGivenFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getExternalFilesDir(null), "imo5-workbook-t2.pdf");
        // The file is written to the given path and then read back whole as UTF-8, and its text is
        // compared with the expected worksheet line.
        FileDownloader.downloadFile("https://www.learning-portal.example/revisewise/worksheets/imo5-workbook-t2.pdf", file);
        assertEquals("Worksheet for IMO Practice Test 2: Numbers,Fractions",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Returns the first position whose item equals the given string, or -1 when none does; equals
     * is called on the string, so a null item is skipped and does not throw.
     */
    private static int positionOf(ListAdapter adapter, String item) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
