package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The cart of a user or of a guest device. */
final class CartArea {

    private CartArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/mycart", CartArea::myCart);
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

    /** The CART shape the app reads: totals with tax, and one entry per item priced from the catalogue. */
    static JSONObject cartJson(JSONObject cart, Store store) throws JSONException {
        JSONArray items = cart.getJSONArray("items");
        JSONArray cartItems = new JSONArray();
        double total = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject book = store.book(item.getInt("productId"));
            double price = book.getDouble("price");
            double discounted = book.optDouble("discountedPrice", 0);
            total += discounted > 0 ? discounted : price;
            JSONObject subscription = book.optJSONObject("subscriptionDetails");
            cartItems.put(new JSONObject()
                    .put("bookType", String.valueOf(book.getInt("bookType")))
                    .put("productId", String.valueOf(book.getInt("testBookId")))
                    .put("price", price)
                    .put("discountedPrice", discounted)
                    .put("discountedAmount", discounted > 0 ? price - discounted : 0)
                    .put("noOfyearsSubscription", item.optInt("years", 1))
                    .put("isFreeBook", book.getString("purchaseType").equals("1") ? 1 : 0)
                    .put("selectedBooksIds", book.getString("selectedBooksIds"))
                    .put("anyBookIds", item.optString("anyBookIds", ""))
                    .put("nextYearBookId", subscription == null ? JSONObject.NULL : subscription.getString("nextYearBookId")));
        }
        double tax = round(total * store.content.getDouble("serviceTaxPercentage") / 100);
        return new JSONObject()
                .put("cartId", String.valueOf(cart.getInt("cartId")))
                .put("finalPayableAmount", round(total + tax))
                .put("serviceTax", tax)
                .put("itemsTotalPrice", round(total))
                .put("couponCode", cart.optString("couponCode", "null"))
                .put("cartItems", cartItems);
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
