package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The server's state, filled from the seed files; the handlers change it under the server's lock. */
final class Store {

    /** seed/content.json: content version, app versions, tax, promotions, videos, notifications. */
    JSONObject content;
    /** seed/main.json: the catalogue (courses with subjects, test books, tests, sections). */
    JSONObject catalogue;
    /** seed/slots.json: online class slots, dated by dayOffset from the day the server runs. */
    JSONArray slots;
    /**
     * Users by e-mail (seed/users.json): password, key, uuid, profile, purchases
     * ({productId, transactionId, purchaseDate ms}), optional wallet, cart, and fbUserId/gpUserId once linked.
     */
    final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    /** Registered devices by the uuid ws/reg/boot gave them. */
    final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
    /** uuid -> e-mail of the signed-in user. */
    final Map<String, String> sessions = new HashMap<String, String>();

    static Store load(File dir) throws IOException, JSONException {
        Store store = new Store();
        store.content = new JSONObject(read(new File(dir, "content.json")));
        store.catalogue = new JSONObject(read(new File(dir, "main.json")));
        store.slots = new JSONArray(read(new File(dir, "slots.json")));
        JSONArray users = new JSONArray(read(new File(dir, "users.json")));
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            store.users.put(user.getString("email"), user);
            store.sessions.put(user.getString("uuid"), user.getString("email"));
        }
        return store;
    }

    /** The signed-in user a uuid stands for, or null (a guest device or an unknown uuid). */
    JSONObject userOf(String uuid) {
        String email = sessions.get(uuid);
        return email == null ? null : users.get(email);
    }

    /** A new user with a fresh uuid and book key, an empty profile and no purchases. */
    JSONObject addUser(String email, String password) throws JSONException {
        JSONObject profile = new JSONObject().put("email", email);
        for (String field : new String[] {"name", "className", "schoolName", "city", "mobileNumber", "reportingEmail"}) {
            profile.put(field, JSONObject.NULL);
        }
        JSONObject user = new JSONObject()
                .put("email", email)
                .put("password", password)
                .put("uuid", UUID.randomUUID().toString())
                .put("key", UUID.randomUUID().toString().replace("-", "").substring(0, 16))
                .put("profile", profile)
                .put("purchases", new JSONArray());
        users.put(email, user);
        return user;
    }

    /** Opens a session for the user; its uuid is what the app sends from then on. */
    String signIn(JSONObject user) throws JSONException {
        sessions.put(user.getString("uuid"), user.getString("email"));
        return user.getString("uuid");
    }

    /** The record that owns a uuid's cart: its user, else its device, else null. */
    JSONObject ownerOf(String uuid) {
        JSONObject user = userOf(uuid);
        return user != null ? user : devices.get(uuid);
    }

    boolean owns(JSONObject user, int productId) throws JSONException {
        JSONArray purchases = user.getJSONArray("purchases");
        for (int i = 0; i < purchases.length(); i++) {
            if (purchases.getJSONObject(i).getInt("productId") == productId) {
                return true;
            }
        }
        return false;
    }

    /** Every test book of the catalogue, course by course and subject by subject. */
    List<JSONObject> books() throws JSONException {
        List<JSONObject> all = new ArrayList<JSONObject>();
        JSONArray courses = catalogue.getJSONArray("courses");
        for (int c = 0; c < courses.length(); c++) {
            JSONArray subjects = courses.getJSONObject(c).getJSONArray("subjects");
            for (int s = 0; s < subjects.length(); s++) {
                JSONArray books = subjects.getJSONObject(s).getJSONArray("testBooks");
                for (int b = 0; b < books.length(); b++) {
                    all.add(books.getJSONObject(b));
                }
            }
        }
        return all;
    }

    /** A test book of the catalogue by its id, or null. */
    JSONObject book(int testBookId) throws JSONException {
        for (JSONObject book : books()) {
            if (book.getInt("testBookId") == testBookId) {
                return book;
            }
        }
        return null;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Every stored result of every user. */
    List<JSONObject> results() throws JSONException {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject user : users.values()) {
            JSONArray results = user.optJSONArray("results");
            for (int i = 0; results != null && i < results.length(); i++) {
                all.add(results.getJSONObject(i));
            }
        }
        return all;
    }
}
