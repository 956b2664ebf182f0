/* Backend replacement: user settings, push settings, web token, the find page, feedback, push and
 * batch reports. */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SettingsApi {

    /** One piece of feedback: who sent it and what. */
    public static class Suggestion {
        public final int userId;
        public final String content;

        Suggestion(int userId, String content) {
            this.userId = userId;
            this.content = content;
        }
    }

    /** One statistics ping: the report URL it went to, the action (or box) and the batch. */
    public static class Report {
        public final String url;
        public final String action;
        public final String batchId;

        Report(String url, String action, String batchId) {
            this.url = url;
            this.action = action;
            this.batchId = batchId;
        }
    }

    /** The push switch each type (1..7) of PUSH_SETTING sets, as USER_SETTINGS names them. */
    static final String[] PUSH_NAMES = {null, "commentReply", "companyUnread", "followCompany", "system",
            "nightMode", "atCompany", "session"};

    /** This area's part of seed.json: what the Find page lists. */
    static class SeedPart {
        List<String> findItems = new ArrayList<String>();
    }

    /** What the Find page lists; their count is the unread info's discoveryNum. */
    public final List<String> findItems;
    private final List<Suggestion> suggestions = new ArrayList<Suggestion>();
    private final List<Report> reports = new ArrayList<Report>();

    public synchronized List<Suggestion> suggestions() {
        return new ArrayList<Suggestion>(suggestions);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<Report>(reports);
    }

    SettingsApi(ApiServer server) {
        findItems = Seed.load(server.gson, SeedPart.class).findItems;
    }

    static void register(ApiServer server) {
        final SettingsApi api = new SettingsApi(server);
        server.area(api);
        server.route(ApiUrls.USER_SETTINGS, new ApiServer.Handler() {
            public Object handle(Call call) {
                Map<String, Object> reply = ApiServer.ok();
                for (int type = 1; type < PUSH_NAMES.length; type++) {
                    reply.put(PUSH_NAMES[type], call.user.pushSettings[type]);
                }
                return reply;
            }
        });
        server.route(ApiUrls.PUSH_SETTING, new ApiServer.Handler() {
            public Object handle(Call call) {
                int type = call.intParam("type", 0);
                int value = call.intParam("value", 0);
                if (type < 1 || type >= PUSH_NAMES.length || (value != 1 && value != 2)) {
                    return ApiServer.error(100, "参数错误");
                }
                call.user.pushSettings[type] = value;
                return ApiServer.ok();
            }
        });
        server.route(ApiUrls.WEB_TOKEN_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                synchronized (call.user) {
                    if (call.user.webToken == null) {
                        call.user.webToken = UUID.randomUUID().toString().replace("-", "");
                    }
                }
                Map<String, Object> reply = ApiServer.ok();
                reply.put("webToken", call.user.webToken);
                return reply;
            }
        });
        server.openRoute(ApiUrls.FIND_PAGE_URL, new ApiServer.Handler() {
            public Object handle(Call call) throws Exception {
                return new ApiServer.Raw("text/html; charset=utf-8", findPage(call).getBytes("UTF-8"));
            }
        });
        server.route(ApiUrls.SUGGESTION_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.suggest(call);
            }
        });
        ApiServer.Handler report = new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.report(call);
            }
        };
        for (String url : new String[] {ApiUrls.PUSH_SHOWN_REPORT, ApiUrls.PUSH_ACTION_REPORT,
                ApiUrls.BATCH_URL_FIRST_BOX, ApiUrls.BATCH_URL_OTHER_BOX, ApiUrls.BATCH_TYPE_ONE_URL,
                ApiUrls.BATCH_OTHER_TYPE_URL}) {
            server.prefixRoute(url + "/", report);
        }
    }

    private Object suggest(Call call) {
        String content = call.param("content").trim();
        if (content.length() == 0) {
            return ApiServer.error(100, "内容为空");
        }
        // characters outside the Basic Multilingual Plane (emoji) are refused
        if (content.codePointCount(0, content.length()) != content.length()) {
            return ApiServer.error(801, "不能包含表情");
        }
        synchronized (this) {
            suggestions.add(new Suggestion(call.user.id, content));
        }
        return ApiServer.ok();
    }

    /** Path ".../{action}?batchId=N" (query) or ".../{action}？batchId=N" (full-width, in the path). */
    private Object report(Call call) {
        String path = call.exchange.getRequestURI().getPath();
        int slash = path.lastIndexOf('/');
        String base = "http://" + call.host() + path.substring(0, slash);
        String action = path.substring(slash + 1);
        String batchId = call.params.get("batchId");
        int mark = action.indexOf('？');
        if (mark >= 0) {
            String rest = action.substring(mark + 1);
            action = action.substring(0, mark);
            if (rest.startsWith("batchId=")) {
                batchId = rest.substring("batchId=".length());
            }
        }
        synchronized (this) {
            reports.add(new Report(base, action, batchId));
        }
        return ApiServer.ok();
    }

    /** The Find tab's page: says whose web token came as cookie, lists the Find items and defines AppBridge.callback. */
    static String findPage(Call call) {
        String token = "";
        String cookie = call.exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith("WEB_TOKEN=")) {
                    token = part.trim().substring("WEB_TOKEN=".length());
                }
            }
        }
        Users.User user = null;
        for (Users.User u : call.server.area(Users.class).all()) {
            if (token.length() > 0 && token.equals(u.webToken)) {
                user = u;
            }
        }
        StringBuilder items = new StringBuilder();
        for (String item : call.server.area(SettingsApi.class).findItems) {
            items.append("<li>").append(item).append("</li>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>发现</title>\n"
                + "<script>\n"
                + "var AppBridge = {\n"
                + "  seq: 0, pending: {},\n"
                + "  call: function (route, params, done) {\n"
                + "    var id = String(++AppBridge.seq), query = 'callbackId=' + id;\n"
                + "    for (var k in params) { query += '&' + k + '=' + encodeURIComponent(params[k]); }\n"
                + "    AppBridge.pending[id] = done;\n"
                + "    window.Android.runAndroidMethod('app://bridge/' + route + '?' + query);\n"
                + "  },\n"
                + "  callback: function (data) {\n"
                + "    var done = AppBridge.pending[data.callbackId];\n"
                + "    delete AppBridge.pending[data.callbackId];\n"
                + "    if (done) { done(data); }\n"
                + "    document.getElementById('result').textContent = JSON.stringify(data);\n"
                + "  }\n"
                + "};\n"
                + "</script></head>\n<body>\n"
                + "<h1>发现</h1>\n"
                + "<p>" + (user == null ? "未登录" : "用户 " + user.id) + "</p>\n"
                + "<ul>\n" + items + "</ul>\n"
                + "<button onclick=\"AppBridge.call('photo', {destination: 'url'})\">发图片</button>\n"
                + "<button onclick=\"AppBridge.call('captureAudio', {maximumDuration: 60})\">录语音</button>\n"
                + "<pre id=\"result\"></pre>\n"
                + "</body></html>\n";
    }
}
