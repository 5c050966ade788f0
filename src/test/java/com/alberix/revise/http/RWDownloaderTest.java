/*
 * Exercises RWDownloader's blocking POST against LocalServer, for a success and for an error
 * status.
 */
package com.alberix.revise.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RWDownloaderTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    private static RWDownloader post(String url, String body) {
        // A one-slot array lets the anonymous listener hand out its response; sendPostBlocking
        // must have called it by the time it returns, or the assertion fails.
        final RWDownloader[] notified = new RWDownloader[1];
        RWDownloader downloader = new RWDownloader(url, body, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHttpLIstener(new HttpListener() {
            public void notifyRespons(RWDownloader response) {
                notified[0] = response;
            }
        });
        downloader.sendPostBlocking();
        assertNotNull("listener called before sendPostBlocking returns", notified[0]);
        return notified[0];
    }

    @Test
    public void postsTheBodyAndReadsTheReply() throws Exception {
        int before = LocalServer.deviceCount();
        // The boot registration answers ack "0" and adds one device on the server.
        RWDownloader reply = post("https://service.example/rw/ws/reg/boot", "{\"pushId\":\"\",\"deviceType\":\"Android\"}");
        assertEquals(200, reply.getResCode());
        JSONObject json = new JSONObject(reply.getResponse());
        assertEquals("0", json.getString("ack"));
        assertEquals(before + 1, LocalServer.deviceCount());
    }

    @Test
    public void errorStatusStillNotifiesWithItsBody() {
        // The server doesn't know this path and no body is sent, yet the listener still runs with
        // code 404 and a non-empty body.
        RWDownloader reply = post("https://service.example/rw/ws/no/such/path", null);
        assertEquals(404, reply.getResCode());
        assertTrue(reply.getResponse().length() > 0);
    }
}
