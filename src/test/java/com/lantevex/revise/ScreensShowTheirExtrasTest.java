/*
 * Drives several secondary screens in a Robolectric runtime against the local server. Each test
 * builds an activity with the extras a caller would pass and saves a picture of it through
 * Screens.save. It then checks the text the screen shows or the Intent that a tap starts. Started
 * screens are read back from the shadow activity, so a tap only has to queue the next screen, not
 * run it. The server is started once for the class and reset before each test, so data one test
 * writes does not reach the next.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alberix.revise.chart.PieChartBuilder;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensShowTheirExtrasTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void reset() {
        LocalServer.reset();
    }

    @Test
    public void theVideoListShowsItsSectionsAndOpensTheTappedVideo() throws Exception {
        RWVideoList videos = Robolectric.buildActivity(RWVideoList.class).setup().get();
        // Student.list finds the screen's ListView in the window; the row checks below read it
        // through text, which asks the adapter for each row rather than the laid-out children.
        ListView list = Student.list(videos.getWindow().getDecorView());
        Screens.save(videos, "screens-video-list");
        assertEquals("CBSE/ICSE", text(list, 0));
        assertEquals("Dissociation of salt", text(list, 2));
        // The clicked position is what must reach the next screen: position 2 has to arrive as
        // listvalue 2, and the -1 default tells a missing extra apart from row 0.
        list.performItemClick(null, 2, 2);
        Intent video = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(2, video.getIntExtra("listvalue", -1));
    }

    @Test
    public void aFreeSamplePageShowsItsTitleAndLoadsItsUrl() throws Exception {
        Student.signIn(Student.EMAIL);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FreeSampleTests.class)
                .putExtra("title", "Free Samples").putExtra("url", "https://www.revisewise.example/free/samples");
        // The title and url extras are all this page is given; the shadow WebView records the last
        // URL handed to it, so the load is checked without any network call.
        FreeSampleTests page = Robolectric.buildActivity(FreeSampleTests.class, start).setup().get();
        Screens.save(page, "screens-free-samples");
        assertEquals("Free Samples", ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("https://www.revisewise.example/free/samples",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theInstructionsBeforePracticeOpenTheBooksSubjectList() throws Exception {
        Student.signIn(Student.EMAIL);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InstructionBeforePractice.class)
                .putExtra("internalMemoryPath", "").putExtra("testBookCategory", "Maths")
                .putExtra("bookName", "IMO Maths").putExtra("zipName", "imo.zip").putExtra("chapters", "1,2")
                .putExtra("testBookId", 521).putExtra("purchaseType", "paid").putExtra("createTest", "no");
        InstructionBeforePractice screen = Robolectric.buildActivity(InstructionBeforePractice.class, start).setup().get();
        Screens.save(screen, "screens-before-practice");
        // Although the start Intent carries chapters "1,2", the practice path must pass an empty
        // chapters string while forwarding the book id, name and zip unchanged; the custom-test
        // tap below must forward the category instead.
        screen.findViewById(R.id.practiceTestButton).performClick();
        Intent subjects = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReviseWiseSubjectList.class.getName(), subjects.getComponent().getClassName());
        assertEquals(521, subjects.getIntExtra("testBookId", 0));
        assertEquals("IMO Maths", subjects.getStringExtra("bookName"));
        assertEquals("imo.zip", subjects.getStringExtra("zipName"));
        assertEquals("", subjects.getStringExtra("chapters"));
        screen.findViewById(R.id.customTestButton).performClick();
        Intent chapters = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateTestChaptersScreen.class.getName(), chapters.getComponent().getClassName());
        assertEquals("Maths", chapters.getStringExtra("testBookCategory"));
    }

    @Test
    public void thePaymentPageLoadsTheTotalWithTaxAndTheProducts() throws Exception {
        Student.signIn(Student.EMAIL);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaymentTEst.class)
                .putExtra("total", 1000.0).putExtra("productIDs", new String[] {"11", "12"}).putExtra("couponName", "SAVE10");
        PaymentTEst payment = Robolectric.buildActivity(PaymentTEst.class, start).setup().get();
        // The expected URL follows from the extras: a total of 1000.0 comes out as amount=1180.0
        // with serviceTax=180.0, the two product ids are joined as 11,12, and the coupon comes
        // last; the uuid part is whatever the local server assigns the signed-in student.
        assertEquals("https://www.shop.example/rw/ws/payment/modev3?applicationUserName=" + LocalServer.userUuid(Student.EMAIL)
                        + "&amount=1180.0&serviceTax=180.0&productIds=11,12&deviceType=android&appVersion=1.0&couponCode=SAVE10",
                shadowOf((WebView) payment.findViewById(R.id.webviewyoutube)).getLastLoadedUrl());
    }

    @Test
    public void theReportAnalysisShowsItsTitleAndOpensThePieForItsTest() throws Exception {
        RWReportAnalysis report = Robolectric.buildActivity(RWReportAnalysis.class).setup().get();
        Screens.save(report, "screens-report-analysis");
        assertEquals("2011 IIT JEE Chem Analysis", ((TextView) report.findViewById(R.id.resultTitle)).getText().toString());
        // With no extras at all, this screen must show the title above and send test 8 to the pie
        // chart.
        report.findViewById(R.id.pieButton).performClick();
        Intent pie = shadowOf(report).getNextStartedActivity();
        assertEquals(PieChartBuilder.class.getName(), pie.getComponent().getClassName());
        assertEquals(8, pie.getIntExtra("testId", 0));
    }

    @Test
    public void theComparisonAnalysisShowsTheResultButtons() throws Exception {
        RWComparisionAnalysis comparison = Robolectric.buildActivity(RWComparisionAnalysis.class).setup().get();
        assertEquals("Time Analysis", ((Button) comparison.findViewById(R.id.timeAnalysisButton)).getText().toString());
        assertEquals("Pie", ((Button) comparison.findViewById(R.id.pieButton)).getText().toString());
    }

    @Test
    public void theLegacyHomeFromAboutsHiddenBarOpensATilesTestBank() throws Exception {
        Student.signIn(Student.EMAIL);
        AboutScreenActivity about = Robolectric.buildActivity(AboutScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutScreenActivity.class)).setup().get();
        ((BottomNavigationView) about.findViewById(R.id.navigation)).setSelectedItemId(R.id.dashboard);
        // Selecting the dashboard item on the About screen's bottom bar must start Dashboard; that
        // started Intent then builds the home screen, so it gets the extras the bar sends.
        Intent start = shadowOf(about).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), start.getComponent().getClassName());
        Dashboard home = Robolectric.buildActivity(Dashboard.class, start).setup().get();
        // The dashboard fills the programmes layout from background work, so saving or tapping
        // before it turns visible would find it hidden.
        Screens.waitFor(() -> home.findViewById(R.id.programmesLAyout).getVisibility() == View.VISIBLE);
        Screens.save(home, "screens-dashboard");
        View grid = home.findViewById(R.id.dashGridView123);
        ((View) grid.getParent().getParent()).scrollTo(0, grid.getBottom());
        Screens.save(home, "screens-dashboard-programs");
        // The tile must open TestZone and carry IGKO as the category the test bank filters on.
        home.findViewById(R.id.iskoLayout).performClick();
        Intent bank = shadowOf(home).getNextStartedActivity();
        assertEquals(TestZone.class.getName(), bank.getComponent().getClassName());
        assertEquals("IGKO", bank.getStringExtra("testBookCategory"));
    }

    /** The text of a list row as the list shows it. */
    private static String text(ListView list, int row) {
        // A null convert view makes the adapter inflate a fresh row, so the check does not depend
        // on which rows the list has laid out; the cast holds only while each row view is itself a
        // TextView.
        return ((TextView) list.getAdapter().getView(row, null, list)).getText().toString();
    }
}
