/* Backend replacement: publishing posts, post detail, comments and replies, reports, deletes, my posts, topics, simulcasts, moods.
 * post(...) writes a post as every area's post lists answer it. */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.UrlConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostApi {

    /** One report of a post (type 1), a reply (2) or a comment (3). */
    public static class Report {
        public int reporterUid;
        public int type;
        public int targetId;
        public int targetUid;
        public String targetContent;
        public int reason;
    }

    private static final int PAGE_SIZE = 20;

    private final ApiServer server;
    private final Store store;
    public final List<Report> reports = new ArrayList<Report>();

    PostApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ApiServer server) {
        final PostApi api = new PostApi(server);
        server.area(api);
        server.route(ApiUrls.PUBLISH_POST, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.publish(call);
            }
        });
        server.route(UrlConstants.POST_DETAIL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.detail(call, call.intParam("postId", 0));
            }
        });
        server.route(UrlConstants.COMMENT_PAGE, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.commentPage(call);
            }
        });
        server.route(ApiUrls.PUB_DISCUSS, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.comment(call, 0);
            }
        });
        server.route(ApiUrls.REPLY_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.comment(call, call.intParam("commentId", 0));
            }
        });
        server.route(ApiUrls.REMOVE_POST_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.deletePost(call);
            }
        });
        server.route(UrlConstants.DELETE_COMMENT, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.deleteComment(call, call.intParam("commentId", 0));
            }
        });
        server.route(UrlConstants.DELETE_REPLY, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.deleteComment(call, call.intParam("replyId", 0));
            }
        });
        server.route(ApiUrls.REPORT_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.report(call);
            }
        });
        server.route(UrlConstants.REPORT_COMMENT, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.report(call);
            }
        });
        server.route(ApiUrls.MINE_LIST, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.mine(call);
            }
        });
        server.route(ApiUrls.TOPIC_LIST_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.topicList(call);
            }
        });
        server.route(ApiUrls.TOPIC_HEAD_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.topicHead(call);
            }
        });
        server.route(ApiUrls.TOPIC_FEED_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.topicFeed(call);
            }
        });
        server.route(ApiUrls.simulcastDetailUrl, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.simulcast(call);
            }
        });
        server.route(ApiUrls.MOOD_LIST, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.moods();
            }
        });
        ApiServer.Handler picturePing = new ApiServer.Handler() {
            public Object handle(Call call) {
                return ApiServer.ok();
            }
        };
        server.route(ApiUrls.INFO_URL, picturePing);
        server.route(ApiUrls.PREVIEW_REQUEST_URL, picturePing);
    }

    // ---- publish ----

    private Object publish(Call call) {
        String content = call.param("content").trim();
        Store.Mood mood = store.mood(call.intParam("moodId", 0));
        if (content.length() == 0 || content.length() > 140 || mood == null) {
            return ApiServer.error(101, "发布失败");
        }
        Store.Post post = new Store.Post();
        post.postId = store.nextId();
        post.uid = call.user.id;
        post.companyId = call.user.companyId;
        post.content = content;
        post.moodId = mood.id;
        post.theme = call.intParam("theme", 1);
        post.picUrl = call.param("picUrl");
        post.picWidth = call.intParam("picWidth", 0);
        post.picHigh = call.intParam("picHigh", 0);
        post.atCompanyId = call.intParam("atCompanyId", 0);
        post.relatedCompanyId = call.intParam("relatedCompanyId", 0);
        post.topicId = call.intParam("topicId", 0);
        post.la = call.param("la");
        post.lo = call.param("lo");
        post.createDate = System.currentTimeMillis();
        synchronized (store) {
            store.posts.add(post);
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.putAll(post(post, call.user.id));
        return reply;
    }

    // ---- detail and comments ----

    private Object detail(Call call, int postId) {
        Store.Post post = store.post(postId);
        if (post == null) {
            return ApiServer.error(404, "吐司不存在");
        }
        int size = call.intParam("size", 0) > 0 ? call.intParam("size", 0) : PAGE_SIZE;
        Map<String, Object> reply = ApiServer.ok();
        reply.put("postItem", post(post, call.user.id));
        reply.put("commentsPage", commentsPage(post, call.intParam("sort", 1), 1, size, call.user.id));
        return reply;
    }

    private Object commentPage(Call call) {
        Store.Post post = store.post(call.intParam("postId", 0));
        if (post == null || post.status == 5) {
            return ApiServer.error(404, "吐司不存在");
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.putAll(commentsPage(post, call.intParam("sort", 1), call.intParam("page", 1), PAGE_SIZE,
                call.user.id));
        return reply;
    }

    /** A comment on the post (parentId 0) or a reply to one of its comments; answers the refreshed detail. */
    private Object comment(Call call, int parentId) {
        Store.Post post = store.post(call.intParam("postId", 0));
        if (post == null || post.status == 5) {
            return ApiServer.error(404, "吐司已被删除");
        }
        Store.Comment parent = parentId == 0 ? null : store.comment(parentId);
        if (parentId != 0 && (parent == null || parent.status == 5 || parent.postId != post.postId)) {
            return ApiServer.error(404, "评论不存在");
        }
        String content = call.param("content").trim();
        if (content.length() == 0 || content.length() > 140) {
            return ApiServer.error(101, "评论失败");
        }
        Store.Comment comment = new Store.Comment();
        comment.commentId = store.nextId();
        comment.postId = post.postId;
        comment.uid = call.user.id;
        comment.parentId = parentId;
        comment.content = content;
        comment.createDate = System.currentTimeMillis();
        synchronized (store) {
            store.comments.add(comment);
        }
        return detail(call, post.postId);
    }

    private Object deletePost(Call call) {
        Store.Post post = store.post(call.intParam("postId", 0));
        if (post == null || post.status == 5) {
            return ApiServer.error(404, "吐司已被删除");
        }
        if (post.uid != call.user.id) {
            return ApiServer.error(1, "只能删除自己的吐司");
        }
        post.status = 5;
        return ApiServer.ok();
    }

    private Object deleteComment(Call call, int commentId) {
        Store.Comment comment = store.comment(commentId);
        if (comment == null || comment.status == 5) {
            return ApiServer.error(404, "评论不存在");
        }
        if (comment.uid != call.user.id) {
            return ApiServer.error(1, "只能删除自己的评论");
        }
        comment.status = 5;
        return ApiServer.ok();
    }

    private Object report(Call call) {
        Report report = new Report();
        report.reporterUid = call.user.id;
        report.type = call.intParam("type", 1);
        report.targetId = call.intParam("targetId", 0);
        report.targetUid = call.intParam("targetUid", 0);
        report.targetContent = call.param("targetContent");
        report.reason = call.intParam("reason", 0);
        synchronized (reports) {
            for (Report old : reports) {
                if (old.reporterUid == report.reporterUid && old.type == report.type
                        && old.targetId == report.targetId) {
                    return ApiServer.error(802, "已经举报过了");
                }
            }
            reports.add(report);
        }
        return ApiServer.ok();
    }

    // ---- lists ----

    /** type 1: my posts, 2: posts I praised, 3: posts I commented on; newest first. */
    private Object mine(Call call) {
        int type = call.intParam("type", 1);
        int uid = call.user.id;
        List<Store.Post> found = new ArrayList<Store.Post>();
        for (Store.Post post : store.shownPosts()) {
            if ((type == 1 && post.uid == uid) || (type == 2 && praisedBy(post, uid))
                    || (type == 3 && commentedBy(post, uid))) {
                found.add(post);
            }
        }
        int pageNO = Math.max(1, call.intParam("pageNO", 1));
        Map<String, Object> reply = ApiServer.ok();
        int totalPage = ApiServer.pages(found.size(), PAGE_SIZE);
        reply.put("count", found.size());
        reply.put("pageNO", pageNO);
        reply.put("totalPage", totalPage);
        reply.put("hasNextPage", pageNO < totalPage);
        reply.put("pageSize", PAGE_SIZE);
        reply.put("records", posts(ApiServer.page(found, pageNO, PAGE_SIZE), uid));
        return reply;
    }

    private Object topicList(Call call) {
        int page = Math.max(1, call.intParam("page", 1));
        List<Store.Topic> topics;
        synchronized (store) {
            topics = new ArrayList<Store.Topic>(store.topics);
        }
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Store.Topic topic : ApiServer.page(topics, page, PAGE_SIZE)) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("topicId", topic.topicId);
            map.put("topicName", topic.topicName);
            map.put("hotGuide", topic.topicGuide);
            map.put("buttonValue", "我要吐司");
            map.put("hotIcon", topic.background);
            map.put("hotColor", topic.hotColor);
            records.add(map);
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("hasNextPage", page < ApiServer.pages(topics.size(), PAGE_SIZE));
        reply.put("records", records);
        return reply;
    }

    private Object topicHead(Call call) {
        Store.Topic topic = store.topic(call.intParam("topicId", 0));
        if (topic == null) {
            return ApiServer.error(404, "话题不存在");
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("topicName", topic.topicName);
        reply.put("description", topic.description);
        reply.put("background", topic.background);
        reply.put("shareLink", "http://webapp.example/share/topic/" + topic.topicId);
        reply.put("buttonValue", "我要吐司");
        return reply;
    }

    private Object topicFeed(Call call) {
        int size = call.intParam("pageSize", 0) > 0 ? call.intParam("pageSize", 0) : PAGE_SIZE;
        int pageNO = Math.max(1, call.intParam("pageNO", 1));
        List<Store.Post> found = topicPosts(call.intParam("topicId", 0));
        Map<String, Object> reply = ApiServer.ok();
        reply.put("pageNO", pageNO);
        reply.put("totalPage", ApiServer.pages(found.size(), size));
        reply.put("records", posts(ApiServer.page(found, pageNO, size), call.user.id));
        return reply;
    }

    /** An edition of the simulcast: its topic's toasts, and the edition before it. */
    private Object simulcast(Call call) {
        int simulcastId = call.intParam("simulcastId", 0);
        Store.Simulcast simulcast = null;
        Store.Simulcast previous = null;
        synchronized (store) {
            for (Store.Simulcast s : store.simulcasts) {
                if (s.simulcastId == simulcastId) {
                    simulcast = s;
                } else if (s.simulcastId < simulcastId
                        && (previous == null || s.simulcastId > previous.simulcastId)) {
                    previous = s;
                }
            }
        }
        if (simulcast == null) {
            return ApiServer.error(404, "联动不存在");
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("preSimulcastId", previous == null ? 0 : previous.simulcastId);
        reply.put("preSimulcastDesc", previous == null ? null : previous.showDate + previous.detailSubject);
        reply.put("simulcastModel", simulcast);
        reply.put("postItemList", posts(topicPosts(simulcast.topicId), call.user.id));
        return reply;
    }

    private Object moods() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        synchronized (store) {
            for (Store.MoodCategory category : store.moods) {
                Map<String, Object> head = new LinkedHashMap<String, Object>();
                head.put("id", category.id);
                head.put("name", category.name);
                head.put("cover", category.cover);
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("category", head);
                item.put("moods", category.moods);
                data.add(item);
            }
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("data", data);
        return reply;
    }

    // ---- how posts and comments read ----

    /** A stored post as the app's Post and PostItemBean read it, seen by the viewer (every area's post lists). */
    public Map<String, Object> post(Store.Post post, int viewer) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("postId", post.postId);
        map.put("uid", post.uid);
        map.put("status", post.status);
        map.put("self", post.uid == viewer);
        map.put("companyId", post.companyId);
        Store.Company company = store.company(post.companyId);
        map.put("companyName", company == null ? "" : company.shortName);
        map.put("companyStatus", company == null ? 4 : company.companyStatus);
        map.put("avatarStr", company == null ? null : company.logo);
        map.put("content", post.content);
        Store.Mood mood = store.mood(post.moodId);
        map.put("moodPic", mood == null ? "" : mood.picUrl);
        map.put("moodName", mood == null ? "" : mood.name);
        map.put("theme", post.theme);
        map.put("createDate", post.createDate);
        map.put("createDateStr", dateString(post.createDate));
        List<Store.Comment> comments = comments(post);
        map.put("commentCntTotal", comments.size());
        if (!comments.isEmpty()) {
            Store.Comment last = comments.get(comments.size() - 1);
            map.put("lastCommentId", last.commentId);
            map.put("commentContent", last.content);
        }
        synchronized (post.praisedBy) {
            map.put("praiseCntTotal", post.praisedBy.size());
            map.put("isPraise", post.praisedBy.contains(viewer) ? 1 : 2);
        }
        if (post.picUrl != null && post.picUrl.length() > 0) {
            map.put("picUrl_b", post.picUrl);
            map.put("picUrl_l", post.picUrl);
            map.put("picWidth", post.picWidth);
            map.put("picHigh", post.picHigh);
        }
        map.put("sharePic", post.picUrl != null && post.picUrl.length() > 0 ? post.picUrl : map.get("moodPic"));
        map.put("shareLink", "http://webapp.example/share/post/" + post.postId);
        Store.Company at = post.atCompanyId == 0 ? null : store.company(post.atCompanyId);
        if (at != null) {
            int start = post.content.indexOf(at.shortName);
            Map<String, Object> range = new LinkedHashMap<String, Object>();
            range.put("companyId", at.companyId);
            range.put("startIndex", start);
            range.put("endIndex", start < 0 ? -1 : start + at.shortName.length());
            map.put("atCompany", Collections.singletonList(range));
            Map<String, Object> name = new LinkedHashMap<String, Object>();
            name.put("companyName", at.shortName);
            map.put("uerAtCompany", Collections.singletonList(name));
        }
        Store.Topic topic = store.topic(post.topicId);
        if (topic != null) {
            Map<String, Object> belong = new LinkedHashMap<String, Object>();
            belong.put("topicId", topic.topicId);
            belong.put("topicName", topic.topicName);
            map.put("belongTopic", Collections.singletonList(belong));
        }
        map.put("stype", post.stype);
        return map;
    }

    List<Map<String, Object>> posts(List<Store.Post> posts, int viewer) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Post post : posts) {
            list.add(post(post, viewer));
        }
        return list;
    }

    /** A page of the post's shown comments and replies; sort 1 oldest first, 2 newest first. */
    private Map<String, Object> commentsPage(Store.Post post, int sort, int page, int size, int viewer) {
        List<Store.Comment> comments = comments(post);
        if (sort == 2) {
            Collections.reverse(comments);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Comment comment : ApiServer.page(comments, page, size)) {
            Map<String, Object> map = comment(comment, viewer);
            Store.Comment parent = comment.parentId == 0 ? null : store.comment(comment.parentId);
            if (parent != null) {
                map.put("parent", comment(parent, viewer));
            }
            list.add(map);
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("page", page);
        map.put("maxPage", Math.max(1, ApiServer.pages(comments.size(), size)));
        map.put("comments", list);
        return map;
    }

    private Map<String, Object> comment(Store.Comment comment, int viewer) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("id", comment.commentId);
        map.put("postId", comment.postId);
        map.put("uid", comment.uid);
        Users.User author = server.users.byId(comment.uid);
        Store.Company company = author == null ? null : store.company(author.companyId);
        map.put("companyName", company == null ? "" : company.shortName);
        map.put("avatarUrl", company == null ? null : company.logo);
        map.put("content", comment.content);
        map.put("createTimeString", dateString(comment.createDate));
        map.put("praiseCntTotal", 0);
        map.put("isPraise", 2);
        map.put("self", comment.uid == viewer);
        map.put("status", comment.status);
        return map;
    }

    /** The post's shown comments and replies, oldest first. */
    private List<Store.Comment> comments(Store.Post post) {
        List<Store.Comment> found = new ArrayList<Store.Comment>();
        synchronized (store) {
            for (Store.Comment comment : store.comments) {
                if (comment.postId == post.postId && comment.status != 5) {
                    found.add(comment);
                }
            }
        }
        return found;
    }

    private static boolean praisedBy(Store.Post post, int uid) {
        synchronized (post.praisedBy) {
            return post.praisedBy.contains(uid);
        }
    }

    private boolean commentedBy(Store.Post post, int uid) {
        for (Store.Comment comment : comments(post)) {
            if (comment.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /** The topic's shown posts, newest first. */
    private List<Store.Post> topicPosts(int topicId) {
        List<Store.Post> found = new ArrayList<Store.Post>();
        for (Store.Post post : store.shownPosts()) {
            if (post.topicId != 0 && post.topicId == topicId) {
                found.add(post);
            }
        }
        return found;
    }

    /** "刚刚", "N分钟前", "HH:mm" today, else "MM-dd". */
    private static String dateString(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(time));
        if (day.equals(new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }
}
