/*
 * Registers content routes whose handlers build replies from the seeded Store's content and
 * catalogue JSON, each wrapped in a success acknowledgement. About pages are listed with URLs
 * under ABOUT_URL, and a request for one is answered with small HTML when the path remainder
 * matches a page name, or 404 otherwise. Any image name gets a generated 160x90 PNG with a white
 * top band, coloured from the name's hash.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

/** The catalogue and the other start-up data: versions, tax, notifications, about pages, images. */
final class ContentArea {

    static final String ABOUT_URL = "https://www.learning-portal.example/revisewise/about/";

    private ContentArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/content/version", ContentArea::version);
        routes.put("ws/content/main", ContentArea::main);
        routes.put("ws/appupdate", ContentArea::appUpdate);
        routes.put("ws/servicetax", ContentArea::serviceTax);
        routes.put("ws/notification/messages", ContentArea::notifications);
        routes.put("ws/otherpages/version", ContentArea::aboutPagesVersion);
        routes.put("ws/otherpages", ContentArea::aboutPages);
        routes.put("revisewise/about/", ContentArea::aboutPage);
        routes.put("revisewise/images/", ContentArea::image);
    }

    static Reply version(Call call, Store store) throws JSONException {
        JSONObject content = store.content;
        return Reply.json(Reply.ack("0", "success")
                .put("version", content.getLong("version"))
                .put("serviceTaxPercentage", content.getDouble("serviceTaxPercentage"))
                .put("staticPagesVersion", content.getInt("staticPagesVersion"))
                .put("appUpdate", content.getJSONObject("appUpdate"))
                .put("promotions", content.getJSONArray("promotions"))
                .put("sampleVideos", content.getJSONArray("sampleVideos")));
    }

    /** The whole catalogue that MainJsonParser.updateMainJson reads. */
    static Reply main(Call call, Store store) throws JSONException {
        JSONObject reply = Reply.ack("0", "success");
        Iterator<String> keys = store.catalogue.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            reply.put(key, store.catalogue.get(key));
        }
        return Reply.json(reply);
    }

    static Reply appUpdate(Call call, Store store) throws JSONException {
        return Reply.json(Reply.ack("0", "success").put("appUpdate", store.content.getJSONObject("appUpdate")));
    }

    static Reply serviceTax(Call call, Store store) throws JSONException {
        return Reply.json(Reply.ack("0", "success").put("percentage", store.content.getDouble("serviceTaxPercentage")));
    }

    static Reply notifications(Call call, Store store) throws JSONException {
        return Reply.json(Reply.ack("0", "success").put("notifications", store.content.getJSONArray("notifications")));
    }

    static Reply aboutPagesVersion(Call call, Store store) throws JSONException {
        return Reply.json(Reply.ack("0", "success").put("version", store.content.getInt("staticPagesVersion")));
    }

    /** The about pages the app lists, each with the URL this server serves it at. */
    static Reply aboutPages(Call call, Store store) throws JSONException {
        JSONArray pages = store.content.getJSONArray("aboutPages");
        JSONArray list = new JSONArray();
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            list.put(new JSONObject()
                    .put("title", page.getString("title"))
                    .put("url", ABOUT_URL + page.getString("page"))
                    .put("category", page.getString("category"))
                    .put("displayOrder", page.getInt("displayOrder")));
        }
        return Reply.json(Reply.ack("0", "success").put("pages", list));
    }

    /** revisewise/about/<page>: the page as a small HTML document. */
    static Reply aboutPage(Call call, Store store) throws JSONException {
        JSONArray pages = store.content.getJSONArray("aboutPages");
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            if (page.getString("page").equals(call.rest)) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head>"
                        + "<body><h1>" + page.getString("title") + "</h1><p>" + page.getString("text") + "</p></body></html>";
                return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return Reply.error(404, "No such page: " + call.rest);
    }

    /** A plain PNG for any image name (thumbnails, promotions), coloured by the name. */
    static Reply image(Call call, Store store) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int colour = call.rest.hashCode() & 0x7f7f7f | 0x404040;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, y < 12 ? 0xffffff : colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", png.toByteArray());
    }
}
