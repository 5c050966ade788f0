package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;

/** Online class slots of the books a user bought, and the video pages of classes and presentations. */
final class OnlineClassArea {

    // The app sorts and shows slot dates in this form (CommunFunctions.OnlineClassSlotComparator).
    static final DateTimeFormatter SLOT_DATE = DateTimeFormatter.ofPattern("MMM dd,yyyy", Locale.US);
    // and slot times in this one (OnlineClassesAdapter).
    static final DateTimeFormatter SLOT_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private OnlineClassArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/oc/slots/", OnlineClassArea::slotsOn);
        routes.put("ws/oc/slotdetails/", OnlineClassArea::slotDetails);
        routes.put("play/video/", OnlineClassArea::videoPage);
    }

    /** ws/oc/slots/yyyy-MM-dd: the caller's slots on that day (none for a guest). */
    static Reply slotsOn(Call call, Store store) throws JSONException {
        LocalDate date;
        try {
            date = LocalDate.parse(call.rest);
        } catch (DateTimeParseException e) {
            return Reply.json(Reply.ack("1", "Invalid date " + call.rest));
        }
        JSONObject user = store.userOf(call.uuid());
        JSONArray list = new JSONArray();
        for (int i = 0; user != null && i < store.slots.length(); i++) {
            JSONObject slot = store.slots.getJSONObject(i);
            if (dateOf(slot).equals(date) && store.owns(user, slot.getInt("testBookId"))) {
                list.put(new JSONObject()
                        .put("id", slot.getInt("id"))
                        .put("slotDate", date.format(SLOT_DATE))
                        .put("startTime", startOf(slot).format(SLOT_TIME))
                        .put("endTime", endOf(slot).format(SLOT_TIME))
                        .put("meetingUrl", slot.getString("meetingUrl"))
                        .put("topic", slot.getString("topic"))
                        .put("slotDay", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US)));
            }
        }
        return Reply.json(Reply.ack("0", list.length() == 0 ? "No class on this day" : "success").put("slotDetails", list));
    }

    /**
     * ws/oc/slotdetails/<testBookId>: every slot of a class book the caller bought; a class that is
     * over carries its recording (null when none was made).
     */
    static Reply slotDetails(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return Reply.json(Reply.ack("1", "Please log in first"));
        }
        int testBookId;
        try {
            testBookId = Integer.parseInt(call.rest);
        } catch (NumberFormatException e) {
            return Reply.json(Reply.ack("1", "Invalid book " + call.rest));
        }
        if (!store.owns(user, testBookId)) {
            return Reply.json(Reply.ack("1", "You have not bought this class"));
        }
        JSONObject book = store.book(testBookId);
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.slots.length(); i++) {
            JSONObject slot = store.slots.getJSONObject(i);
            if (slot.getInt("testBookId") != testBookId) {
                continue;
            }
            LocalDate date = dateOf(slot);
            boolean over = endOf(slot).isBefore(LocalDateTime.now());
            list.put(new JSONObject()
                    .put("id", slot.getInt("id"))
                    .put("slotDate", date.format(SLOT_DATE))
                    .put("slotDay", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US))
                    .put("startTime", startOf(slot).format(SLOT_TIME))
                    .put("endTime", endOf(slot).format(SLOT_TIME))
                    .put("status", over ? 1 : 0)
                    .put("topic", slot.getString("topic"))
                    .put("subjectName", book.getString("productDetails"))
                    .put("classId", String.valueOf(book.getInt("courseId")))
                    .put("meetingUrl", slot.getString("meetingUrl"))
                    .put("recording", over && slot.has("recording") ? slot.getString("recording") : JSONObject.NULL));
        }
        return Reply.json(Reply.ack("0", "success").put("slotDetails", list));
    }

    /** play/video/<id>: the page that plays a class recording, a presentation video or a sample video. */
    static Reply videoPage(Call call, Store store) throws JSONException {
        String title = videoTitle(store, call.rest);
        if (title == null) {
            return Reply.error(404, "No such video: " + call.rest);
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><video controls autoplay width=\"100%\" src=\"/rw/play/video/" + call.rest
                + ".mp4\"></video></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The title of a video id: a section video of a test, a sample video or a class recording; null if unknown. */
    static String videoTitle(Store store, String id) throws JSONException {
        for (JSONObject book : store.books()) {
            JSONArray tests = book.getJSONArray("tests");
            for (int t = 0; t < tests.length(); t++) {
                JSONArray sections = tests.getJSONObject(t).getJSONArray("sections");
                for (int x = 0; x < sections.length(); x++) {
                    if (id.equals(sections.getJSONObject(x).optString("videoId"))) {
                        return sections.getJSONObject(x).getString("s_sectionTitle");
                    }
                }
            }
        }
        String url = "/rw/play/video/" + id;
        JSONArray videos = store.content.getJSONArray("sampleVideos");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("videoURL").endsWith(url)) {
                return videos.getJSONObject(i).getString("videoTitle");
            }
        }
        for (int i = 0; i < store.slots.length(); i++) {
            if (store.slots.getJSONObject(i).optString("recording").endsWith(url)) {
                return store.slots.getJSONObject(i).getString("topic");
            }
        }
        return null;
    }

    static LocalDate dateOf(JSONObject slot) throws JSONException {
        return startOf(slot).toLocalDate();
    }

    /**
     * A slot starts at startTime dayOffset days from today, or startsInMinutes from now; one marked
     * keepToday starts no later than 23:59 today, so that it can be joined at any hour.
     */
    static LocalDateTime startOf(JSONObject slot) throws JSONException {
        if (slot.has("startsInMinutes")) {
            LocalDateTime start = LocalDateTime.now().plusMinutes(slot.getInt("startsInMinutes")).truncatedTo(ChronoUnit.MINUTES);
            LocalDateTime lastOfToday = LocalDate.now().atTime(23, 59);
            return slot.optBoolean("keepToday") && start.isAfter(lastOfToday) ? lastOfToday : start;
        }
        return LocalDate.now().plusDays(slot.getInt("dayOffset")).atTime(LocalTime.parse(slot.getString("startTime"), SLOT_TIME));
    }

    /** It ends at endTime the same day, or after its minutes. */
    static LocalDateTime endOf(JSONObject slot) throws JSONException {
        if (slot.has("minutes")) {
            return startOf(slot).plusMinutes(slot.getInt("minutes"));
        }
        return dateOf(slot).atTime(LocalTime.parse(slot.getString("endTime"), SLOT_TIME));
    }
}
