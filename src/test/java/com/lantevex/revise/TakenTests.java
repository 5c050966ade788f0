package com.lantevex.revise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.TestResultBean;
import com.alberix.revise.bean.userTestResultDetails;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.service.SubmitResultService;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The rows that taking a test leaves, written through the app's own db classes with the values
 * the test-taking code writes: ReviseWiseSynopsis inserts one "defer" row per question, the player
 * (ReviseWiseNewPDFActivity) turns each answered one into "attempt" with the option text and the
 * seconds spent, ReviseWiseBeforeSummary stores the marks; DownloadBookTask's row marks the book
 * downloaded; a custom test (CreateTestChaptersScreen, ReviseWisePDFActivity) has its own tables.
 */
final class TakenTests {

    static final String DATE = "5/1/2025 ";
    static final String SEED_EMAIL = "student@example.com", SEED_UUID = "2b7e3c1a-5d4f-4e8a-9c61-0f3b2a7d9e15", SEED_KEY = "7f3a9c2e5b1d4086";

    private TakenTests() {
    }

    /** Home's parse of the local server's main JSON: the books, tests and sections of the seed. */
    static ReviseWiseApplication catalogue(Activity activity) {
        RWRequest.updateMainJsonResponse(activity);
        MainJsonParser.updateMainJson(ResponseBean.instanceOfResponseBean().getMainJsonRes(), activity);
        return (ReviseWiseApplication) activity.getApplication();
    }

    static void downloaded(ReviseWiseApplication app, int bookId) {
        TestBookDbBean book = app.getTestBookDBNEW().selectABook(bookId);
        String path = app.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + book.getZipDownloadUrl();
        app.getReviseWiseDownloadDB().insertDownloadBook("1", book.getTitle(), path, "book_url", bookId, book.getPurchaseType(),
                book.getThumbnailUrl(), book.getTestBookCategory(), path, book.getIsEpubExist(), "", book.getDescription());
    }

    /**
     * The downloaded file of a paid book, in the layout the report screens unpack (a folder named
     * after the book holding one zip per test, each with its test's folder and a question page),
     * encrypted with the signed-in user's key as CommunFunctions.decrypt undoes it. A stand-in
     * for the archive the local server builds (not on this branch).
     */
    static void bookFile(ReviseWiseApplication app, int bookId) throws Exception {
        app.getSharedPreferences("revisewise", 0).edit().putString("key", SEED_KEY).commit();
        String zipName = app.getTestBookDBNEW().selectZipDownloadUrl(bookId);
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream book = new ZipOutputStream(archive)) {
            for (String testId : app.getTestBookDBNEW().selectChaptersOrder(bookId).split(",")) {
                String testZip = app.getReviseWiseTestDB().selectTestZipNameInTestBookofTest(bookId, Integer.parseInt(testId));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream test = new ZipOutputStream(bytes)) {
                    test.putNextEntry(new ZipEntry(testZip.replace(".zip", "") + "/q" + testId + "01.html"));
                    test.write("<p>Question 1</p>".getBytes("UTF-8"));
                }
                book.putNextEntry(new ZipEntry(zipName.replace(".zip", "") + "/" + testZip));
                book.write(bytes.toByteArray());
            }
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(SEED_KEY.getBytes("UTF-8")), "AES"),
                new IvParameterSpec(new byte[16]));
        File file = new File(app.getExternalFilesDir(null), "ReviseWise/" + zipName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
            out.write(cipher.doFinal(archive.toByteArray()));
        }
    }

    /**
     * Attempt number attempt of a catalogue test: question i has key keys[i] and answer answers[i]
     * ('-' left unanswered), each answered one took 30 seconds. Returns the marks (one per right answer).
     */
    static int attempt(ReviseWiseApplication app, int testId, int bookId, int attempt, String keys, String answers) {
        int sectionId = app.getReviseWiseSectionDB().selectAllForTestId(testId, bookId).get(0).getS_id();
        String title = app.getReviseWiseTestDB().selectTestTitle(String.valueOf(testId));
        // the question parser stores the book's category as each question's category
        String category = app.getTestBookDBNEW().getBookCategory(bookId);
        int marks = 0;
        for (int i = 0; i < keys.length(); i++) {
            int qId = testId * 100 + i + 1;
            String key = keys.substring(i, i + 1), answer = answers.substring(i, i + 1);
            if (attempt == 1) {
                app.getReviseWiseQuestionDB().insertQuestions(testId, bookId, sectionId, qId, "q" + qId + ".html", key, 1, 0, 0,
                        "Medium", "", category, "s" + qId + ".html", "", "", 0, 0, 0, "", "", "", 4, 0, 0, "Mathematics",
                        i + 1, title, "A", "B", "C", "D");
            }
            app.getReviseWiseReportDB().insertReport(testId, bookId, sectionId, qId, 0L, "", key, 0, category, "Medium", "", 1,
                    "q" + qId + ".html", "s" + qId + ".html", "", "defer", attempt, "", "", DATE, title);
            if (!answer.equals("-")) {
                app.getReviseWiseReportDB().updateRow(testId, sectionId, qId, attempt, 30, answer, attempt, "attempt", DATE);
                marks += answer.equalsIgnoreCase(key) ? 1 : 0;
            }
        }
        app.getReviseWiseTestDB().updateMarksObtained(testId, marks, bookId);
        return marks;
    }

    /**
     * The result of an attempt as ReviseWiseBeforeSummary puts it in TestResultBean, sent by
     * SubmitResultService for the signed-in seed user (ws/test/result/v2).
     */
    static void submitted(ReviseWiseApplication app, int testId, int bookId, int attempt) {
        app.getSharedPreferences("revisewise", 0).edit().putString("uuid", SEED_UUID).putString("userEmail", SEED_EMAIL).commit();
        TestResultBean result = TestResultBean.instanceOfTestResultBean();
        result.clearData();
        result.setTestTitle(app.getReviseWiseTestDB().selectTestTitle(String.valueOf(testId)));
        result.setTestBookId(bookId);
        result.setTestCategory(app.getTestBookDBNEW().getBookCategory(bookId));
        result.setTestStatus(1);
        int marks = 0, right = 0, answered = 0;
        for (ReportDbBean row : app.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attempt, bookId)) {
            userTestResultDetails details = new userTestResultDetails();
            details.setQuestionId(row.getQ_id());
            details.setTestId(testId);
            details.setCorrectAnswer(row.getQ_answer());
            details.setUserAnswer(row.getYour_ans());
            details.setMarks(row.getQ_marks());
            details.setTimeTaken(row.getTime_spent());
            details.setProficiency("");
            details.setNotesTitle("");
            details.setNotesBody("");
            boolean isRight = row.getYour_ans().equalsIgnoreCase(row.getQ_answer());
            details.setQuestionStatus(row.getYour_ans().isEmpty() ? 2 : isRight ? 1 : 0);
            result.setUserTestResultDetailsArrayList(details);
            answered += row.getYour_ans().isEmpty() ? 0 : 1;
            right += isRight ? 1 : 0;
            marks += isRight ? row.getQ_marks() : 0;
        }
        result.setTotal_testMarks(result.getUserTestResultDetailsArrayList().size());
        result.setTotalQuestions(result.getUserTestResultDetailsArrayList().size());
        result.setTestId(testId);
        result.setMarksObt(marks);
        result.setEmail(SEED_EMAIL);
        result.setTotalAttemptedQuestions(answered);
        result.setTotalCorrectQuestions(right);
        result.setTotalWrongQuestions(answered - right);
        result.setTestAttemptedDatetime(DATE);
        result.setPerSectionDetails("");
        Robolectric.buildIntentService(SubmitResultService.class).create().handleIntent();
    }

    /** A custom test made of the given books' chapters and its attempt; its rows carry testBookId 0, as the player reads it. */
    static void customAttempt(ReviseWiseApplication app, int testId, String bookIds, int attempt, String keys, String answers) {
        app.getCustomTestDB().insertCustomTest("Custom Test", "IMO Practice Test 1;", "1/5/2025", "Custom Test", "Medium", testId, 0,
                keys.length(), 1, "true", bookIds, "", keys.length() * 2, "1/5/2025", "10:00:00", keys.length(), "10:00:00",
                "1/5/2025", "Custom Test", "", "1", "", "", "1/5/2025", 5, "imo5-workbook-t1.zip ", bookIds);
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.substring(i, i + 1), answer = answers.substring(i, i + 1);
            app.getCustomReportDB().insertReport(testId, 0, 1, i + 1, 1, "", key, 1, "IMO", "Medium", i + "", 1,
                    "q.html", "s.html", "", "defer", attempt, "", "", "q.html");
            if (!answer.equals("-")) {
                app.getCustomReportDB().updateRow(testId, 1, i + 1, attempt, 30, answer, 1, "attempt");
            }
        }
    }

    /**
     * The screen a tab of a TabActivity opens, or null. Robolectric's TabHost keeps the tabs
     * itself (the TabWidget stays empty) and starts no tab activity.
     */
    static Intent tab(Activity activity, int titleRes) {
        TabHost.TabSpec spec = shadowOf((TabHost) activity.findViewById(android.R.id.tabhost)).getSpecByTag(activity.getString(titleRes));
        return spec == null ? null : shadowOf(spec).getContentAsIntent();
    }
}
