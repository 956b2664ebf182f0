/* Backend replacement: the home feed, Discover, praise, unread counts. */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;

import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedApi {

    /** Posts per feed page. */
    static final int PAGE_SIZE = 10;
    /** A post within this distance (km) of the reader counts as nearby. */
    static final double NEARBY_KM = 5;
    /** Hot companies on Discover: 8 to a page. */
    static final int HOT_COMPANIES = 16;
    static final int HOT_TOPICS = 6;
    static final int SIMULCASTS = 3;

    /** Counts one kind of unread item (a field of the app's UnreadInfoResponse) for a user. */
    public interface UnreadCount {
        int count(Users.User user);
    }

    /**
     * The unread counts the unread-info call answers, by field name (newPrivateLetterNum, betterNum,
     * weakNum, myCompanyNum, followCompanyNum, discoveryNum). The areas that hold letters, messages
     * and followed companies put theirs here; a count nobody gives is 0.
     */
    public final Map<String, UnreadCount> unreadCounts = new LinkedHashMap<String, UnreadCount>();

    /** A banner or tile: what it shows and what a tap opens (recommendType and its target). */
    static class Place {
        int recommendType;
        int targetId;
        String targetUrl;
        String title;
        String subject;
        String picUrl;
    }

    /** This area's part of seed.json: the feed's banners and Discover's banners and tiles. */
    static class Places {
        List<Place> feedBanners = new ArrayList<Place>();
        List<Place> discoverBanners = new ArrayList<Place>();
        List<Place> discoverPlaces = new ArrayList<Place>();
    }

    static class SeedPart {
        Places places = new Places();
    }

    private final ApiServer server;
    private final Places places;

    FeedApi(ApiServer server) {
        this.server = server;
        this.places = loadPlaces(server);
    }

    static void register(ApiServer server) {
        final FeedApi api = new FeedApi(server);
        server.area(api);
        server.route(ApiUrls.FEED_INDEX_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.feedIndex(call);
            }
        });
        server.route(ApiUrls.CLOSE_BANNER_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                call.user.closeBanner = true;
                return ApiServer.ok();
            }
        });
        server.route(ApiUrls.DISCOVER_INFO, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.discoverInfo();
            }
        });
        server.route(ApiUrls.praiseUrl, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.praise(call);
            }
        });
        server.route(ApiUrls.UNREAD_INFO_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.unreadInfo(call.user);
            }
        });
    }

    private static Places loadPlaces(ApiServer server) {
        try {
            Reader reader = new InputStreamReader(FeedApi.class.getResourceAsStream("seed.json"), "UTF-8");
            try {
                return server.gson.fromJson(reader, SeedPart.class).places;
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend/seed.json", e);
        }
    }

    /**
     * The home feed: every shown post, newest first, PAGE_SIZE to a page (pageNO from 1); code 500
     * for a page past the end. Each post is labelled by how it relates to the reader: same company,
     * same industry, near the position (la, lo) the app sends, or else recommended.
     */
    Object feedIndex(Call call) {
        Users.User user = call.user;
        int pageNO = Math.max(1, call.intParam("pageNO", 1));
        List<Store.Post> shown = shownPosts();
        int from = (pageNO - 1) * PAGE_SIZE;
        if (pageNO > 1 && from >= shown.size()) {
            return ApiServer.error(500, "没有更多了");
        }
        Store.Company own = server.store.company(user.companyId);
        double[] here = position(call.param("la"), call.param("lo"));
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Store.Post post : shown.subList(from, Math.min(shown.size(), from + PAGE_SIZE))) {
            Map<String, Object> json = postJson(post, user);
            Store.Company company = server.store.company(post.companyId);
            double[] there = position(post.la, post.lo);
            if (post.companyId == user.companyId) {
                json.put("feedType", "COLLEAGUE");
                json.put("feedTypeStr", "同事");
            } else if (own != null && company != null && own.industryId > 0
                    && own.industryId == company.industryId) {
                json.put("feedType", "RELATED");
                json.put("feedTypeStr", "同行");
            } else if (here != null && there != null && distanceKm(here, there) <= NEARBY_KM) {
                json.put("feedType", "NEARBY");
                json.put("feedTypeStr", "附近");
            } else {
                json.put("feedType", "RECOMMEND");
                json.put("feedTypeStr", "热门");
            }
            records.add(json);
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("pageNO", pageNO);
        reply.put("totalPage", (shown.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.put("companyStatus", own == null ? 4 : own.companyStatus);
        reply.put("records", records);
        reply.put("banners", places.feedBanners);
        reply.put("closeBanner", user.closeBanner || places.feedBanners.isEmpty());
        reply.put("closeOpModule", true);
        return reply;
    }

    /** Shown posts, newest first. */
    List<Store.Post> shownPosts() {
        List<Store.Post> shown = new ArrayList<Store.Post>();
        synchronized (server.store) {
            for (Store.Post post : server.store.posts) {
                if (post.status == 0) {
                    shown.add(post);
                }
            }
        }
        Collections.sort(shown, new Comparator<Store.Post>() {
            public int compare(Store.Post a, Store.Post b) {
                if (a.createDate != b.createDate) {
                    return a.createDate > b.createDate ? -1 : 1;
                }
                return b.postId - a.postId;
            }
        });
        return shown;
    }

    /** (latitude, longitude), or null when either is missing or not a number. */
    private static double[] position(String la, String lo) {
        try {
            return new double[] {Double.parseDouble(la), Double.parseDouble(lo)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double distanceKm(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]);
        double dLa = la2 - la1, dLo = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /**
     * A post as the app's Post bean reads it, for the given reader (isPraise 1 praised / 2 not,
     * self). Other areas that list posts may use it.
     */
    public Map<String, Object> postJson(Store.Post post, Users.User reader) {
        Store store = server.store;
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        Store.Company company = store.company(post.companyId);
        json.put("postId", post.postId);
        json.put("uid", post.uid);
        json.put("companyId", post.companyId);
        json.put("companyName", company == null ? "" : company.shortName);
        json.put("companyStatus", company == null ? 4 : company.companyStatus);
        json.put("avatarStr", company == null ? "" : company.logo);
        json.put("content", post.content == null ? "" : post.content);
        Store.Mood mood = mood(post.moodId);
        json.put("moodPic", mood == null ? "" : mood.picUrl);
        json.put("moodName", mood == null ? "" : mood.name);
        json.put("theme", post.theme);
        if (post.picUrl != null && post.picUrl.length() > 0) {
            json.put("picUrl_b", post.picUrl);
            json.put("picUrl_l", post.picUrl);
            json.put("picWidth", post.picWidth);
            json.put("picHigh", post.picHigh);
        }
        json.put("createDate", post.createDate);
        json.put("createDateStr", new SimpleDateFormat("MM-dd HH:mm").format(new Date(post.createDate)));
        int comments = 0;
        Store.Comment last = null;
        synchronized (store) {
            for (Store.Comment comment : store.comments) {
                if (comment.postId == post.postId && comment.status == 0) {
                    comments++;
                    if (last == null || comment.createDate >= last.createDate) {
                        last = comment;
                    }
                }
            }
        }
        json.put("commentCntTotal", comments);
        if (last != null) {
            json.put("lastCommentId", last.commentId);
            json.put("commentContent", last.content);
        }
        synchronized (post.praisedBy) {
            json.put("praiseCntTotal", post.praisedBy.size());
            json.put("isPraise", reader != null && post.praisedBy.contains(reader.id) ? 1 : 2);
        }
        json.put("status", post.status);
        json.put("self", reader != null && reader.id == post.uid);
        json.put("shareLink", "http://webapp.example/share/post/" + post.postId);
        Store.Topic topic = topic(post.topicId);
        if (topic != null) {
            Map<String, Object> belong = new LinkedHashMap<String, Object>();
            belong.put("topicId", topic.topicId);
            belong.put("topicName", topic.topicName);
            json.put("belongTopic", Collections.singletonList(belong));
        }
        Store.Company at = store.company(post.atCompanyId);
        if (post.atCompanyId > 0 && at != null) {
            Map<String, Object> atCompany = new LinkedHashMap<String, Object>();
            atCompany.put("companyName", at.shortName);
            json.put("uerAtCompany", Collections.singletonList(atCompany));
        }
        return json;
    }

    private Store.Mood mood(int moodId) {
        synchronized (server.store) {
            for (Store.MoodCategory category : server.store.moods) {
                for (Store.Mood mood : category.moods) {
                    if (mood.id == moodId) {
                        return mood;
                    }
                }
            }
        }
        return null;
    }

    private Store.Topic topic(int topicId) {
        synchronized (server.store) {
            for (Store.Topic topic : server.store.topics) {
                if (topic.topicId == topicId) {
                    return topic;
                }
            }
        }
        return null;
    }

    /**
     * Discover: companies with the most shown posts, topics with the most shown posts, the newest
     * simulcasts, and the banners and tiles of the starting data.
     */
    Object discoverInfo() {
        final Map<Integer, Integer> companyPosts = new LinkedHashMap<Integer, Integer>();
        final Map<Integer, Integer> topicPosts = new LinkedHashMap<Integer, Integer>();
        for (Store.Post post : shownPosts()) {
            companyPosts.put(post.companyId, count(companyPosts, post.companyId) + 1);
            topicPosts.put(post.topicId, count(topicPosts, post.topicId) + 1);
        }
        List<Store.Company> companies = new ArrayList<Store.Company>();
        List<Store.Topic> topics;
        List<Store.Simulcast> simulcasts;
        synchronized (server.store) {
            for (Store.Company company : server.store.companies) {
                if (company.companyType == 0) {
                    companies.add(company);
                }
            }
            topics = new ArrayList<Store.Topic>(server.store.topics);
            simulcasts = new ArrayList<Store.Simulcast>(server.store.simulcasts);
        }
        Collections.sort(companies, new Comparator<Store.Company>() {
            public int compare(Store.Company a, Store.Company b) {
                int diff = count(companyPosts, b.companyId) - count(companyPosts, a.companyId);
                return diff != 0 ? diff : a.companyId - b.companyId;
            }
        });
        Collections.sort(topics, new Comparator<Store.Topic>() {
            public int compare(Store.Topic a, Store.Topic b) {
                int diff = count(topicPosts, b.topicId) - count(topicPosts, a.topicId);
                return diff != 0 ? diff : a.topicId - b.topicId;
            }
        });
        List<Map<String, Object>> hotCompanies = new ArrayList<Map<String, Object>>();
        for (Store.Company company : companies.subList(0, Math.min(HOT_COMPANIES, companies.size()))) {
            Map<String, Object> hot = new LinkedHashMap<String, Object>();
            hot.put("companyId", company.companyId);
            hot.put("shortName", company.shortName);
            hot.put("logo", company.logo);
            hotCompanies.add(hot);
        }
        List<Map<String, Object>> hotTopics = new ArrayList<Map<String, Object>>();
        for (Store.Topic topic : topics.subList(0, Math.min(HOT_TOPICS, topics.size()))) {
            Map<String, Object> hot = new LinkedHashMap<String, Object>();
            hot.put("topicId", topic.topicId);
            hot.put("title", topic.topicName);
            hot.put("description", topic.topicGuide);
            hot.put("picUrl", topic.background);
            hotTopics.add(hot);
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("placeModelList", places.discoverBanners);
        reply.put("h5PlaceModelList", places.discoverPlaces);
        reply.put("simulcastList", simulcasts.subList(0, Math.min(SIMULCASTS, simulcasts.size())));
        reply.put("hotTopicList", hotTopics);
        reply.put("hotCompanyList", hotCompanies);
        return reply;
    }

    private static int count(Map<Integer, Integer> counts, int key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    /**
     * type 1 praises the post, type 2 takes the praise back; kept on Store.Post.praisedBy. Code 404
     * for a post that is gone.
     */
    Object praise(Call call) {
        Store.Post post = server.store.post(call.intParam("postId", 0));
        if (post == null || post.status != 0) {
            return ApiServer.error(404, "这条吐司已被删除");
        }
        int type = call.intParam("type", 0);
        synchronized (post.praisedBy) {
            if (type == 1) {
                post.praisedBy.add(call.user.id);
            } else if (type == 2) {
                post.praisedBy.remove(call.user.id);
            } else {
                return ApiServer.error(1, "参数错误");
            }
        }
        return ApiServer.ok();
    }

    /** The user's company and the unread counts the areas give (unreadCounts). */
    Object unreadInfo(Users.User user) {
        Map<String, Object> reply = ApiServer.ok();
        Store.Company company = server.store.company(user.companyId);
        reply.put("myCompanyId", user.companyId);
        reply.put("myCompanyName", company == null ? "" : company.shortName);
        reply.put("companyStatus", company == null ? 4 : company.companyStatus);
        synchronized (unreadCounts) {
            for (Map.Entry<String, UnreadCount> entry : unreadCounts.entrySet()) {
                reply.put(entry.getKey(), entry.getValue().count(user));
            }
        }
        return reply;
    }
}
