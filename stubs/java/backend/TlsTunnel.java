/*
 * Part of the backend replacement: HTTPS for the app's upload hosts (files.example, upload.example,
 * fs1u.files.example). An HTTPS server (JDK com.sun.net.httpserver) answers with the API server's
 * handler, under a certificate for those names that the JDK's keytool makes once per JVM; this JVM's
 * HTTPS clients trust that certificate. The JVM's HTTPS proxy (https.proxyHost / https.proxyPort) is
 * a small tunnel that answers CONNECT and joins the client to the HTTPS server.
 */
package backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class TlsTunnel {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static SSLContext context;

    private final HttpsServer https;
    private final ServerSocket tunnel;

    TlsTunnel(HttpHandler handler, Executor executor) throws IOException {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context()));
        https.setExecutor(executor);
        https.createContext("/", handler);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** The upload hosts' certificate and key, made by keytool, as server key and client trust. */
    private static synchronized SSLContext context() throws IOException {
        if (context == null) {
            try {
                File store = File.createTempFile("files", ".p12");
                store.delete();
                store.deleteOnExit();
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-keyalg", "RSA", "-alias", "files", "-dname", "CN=files.example",
                        "-ext", "SAN=dns:files.example,dns:upload.example,dns:fs1u.files.example",
                        "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                        "-storepass", new String(PASSWORD)).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                InputStream in = new FileInputStream(store);
                try {
                    keys.load(in, PASSWORD);
                } finally {
                    in.close();
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, PASSWORD);
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(keys);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
                context = tls;
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return context;
    }

    /** Starts both servers and points the JVM's HTTPS proxy and trust at them. */
    void start() throws IOException {
        https.start();
        daemon(new Runnable() {
            public void run() {
                while (true) {
                    final Socket client;
                    try {
                        client = tunnel.accept();
                    } catch (IOException e) {
                        return;
                    }
                    daemon(new Runnable() {
                        public void run() {
                            connect(client);
                        }
                    });
                }
            }
        });
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(context().getSocketFactory());
    }

    void stop() {
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
        https.stop(0);
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads the CONNECT request's head, answers 200 and then copies bytes both ways. */
    private void connect(final Socket client) {
        try {
            InputStream in = client.getInputStream();
            int matched = 0;
            while (matched < 4) {
                int c = in.read();
                if (c == -1) {
                    client.close();
                    return;
                }
                matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : (c == '\r' ? 1 : 0);
            }
            // The host and port named in the CONNECT request are never read, so every tunnel goes
            // to the local HTTPS server, unlike a standard HTTP proxy, which opens its tunnel to
            // the requested host; the request method is not checked either, so any request head is
            // answered with 200.
            final Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            daemon(new Runnable() {
                public void run() {
                    copy(server, client);
                }
            });
            copy(client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side closed
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
