package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The score comparison, computed from the results TestArea stores in the users' records. */
final class AnalysisArea {

    private AnalysisArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/analysis/tests/", AnalysisArea::analysis);
    }

    /** ws/analysis/tests/<testBookId>: per test of the book, the lowest and highest marks stored for it. */
    static Reply analysis(Call call, Store store) throws JSONException {
        JSONObject book;
        try {
            book = store.book(Integer.parseInt(call.rest));
        } catch (NumberFormatException e) {
            book = null;
        }
        if (book == null) {
            return Reply.json(Reply.ack("1", "No such book"));
        }
        JSONArray tests = book.getJSONArray("tests");
        JSONArray chapters = new JSONArray();
        for (int t = 0; t < tests.length(); t++) {
            int testId = tests.getJSONObject(t).getInt("testId");
            Integer min = null, max = null;
            for (JSONObject result : store.results()) {
                if (result.getInt("testId") == testId && result.optString("testBookId").equals(call.rest)) {
                    int marks = result.getInt("marksObtained");
                    min = min == null ? marks : Math.min(min, marks);
                    max = max == null ? marks : Math.max(max, marks);
                }
            }
            if (min != null) {
                chapters.put(new JSONObject().put("chapterId", testId).put("minMarks", min).put("maxMarks", max));
            }
        }
        return Reply.json(Reply.ack("0", "success").put("book", new JSONObject()
                .put("testBookId", book.getInt("testBookId")).put("chapters", chapters)));
    }
}
