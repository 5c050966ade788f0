package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Map;

/** Online class slots of the books a user bought. */
final class OnlineClassArea {

    // The app sorts and shows slot dates in this form (CommunFunctions.OnlineClassSlotComparator).
    static final DateTimeFormatter SLOT_DATE = DateTimeFormatter.ofPattern("MMM dd,yyyy", Locale.US);

    private OnlineClassArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/oc/slots/", OnlineClassArea::slotsOn);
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
                        .put("startTime", slot.getString("startTime"))
                        .put("endTime", slot.getString("endTime"))
                        .put("meetingUrl", slot.getString("meetingUrl"))
                        .put("topic", slot.getString("topic"))
                        .put("slotDay", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US)));
            }
        }
        return Reply.json(Reply.ack("0", list.length() == 0 ? "No class on this day" : "success").put("slotDetails", list));
    }

    static LocalDate dateOf(JSONObject slot) throws JSONException {
        return LocalDate.now().plusDays(slot.getInt("dayOffset"));
    }
}
