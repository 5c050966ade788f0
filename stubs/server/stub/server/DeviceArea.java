package stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/** Device registration at start. */
final class DeviceArea {

    private DeviceArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/reg/boot", DeviceArea::boot);
    }

    /** Registers the device under a fresh uuid, which the app sends with every later request. */
    static Reply boot(Call call, Store store) throws JSONException {
        JSONObject device = call.json();
        String uuid = UUID.randomUUID().toString();
        device.put("uuid", uuid);
        store.devices.put(uuid, device);
        return Reply.json(Reply.ack("0", "Device registered").put("uuid", uuid));
    }
}
