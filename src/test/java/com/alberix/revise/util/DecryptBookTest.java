/*
 * Checks that a book LocalServer encrypts for one user opens with CommunFunctions.decrypt.
 * download posts a purchase to the book download endpoint with the user's uuid header and reads
 * the whole zip reply. names lists a zip's entry names, so the decrypted bytes can be checked as
 * an archive of the book's test zips. Decrypting with another key must not give back the same
 * bytes.
 */
package com.alberix.revise.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stub.server.LocalServer;

/** The book the server encrypts for a user is opened by CommunFunctions.decrypt with that user's key only. */
@RunWith(RobolectricTestRunner.class)
public class DecryptBookTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void decryptOpensTheBookTheServerEncryptedAndAWrongKeyFails() throws Exception {
        // the seed user bought book 511; the server encrypts it with the user's key
        byte[] encrypted = download(LocalServer.userUuid("student@example.com"), 511);

        // The key the server encrypted with for the seed user; the result must be a zip holding
        // the book's two test zips.
        byte[] plain = CommunFunctions.decrypt(encrypted, "7f3a9c2e5b1d4086");
        assertNotNull(plain);
        assertEquals(Arrays.asList("imo5-workbook/imo5-workbook-t1.zip", "imo5-workbook/imo5-workbook-t2.zip"), names(plain));

        byte[] wrong = CommunFunctions.decrypt(encrypted, "FREE_KEY_PLACEHOLDER");
        // Passes whether the other key gives null or different bytes; it fails only when it
        // returns the same plain book.
        assertFalse(wrong != null && Arrays.equals(plain, wrong));
    }

    private static byte[] download(String uuid, int productId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.bookstore.example/rw/ws/book/download").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The uuid header tells the server whose key to encrypt with.
        connection.setRequestProperty("uuid", uuid);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"email\":\"student@example.com\",\"productId\":" + productId + ",\"transactionId\":3001,\"purchaseType\":2}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The reply must be a zip named after the book.
        assertEquals("application/zip;charset=UTF-8", connection.getContentType());
        assertEquals("imo5-workbook.zip", connection.getHeaderField("fileName"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            // Reads until end of stream, since one read may return only part of the body.
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        // Matching the byte count to Content-Length makes a cut-off download fail here rather than
        // inside decrypt.
        assertEquals(connection.getContentLength(), bytes.size());
        return bytes.toByteArray();
    }

    private static List<String> names(byte[] zip) throws Exception {
        List<String> names = new ArrayList<String>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            // getNextEntry returns null after the last entry; only the names are kept, and entry
            // data is skipped.
            while ((entry = in.getNextEntry()) != null) {
                names.add(entry.getName());
            }
        }
        return names;
    }
}
