/* Backend replacement: company info and feed, follows, company search and its history, industries.
 * (COMPANY_INFO shares its URL with COMPANY_INFO_URL, which AccountApi answers; follows(...) gives it
 * the follow state.) */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompanyApi {

    private static final int PAGE_SIZE = 20;
    private static final int HOT_COUNT = 16;
    private static final int MAX_INDUSTRIES = 3;

    private final ApiServer server;
    /** uid -> followed company -> when the user last saw its news (follow, feed view or ignore) */
    private final Map<Integer, LinkedHashMap<Integer, Long>> follows = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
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
                return api.hot();
            }
        });
        server.route(ApiUrls.COMPANY_SEARCH, new ApiServer.Handler() {
            public Object handle(Call call) {
                Map<String, Object> reply = ApiServer.ok();
                reply.put("companyList", api.companies(call.server.store.searchCompanies(call.param("searchContent").trim(), 0)));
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

    /** The company's visible posts (written there or @-mentioning it), newest first. */
    private List<Store.Post> postsOf(int companyId, int viewer) {
        List<Store.Post> found = new ArrayList<Store.Post>();
        synchronized (server.store) {
            for (Store.Post post : server.store.posts) {
                boolean visible = post.status == 0 || (post.uid == viewer && post.status != 5);
                if (visible && (post.companyId == companyId || post.atCompanyId == companyId)) {
                    found.add(post);
                }
            }
        }
        Collections.sort(found, new Comparator<Store.Post>() {
            public int compare(Store.Post a, Store.Post b) {
                return a.createDate == b.createDate ? b.postId - a.postId : (a.createDate < b.createDate ? 1 : -1);
            }
        });
        return found;
    }

    /** Posts of the company since the user last saw it, not counting the user's own. */
    private int newNum(int uid, int companyId, long seen) {
        int count = 0;
        for (Store.Post post : postsOf(companyId, uid)) {
            if (post.createDate > seen && post.uid != uid) {
                count++;
            }
        }
        return count;
    }

    private Object feed(Call call) {
        String id = call.param("companyId");
        int companyId = id.length() == 0 ? call.user.companyId : Integer.parseInt(id);
        List<Store.Post> posts = postsOf(companyId, call.user.id);
        int page = Math.max(1, call.intParam("pageNO", 1));
        int totalPage = Math.max(1, (posts.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
            records.add(post(posts.get(i), call.user.id));
        }
        // seeing the page's news
        synchronized (this) {
            if (follows(call.user.id, companyId)) {
                followsOf(call.user.id).put(companyId, System.currentTimeMillis());
            }
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("count", posts.size());
        reply.put("pageNO", page);
        reply.put("totalPage", totalPage);
        reply.put("hasNextPage", page < totalPage);
        reply.put("pageSize", PAGE_SIZE);
        reply.put("records", records);
        return reply;
    }

    /** A stored post as the app's Post bean reads it, seen by the viewer. */
    Map<String, Object> post(Store.Post post, int viewer) {
        Store store = server.store;
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("postId", post.postId);
        map.put("uid", post.uid);
        map.put("status", post.status);
        map.put("companyId", post.companyId);
        Store.Company company = store.company(post.companyId);
        map.put("companyName", company == null ? "" : company.shortName);
        map.put("companyStatus", company == null ? 0 : company.companyStatus);
        map.put("content", post.content);
        map.put("theme", post.theme);
        String moodPic = "";
        String moodName = "";
        synchronized (store) {
            for (Store.MoodCategory category : store.moods) {
                for (Store.Mood mood : category.moods) {
                    if (mood.id == post.moodId) {
                        moodPic = mood.picUrl;
                        moodName = mood.name;
                    }
                }
            }
        }
        map.put("moodPic", moodPic);
        map.put("moodName", moodName);
        map.put("createDate", post.createDate);
        map.put("createDateStr", dateString(post.createDate));
        int comments = 0;
        synchronized (store) {
            for (Store.Comment comment : store.comments) {
                if (comment.postId == post.postId && comment.status == 0) {
                    comments++;
                }
            }
            map.put("praiseCntTotal", post.praisedBy.size());
            map.put("isPraise", post.praisedBy.contains(viewer) ? 1 : 2);
        }
        map.put("commentCntTotal", comments);
        map.put("self", post.uid == viewer);
        if (post.picUrl != null && post.picUrl.length() > 0) {
            map.put("picUrl_b", post.picUrl);
            map.put("picUrl_l", post.picUrl);
            map.put("picWidth", post.picWidth);
            map.put("picHigh", post.picHigh);
        }
        Store.Company at = post.atCompanyId == 0 ? null : store.company(post.atCompanyId);
        if (at != null) {
            Map<String, Object> atCompany = new LinkedHashMap<String, Object>();
            int start = post.content == null ? -1 : post.content.indexOf(at.shortName);
            atCompany.put("companyId", at.companyId);
            atCompany.put("startIndex", start);
            atCompany.put("endIndex", start < 0 ? -1 : start + at.shortName.length());
            map.put("atCompany", Collections.singletonList(atCompany));
            Map<String, Object> userAt = new LinkedHashMap<String, Object>();
            userAt.put("companyName", at.shortName);
            map.put("uerAtCompany", Collections.singletonList(userAt));
        }
        if (post.topicId != 0) {
            synchronized (store) {
                for (Store.Topic topic : store.topics) {
                    if (topic.topicId == post.topicId) {
                        Map<String, Object> belong = new LinkedHashMap<String, Object>();
                        belong.put("topicId", topic.topicId);
                        belong.put("topicName", topic.topicName);
                        map.put("belongTopic", Collections.singletonList(belong));
                    }
                }
            }
        }
        return map;
    }

    /** "刚刚", "N分钟前", "HH:mm" today, else "MM-dd". */
    static String dateString(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        if (day.format(new Date(time)).equals(day.format(new Date()))) {
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        return new SimpleDateFormat("MM-dd").format(new Date(time));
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
        int maxPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Map<String, Object>> companys = all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
                Math.min(all.size(), page * PAGE_SIZE));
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

    /** Companies with the most posts. */
    private Object hot() {
        final Map<Integer, Integer> postCounts = new HashMap<Integer, Integer>();
        List<Store.Company> companies = new ArrayList<Store.Company>();
        synchronized (server.store) {
            for (Store.Post post : server.store.posts) {
                if (post.status == 0) {
                    Integer count = postCounts.get(post.companyId);
                    postCounts.put(post.companyId, count == null ? 1 : count + 1);
                }
            }
            for (Store.Company company : server.store.companies) {
                if (company.companyType == 0) {
                    companies.add(company);
                }
            }
        }
        Collections.sort(companies, new Comparator<Store.Company>() {
            public int compare(Store.Company a, Store.Company b) {
                int ca = postCounts.containsKey(a.companyId) ? postCounts.get(a.companyId) : 0;
                int cb = postCounts.containsKey(b.companyId) ? postCounts.get(b.companyId) : 0;
                return ca != cb ? cb - ca : a.companyId - b.companyId;
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Company company : companies.subList(0, Math.min(HOT_COUNT, companies.size()))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("companyId", company.companyId);
            item.put("shortName", company.shortName);
            item.put("logo", company.logo);
            list.add(item);
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("companyList", list);
        return reply;
    }

    /** Companies as the app's Company bean reads them. */
    private List<Map<String, Object>> companies(List<Store.Company> companies) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Company company : companies) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("companyId", company.companyId);
            item.put("shortName", company.shortName);
            item.put("fullName", company.fullName);
            item.put("employeeCnt", company.employeeCnt);
            item.put("logo", company.logo);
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
        reply.put("companyList", companies(picked));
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
