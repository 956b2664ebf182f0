/* One request to the backend replacement: its host, its parameters and the user its ticket names. */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Call {

    public final ApiServer server;
    public final HttpExchange exchange;
    public final Map<String, String> params = new HashMap<String, String>();
    public final byte[] body;
    /** The user whose ticket came as _t, or null. */
    public final Users.User user;

    Call(ApiServer server, HttpExchange exchange, String rawQuery, byte[] body) throws UnsupportedEncodingException {
        this.server = server;
        this.exchange = exchange;
        this.body = body;
        parse(rawQuery);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, "UTF-8"));
        }
        user = server.users.byTicket(params.get("_t"));
    }

    /** Splits on both '&' and '?': some statistics URLs carry two '?'. */
    private void parse(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("[&?]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } else if (pair.length() > 0) {
                params.put(URLDecoder.decode(pair, "UTF-8"), null);
            }
        }
    }

    /** The host the request named, without its port. */
    String host() {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
        }
        return host;
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
