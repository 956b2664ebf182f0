/* Backend replacement: the home feed, Discover, praise, unread counts. */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedApi {

    /** Posts per feed page. */
    static final int PAGE_SIZE = 10;
    /** A post within this distance (km) of the reader counts as nearby. */
    static final double NEARBY_KM = 5;
    static final int HOT_TOPICS = 6;
    static final int SIMULCASTS = 3;


    /** A banner or tile: what it shows and what a tap opens (recommendType and its target). */
    static class Place {
        int recommendType;
        int targetId;
        String targetUrl;
        String title;
        String subject;
        String picUrl;
        String icon;
        String buttonValue;
        /** a feed card goes before the post at this index */
        int placeIndex;
    }

    /** This area's part of seed.json: the feed's banners and recommend cards (top: topics, bottom: industries),
     * and Discover's banners (picture paths on the file host) and tiles. */
    static class Places {
        List<Place> feedBanners = new ArrayList<Place>();
        List<Place> feedTopCards = new ArrayList<Place>();
        List<Place> feedBottomCards = new ArrayList<Place>();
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
        this.places = Seed.load(server.gson, SeedPart.class).places;
        // Discover's banner loader doesn't use the JVM proxy: its pictures are on the server's own address
        for (Place banner : places.discoverBanners) {
            banner.picUrl = server.address() + banner.picUrl;
        }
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

    /**
     * The home feed: every shown post, newest first, PAGE_SIZE to a page (pageNO from 1); code 500
     * for a page past the end. Each post is labelled by how it relates to the reader: same company,
     * same industry, near the position (la, lo) the app sends, or else recommended.
     */
    Object feedIndex(Call call) {
        Users.User user = call.user;
        int pageNO = Math.max(1, call.intParam("pageNO", 1));
        List<Store.Post> shown = server.store.shownPosts();
        List<Store.Post> onPage = ApiServer.page(shown, pageNO, PAGE_SIZE);
        if (pageNO > 1 && onPage.isEmpty()) {
            return ApiServer.error(500, "没有更多了");
        }
        Store.Company own = server.store.company(user.companyId);
        double[] here = position(call.param("la"), call.param("lo"));
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        PostApi postApi = server.area(PostApi.class);
        for (Store.Post post : onPage) {
            Map<String, Object> json = postApi.post(post, user.id);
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
        reply.put("totalPage", ApiServer.pages(shown.size(), PAGE_SIZE));
        reply.put("companyStatus", own == null ? 4 : own.companyStatus);
        reply.put("records", records);
        reply.put("banners", places.feedBanners);
        reply.put("closeBanner", user.closeBanner || places.feedBanners.isEmpty());
        reply.put("recommendPlaceList", places.feedTopCards);
        reply.put("recommendPlaceList2", places.feedBottomCards);
        reply.put("closeOpModule", places.feedTopCards.isEmpty() || places.feedBottomCards.isEmpty());
        return reply;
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
     * Discover: companies with the most shown posts, topics with the most shown posts, the newest
     * simulcasts, and the banners and tiles of the starting data.
     */
    Object discoverInfo() {
        final Map<Integer, Integer> topicPosts = new LinkedHashMap<Integer, Integer>();
        for (Store.Post post : server.store.shownPosts()) {
            topicPosts.put(post.topicId, Store.count(topicPosts, post.topicId) + 1);
        }
        List<Store.Topic> topics;
        List<Store.Simulcast> simulcasts;
        synchronized (server.store) {
            topics = new ArrayList<Store.Topic>(server.store.topics);
            simulcasts = new ArrayList<Store.Simulcast>(server.store.simulcasts);
        }
        Collections.sort(topics, new Comparator<Store.Topic>() {
            public int compare(Store.Topic a, Store.Topic b) {
                int diff = Store.count(topicPosts, b.topicId) - Store.count(topicPosts, a.topicId);
                return diff != 0 ? diff : a.topicId - b.topicId;
            }
        });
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
        reply.put("hotCompanyList", server.area(CompanyApi.class).hotCompanies());
        return reply;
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

    /** The user's company and the unread counts, from the letters, messages, companies and Find areas. */
    Object unreadInfo(Users.User user) {
        Map<String, Object> reply = ApiServer.ok();
        Store.Company company = server.store.company(user.companyId);
        reply.put("myCompanyId", user.companyId);
        reply.put("myCompanyName", company == null ? "" : company.shortName);
        reply.put("companyStatus", company == null ? 4 : company.companyStatus);
        LetterApi letters = server.area(LetterApi.class);
        CompanyApi companies = server.area(CompanyApi.class);
        reply.put("newPrivateLetterNum", letters.newLetterCount(user.id));
        reply.put("betterNum", letters.newMessageCount(user.id, 1));
        reply.put("weakNum", letters.newMessageCount(user.id, 2));
        reply.put("myCompanyNum", companies.ownNews(user));
        reply.put("followCompanyNum", companies.followNews(user.id));
        reply.put("discoveryNum", server.area(SettingsApi.class).findItems.size());
        return reply;
    }
}
