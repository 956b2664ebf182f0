/* Backend replacement: private letters, message centre and device tokens. */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds conversations, unread counts, ignore marks and device tokens only in memory, guarded by
 * this object's lock. The message list is never stored: every call rebuilds it from server.store's
 * comments. Ignoring a message records the newest comment id across all comments, so only later
 * comments count as new again. A post hidden with isAll 2 comes back once its newNum is above
 * zero, and it is shown with type 3 while nothing is new. When either user burns a conversation,
 * find skips it from then on, so the next send opens a fresh one with a new id. Device tokens are
 * only saved here; nothing in this code sends a push with them.
 */
public class LetterApi {

    /** One conversation between two users about a post (or a comment), or a special one (3, 4). */
    public static class Session {
        public int id;
        public int postId;
        public int commentId;
        public int specialType;
        /** the two users; the first one wrote first */
        public int[] uids;
        public final List<Letter> letters = new ArrayList<Letter>();
        /** letters each user has not read yet */
        public final Map<Integer, Integer> unread = new HashMap<Integer, Integer>();
        /** users who burned the conversation: once anyone did, it answers 901 */
        public final Set<Integer> deletedBy = new HashSet<Integer>();
        public long updateTime;

        boolean has(int uid) {
            return uids[0] == uid || uids[1] == uid;
        }

        int other(int uid) {
            return uids[0] == uid ? uids[1] : uids[0];
        }
    }

    public static class Letter {
        public int infoId;
        public int sendUid;
        public int receiveUid;
        /** 1 text, 2 mood (content is its GIF URL), 3 voice, 4 photo ("url,url,w,h"), 10 upgrade hint */
        public int type;
        public String content;
        public long createDate;
    }

    private static final int PAGE_SIZE = 20;

    private final ApiServer server;
    public final List<Session> sessions = new ArrayList<Session>();
    /** device tokens per user: type (1 Getui, 2 Xiaomi) to token */
    public final Map<Integer, Map<Integer, String>> deviceTokens = new HashMap<Integer, Map<Integer, String>>();
    /** per user and post: the newest comment id seen (ignored) */
    private final Map<Integer, Map<Integer, Integer>> seen = new HashMap<Integer, Map<Integer, Integer>>();
    /** per user: posts whose message was ignored on its own (hidden until something new comes) */
    private final Map<Integer, Set<Integer>> hidden = new HashMap<Integer, Set<Integer>>();

    LetterApi(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        final LetterApi api = new LetterApi(server);
        server.area(api);
        ApiServer.Handler info = new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.info(call);
            }
        };
        server.route(ApiUrls.PRIVATE_LETTER_INFO, info);
        server.route(ApiUrls.SPECIAL_PRIVATE_LETTER_INFO, info);
        ApiServer.Handler send = new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.send(call);
            }
        };
        server.route(ApiUrls.PRIVATE_LETTER_SEND, send);
        server.route(ApiUrls.SPECIAL_PRIVATE_LETTER_SEND, send);
        server.route(ApiUrls.PRIVATE_LETTER_DELETE, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.delete(call);
            }
        });
        server.route(ApiUrls.PRIVATE_LETTER_LIST, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.list(call);
            }
        });
        server.route(ApiUrls.MESSAGE_LIST, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.messages(call);
            }
        });
        server.route(ApiUrls.IGNORE_MESSAGE, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.ignore(call);
            }
        });
        server.route(ApiUrls.SAVE_DEVICE_TOKEN, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.saveDeviceToken(call);
            }
        });
    }

    /** Letters the user has not read yet, over all conversations (the unread count of letters). */
    public synchronized int newLetterCount(int uid) {
        int count = 0;
        for (Session session : sessions) {
            if (session.has(uid) && !session.deletedBy.contains(uid) && session.unread.containsKey(uid)) {
                count += session.unread.get(uid);
            }
        }
        return count;
    }

    /** New messages of a type: 1 comments on the user's posts (the numbered badge), 2 replies to the user's comments (a dot). */
    public synchronized int newMessageCount(int uid, int messageType) {
        int count = 0;
        for (Map<String, Object> message : messageList(uid)) {
            if ((Integer) message.get("messageType") == messageType) {
                count += (Integer) message.get("newNum");
            }
        }
        return count;
    }

    private synchronized Session session(int id) {
        for (Session session : sessions) {
            if (session.id == id) {
                return session;
            }
        }
        return null;
    }

    /** The live conversation of two users about a post and comment (or of a special type). */
    private synchronized Session find(int uid, int other, int postId, int commentId, int specialType) {
        for (Session session : sessions) {
            if (session.deletedBy.isEmpty() && session.has(uid) && session.has(other) && session.postId == postId
                    && session.commentId == commentId && session.specialType == specialType) {
                return session;
            }
        }
        return null;
    }

    /** J2/J3: a conversation by its id, or by post, receiver and comment (id 0 when none yet). */
    private synchronized Object info(Call call) {
        int uid = call.user.id;
        int letterId = call.intParam("privateLetterId", 0);
        int specialType = call.intParam("specialType", 0);
        int commentId = call.intParam("commentId", call.intParam("commentid", 0));
        Session session;
        if (letterId != 0) {
            session = session(letterId);
            if (session == null || !session.has(uid) || !session.deletedBy.isEmpty()) {
                return ApiServer.error(901, "私信已被删除");
            }
        } else {
            session = find(uid, call.intParam("receiveUid", 0), call.intParam("postId", 0), commentId, specialType);
        }
        int postId = session != null ? session.postId : call.intParam("postId", 0);
        if (session != null) {
            commentId = session.commentId;
            specialType = session.specialType;
        }
        Store.Post post = server.store.post(postId);
        if (postId != 0 && (post == null || post.status != 0)) {
            return ApiServer.error(404, "吐司已被删除");
        }
        int other = session != null ? session.other(uid) : call.intParam("receiveUid", 0);
        Map<String, Object> reply = ApiServer.ok();
        reply.put("privateLetterId", session != null ? session.id : 0);
        reply.put("postId", postId);
        reply.put("commentId", commentId);
        reply.put("theme", post != null ? post.theme : 0);
        reply.put("special", specialType != 0);
        reply.put("specialType", specialType);
        Users.User target = server.users.byId(other);
        reply.put("receiveNickName", nickName(target));
        reply.put("receiveProfileUrl", "http://webapp.example/profile/" + other);
        reply.put("showAvatarUrl", target != null ? target.avatarUrl : null);
        Store.Comment comment = server.store.comment(commentId);
        reply.put("showContent", comment != null ? comment.content : post != null ? post.content : "");
        reply.put("userCompanyName", companyName(call.user));
        reply.put("targetCompanyName", companyName(target));
        if (session != null) {
            List<Map<String, Object>> letters = new ArrayList<Map<String, Object>>();
            for (Letter letter : session.letters) {
                letters.add(letter(letter, session, uid));
            }
            session.unread.remove(uid);
            reply.put("sessionInfoModel", letters);
        }
        return reply;
    }

    /** J4/J5: stores a letter; the first one opens the conversation. */
    private synchronized Object send(Call call) {
        int uid = call.user.id;
        int receiveUid = call.intParam("receiveUid", 0);
        int postId = call.intParam("postId", 0);
        int commentId = call.intParam("commentId", 0);
        int specialType = call.intParam("specialType", 0);
        int type = call.intParam("type", 1);
        String content = call.param("content");
        if (server.users.byId(receiveUid) == null || receiveUid == uid || content.length() == 0) {
            return ApiServer.error(101, "发送失败");
        }
        Store.Post post = server.store.post(postId);
        if (postId != 0 && (post == null || post.status != 0)) {
            return ApiServer.error(404, "吐司已被删除");
        }
        if (type == 2) {
            Store.Mood mood = server.store.mood(call.intParam("content", 0));
            if (mood == null) {
                return ApiServer.error(101, "没有这个表情");
            }
            content = mood.picUrl;
        } else if (type == 4) {
            if (content.indexOf(',') < 0) {
                return ApiServer.error(101, "发送失败");
            }
            // the bubble shows the second field, the preview opens the first
            content = content.substring(0, content.indexOf(',')) + "," + content;
        }
        Session session = find(uid, receiveUid, postId, commentId, specialType);
        if (session == null) {
            session = new Session();
            session.id = server.store.nextId();
            session.postId = postId;
            session.commentId = commentId;
            session.specialType = specialType;
            session.uids = new int[] {uid, receiveUid};
            sessions.add(session);
        }
        Letter letter = new Letter();
        letter.infoId = server.store.nextId();
        letter.sendUid = uid;
        letter.receiveUid = receiveUid;
        letter.type = type;
        letter.content = content;
        letter.createDate = System.currentTimeMillis();
        session.letters.add(letter);
        session.updateTime = letter.createDate;
        Integer unread = session.unread.get(receiveUid);
        session.unread.put(receiveUid, unread == null ? 1 : unread + 1);
        Map<String, Object> reply = letter(letter, session, uid);
        reply.putAll(ApiServer.ok());
        return reply;
    }

    /** J6: burns the conversation: gone from the user's list, and 901 for both sides afterwards. */
    private synchronized Object delete(Call call) {
        Session session = session(call.intParam("privateLetterId", 0));
        if (session == null || !session.has(call.user.id)) {
            return ApiServer.error(900, "没有这条私信");
        }
        session.deletedBy.add(call.user.id);
        return ApiServer.ok();
    }

    /** J1: the user's conversations, newest first. */
    private synchronized Object list(Call call) {
        int uid = call.user.id;
        List<Session> mine = new ArrayList<Session>();
        for (Session session : sessions) {
            if (session.has(uid) && !session.deletedBy.contains(uid)) {
                mine.add(session);
            }
        }
        Collections.sort(mine, new Comparator<Session>() {
            public int compare(Session a, Session b) {
                return Long.compare(b.updateTime, a.updateTime);
            }
        });
        int page = Math.max(1, call.intParam("page", 1));
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Session session : ApiServer.page(mine, page, PAGE_SIZE)) {
            items.add(item(session, uid));
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("page", page);
        reply.put("maxPage", Math.max(1, ApiServer.pages(mine.size(), PAGE_SIZE)));
        reply.put("mySessionModels", items);
        return reply;
    }

    private Map<String, Object> item(Session session, int uid) {
        Users.User target = server.users.byId(session.other(uid));
        Store.Post post = server.store.post(session.postId);
        Store.Comment comment = server.store.comment(session.commentId);
        Letter last = session.letters.get(session.letters.size() - 1);
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("privateLetterId", session.id);
        item.put("postId", session.postId);
        item.put("commentId", session.commentId);
        item.put("postContent", comment != null ? comment.content : post != null ? post.content : "");
        item.put("targetUid", target.id);
        item.put("nickName", nickName(target));
        item.put("targetCompanyId", target.companyId);
        item.put("targetCompanyName", companyName(target));
        item.put("lastInfoType", last.type);
        item.put("theme", post != null ? post.theme : 0);
        item.put("lastInfoContent", last.type == 1 ? last.content : last.type == 2 ? "[表情]" : last.type == 3 ? "[语音]"
                : last.type == 10 ? "[升级提示]" : "[图片]");
        item.put("dateString", dateString(session.updateTime));
        Integer unread = session.unread.get(uid);
        item.put("isNewNum", unread == null ? 0 : unread);
        item.put("updateTime", session.updateTime);
        item.put("targetAvatarUrl", target.avatarUrl);
        item.put("special", session.specialType != 0);
        item.put("sessionTag", session.specialType);
        return item;
    }

    private Map<String, Object> letter(Letter letter, Session session, int uid) {
        Users.User sender = server.users.byId(letter.sendUid);
        Users.User receiver = server.users.byId(letter.receiveUid);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("infoId", letter.infoId);
        map.put("privateLetterId", session.id);
        map.put("sendUid", letter.sendUid);
        map.put("receiveUid", letter.receiveUid);
        map.put("sendAvatarUrl", sender.avatarUrl);
        map.put("receiveAvatarUrl", receiver.avatarUrl);
        map.put("type", letter.type);
        map.put("content", letter.content);
        map.put("createDate", letter.createDate);
        map.put("me", letter.sendUid == uid);
        map.put("sendSuccess", true);
        map.put("finish", true);
        map.put("postId", session.postId);
        map.put("commentId", session.commentId);
        if (letter.type == 3 || letter.type == 10) {
            // the chat shows these with an upgrade hint, whose tap downloads the client
            map.put("updateUrl", server.area(FileApi.class).clientUrl);
        }
        return map;
    }

    /** J7: activity on the user's posts (new comments) and answers to the user's comments. */
    private synchronized Object messages(Call call) {
        List<Map<String, Object>> all = messageList(call.user.id);
        int page = Math.max(1, call.intParam("page", 1));
        List<Map<String, Object>> items = ApiServer.page(all, page, PAGE_SIZE);
        Map<String, Object> reply = ApiServer.ok();
        reply.put("maxSize", all.size());
        reply.put("maxPage", Math.max(1, ApiServer.pages(all.size(), PAGE_SIZE)));
        reply.put("page", page);
        reply.put("size", items.size());
        reply.put("messageList", items);
        return reply;
    }

    /** Built from server.store's posts and comments, newest activity first. */
    private List<Map<String, Object>> messageList(int uid) {
        // per post: the comments of others that concern the user
        Map<Integer, List<Store.Comment>> activity = new LinkedHashMap<Integer, List<Store.Comment>>();
        Map<Integer, Integer> types = new HashMap<Integer, Integer>();
        synchronized (server.store) {
            for (Store.Comment comment : server.store.comments) {
                Store.Post post = server.store.post(comment.postId);
                if (comment.status != 0 || comment.uid == uid || post == null || post.status != 0) {
                    continue;
                }
                Store.Comment parent = server.store.comment(comment.parentId);
                int type = post.uid == uid ? 1 : parent != null && parent.uid == uid ? 2 : 0;
                if (type == 0) {
                    continue;
                }
                if (!activity.containsKey(post.postId)) {
                    activity.put(post.postId, new ArrayList<Store.Comment>());
                    types.put(post.postId, type);
                }
                activity.get(post.postId).add(comment);
            }
        }
        Map<Integer, Integer> seenPosts = seen.get(uid);
        Set<Integer> hiddenPosts = hidden.get(uid);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<Integer> latest = new ArrayList<Integer>();
        for (Map.Entry<Integer, List<Store.Comment>> e : activity.entrySet()) {
            Integer seenId = seenPosts != null ? seenPosts.get(e.getKey()) : null;
            int newNum = 0;
            int last = 0;
            for (Store.Comment comment : e.getValue()) {
                if (seenId == null || comment.commentId > seenId) {
                    newNum++;
                }
                last = Math.max(last, comment.commentId);
            }
            if (newNum == 0 && hiddenPosts != null && hiddenPosts.contains(e.getKey())) {
                continue;
            }
            Store.Post post = server.store.post(e.getKey());
            Map<String, Object> message = new LinkedHashMap<String, Object>();
            message.put("postId", post.postId);
            message.put("newNum", newNum);
            message.put("theme", post.theme);
            message.put("postContent", post.content);
            message.put("messageType", newNum == 0 ? 3 : types.get(post.postId));
            int at = 0;
            while (at < latest.size() && latest.get(at) > last) {
                at++;
            }
            latest.add(at, last);
            list.add(at, message);
        }
        return list;
    }

    /** J8: isAll 1 marks everything read; isAll 2 marks one post read and hides it. */
    private synchronized Object ignore(Call call) {
        int uid = call.user.id;
        List<Map<String, Object>> list = messageList(uid);
        if (!seen.containsKey(uid)) {
            seen.put(uid, new HashMap<Integer, Integer>());
            hidden.put(uid, new HashSet<Integer>());
        }
        boolean all = call.intParam("isAll", 0) == 1;
        int postId = call.intParam("postId", 0);
        int newest = 0;
        synchronized (server.store) {
            for (Store.Comment comment : server.store.comments) {
                newest = Math.max(newest, comment.commentId);
            }
        }
        boolean found = false;
        for (Map<String, Object> message : list) {
            int id = (Integer) message.get("postId");
            if (all || id == postId) {
                found = true;
                seen.get(uid).put(id, newest);
                if (!all) {
                    hidden.get(uid).add(id);
                }
            }
        }
        return found || all ? ApiServer.ok() : ApiServer.error(1, "忽略失败");
    }

    /** B4 */
    private synchronized Object saveDeviceToken(Call call) {
        if (!deviceTokens.containsKey(call.user.id)) {
            deviceTokens.put(call.user.id, new HashMap<Integer, String>());
        }
        deviceTokens.get(call.user.id).put(call.intParam("type", 0), call.param("deviceToken"));
        return ApiServer.ok();
    }


    private String nickName(Users.User user) {
        if (user == null) {
            return "";
        }
        return user.nickName != null ? user.nickName : companyName(user) + "小伙伴";
    }

    private String companyName(Users.User user) {
        Store.Company company = user != null ? server.store.company(user.companyId) : null;
        return company != null ? company.shortName : "";
    }

    /** Today, yesterday, the day before; then month/day; a year back year/month/day. */
    private static String dateString(long time) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        String[] names = {"今天", "昨天", "前天"};
        for (String name : names) {
            if (time >= day.getTimeInMillis()) {
                return name;
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        day.add(Calendar.YEAR, -1);
        return new SimpleDateFormat(time >= day.getTimeInMillis() ? "M/d" : "yyyy/M/d").format(new Date(time));
    }
}
