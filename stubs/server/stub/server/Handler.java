package stub.server;

import org.json.JSONException;

/** Answers one path; runs with the server's lock held. */
interface Handler {

    Reply handle(Call call, Store store) throws JSONException;
}
