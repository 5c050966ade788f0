package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Sign-in, social sign-in, registration, passwords and the restore of purchases. */
final class AuthArea {

    private AuthArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/auth/signin", AuthArea::signIn);
        routes.put("ws/login/bysn", AuthArea::bySocial);
        routes.put("ws/reg/user", AuthArea::register);
        routes.put("ws/auth/reset", AuthArea::reset);
        routes.put("ws/auth/chpwd", AuthArea::changePassword);
        routes.put("ws/restore/all", AuthArea::restore);
    }

    /** E-mail and password; the session goes in the uuid header, the book key in the body. */
    static Reply signIn(Call call, Store store) throws JSONException {
        JSONObject user = check(call.json(), store);
        if (user == null) {
            return Reply.json(Reply.ack("1", "Invalid email or password"));
        }
        return signedIn(user, store, "Login successful");
    }

    /** Facebook (fbUserId) or Google (gpUserId): the user of that e-mail or social id, created if new. */
    static Reply bySocial(Call call, Store store) throws JSONException {
        JSONObject body = call.json();
        String field = body.has("fbUserId") ? "fbUserId" : "gpUserId";
        String socialId = body.optString(field);
        String email = body.optString("email");
        JSONObject user = store.users.get(email);
        for (JSONObject known : store.users.values()) {
            if (!socialId.isEmpty() && socialId.equals(known.optString(field))) {
                user = known;
            }
        }
        if (user == null) {
            if (email.isEmpty() || email.equals("null")) {
                return Reply.json(Reply.ack("1", "No email in the social account"));
            }
            user = store.addUser(email, "");
            user.getJSONObject("profile").put("name", body.optString("name"));
        }
        user.put(field, socialId);
        return signedIn(user, store, "Login successful");
    }

    static Reply register(Call call, Store store) throws JSONException {
        JSONObject body = call.json();
        String email = body.optString("email");
        String password = body.optString("password");
        if (email.isEmpty() || password.isEmpty()) {
            return Reply.json(Reply.ack("1", "Email and password are required"));
        }
        if (store.users.containsKey(email)) {
            return Reply.json(Reply.ack("1", "User already registered with " + email));
        }
        JSONObject user = store.addUser(email, password);
        return Reply.json(Reply.ack("0", "Registration successful. Please log in.").put("key", user.getString("key")));
    }

    /** Gives the account a new password, as the mail the real server sends would. */
    static Reply reset(Call call, Store store) throws JSONException {
        String email = call.json().optString("email");
        JSONObject user = store.users.get(email);
        if (user == null) {
            return Reply.json(Reply.ack("1", "No account with " + email));
        }
        user.put("password", UUID.randomUUID().toString().substring(0, 8));
        return Reply.json(Reply.ack("0", "A new password has been sent to " + email));
    }

    static Reply changePassword(Call call, Store store) throws JSONException {
        JSONObject body = call.json();
        JSONObject user = store.users.get(body.optString("email"));
        if (user == null || !user.getString("password").equals(body.optString("oldpassword"))) {
            return Reply.json(Reply.ack("1", "Old password is incorrect"));
        }
        if (body.optString("newpassword").isEmpty()) {
            return Reply.json(Reply.ack("1", "New password is required"));
        }
        user.put("password", body.getString("newpassword"));
        return Reply.json(Reply.ack("0", "Password changed successfully"));
    }

    /** Signs in again with the login body and lists the user's transactions with their products. */
    static Reply restore(Call call, Store store) throws JSONException {
        JSONObject user = check(call.json(), store);
        if (user == null) {
            return Reply.json(Reply.ack("1", "Invalid email or password"));
        }
        Map<Integer, JSONObject> transactions = new LinkedHashMap<Integer, JSONObject>();
        JSONArray purchases = user.getJSONArray("purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject purchase = purchases.getJSONObject(i);
            int transactionId = purchase.getInt("transactionId");
            String date = AccountArea.DATE.format(AccountArea.dateOf(purchase));
            JSONObject transaction = transactions.get(transactionId);
            if (transaction == null) {
                transaction = new JSONObject()
                        .put("transactionId", transactionId)
                        .put("email", user.getString("email"))
                        .put("dateCreation", date)
                        .put("purchaseTime", date)
                        .put("actualResponse", "success")
                        .put("totalAmount", 0.0)
                        .put("paymentTransactions", new JSONArray());
                transactions.put(transactionId, transaction);
            }
            JSONObject book = store.book(purchase.getInt("productId"));
            double amount = AccountArea.paid(book);
            transaction.put("totalAmount", transaction.getDouble("totalAmount") + amount);
            transaction.getJSONArray("paymentTransactions").put(new JSONObject()
                    .put("id", i + 1)
                    .put("productId", purchase.getInt("productId"))
                    .put("productName", book.getString("title"))
                    .put("amount", amount)
                    .put("dateCreation", date));
        }
        return Reply.json(Reply.ack("0", transactions.isEmpty() ? "No purchases to restore" : "Following books are restored")
                .put("transactions", new JSONArray(transactions.values())))
                .header("uuid", store.signIn(user));
    }

    /** The user whose e-mail and password the body carries, or null. */
    private static JSONObject check(JSONObject body, Store store) throws JSONException {
        JSONObject user = store.users.get(body.optString("email"));
        String password = body.optString("password");
        return user != null && !password.isEmpty() && user.getString("password").equals(password) ? user : null;
    }

    private static Reply signedIn(JSONObject user, Store store, String message) throws JSONException {
        return Reply.json(Reply.ack("0", message).put("key", user.getString("key"))).header("uuid", store.signIn(user));
    }
}
