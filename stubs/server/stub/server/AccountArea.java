package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** What the server keeps for a signed-in user: profile, orders and wallet, purchased books. */
final class AccountArea {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AccountArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("getProfile", AccountArea::getProfile);
        routes.put("editProfile", AccountArea::editProfile);
        routes.put("ws/myaccount", AccountArea::myAccount);
        routes.put("ws/sync/books", AccountArea::syncBooks);
    }

    static Reply getProfile(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        return Reply.json(Reply.ack("0", "success").put("profile", user.getJSONObject("profile")));
    }

    /** Stores the form's fields; dateOfBirth comes as yyyy-MM-dd and is kept as epoch ms. */
    static Reply editProfile(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        JSONObject body = call.json();
        if (body.length() == 0) {
            return Reply.json(Reply.ack("1", "Profile could not be read"));
        }
        JSONObject profile = user.getJSONObject("profile");
        for (String field : new String[] {"name", "reportingEmail", "className", "mobileNumber", "schoolName", "city", "countryCode"}) {
            profile.put(field, body.optString(field));
        }
        profile.put("avatarId", body.optInt("avatarId"));
        try {
            LocalDate birth = LocalDate.parse(body.optString("dateOfBirth"));
            profile.put("dateOfBirth", birth.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        } catch (DateTimeParseException e) {
            profile.remove("dateOfBirth");
        }
        return Reply.json(Reply.ack("0", "Profile updated successfully"));
    }

    /** Orders (one per purchased book or package; a recorded price is what was paid) and the wallet, if the user has one. */
    static Reply myAccount(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        JSONArray orders = new JSONArray();
        JSONArray purchases = user.getJSONArray("purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject purchase = purchases.getJSONObject(i);
            JSONObject book = store.book(purchase.getInt("productId"));
            if (purchase.has("bundleBookId")) {
                continue; // a book of a package: the package is the order
            }
            orders.put(new JSONObject()
                    .put("bookName", book.getString("title"))
                    .put("orderId", purchase.getInt("transactionId"))
                    .put("price", (int) purchase.optDouble("price", paid(book)))
                    .put("purchaseDate", purchase.getLong("purchaseDate")));
        }
        JSONArray wallets = new JSONArray();
        JSONObject wallet = user.optJSONObject("wallet");
        if (wallet != null) {
            wallets.put(new JSONObject()
                    .put("walletAmount", wallet.getInt("amount"))
                    .put("walletMinimumPurchaseAmount", wallet.getInt("minimumPurchase"))
                    .put("validTill", wallet.getLong("validTill")));
        }
        return Reply.json(Reply.ack("0", "success").put("orderDetails", orders).put("walletDetails", wallets));
    }

    /**
     * The purchased books with their transactions (a package's books name it as bundleBookId), the ids of the
     * user's stored test and program results, and the worksheets the stored results unlocked (the test's marks
     * above a quarter, as ReviseWiseBeforeSummary unlocks them). No state holds a virtual book, so none is listed.
     */
    static Reply syncBooks(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return notSignedIn();
        }
        JSONArray books = new JSONArray();
        JSONArray purchases = user.getJSONArray("purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject purchase = purchases.getJSONObject(i);
            books.put(new JSONObject()
                    .put("bookId", String.valueOf(purchase.getInt("productId")))
                    .put("transactionId", String.valueOf(purchase.getInt("transactionId")))
                    .put("bundleBookId", purchase.has("bundleBookId") ? String.valueOf(purchase.getInt("bundleBookId")) : JSONObject.NULL));
        }
        return Reply.json(Reply.ack("0", "success")
                .put("books", books)
                .put("virtualBooksIds", new JSONArray())
                .put("resultIds", TestArea.resultIds(user))
                .put("activitiesResultIds", programResultIds(user))
                .put("worksheetTestIds", worksheetTestIds(user, store)));
    }

    private static JSONArray programResultIds(JSONObject user) throws JSONException {
        JSONArray ids = new JSONArray();
        for (JSONObject result : ActivityArea.results(user.getString("email"))) {
            ids.put(result.getInt("resultId"));
        }
        return ids;
    }

    private static JSONArray worksheetTestIds(JSONObject user, Store store) throws JSONException {
        Set<String> ids = new LinkedHashSet<String>();
        JSONArray results = user.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            JSONObject test = ReadingArea.test(store, "testId", String.valueOf(result.getInt("testId")));
            if (test != null && !test.optString("worksheetTestId").isEmpty()
                    && result.getInt("marksObtained") * 100 / test.getInt("testMarks") > 25) {
                ids.add(test.getString("worksheetTestId"));
            }
        }
        return new JSONArray(ids);
    }

    /** What a book costs: the discounted price when there is one. */
    static double paid(JSONObject book) throws JSONException {
        double discounted = book.optDouble("discountedPrice", 0);
        return discounted > 0 ? discounted : book.getDouble("price");
    }

    static LocalDateTime dateOf(JSONObject purchase) throws JSONException {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(purchase.getLong("purchaseDate")), ZoneId.systemDefault());
    }

    private static Reply notSignedIn() throws JSONException {
        return Reply.json(Reply.ack("1", "Please log in first"));
    }
}
