/* Backend replacement: third-party sign-in and binding, post shares, anonymous SMS. */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.response.BindInfoResponseBean;
import com.cytavo.toastcorp.utils.Rc4Utils;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/*
 * The share info list and share callback (ApiUrls.SHARE_INFO_LIST, SHARE_CALLBACK) give salary
 * search chances and are SalaryApi's. Platform flags of sign-in and binding: 1 QQ, 2 Sina, 4 Weixin.
 */
public class ShareApi {

    /** Anonymous SMS shares one user may send a day; the next one gets code 1101. */
    public static final int SMS_PER_DAY = 5;

    /** One anonymous SMS share: who sent it, about which post, to which numbers (none is sent). */
    public static class Sms {
        public int uid;
        public String postId;
        public List<String> numbers;
        public LocalDate day;
    }

    /** One share of a post, as the app reports it. */
    public static class Share {
        public int uid;
        public int postId;
    }

    public final List<Sms> smsSent = new ArrayList<Sms>();
    public final List<Share> shares = new ArrayList<Share>();

    private final ApiServer server;
    private final Users users;

    private ShareApi(ApiServer server) {
        this.server = server;
        this.users = server.area(Users.class);
    }

    static void register(ApiServer server) {
        final ShareApi api = new ShareApi(server);
        server.area(api);
        server.openRoute(ApiUrls.THIRD_PARTY_LOGIN_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.login(call);
            }
        });
        server.route(ApiUrls.BIND_INFO, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.bindInfo(call.user);
            }
        });
        server.route(ApiUrls.BIND_THIRD_PARTY, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.bind(call);
            }
        });
        server.route(ApiUrls.UNBIND_THIRD_PARTY, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.unbind(call);
            }
        });
        server.route(ApiUrls.shareUrl, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.sharePost(call);
            }
        });
        server.route(ApiUrls.SEND_SMS_URL, new ApiServer.Handler() {
            public Object handle(Call call) throws Exception {
                return api.sendSms(call);
            }
        });
    }

    /** The user who bound this account, or null. */
    private Users.User findBound(int type, String openId) {
        for (Users.User user : users.all()) {
            if (openId.equals(user.bindings.get(type))) {
                return user;
            }
        }
        return null;
    }

    /** Signs in with a platform account: its user gets a new session; an unknown account a new user. */
    Object login(Call call) {
        int type = call.intParam("type", 0);
        String openId = call.param("openId");
        if (!isPlatform(type) || openId.length() == 0) {
            return ApiServer.error(313, "登录失败");
        }
        Users.User user;
        synchronized (users) {
            user = findBound(type, openId);
            if (user != null) {
                users.newSession(user);
            } else {
                user = users.create();
                user.fillCompany = false;
                user.bindings.put(type, openId);
            }
        }
        return AccountApi.session(user);
    }

    Object bindInfo(Users.User user) {
        BindInfoResponseBean bean = new BindInfoResponseBean();
        synchronized (users) {
            bean.qq = user.bindings.containsKey(1);
            bean.sina = user.bindings.containsKey(2);
            bean.weixin = user.bindings.containsKey(4);
        }
        bean.cellphoneNumber = user.cellphoneNumber;
        return bean;
    }

    /** Binds a platform account to the user; 305 when another user has bound it. */
    Object bind(Call call) {
        int type = call.intParam("type", 0);
        String openId = call.param("openId");
        if (!isPlatform(type) || openId.length() == 0) {
            return ApiServer.error(301, "绑定失败");
        }
        synchronized (users) {
            Users.User bound = findBound(type, openId);
            if (bound != null && bound != call.user) {
                return ApiServer.error(305, "该账号已绑定其他用户");
            }
            call.user.bindings.put(type, openId);
        }
        return ApiServer.ok();
    }

    Object unbind(Call call) {
        int type = call.intParam("type", 0);
        synchronized (users) {
            if (call.user.bindings.remove(type) == null) {
                return ApiServer.error(306, "解绑失败");
            }
        }
        return ApiServer.ok();
    }

    /** Counts a share of a post. */
    Object sharePost(Call call) {
        int postId = call.intParam("postId", 0);
        Store.Post post = server.store.post(postId);
        if (post == null || post.status == 5) {
            return ApiServer.error(404, "吐司已删除");
        }
        synchronized (this) {
            post.shareCount++;
            Share share = new Share();
            share.uid = call.user.id;
            share.postId = postId;
            shares.add(share);
        }
        return ApiServer.ok();
    }

    /**
     * Reads the numbers as SmsShareActivity encodes them (Base64 of the RC4 text with
     * ApiUrls.CONTACTS_KEY) and records them; no SMS is sent. 1101 once the day's shares are used up.
     */
    Object sendSms(Call call) throws Exception {
        String text = new String(Base64.getMimeDecoder().decode(call.param("contacts")), "UTF-8");
        String[] numbers = new Gson().fromJson(Rc4Utils.rc4Transform(text, ApiUrls.CONTACTS_KEY), String[].class);
        if (numbers == null || numbers.length == 0) {
            return ApiServer.error(1, "请选择联系人");
        }
        LocalDate today = LocalDate.now();
        synchronized (this) {
            int sent = 0;
            for (Sms sms : smsSent) {
                if (sms.uid == call.user.id && today.equals(sms.day)) {
                    sent++;
                }
            }
            if (sent >= SMS_PER_DAY) {
                return ApiServer.error(1101, "今天的短信分享次数已用完");
            }
            Sms sms = new Sms();
            sms.uid = call.user.id;
            sms.postId = call.param("postId");
            sms.numbers = Arrays.asList(numbers);
            sms.day = today;
            smsSent.add(sms);
        }
        return ApiServer.ok();
    }

    private static boolean isPlatform(int type) {
        return type == 1 || type == 2 || type == 4;
    }
}
