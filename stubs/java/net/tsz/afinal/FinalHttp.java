// Replacement for afinal's FinalHttp (as this app uses it): GET and POST over HttpURLConnection,
// which follows the JVM proxy settings. Requests run on a small pool and answer through an
// AjaxCallBack on the main thread; 10 s timeouts, no retries.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

public class FinalHttp {

    private static final int TIMEOUT = 10 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, daemonThreads());

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    // Sent with every request.
    public void addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
    }

    public <T> HttpHandler<T> get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        return submit(withQuery(url, params), null, null, callBack);
    }

    public <T> HttpHandler<T> post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        return submit(url, formEntity(params), null, callBack);
    }

    // The entity is streamed through its own writeTo; a null contentType means the entity's own.
    public <T> HttpHandler<T> post(String url, HttpEntity entity, String contentType,
            AjaxCallBack<T> callBack) {
        return submit(url, entity, contentType, callBack);
    }

    // Blocks; the body text, or null on any failure.
    public Object getSync(String url, AjaxParams params) {
        return sync(withQuery(url, params), null);
    }

    public Object postSync(String url, AjaxParams params) {
        return sync(url, formEntity(params));
    }

    private <T> HttpHandler<T> submit(final String url, final HttpEntity entity,
            final String contentType, AjaxCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                return execute(url, entity, contentType);
            }
        }, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }

    private String sync(String url, HttpEntity entity) {
        try {
            return execute(url, entity, null);
        } catch (IOException e) {
            return null;
        }
    }

    private static String withQuery(String url, AjaxParams params) {
        if (params == null) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + params.getParamString();
    }

    private static HttpEntity formEntity(AjaxParams params) {
        // Null params still give an empty form-encoded body, so a POST here always carries an
        // entity and a form Content-Type, unlike afinal, whose post passes a null entity when
        // params are null.
        String body = params == null ? "" : params.getParamString();
        return new StringEntity(body,
                ContentType.create("application/x-www-form-urlencoded", "UTF-8"));
    }

    // POST when entity is non-null, else GET. A status >= 300 throws HttpResponseException.
    private String execute(String url, HttpEntity entity, String contentType) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (entity != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                Header type = entity.getContentType();
                if (contentType == null && type != null) {
                    contentType = type.getValue();
                }
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                long length = entity.getContentLength();
                if (length >= 0) {
                    conn.setFixedLengthStreamingMode(length);
                } else {
                    conn.setChunkedStreamingMode(0);
                }
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            if (status >= 300) {
                throw new HttpResponseException(status, conn.getResponseMessage());
            }
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    // Characters outside ASCII go out percent-encoded in UTF-8, as Android's HTTP stack sends them.
    private static String ascii(String url) throws IOException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
            int c = url.codePointAt(i);
            if (c < 0x80) {
                out.append((char) c);
            } else {
                for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
                    out.append(String.format("%%%02X", b & 0xff));
                }
            }
        }
        return out.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static ThreadFactory daemonThreads() {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "afinal");
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
