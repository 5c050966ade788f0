package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Worksheets mailed to a user and the web pages the app opens (program activities and their mails are ActivityArea's). */
final class StudyArea {

    /** The mails sent, oldest first: {email, kind ("worksheet"), id, title}. */
    static final List<JSONObject> MAILS = new ArrayList<JSONObject>();

    private StudyArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/worksheet/", StudyArea::mailWorksheet);
        routes.put("revisewise/pdf/", ContentArea::image);
        routes.put("revisewise/pages/", StudyArea::page);
        routes.put("revisewise/promo/", StudyArea::page);
        routes.put("sampleTest", StudyArea::sampleTest);
        routes.put("user/allIndia/onLineMockTest", StudyArea::mockTest);
    }

    static void reset() {
        MAILS.clear();
    }

    /** ws/worksheet/<worksheetTestId>: mails the worksheet of a test in a free book or one the user bought. */
    static Reply mailWorksheet(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return Reply.json(Reply.ack("1", "Please log in first"));
        }
        for (JSONObject book : store.books()) {
            JSONArray tests = book.getJSONArray("tests");
            for (int t = 0; t < tests.length(); t++) {
                JSONObject test = tests.getJSONObject(t);
                if (call.rest.equals(test.optString("worksheetTestId"))) {
                    if (!book.getString("purchaseType").equals("1") && !store.owns(user, book.getInt("testBookId"))) {
                        return Reply.json(Reply.ack("1", "Buy " + book.getString("title") + " to get this worksheet"));
                    }
                    return mail(user, "worksheet", call.rest, test.getString("worksheetName"));
                }
            }
        }
        return Reply.json(Reply.ack("1", "No such worksheet: " + call.rest));
    }

    /** revisewise/pages/<name>, revisewise/promo/<name>: an explore page or a promotion page of the content. */
    static Reply page(Call call, Store store) throws JSONException {
        String path = call.path();
        JSONArray pages = store.catalogue.getJSONArray("activePages");
        for (int i = 0; i < pages.length(); i++) {
            if (pages.getJSONObject(i).getString("url").contains(path + "?")) {
                return html(pages.getJSONObject(i).getString("title"), "For " + nameOf(store, call.param("uuid")));
            }
        }
        JSONArray promotions = store.content.getJSONArray("promotions");
        for (int i = 0; i < promotions.length(); i++) {
            if (promotions.getJSONObject(i).getString("targetURL").endsWith(path)) {
                return html(promotions.getJSONObject(i).getString("couponTags"), promotions.getJSONObject(i).getString("targetName"));
            }
        }
        return Reply.error(404, "No such page: " + path);
    }

    /** sampleTest?d=a&uuid=: the free sample papers, for a guest or a user. */
    static Reply sampleTest(Call call, Store store) throws JSONException {
        StringBuilder list = new StringBuilder("Sample papers for " + nameOf(store, call.param("uuid")) + ":");
        for (JSONObject book : store.books()) {
            if ("1".equals(book.getString("purchaseType"))) {
                list.append(" ").append(book.getString("description")).append(";");
            }
        }
        return html("Sample Test", list.toString());
    }

    /** user/allIndia/onLineMockTest?d=a&uuid=<uuid>: the mock test page of a signed-in user. */
    static Reply mockTest(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.param("uuid"));
        if (user == null) {
            return html("ALL India Mock Test", "Please log in to take the mock test.");
        }
        return html("ALL India Mock Test", "Welcome " + user.getJSONObject("profile").optString("name") + ", your mock test is ready.");
    }

    private static Reply mail(JSONObject user, String kind, String id, String title) throws JSONException {
        String email = user.getString("email");
        MAILS.add(new JSONObject().put("email", email).put("kind", kind).put("id", id).put("title", title));
        return Reply.json(Reply.ack("0", title + " has been mailed to " + email));
    }

    private static String nameOf(Store store, String uuid) throws JSONException {
        JSONObject user = store.userOf(uuid);
        return user == null ? "Guest" : user.getJSONObject("profile").optString("name");
    }

    private static Reply html(String title, String text) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
