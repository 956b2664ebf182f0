/* Backend replacement: register, log in, reset password, SMS codes, phone binding, identity (company or school).
 * Also the company info that CompanyActivity and CompanyChangeActivity read (COMPANY_INFO = COMPANY_INFO_URL). */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi {

    private final ApiServer server;
    private final Users users;
    /** the SMS codes "sent": phone + ":" + type (1 register, 2 reset, 3 set, 4 old phone, 5 new phone) -> code */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();

    AccountApi(ApiServer server) {
        this.server = server;
        this.users = server.area(Users.class);
    }

    static void register(ApiServer server) {
        final AccountApi api = new AccountApi(server);
        server.area(api);
        server.openRoute(ApiUrls.CHECK_CELLPHONE_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.checkCellphone(call);
            }
        });
        server.openRoute(ApiUrls.SEND_CODE_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.sendCode(call);
            }
        });
        server.route(ApiUrls.CHECK_CODE_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.checkCode(call);
            }
        });
        server.openRoute(ApiUrls.CELLPHONE_REGISTER_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.registerOrReset(call);
            }
        });
        server.openRoute(ApiUrls.CELLPHONE_LOGIN_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.login(call);
            }
        });
        server.route(ApiUrls.SET_CELLPHONE_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.setCellphone(call);
            }
        });
        server.route(ApiUrls.SEARCH_COMPANY, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.search(call, 0);
            }
        });
        server.route(ApiUrls.SCHOOL_SEARCH_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.search(call, 7);
            }
        });
        server.route(ApiUrls.SAVE_COMPANY_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.saveCompany(call);
            }
        });
        server.route(ApiUrls.CREATE_COMPANY_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.createCompany(call);
            }
        });
        server.route(ApiUrls.COMPANY_INFO_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.companyInfo(call);
            }
        });
    }

    /** The last code sent to the phone for the flow type (what the SMS would carry), or null. */
    public synchronized String code(String phone, int type) {
        return codes.get(phone + ":" + type);
    }

    private synchronized void send(String phone, int type) {
        codes.put(phone + ":" + type, String.valueOf(100000 + random.nextInt(900000)));
    }

    /** Whether the code is the one sent for (phone, type); a matching code is used up. */
    private synchronized boolean useCode(String phone, int type, String code) {
        if (code.length() == 0 || !code.equals(codes.get(phone + ":" + type))) {
            return false;
        }
        codes.remove(phone + ":" + type);
        return true;
    }

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** Checks the number for the flow, then sends it a code. */
    private Object checkCellphone(Call call) {
        String phone = call.param("cellphoneNumber");
        int type = call.intParam("type", 0);
        Object error = checkNumber(phone, type, call.user);
        if (error != null) {
            return error;
        }
        send(phone, type);
        return ApiServer.ok();
    }

    /** Resends a code. The app sends no ticket here, so only the number's own state is checked. */
    private Object sendCode(Call call) {
        String phone = call.param("cellphoneNumber");
        int type = call.intParam("type", 0);
        if (!validPhone(phone)) {
            return ApiServer.error(316, "手机号格式不正确");
        }
        Users.User owner = users.byPhone(phone);
        if (type == 1 && owner != null) {
            return ApiServer.error(310, "该手机号已注册");
        }
        if ((type == 2 || type == 4) && owner == null) {
            return ApiServer.error(311, "该手机号还没有注册");
        }
        send(phone, type);
        return ApiServer.ok();
    }

    private Object checkNumber(String phone, int type, Users.User user) {
        if (!validPhone(phone)) {
            return ApiServer.error(316, "手机号格式不正确");
        }
        Users.User owner = users.byPhone(phone);
        switch (type) {
        case 1:
            return owner != null ? ApiServer.error(310, "该手机号已注册") : null;
        case 2:
            return owner == null ? ApiServer.error(311, "该手机号还没有注册") : null;
        case 3:
        case 5:
            if (user == null) {
                return ApiServer.error(200, "请重新登录");
            }
            if (owner == user) {
                return ApiServer.error(315, "这就是你当前绑定的手机号");
            }
            return owner != null ? ApiServer.error(314, "该手机号已绑定其他账号") : null;
        case 4:
            if (user == null) {
                return ApiServer.error(200, "请重新登录");
            }
            return owner != user ? ApiServer.error(316, "这不是你绑定的手机号") : null;
        default:
            return ApiServer.error(316, "未知的验证类型");
        }
    }

    private Object checkCode(Call call) {
        if (!useCode(call.param("cellphoneNumber"), call.intParam("type", 0), call.param("code"))) {
            return ApiServer.error(312, "验证码错误");
        }
        return ApiServer.ok();
    }

    /** type 1 registers a new account (and logs it in); type 2 sets a new password. */
    private Object registerOrReset(Call call) {
        String phone = call.param("cellphoneNumber");
        int type = call.intParam("type", 0);
        Object error = type == 1 || type == 2 ? checkNumber(phone, type, null)
                : ApiServer.error(316, "未知的验证类型");
        if (error != null) {
            return error;
        }
        if (!useCode(phone, type, call.param("code"))) {
            return ApiServer.error(312, "验证码错误");
        }
        if (type == 2) {
            users.byPhone(phone).password = call.param("password");
            return ApiServer.ok();
        }
        Users.User user = users.create();
        user.cellphoneNumber = phone;
        user.password = call.param("password");
        return session(user);
    }

    /** A login gives a new session: the ticket held elsewhere stops working (code 206 there). */
    private Object login(Call call) {
        Users.User user = users.byPhone(call.param("cellphoneNumber"));
        if (user == null) {
            return ApiServer.error(311, "该手机号还没有注册");
        }
        if (!call.param("password").equals(user.password)) {
            return ApiServer.error(313, "手机号或密码错误");
        }
        users.newSession(user);
        return session(user);
    }

    /** A new session's reply (also for a platform sign-in, ShareApi). */
    static Map<String, Object> session(Users.User user) {
        Map<String, Object> reply = ApiServer.ok();
        reply.put("ticket", user.ticket);
        reply.put("userSecretKey", user.userSecretKey);
        reply.put("expireTime", user.expireTime);
        reply.put("fillCompany", user.fillCompany);
        return reply;
    }

    /** type 3 sets a phone on an account without one, type 5 replaces it; both set the password typed with it. */
    private Object setCellphone(Call call) {
        String phone = call.param("cellphoneNumber");
        int type = call.intParam("type", 0);
        Object error = type == 3 || type == 5 ? checkNumber(phone, type, call.user)
                : ApiServer.error(316, "未知的验证类型");
        if (error != null) {
            return error;
        }
        if (!useCode(phone, type, call.param("code"))) {
            return ApiServer.error(312, "验证码错误");
        }
        call.user.cellphoneNumber = phone;
        call.user.password = call.param("password");
        return ApiServer.ok();
    }

    /** Companies (type 0) or schools (type 7) matching the text; every match can be saved by id. */
    private Object search(Call call, int companyType) {
        Map<String, Object> reply = ApiServer.ok();
        reply.put("resultType", 1);
        reply.put("companyList", CompanyApi.companies(server,
                server.store.searchCompanies(call.param("searchContent").trim(), companyType)));
        return reply;
    }

    private Object saveCompany(Call call) {
        Store.Company company = server.store.company(call.intParam("companyId", 0));
        if (company == null) {
            return ApiServer.error(701, "请输入正确的公司名称");
        }
        join(call.user, company);
        return ApiServer.ok();
    }

    /** Creates a company (type 0) or school (type 7) not yet known (status 4) and makes it the user's; a
     * name already known for that type joins the existing one. */
    private Object createCompany(Call call) {
        String name = call.param("companyName").trim();
        int companyType = call.intParam("companyType", 0) == 7 ? 7 : 0;
        if (name.length() < 2 || name.length() > 30) {
            return ApiServer.error(704, "公司名称不合法");
        }
        join(call.user, server.store.company(name, companyType, 4));
        return ApiServer.ok();
    }

    private void join(Users.User user, Store.Company company) {
        synchronized (server.store) {
            Store.Company old = server.store.company(user.companyId);
            if (old != null) {
                old.employeeCnt--;
            }
            company.employeeCnt++;
        }
        user.companyId = company.companyId;
        user.fillCompany = true;
    }

    /** A company's page head; companyId "" means the user's own company or school. */
    private Object companyInfo(Call call) {
        String id = call.param("companyId");
        Store.Company company = server.store.company(id.length() == 0 ? call.user.companyId : call.intParam("companyId", 0));
        if (company == null) {
            return id.length() == 0 ? ApiServer.error(204, "请先设置你的公司") : ApiServer.error(701, "没有这家公司");
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("companyId", company.companyId);
        reply.put("companyName", company.shortName);
        reply.put("logo", company.logo);
        reply.put("description", company.description);
        reply.put("shareLink", "http://webapp.example/company/" + company.companyId);
        reply.put("employeeCntTotal", company.employeeCnt);
        reply.put("positionCount", server.area(SalaryApi.class).positionCount(company.companyId));
        reply.put("mine", company.companyId == call.user.companyId);
        CompanyApi companies = server.area(CompanyApi.class);
        reply.put("follow", companies.follows(call.user.id, company.companyId));
        reply.put("buttonValue", "发吐司");
        reply.put("companyStatus", company.companyStatus);
        reply.put("school", company.companyType == 7);
        reply.put("hasFeed", !companies.postsOf(company.companyId).isEmpty());
        return reply;
    }
}
