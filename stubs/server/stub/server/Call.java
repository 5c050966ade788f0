package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** One request as a handler sees it. */
final class Call {

    /** The part of the path after the route's prefix (e.g. the date of ws/oc/slots/2025-05-01). */
    final String rest;
    final String body;
    private final HttpExchange exchange;

    Call(HttpExchange exchange, String rest, byte[] body) {
        this.exchange = exchange;
        this.rest = rest;
        this.body = new String(body, StandardCharsets.UTF_8);
    }

    String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    String uuid() {
        return header("uuid");
    }

    String path() {
        return exchange.getRequestURI().getPath();
    }

    /** One parameter of the query string, as sent (the app does not encode them), or "". */
    String param(String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    /** The body as JSON; the app builds bodies without escaping, so a broken one reads as empty. */
    JSONObject json() {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
