package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Test results and error reports, kept in the user's record (results, errorReports); worksheet mails are StudyArea's. */
final class TestArea {

    private TestArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/test/result/v2", TestArea::result);
        routes.put("ws/test/result/sync", TestArea::sync);
        routes.put("ws/error/report", TestArea::errorReport);
    }

    /** Stores the submitted result under a new resultId. */
    static Reply result(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return Reply.json(Reply.ack("1", "Please log in first"));
        }
        JSONObject result = call.json();
        if (!result.has("testId") || !result.has("userTestResultDetails")) {
            return Reply.json(Reply.ack("1", "Result could not be read"));
        }
        int resultId = 9001;
        for (JSONObject known : store.results()) {
            resultId = Math.max(resultId, known.getInt("resultId") + 1);
        }
        result.put("resultId", resultId);
        list(user, "results").put(result);
        return Reply.json(Reply.ack("0", "Result saved").put("resultId", String.valueOf(resultId)));
    }

    /** The user's stored results whose ids the body lists (all of them for an empty list). */
    static Reply sync(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return Reply.json(Reply.ack("1", "Please log in first"));
        }
        String ids = call.json().optString("resultIds").trim();
        List<String> wanted = Arrays.asList(ids.split("\\s*,\\s*"));
        JSONArray reply = new JSONArray();
        JSONArray results = list(user, "results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = new JSONObject(results.getJSONObject(i).toString());
            if (ids.isEmpty() || wanted.contains(String.valueOf(result.getInt("resultId")))) {
                JSONArray details = result.getJSONArray("userTestResultDetails");
                for (int d = 0; d < details.length(); d++) {
                    details.getJSONObject(d).put("impFlag", 0);
                }
                reply.put(result);
            }
        }
        return Reply.json(Reply.ack("0", "success").put("result", reply));
    }

    static Reply errorReport(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        JSONObject report = call.json();
        if (report.length() == 0) {
            return Reply.json(Reply.ack("1", "Report could not be read"));
        }
        if (user != null) {
            list(user, "errorReports").put(report);
        }
        return Reply.json(Reply.ack("0", "Thank you, your report has been sent"));
    }

    /** The ids of the user's stored results, as the book sync lists them. */
    static JSONArray resultIds(JSONObject user) throws JSONException {
        JSONArray ids = new JSONArray();
        JSONArray results = user.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            ids.put(results.getJSONObject(i).getInt("resultId"));
        }
        return ids;
    }

    private static JSONArray list(JSONObject user, String name) throws JSONException {
        if (!user.has(name)) {
            user.put(name, new JSONArray());
        }
        return user.getJSONArray(name);
    }
}
