package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The cart of a user or of a guest device, coupons and wallet points on it, the availability
 * check, and the stand-in of the payment gateway (a billing service that is not rebuilt).
 */
final class CartArea {

    /** Coupon codes the server accepts, with the percent they take off the items total. */
    static final Map<String, Integer> COUPONS = new HashMap<String, Integer>();

    static {
        COUPONS.put("SAVE10", 10);
        COUPONS.put("OLY20", 20);
    }

    /** Set only by a test (LocalServer.payNextPayment): the next payment page answers paid. */
    static boolean payNext;

    private CartArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/mycart", CartArea::myCart);
        routes.put("ws/cart/addItem", CartArea::addItem);
        routes.put("ws/cart/delItem", CartArea::delItem);
        routes.put("ws/product/check", CartArea::checkProducts);
        routes.put("applycouponv2/", CartArea::applyCoupon);
        routes.put("ws/payment/modev3", CartArea::paymentPage);
    }

    static void reset() {
        payNext = false;
    }

    /** An empty cart answers ack "1" without a cart, which makes the app clear its own. */
    static Reply myCart(Call call, Store store) throws JSONException {
        JSONObject owner = store.ownerOf(call.uuid());
        JSONObject cart = owner == null ? null : owner.optJSONObject("cart");
        if (cart == null || cart.getJSONArray("items").length() == 0) {
            return Reply.json(Reply.ack("1", "Your cart is empty"));
        }
        return Reply.json(Reply.ack("0", "success").put("cart", cartJson(cart, store)));
    }

    /**
     * Body {productId, anyBookIds, noOfYearsSubscription}: adds the book (or replaces the same
     * package with a new choice of books); a change of the cart drops its coupon.
     */
    static Reply addItem(Call call, Store store) throws JSONException {
        JSONObject owner = store.ownerOf(call.uuid());
        JSONObject body = call.json();
        int productId = body.optInt("productId");
        JSONObject book = store.book(productId);
        JSONObject user = store.userOf(call.uuid());
        if (owner == null) {
            return Reply.json(Reply.ack("1", "Unknown device"));
        }
        if (book == null || book.getInt("publishStatus") != 0) {
            return Reply.json(Reply.ack("1", "This book is not available"));
        }
        if (user != null && store.owns(user, productId)) {
            return Reply.json(Reply.ack("1", "You have already bought this book"));
        }
        String anyBookIds = isPackage(book) ? body.optString("anyBookIds") : "";
        String refusal = packageRefusal(book, anyBookIds);
        if (refusal != null) {
            return Reply.json(Reply.ack("1", refusal));
        }
        JSONObject cart = owner.optJSONObject("cart");
        if (cart == null) {
            cart = new JSONObject().put("cartId", nextCartId(store)).put("items", new JSONArray());
            owner.put("cart", cart);
        }
        JSONArray items = cart.getJSONArray("items");
        removeItem(items, productId);
        int years = body.optInt("noOfYearsSubscription", 1) == 2 && book.has("subscriptionDetails") ? 2 : 1;
        items.put(new JSONObject().put("productId", productId).put("years", years).put("anyBookIds", anyBookIds));
        cart.remove("couponCode");
        return Reply.json(Reply.ack("0", "Book added to cart").put("cart", cartJson(cart, store)));
    }

    /** Body {productId: [ids]}: removes those items; a change of the cart drops its coupon. */
    static Reply delItem(Call call, Store store) throws JSONException {
        JSONObject owner = store.ownerOf(call.uuid());
        JSONObject cart = owner == null ? null : owner.optJSONObject("cart");
        JSONArray ids = call.json().optJSONArray("productId");
        if (cart == null || ids == null) {
            return Reply.json(Reply.ack("1", "Your cart is empty"));
        }
        for (int i = 0; i < ids.length(); i++) {
            removeItem(cart.getJSONArray("items"), ids.getInt(i));
        }
        cart.remove("couponCode");
        return Reply.json(Reply.ack("0", "Book removed from cart").put("cart", cartJson(cart, store)));
    }

    /** Body {products: [{productId, contentType}]}: a book the catalogue lacks or no longer sells is not available. */
    static Reply checkProducts(Call call, Store store) throws JSONException {
        JSONArray asked = call.json().optJSONArray("products");
        if (asked == null) {
            return Reply.json(Reply.ack("1", "No products to check"));
        }
        JSONArray products = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            int id = asked.getJSONObject(i).getInt("productId");
            JSONObject book = store.book(id);
            products.put(new JSONObject().put("productId", String.valueOf(id))
                    .put("status", book != null && book.getInt("publishStatus") == 0));
        }
        return Reply.json(Reply.ack("0", "success").put("products", products));
    }

    /**
     * applycouponv2/<code>: a coupon of COUPONS, or "w-<points>" from the user's wallet. The code
     * stays on the cart; each item's share of the deduction is in priceAfterCouponDiscount.
     */
    static Reply applyCoupon(Call call, Store store) throws JSONException {
        JSONObject owner = store.ownerOf(call.uuid());
        JSONObject cart = owner == null ? null : owner.optJSONObject("cart");
        if (cart == null || cart.getJSONArray("items").length() == 0) {
            return Reply.json(Reply.ack("1", "Your cart is empty"));
        }
        String code = call.rest;
        double total = cartJson(cart, store).getDouble("itemsTotalPrice");
        String refusal = couponRefusal(owner, code, total);
        if (refusal != null) {
            return Reply.json(Reply.ack("1", refusal));
        }
        cart.put("couponCode", code);
        JSONObject priced = cartJson(cart, store);
        double off = off(code, total);
        boolean wallet = code.startsWith("w-");
        JSONArray cartItems = priced.getJSONArray("cartItems");
        JSONArray items = new JSONArray();
        for (int i = 0; i < cartItems.length(); i++) {
            JSONObject item = cartItems.getJSONObject(i);
            double price = item.getDouble("discountedPrice") > 0 ? item.getDouble("discountedPrice") : item.getDouble("price");
            double share = round(price * off / total);
            items.put(new JSONObject()
                    .put("productId", Integer.parseInt(item.getString("productId")))
                    .put("itemId", i + 1)
                    .put("discountedPrice", price)
                    .put("priceAfterCouponDiscount", round(price - share))
                    .put("discountedAmount", wallet ? 0 : share));
        }
        priced.put("cartItems", items).put("walletAmount", wallet ? off : 0);
        return Reply.json(Reply.ack("0", wallet ? "Wallet points redeemed" : "Coupon applied").put("cart", priced));
    }

    /**
     * ws/payment/modev3: the stand-in of the gateway's page, with the markers PaymentWebView reads.
     * It answers unpaid (code 1) unless a test called LocalServer.payNextPayment(); then, once,
     * it answers paid (code 0 with a transactionId) and the server records the order.
     */
    static Reply paymentPage(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.param("applicationUserName"));
        JSONObject cart = user == null ? null : user.optJSONObject("cart");
        String cartId = call.param("cartId");
        String code = "1";
        String message = "Payment was not completed";
        String transaction = "";
        if (cart == null || cart.getJSONArray("items").length() == 0
                || !cartId.isEmpty() && !cartId.equals(String.valueOf(cart.getInt("cartId")))) {
            message = "There is nothing to pay for";
        } else if (payNext) {
            payNext = false;
            code = "0";
            message = "Payment successful";
            transaction = "<div id=\"transactionId\" style=\"display: none;\">" + recordOrder(user, cart, store) + "</div>";
        }
        String html = "<html><head><title>Payment</title></head><body>"
                + "<div id=\"code\" style=\"display: none;\">" + code + "</div>" + transaction
                + "<div id=\"message\">" + message + "</div></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Records each item (and each book of a package) as a purchase at what the cart charged for it (its share
     * of a coupon or of wallet points taken off, as applyCoupon splits them), spends wallet points, empties the cart.
     */
    static int recordOrder(JSONObject user, JSONObject cart, Store store) throws JSONException {
        int transactionId = 3000;
        for (JSONObject someone : store.users.values()) {
            JSONArray purchases = someone.getJSONArray("purchases");
            for (int i = 0; i < purchases.length(); i++) {
                transactionId = Math.max(transactionId, purchases.getJSONObject(i).getInt("transactionId"));
            }
        }
        transactionId++;
        long now = System.currentTimeMillis();
        JSONArray purchases = user.getJSONArray("purchases");
        JSONArray items = cart.getJSONArray("items");
        String coupon = cart.optString("couponCode", "");
        double total = cartJson(cart, store).getDouble("itemsTotalPrice");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject book = store.book(item.getInt("productId"));
            double[] price = priceOf(item, book, store);
            double paid = price[1] > 0 ? price[1] : price[0];
            purchases.put(new JSONObject().put("productId", book.getInt("testBookId")).put("transactionId", transactionId)
                    .put("purchaseDate", now).put("price", round(paid - round(paid * off(coupon, total) / total))));
            String members = isPackage(book) ? item.getString("anyBookIds")
                    : book.getInt("bookType") == 2 ? book.getString("selectedBooksIds") : "";
            for (String member : ids(members)) {
                purchases.put(new JSONObject().put("productId", Integer.parseInt(member)).put("transactionId", transactionId)
                        .put("purchaseDate", now).put("bundleBookId", book.getInt("testBookId")));
            }
        }
        if (coupon.startsWith("w-")) {
            JSONObject wallet = user.getJSONObject("wallet");
            wallet.put("amount", wallet.getInt("amount") - (int) off(coupon, total));
        }
        user.remove("cart");
        return transactionId;
    }

    /** The CART shape the app reads: totals with tax after any coupon, and one entry per item priced from the catalogue. */
    static JSONObject cartJson(JSONObject cart, Store store) throws JSONException {
        JSONArray items = cart.getJSONArray("items");
        JSONArray cartItems = new JSONArray();
        double total = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject book = store.book(item.getInt("productId"));
            double[] price = priceOf(item, book, store);
            total += price[1] > 0 ? price[1] : price[0];
            JSONObject subscription = book.optJSONObject("subscriptionDetails");
            cartItems.put(new JSONObject()
                    .put("bookType", String.valueOf(book.getInt("bookType")))
                    .put("productId", String.valueOf(book.getInt("testBookId")))
                    .put("price", price[0])
                    .put("discountedPrice", price[1])
                    .put("discountedAmount", price[1] > 0 ? round(price[0] - price[1]) : 0)
                    .put("noOfyearsSubscription", item.optInt("years", 1))
                    .put("isFreeBook", book.getString("purchaseType").equals("1") ? 1 : 0)
                    .put("selectedBooksIds", book.getString("selectedBooksIds"))
                    .put("anyBookIds", item.optString("anyBookIds", ""))
                    .put("nextYearBookId", subscription == null ? JSONObject.NULL : subscription.getString("nextYearBookId")));
        }
        String coupon = cart.optString("couponCode", "null");
        double net = total - off(coupon, total);
        double tax = round(net * store.content.getDouble("serviceTaxPercentage") / 100);
        return new JSONObject()
                .put("cartId", String.valueOf(cart.getInt("cartId")))
                .put("finalPayableAmount", round(net + tax))
                .put("serviceTax", tax)
                .put("itemsTotalPrice", round(total))
                .put("couponCode", coupon)
                .put("cartItems", cartItems);
    }

    /**
     * {price, discountedPrice (0 = none)} of one item: a package costs its chosen books less the
     * catalogue's discount for that many books; a 2-year subscription costs subscriptionPrice
     * against twice the list price.
     */
    static double[] priceOf(JSONObject item, JSONObject book, Store store) throws JSONException {
        if (isPackage(book)) {
            String[] chosen = ids(item.optString("anyBookIds", ""));
            double price = 0;
            for (String id : chosen) {
                price += AccountArea.paid(store.book(Integer.parseInt(id)));
            }
            int percent = store.catalogue.getJSONObject("discounts").optInt(String.valueOf(chosen.length), 0);
            return new double[] {price, percent > 0 ? round(price * (100 - percent) / 100) : 0};
        }
        if (item.optInt("years", 1) == 2) {
            return new double[] {2 * book.getDouble("price"), book.getJSONObject("subscriptionDetails").getDouble("subscriptionPrice")};
        }
        return new double[] {book.getDouble("price"), book.optDouble("discountedPrice", 0)};
    }

    /** Why a package cannot take these books (any two / any three: exactly that many of its own; type 6: at least one), or null. */
    static String packageRefusal(JSONObject book, String anyBookIds) throws JSONException {
        if (!isPackage(book)) {
            return null;
        }
        String[] chosen = ids(anyBookIds);
        int needed = book.getInt("bookType") - 1;
        if (needed == 5 ? chosen.length == 0 : chosen.length != needed) {
            return needed == 5 ? "Please select the books" : "Please select " + needed + " books";
        }
        for (String id : chosen) {
            if (!Arrays.asList(book.getString("selectedBooksIds").split(",")).contains(id)) {
                return "This book is not part of the package";
            }
        }
        return null;
    }

    /** Why the server refuses a coupon or wallet code on this total, or null. */
    static String couponRefusal(JSONObject owner, String code, double total) throws JSONException {
        if (!code.startsWith("w-")) {
            return COUPONS.containsKey(code) ? null : "Invalid coupon code";
        }
        JSONObject wallet = owner.optJSONObject("wallet");
        int points;
        try {
            points = Integer.parseInt(code.substring(2));
        } catch (NumberFormatException e) {
            return "Please enter points to redeem";
        }
        if (wallet == null || points <= 0 || points > wallet.getInt("amount")) {
            return "You do not have enough wallet points";
        }
        if (total < wallet.getInt("minimumPurchase")) {
            return "Wallet points need a purchase of at least Rs." + wallet.getInt("minimumPurchase");
        }
        if (System.currentTimeMillis() > wallet.getLong("validTill")) {
            return "Your wallet points have expired";
        }
        return null;
    }

    /** What a coupon or wallet code takes off a total ("null" or an unknown code: nothing). */
    static double off(String code, double total) {
        if (code.startsWith("w-")) {
            return Math.min(total, Integer.parseInt(code.substring(2)));
        }
        Integer percent = COUPONS.get(code);
        return percent == null ? 0 : round(total * percent / 100);
    }

    static boolean isPackage(JSONObject book) throws JSONException {
        int type = book.getInt("bookType");
        return type == 3 || type == 4 || type == 6;
    }

    static String[] ids(String csv) {
        return csv == null || csv.isEmpty() ? new String[0] : csv.split(",");
    }

    static void removeItem(JSONArray items, int productId) throws JSONException {
        for (int i = items.length() - 1; i >= 0; i--) {
            if (items.getJSONObject(i).getInt("productId") == productId) {
                items.remove(i);
            }
        }
    }

    static int nextCartId(Store store) throws JSONException {
        int id = 70;
        for (Map<String, JSONObject> owners : Arrays.asList(store.users, store.devices)) {
            for (JSONObject owner : owners.values()) {
                JSONObject cart = owner.optJSONObject("cart");
                id = Math.max(id, cart == null ? 0 : cart.getInt("cartId"));
            }
        }
        return id + 1;
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
