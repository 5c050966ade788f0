package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Book archives: built from seed/books, encrypted for the requesting user, sent by ws/book/download. */
final class BookArea {

    /**
     * The key of free books: the app reads prefs "freeKey", which nothing writes, so every reader
     * gets its default.
     */
    static final String FREE_KEY = "FREE_KEY_PLACEHOLDER";

    static final String ZIP = "application/zip;charset=UTF-8";

    private BookArea() {
    }

    static void addTo(Map<String, Handler> routes) {
        routes.put("ws/book/download", BookArea::download);
    }

    /** Free books for anyone signed in, paid books only for a user with a purchase of them. */
    static Reply download(Call call, Store store) throws JSONException {
        JSONObject user = store.userOf(call.uuid());
        if (user == null) {
            return Reply.json(Reply.ack("1", "Please log in first"));
        }
        int productId = call.json().optInt("productId");
        JSONObject book = store.book(productId);
        if (book == null) {
            return Reply.json(Reply.ack("1", "No such book"));
        }
        String key;
        if (book.getString("purchaseType").equals("1")) {
            key = FREE_KEY;
        } else if (store.owns(user, productId)) {
            key = user.getString("key");
        } else {
            return Reply.json(Reply.ack("1", "Please buy this book first"));
        }
        return new Reply(200, ZIP, encrypt(archive(book), key)).header("fileName", book.getString("zipDownloadUrl"));
    }

    /**
     * The book zip: one entry <book>/<testZipFileName> per test (book = zipDownloadUrl up to
     * ".zip"), each a zip of seed/books/<test>/ under the folder <test>/.
     */
    static byte[] archive(JSONObject book) throws JSONException {
        String zipName = book.getString("zipDownloadUrl");
        String bookFolder = zipName.substring(0, zipName.indexOf(".zip"));
        JSONArray tests = book.getJSONArray("tests");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < tests.length(); i++) {
                String testZip = tests.getJSONObject(i).getString("testZipFileName");
                String testFolder = testZip.substring(0, testZip.indexOf(".zip"));
                if (!new File(LocalServer.SEED, "books/" + testFolder).isDirectory()) {
                    continue; // a test with no question files (e.g. a class's videos) has no archive
                }
                zip.putNextEntry(new ZipEntry(bookFolder + "/" + testZip));
                zip.write(testArchive(new File(LocalServer.SEED, "books/" + testFolder), testFolder));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static byte[] testArchive(File dir, String testFolder) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                String name = dir.toPath().relativize(file).toString().replace(File.separatorChar, '/');
                zip.putNextEntry(new ZipEntry(testFolder + "/" + name));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** AES/CBC/PKCS5Padding with the SHA-256 of the key, the random IV written first. */
    static byte[] encrypt(byte[] plain, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain);
            byte[] out = new byte[16 + sealed.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
