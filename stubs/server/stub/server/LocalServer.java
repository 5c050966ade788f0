// The app's backend, run in the test JVM: HTTPS and HTTP servers on 127.0.0.1 behind a proxy the
// test JVM is pointed at, routing on the path only.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer {

    static final String PASSWORD = "changeit";
    static final File KEY_STORE = new File("target/stubs/localserver.p12");
    static final File SEED = new File("stubs/server/seed");

    // Every host named in src/main/java (Constants.java and the RWRequest pieces included).
    static final String[] HOSTS = {
            "www.learning-portal.example", "service.example", "www.quizapp.example",
            "www.sofolympiadtrainer.com", "www.examprep.example", "www.prepquiz.example",
            "www.books.example", "www.learnapp.example", "api.bookstore.example",
            "www.shop.example", "www.content-host.example", "www.quizportal.example",
            "quizhost.example", "www.quizhost.example", "www.app-host.example",
            "www.videoportal.example", "www.video-host.example", "www.synopsis-host.example",
            "www.studyportal.example", "assets.example", "app.example",
            "www.youtube.com", "www.facebook.com"};

    private static final Map<String, Handler> routes = new HashMap<String, Handler>();
    private static HttpsServer https;
    private static Store store;

    private LocalServer() {
    }

    public static synchronized void start() {
        if (https != null) {
            return;
        }
        try {
            store = Store.load(SEED);
            DeviceArea.addTo(routes);
            ContentArea.addTo(routes);
            OnlineClassArea.addTo(routes);
            CartArea.addTo(routes);
            AuthArea.addTo(routes);
            AccountArea.addTo(routes);
            BookArea.addTo(routes);
            TestArea.addTo(routes);
            StudyArea.addTo(routes);
            PlayArea.addTo(routes);
            ActivityArea.addTo(routes);
            AnalysisArea.addTo(routes);
            ReadingArea.addTo(routes);

            makeKeyStore();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);

            ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "local-server");
                thread.setDaemon(true);
                return thread;
            });
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            httpsServer.createContext("/", LocalServer::serve);
            httpsServer.setExecutor(workers);
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            httpServer.createContext("/", LocalServer::serve);
            httpServer.setExecutor(workers);

            int proxyPort = Integer.parseInt(System.getProperty("https.proxyPort", "18181"));
            Proxy proxy = new Proxy(proxyPort, httpsServer.getAddress().getPort(), httpServer.getAddress().getPort());
            httpsServer.start();
            httpServer.start();
            proxy.start();
            https = httpsServer;
        } catch (Exception e) {
            throw new IllegalStateException("local server did not start", e);
        }
    }

    /** Puts every piece of state back to the seed. */
    public static synchronized void reset() {
        try {
            store = Store.load(SEED);
            PlayArea.reset();
            ActivityArea.reset();
        } catch (Exception e) {
            throw new IllegalStateException("seed not readable", e);
        }
        CartArea.reset();
        StudyArea.reset();
        ReadingArea.reset();
    }

    /** The files the server mailed to a user (ws/download/testpdf and pyppdf). */
    public static synchronized List<String> mailedFiles(String email) {
        List<String> files = new ArrayList<String>();
        for (JSONObject mail : ReadingArea.mails) {
            if (mail.optString("email").equals(email)) {
                files.add(mail.optString("file"));
            }
        }
        return files;
    }

    /** The test results a user sent (ws/test/result/v2), each as "testId:marksObtained/totalQuestions". */
    public static synchronized List<String> results(String email) {
        List<String> results = new ArrayList<String>();
        JSONArray stored = store.users.get(email).optJSONArray("results");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject result = stored.optJSONObject(i);
            results.add(result.optInt("testId") + ":" + result.optInt("marksObtained") + "/" + result.optInt("totalQuestions"));
        }
        return results;
    }

    public static synchronized int deviceCount() {
        return store.devices.size();
    }

    /** The uuid the server knows a user by, or null for an unknown e-mail. */
    public static synchronized String userUuid(String email) {
        JSONObject user = store.users.get(email);
        return user == null ? null : user.optString("uuid", null);
    }

    /** The password the server holds for a user (after a change or reset), or null for an unknown e-mail. */
    public static synchronized String userPassword(String email) {
        JSONObject user = store.users.get(email);
        return user == null ? null : user.optString("password", null);
    }

    /** One field of the profile the server keeps for a user, as text, or null. */
    public static synchronized String profileValue(String email, String field) {
        JSONObject user = store.users.get(email);
        return user == null ? null : user.optJSONObject("profile").optString(field, null);
    }

    /** A field of the record the server keeps for a user (e.g. its results), as JSON text, or null. */
    public static synchronized String userField(String email, String field) {
        JSONObject user = store.users.get(email);
        return user == null || !user.has(field) ? null : String.valueOf(user.opt(field));
    }

    /** What the server has mailed to a user, oldest first, each as "kind id" (e.g. "worksheet 5111"). */
    public static synchronized List<String> mailsTo(String email) {
        List<String> mails = new ArrayList<String>();
        for (JSONObject mail : StudyArea.MAILS) {
            if (mail.optString("email").equals(email)) {
                mails.add(mail.optString("kind") + " " + mail.optString("id"));
            }
        }
        return mails;
    }

    /** The e-mail of the user a uuid is signed in as, or null. */
    public static synchronized String sessionEmail(String uuid) {
        return store.sessions.get(uuid);
    }

    /** A test's own call to the payment stand-in: its next page answers paid (once) and the order is recorded. */
    public static synchronized void payNextPayment() {
        CartArea.payNext = true;
    }

    /** The catalogue stops selling a book (the app's availability check then refuses it). */
    public static synchronized void withdraw(int testBookId) throws JSONException {
        store.book(testBookId).put("publishStatus", 1);
    }

    /** The product ids in a user's cart on the server, in cart order. */
    public static synchronized List<Integer> cartOf(String email) throws JSONException {
        JSONObject cart = store.users.get(email).optJSONObject("cart");
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; cart != null && i < cart.getJSONArray("items").length(); i++) {
            ids.add(cart.getJSONArray("items").getJSONObject(i).getInt("productId"));
        }
        return ids;
    }

    /** The product ids a user has bought (books of a package included), in purchase order. */
    public static synchronized List<Integer> purchasesOf(String email) throws JSONException {
        JSONArray purchases = store.users.get(email).getJSONArray("purchases");
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < purchases.length(); i++) {
            ids.add(purchases.getJSONObject(i).getInt("productId"));
        }
        return ids;
    }

    private static void makeKeyStore() throws IOException, InterruptedException {
        if (KEY_STORE.exists()) {
            return;
        }
        KEY_STORE.getParentFile().mkdirs();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : HOSTS) {
            san.append(",dns:").append(host);
        }
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        String[] args = {"-genkeypair", "-alias", "localserver", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localserver", "-ext", san.toString(),
                "-keystore", KEY_STORE.getPath(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD, "-noprompt"};
        for (String arg : args) {
            command.add(arg);
        }
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), "UTF-8");
        if (process.waitFor() != 0) {
            KEY_STORE.delete();
            throw new IOException("keytool failed: " + output);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String key = path.startsWith("/rw/") ? path.substring(4) : path.substring(1);
            Handler handler = routes.get(key);
            String rest = "";
            if (handler == null) {
                String prefix = null;
                for (String route : routes.keySet()) {
                    if (route.endsWith("/") && key.startsWith(route) && (prefix == null || route.length() > prefix.length())) {
                        prefix = route;
                    }
                }
                if (prefix != null) {
                    handler = routes.get(prefix);
                    rest = key.substring(prefix.length());
                }
            }
            if (handler == null) {
                reply = Reply.error(404, "No such path: " + path);
            } else {
                Call call = new Call(exchange, rest, readAll(exchange.getRequestBody()));
                synchronized (LocalServer.class) {
                    reply = handler.handle(call, store);
                }
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        reply.send(exchange);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toByteArray();
    }
}
