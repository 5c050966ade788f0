/*
 * Listens on a loopback port and serves each client on its own daemon thread. A CONNECT request
 * has its head read and dropped, gets a 200 reply and is tunnelled to the HTTPS port; any other
 * request goes to the HTTP port, with its first line resent. Bytes are then copied both ways, the
 * server-to-client direction on an extra thread that closes both sockets when it ends.
 */
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The proxy the test JVM is pointed at: a CONNECT tunnel goes to the HTTPS server, a plain proxy
 * request (first line included) to the HTTP server.
 */
final class Proxy implements Runnable {

    private final ServerSocket listener = new ServerSocket();
    private final int httpsPort;
    private final int httpPort;

    Proxy(int port, int httpsPort, int httpPort) throws IOException {
        this.httpsPort = httpsPort;
        this.httpPort = httpPort;
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    void start() {
        daemon(this, "local-proxy").start();
    }

    public void run() {
        while (true) {
            try {
                final Socket client = listener.accept();
                daemon(new Runnable() {
                    public void run() {
                        serve(client);
                    }
                }, "local-proxy-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Socket target = null;
        try {
            InputStream in = client.getInputStream();
            String first = readLine(in);
            if (first == null) {
                client.close();
                return;
            }
            if (first.startsWith("CONNECT ")) {
                String line;
                do {
                    line = readLine(in);
                } while (line != null && !line.isEmpty());
                target = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
            } else {
                target = new Socket(InetAddress.getLoopbackAddress(), httpPort);
                target.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            final Socket server = target;
            daemon(new Runnable() {
                public void run() {
                    try {
                        copy(server.getInputStream(), client.getOutputStream());
                    } catch (IOException ignored) {
                        // the other side went away
                    } finally {
                        close(server);
                        close(client);
                    }
                }
            }, "local-proxy-pipe").start();
            copy(in, target.getOutputStream());
            target.shutdownOutput();
        } catch (IOException e) {
            close(target);
            close(client);
        }
    }

    /** One line of the request head, read byte by byte so that nothing after it is consumed. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                int end = line.length();
                return end > 0 && line.charAt(end - 1) == '\r' ? line.substring(0, end - 1) : line.toString();
            }
            line.append((char) b);
        }
        return line.length() == 0 ? null : line.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            out.flush();
        }
    }

    private static void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
