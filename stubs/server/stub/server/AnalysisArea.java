package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test results the app submits, and the score comparison computed from them. */
final class AnalysisArea {

    /** Every submitted result (the request body, plus who sent it and its resultId); emptied by LocalServer.reset(). */
    static final List<JSONObject> results = new ArrayList<JSONObject>();

    private AnalysisArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/test/result/v2", AnalysisArea::submit);
        routes.put("ws/analysis/tests/", AnalysisArea::analysis);
    }

    /** Stores the result under the signed-in user (or the device) and answers its resultId. */
    static Reply submit(Call call, Store store) throws JSONException {
        JSONObject result = call.json();
        if (!result.has("testId") || !result.has("marksObtained")) {
            return Reply.json(Reply.ack("1", "Incomplete result"));
        }
        JSONObject user = store.userOf(call.uuid());
        result.put("owner", user != null ? user.getString("email") : call.uuid());
        result.put("resultId", String.valueOf(results.size() + 1));
        results.add(result);
        return Reply.json(Reply.ack("0", "Result saved").put("resultId", result.getString("resultId")));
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
            for (JSONObject result : results) {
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
