/* Backend replacement: company feed, follows, hot companies (also Discover's), company search and its
 * history, industries. (COMPANY_INFO shares its URL with COMPANY_INFO_URL, which AccountApi answers;
 * follows(...) and postsOf(...) give it the follow state and whether the company has posts.) */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompanyApi {

    private static final int PAGE_SIZE = 20;
    /** hot companies (8 to a page on Discover) */
    private static final int HOT_COUNT = 16;
    private static final int MAX_INDUSTRIES = 3;

    private final ApiServer server;
    /** uid -> followed company -> when the user last saw its news (follow, feed view or ignore) */
    private final Map<Integer, LinkedHashMap<Integer, Long>> follows = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
    /** when each user last opened the feed of their own company */
    private final Map<Integer, Long> ownSeen = new HashMap<Integer, Long>();
    /** uid -> companies picked from searches, newest first */
    private final Map<Integer, List<Integer>> searchLogs = new HashMap<Integer, List<Integer>>();
    /** uid -> followed industries */
    private final Map<Integer, Set<Integer>> industryFollows = new HashMap<Integer, Set<Integer>>();

    CompanyApi(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        final CompanyApi api = new CompanyApi(server);
        server.area(api);
        server.route(ApiUrls.FEED_COMPANY, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.feed(call);
            }
        });
        server.route(ApiUrls.FOLLOW_COMPANY, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.follow(call);
            }
        });
        server.route(ApiUrls.GET_FOLLOW_COMPANIES, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.followList(call);
            }
        });
        server.route(ApiUrls.IGNORE_CORP_MESSAGE, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.ignore(call);
            }
        });
        server.route(ApiUrls.GET_HOT_COMPANIES, new ApiServer.Handler() {
            public Object handle(Call call) {
                Map<String, Object> reply = ApiServer.ok();
                reply.put("companyList", api.hotCompanies());
                return reply;
            }
        });
        server.route(ApiUrls.COMPANY_SEARCH, new ApiServer.Handler() {
            public Object handle(Call call) {
                Map<String, Object> reply = ApiServer.ok();
                reply.put("companyList", companies(call.server, call.server.store.searchCompanies(call.param("searchContent").trim(), 0)));
                return reply;
            }
        });
        server.route(ApiUrls.SAVE_SEARCH_LOG, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.saveSearchLog(call);
            }
        });
        server.route(ApiUrls.GET_SEARCH_LOG, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.searchLog(call);
            }
        });
        server.route(ApiUrls.CLEAN_SEARCH_LOG, new ApiServer.Handler() {
            public Object handle(Call call) {
                synchronized (api) {
                    api.searchLogs.remove(call.user.id);
                }
                return ApiServer.ok();
            }
        });
        server.route(ApiUrls.GET_INDUSTRY_LIST, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.industries(call);
            }
        });
        server.route(ApiUrls.FOLLOW_INDUSTRY, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.followIndustry(call);
            }
        });
    }

    /** Whether the user follows the company. */
    public synchronized boolean follows(int uid, int companyId) {
        return follows.containsKey(uid) && follows.get(uid).containsKey(companyId);
    }

    private synchronized LinkedHashMap<Integer, Long> followsOf(int uid) {
        LinkedHashMap<Integer, Long> map = follows.get(uid);
        if (map == null) {
            map = new LinkedHashMap<Integer, Long>();
            follows.put(uid, map);
        }
        return map;
    }

    /** The company's shown posts (written there, @-mentioning it or written from its page), newest first. */
    List<Store.Post> postsOf(int companyId) {
        List<Store.Post> found = new ArrayList<Store.Post>();
        for (Store.Post post : server.store.shownPosts()) {
            if (post.companyId == companyId || post.atCompanyId == companyId || post.relatedCompanyId == companyId) {
                found.add(post);
            }
        }
        return found;
    }

    /** New posts of the companies the user follows (the followed companies' badge). */
    public synchronized int followNews(int uid) {
        int count = 0;
        for (Map.Entry<Integer, Long> follow : followsOf(uid).entrySet()) {
            count += newNum(uid, follow.getKey(), follow.getValue());
        }
        return count;
    }

    /** New posts of the user's own company since the user last opened its feed. */
    public synchronized int ownNews(Users.User user) {
        Long seen = ownSeen.get(user.id);
        return newNum(user.id, user.companyId, seen == null ? 0 : seen);
    }

    /** Posts of the company since the user last saw it, not counting the user's own. */
    private int newNum(int uid, int companyId, long seen) {
        int count = 0;
        for (Store.Post post : postsOf(companyId)) {
            if (post.createDate > seen && post.uid != uid) {
                count++;
            }
        }
        return count;
    }

    private Object feed(Call call) {
        String id = call.param("companyId");
        int companyId = id.length() == 0 ? call.user.companyId : Integer.parseInt(id);
        List<Store.Post> posts = postsOf(companyId);
        int page = Math.max(1, call.intParam("pageNO", 1));
        int totalPage = Math.max(1, ApiServer.pages(posts.size(), PAGE_SIZE));
        // seeing the page's news
        synchronized (this) {
            if (follows(call.user.id, companyId)) {
                followsOf(call.user.id).put(companyId, System.currentTimeMillis());
            }
            if (companyId == call.user.companyId) {
                ownSeen.put(call.user.id, System.currentTimeMillis());
            }
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("count", posts.size());
        reply.put("pageNO", page);
        reply.put("totalPage", totalPage);
        reply.put("hasNextPage", page < totalPage);
        reply.put("pageSize", PAGE_SIZE);
        reply.put("records", server.area(PostApi.class).posts(ApiServer.page(posts, page, PAGE_SIZE), call.user.id));
        return reply;
    }

    private Object follow(Call call) {
        int companyId = call.intParam("companyId", 0);
        if (server.store.company(companyId) == null) {
            return ApiServer.error(1, "没有这家公司");
        }
        synchronized (this) {
            if (call.intParam("type", 0) == 1) {
                if (!follows(call.user.id, companyId)) {
                    followsOf(call.user.id).put(companyId, System.currentTimeMillis());
                }
            } else {
                followsOf(call.user.id).remove(companyId);
            }
        }
        return ApiServer.ok();
    }

    private Object followList(Call call) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        List<Map.Entry<Integer, Long>> entries;
        synchronized (this) {
            entries = new ArrayList<Map.Entry<Integer, Long>>(followsOf(call.user.id).entrySet());
        }
        // newest follow first
        for (int i = entries.size() - 1; i >= 0; i--) {
            Store.Company company = server.store.company(entries.get(i).getKey());
            if (company != null) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("companyId", company.companyId);
                item.put("companyName", company.shortName);
                item.put("logo", company.logo);
                item.put("newNum", newNum(call.user.id, company.companyId, entries.get(i).getValue()));
                all.add(item);
            }
        }
        int page = Math.max(1, call.intParam("page", 1));
        int maxPage = Math.max(1, ApiServer.pages(all.size(), PAGE_SIZE));
        List<Map<String, Object>> companys = ApiServer.page(all, page, PAGE_SIZE);
        Map<String, Object> reply = ApiServer.ok();
        reply.put("maxSize", all.size());
        reply.put("maxPage", maxPage);
        reply.put("page", page);
        reply.put("size", companys.size());
        reply.put("companys", companys);
        return reply;
    }

    private Object ignore(Call call) {
        long now = System.currentTimeMillis();
        synchronized (this) {
            Map<Integer, Long> followed = followsOf(call.user.id);
            if (call.intParam("isAll", 0) == 1) {
                for (Integer companyId : followed.keySet()) {
                    followed.put(companyId, now);
                }
            } else {
                for (String id : call.param("companyIds").split(",")) {
                    if (id.trim().length() > 0 && followed.containsKey(Integer.valueOf(id.trim()))) {
                        followed.put(Integer.valueOf(id.trim()), now);
                    }
                }
            }
        }
        return ApiServer.ok();
    }

    /** Companies with the most shown posts, as the hot lists (here and on Discover) read them. */
    List<Map<String, Object>> hotCompanies() {
        Map<Integer, Integer> postCounts = new HashMap<Integer, Integer>();
        for (Store.Post post : server.store.shownPosts()) {
            postCounts.put(post.companyId, Store.count(postCounts, post.companyId) + 1);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Company company : server.store.mostCounted(postCounts, HOT_COUNT)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("companyId", company.companyId);
            item.put("shortName", company.shortName);
            item.put("logo", company.logo);
            list.add(item);
        }
        return list;
    }

    /** Companies (or schools) as the app's Company and School beans read them, with their positions with salaries. */
    static List<Map<String, Object>> companies(ApiServer server, List<Store.Company> companies) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Company company : companies) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("companyId", company.companyId);
            item.put("shortName", company.shortName);
            item.put("fullName", company.fullName);
            item.put("employeeCnt", company.employeeCnt);
            item.put("postionCnt", server.area(SalaryApi.class).positionCount(company.companyId));
            item.put("logo", company.logo);
            item.put("description", company.description);
            list.add(item);
        }
        return list;
    }

    private synchronized Object saveSearchLog(Call call) {
        Integer companyId = call.intParam("companyId", 0);
        if (server.store.company(companyId) == null) {
            return ApiServer.error(1, "没有这家公司");
        }
        List<Integer> log = searchLogs.get(call.user.id);
        if (log == null) {
            log = new ArrayList<Integer>();
            searchLogs.put(call.user.id, log);
        }
        log.remove(companyId);
        log.add(0, companyId);
        return ApiServer.ok();
    }

    private Object searchLog(Call call) {
        List<Store.Company> picked = new ArrayList<Store.Company>();
        synchronized (this) {
            List<Integer> log = searchLogs.get(call.user.id);
            int size = call.intParam("size", 10);
            for (int i = 0; log != null && i < log.size() && picked.size() < size; i++) {
                if (server.store.company(log.get(i)) != null) {
                    picked.add(server.store.company(log.get(i)));
                }
            }
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("companyList", companies(server, picked));
        return reply;
    }

    /** Industries, status 1 for the user's company's industry, 2 followed, 0 not. */
    private Object industries(Call call) {
        Store.Company mine = server.store.company(call.user.companyId);
        Set<Integer> followed;
        synchronized (this) {
            followed = new LinkedHashSet<Integer>(industriesOf(call.user.id));
        }
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        synchronized (server.store) {
            for (Store.Industry industry : server.store.industries) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("industryId", industry.industryId);
                item.put("industryName", industry.industryName);
                item.put("industryAlias", industry.industryAlias);
                item.put("logo", industry.logo);
                item.put("status", mine != null && mine.industryId == industry.industryId ? 1
                        : followed.contains(industry.industryId) ? 2 : 0);
                data.add(item);
            }
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("data", data);
        return reply;
    }

    /** The companies the user picked from searches, newest first. */
    public synchronized List<Integer> searchLog(int uid) {
        return searchLogs.containsKey(uid) ? new ArrayList<Integer>(searchLogs.get(uid)) : new ArrayList<Integer>();
    }

    /** The industries the user follows. */
    public synchronized Set<Integer> followedIndustries(int uid) {
        return new LinkedHashSet<Integer>(industriesOf(uid));
    }

    private synchronized Set<Integer> industriesOf(int uid) {
        Set<Integer> set = industryFollows.get(uid);
        if (set == null) {
            set = new LinkedHashSet<Integer>();
            industryFollows.put(uid, set);
        }
        return set;
    }

    private synchronized Object followIndustry(Call call) {
        Set<Integer> followed = industriesOf(call.user.id);
        int industryId = call.intParam("industryId", 0);
        if (call.intParam("type", 0) == 1) {
            if (!followed.contains(industryId) && followed.size() >= MAX_INDUSTRIES) {
                return ApiServer.error(705, "您已经关注了3个行业");
            }
            followed.add(industryId);
        } else {
            followed.remove(industryId);
        }
        return ApiServer.ok();
    }
}
