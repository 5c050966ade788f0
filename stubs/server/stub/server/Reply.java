package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Status, content type, extra headers and body of one answer. */
final class Reply {

    // The app's raw-connection readers compare this whole string.
    static final String JSON = "application/json;charset=UTF-8";

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<String, String>();

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(JSONObject object) {
        return new Reply(200, JSON, object.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The common answer: ack ("0" is success) and message. */
    static JSONObject ack(String ack, String message) throws JSONException {
        return new JSONObject().put("ack", ack).put("message", message);
    }

    /** Adds a response header (e.g. the session uuid of a sign-in). */
    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    static Reply error(int status, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("ack", "1").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(status, JSON, object.toString().getBytes(StandardCharsets.UTF_8));
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
