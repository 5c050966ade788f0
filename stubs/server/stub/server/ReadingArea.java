package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A test's essential points and files, and the mailing of its PDF. */
final class ReadingArea {

    /** Mails sent: {email, file}. */
    static final List<JSONObject> mails = new ArrayList<JSONObject>();

    private ReadingArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("revisewise/testHTML/", ReadingArea::synopsis);
        routes.put("revisewise/worksheets/", ReadingArea::worksheet);
        routes.put("ws/download/testpdf/", ReadingArea::mailTestPdf);
        routes.put("ws/download/pyppdf/", ReadingArea::mailTestPdf);
    }

    static void reset() {
        mails.clear();
    }

    /** The page named by a test's synopsisFileName: its title, description and topics. */
    static Reply synopsis(Call call, Store store) throws JSONException {
        JSONObject test = test(store, "synopsisFileName", call.rest);
        if (test == null) {
            return Reply.error(404, "No such page");
        }
        String html = "<html><body><h3>" + test.getString("testTitle") + "</h3><p>" + test.getString("description")
                + "</p><ul><li>" + test.getString("topics").replace(",", "</li><li>") + "</li></ul></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The worksheet (the test PDF the synopsis mails) named by a test's testPdfFileName. */
    static Reply worksheet(Call call, Store store) throws JSONException {
        JSONObject test = test(store, "testPdfFileName", call.rest);
        if (test == null) {
            return Reply.error(404, "No such worksheet");
        }
        String text = "Worksheet for " + test.getString("testTitle") + ": " + test.getString("topics");
        return new Reply(200, "application/pdf", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Mails the PDF of test <id> to the signed-in user. */
    static Reply mailTestPdf(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return Reply.json(Reply.ack("1", "Please log in first"));
        }
        JSONObject test = test(store, "testId", call.rest);
        String file = test == null ? "null" : test.getString("testPdfFileName");
        if (file.equals("null") || file.isEmpty()) {
            return Reply.json(Reply.ack("1", "This test has no PDF"));
        }
        mails.add(new JSONObject().put("email", user.getString("email")).put("file", file));
        return Reply.json(Reply.ack("0", "The PDF has been mailed to " + user.getString("email")));
    }

    /** The catalogue test whose field has the value (as text), or null. */
    static JSONObject test(Store store, String field, String value) throws JSONException {
        if (value.isEmpty()) {
            return null;
        }
        for (JSONObject book : store.books()) {
            JSONArray tests = book.getJSONArray("tests");
            for (int t = 0; t < tests.length(); t++) {
                if (tests.getJSONObject(t).optString(field).equals(value)) {
                    return tests.getJSONObject(t);
                }
            }
        }
        return null;
    }
}
