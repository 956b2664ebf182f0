/*
 * Replacement for the app's backend, which can't be had here: a small HTTP server (JDK
 * com.sun.net.httpserver) that keeps its data in memory and answers in the JSON the app's response
 * beans read. The app's hosts (api.example, files.example, upload.example, webapp.example) reach it
 * through the JVM proxy settings http.proxyHost / http.proxyPort, which start() sets; the upload hosts'
 * HTTPS goes through TlsTunnel.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One endpoint: answers a call with an object written as JSON, or with a {@link Raw}; null answers 404. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A reply that is not JSON: plain text or file bytes. */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final TlsTunnel tls;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<String, Handler>();
    private final Map<String, Boolean> open = new HashMap<String, Boolean>();
    private final Map<Class<?>, Object> areas = new HashMap<Class<?>, Object>();
    final Gson gson = new Gson();
    final Users users;
    public final Store store;

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        http.createContext("/", handler);
        tls = new TlsTunnel(handler, executor);
        users = new Users();
        area(users);
        store = new Store(Seed.load(gson, Seed.class));
        // the seed's posts have authors of their own, who can be written to
        for (Store.Post post : store.posts) {
            post.uid = users.create().id;
        }
        AppApi.register(this);
        FileApi.register(this);
        AccountApi.register(this);
        FeedApi.register(this);
        PostApi.register(this);
        CompanyApi.register(this);
        SalaryApi.register(this);
        LetterApi.register(this);
        ShareApi.register(this);
        SettingsApi.register(this);
    }

    /** Starts the server and points the JVM's HTTP and HTTPS proxies at it. */
    public ApiServer start() throws IOException {
        http.start();
        tls.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        http.stop(0);
        tls.stop();
        executor.shutdown();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address the server listens on ("http://host:port"), for clients that don't use the JVM proxy. */
    public String address() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    /** Keeps one object per area (users, posts, ...) so areas can reach each other's data. */
    void area(Object data) {
        areas.put(data.getClass(), data);
    }

    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type) {
        return (T) areas.get(type);
    }

    /** An endpoint that needs a logged-in user (code 200 otherwise, 201 once the session expired, 206 once
     * a newer login replaced it). */
    public void route(String url, Handler handler) {
        routes.put(key(url), handler);
    }

    /** An endpoint that anyone may call. */
    public void openRoute(String url, Handler handler) {
        routes.put(key(url), handler);
        open.put(key(url), Boolean.TRUE);
    }

    /** Open endpoints matched by the start of their path (statistics pings with a suffix). */
    public void prefixRoute(String url, Handler handler) {
        prefixRoutes.put(key(url), handler);
    }

    private static String key(String url) {
        try {
            URL u = new URL(url);
            return u.getHost() + u.getPath();
        } catch (IOException e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            byte[] body = readAll(exchange.getRequestBody());
            Call call = new Call(this, exchange, uri.getRawQuery(), body);
            String key = call.host() + URLDecoder.decode(uri.getRawPath(), "UTF-8");
            Handler handler = routes.get(key);
            Object reply;
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (key.startsWith(e.getKey())) {
                        handler = e.getValue();
                    }
                }
                if (handler == null) {
                    send(exchange, 404, "text/plain", ("no such endpoint: " + key).getBytes("UTF-8"));
                    return;
                }
                reply = handler.handle(call);
            } else if (call.user == null && !open.containsKey(key)) {
                reply = users.replaced(call.param("_t")) ? error(206, "你的账号已在其他设备登录") : error(200, "请重新登录");
            } else if (!open.containsKey(key) && call.user.expireTime < System.currentTimeMillis()) {
                reply = error(201, "登录已过期");
            } else {
                reply = handler.handle(call);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", ("not found: " + key).getBytes("UTF-8"));
            } else if (reply instanceof Raw) {
                Raw raw = (Raw) reply;
                send(exchange, 200, raw.contentType, raw.body);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** {"code":0,"msg":""} plus the given fields. */
    public static Map<String, Object> ok() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("code", 0);
        map.put("msg", "");
        return map;
    }

    public static Map<String, Object> error(int code, String msg) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    /** Page (from 1) of the list, size to a page; empty past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (page < 1 || from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
