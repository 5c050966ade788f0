/*
 * Checks MainJsonParser against the main JSON from LocalServer. RWRequest.updateMainJsonResponse
 * leaves the body in the ResponseBean singleton, and updateMainJson writes books, tests and
 * sections into the application's tables. The second test parses an edited copy again to see how a
 * newer version of an already downloaded book is handled.
 */
package com.alberix.revise.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.parser.MainJsonParser;
import com.lantevex.revise.ReviseWiseApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MainJsonTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void parsingTheServersMainJsonFillsTheBookTestAndSectionTables() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
        // The request blocks and returns the HTTP status; the body stays in ResponseBean for the
        // parser.
        assertEquals(200, RWRequest.updateMainJsonResponse(activity));

        MainJsonParser.updateMainJson(ResponseBean.instanceOfResponseBean().getMainJsonRes(), activity);

        // Book 511 gets a row, test 5111 is listed under it and section 5111 exists; book 501's
        // purchase type is stored as the string "1".
        assertTrue(application.getTestBookDBNEW().exists(511));
        assertEquals("1", application.getTestBookDBNEW().selectPurchaseType(501));
        assertEquals(1, application.getReviseWiseTestDB().selectAll(5111, 511).size());
        assertTrue(application.getReviseWiseSectionDB().exists(5111));
    }

    @Test
    public void aNewerVersionOfADownloadedBookKeepsItsFilePath() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviseWiseApplication application = (ReviseWiseApplication) activity.getApplication();
        assertEquals(200, RWRequest.updateMainJsonResponse(activity));
        String main = ResponseBean.instanceOfResponseBean().getMainJsonRes();
        MainJsonParser.updateMainJson(main, activity);
        String path = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise"
                + File.separator + "imo5-workbook.zip";
        // Records book 511 as downloaded to this path, as a finished download would, before the
        // newer version arrives.
        application.getReviseWiseDownloadDB().insertDownloadBook("1", "IMO Workbook", path, "book_url", 511, "2",
                "", "IMO", path, 0, "", "");

        // Walks every course and subject so book 511 gets version 2 wherever it is listed; the
        // rest of the JSON is unchanged.
        JSONObject newer = new JSONObject(main);
        JSONArray courses = newer.getJSONArray("courses");
        for (int c = 0; c < courses.length(); c++) {
            JSONArray subjects = courses.getJSONObject(c).getJSONArray("subjects");
            for (int s = 0; s < subjects.length(); s++) {
                JSONArray books = subjects.getJSONObject(s).getJSONArray("testBooks");
                for (int b = 0; b < books.length(); b++) {
                    if (books.getJSONObject(b).getInt("testBookId") == 511) {
                        books.getJSONObject(b).put("version", 2);
                    }
                }
            }
        }
        MainJsonParser.updateMainJson(newer.toString(), activity);

        // The download row keeps its status and its file path through the version change.
        assertEquals("100", application.getReviseWiseDownloadDB().selectStatus(511));
        assertEquals(path, application.getReviseWiseDownloadDB().selectBookPath(511));
    }
}
