/* The backend replacement's shared data: what several areas read (companies, schools, industries,
 * positions, topics, moods, posts and comments), and the lookups several areas use. Starting data comes
 * from seed.json. */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class Company {
        public int companyId;
        public String shortName;
        public String fullName;
        public String logo;
        public String description;
        /** 0 company, 7 school */
        public int companyType;
        public int companyStatus;
        public int industryId;
        public int employeeCnt;
    }

    public static class Industry {
        public int industryId;
        public String industryName;
        public String industryAlias;
        public String logo;
    }

    public static class Position {
        public int positionId;
        public String positionName;
    }

    public static class Topic {
        public int topicId;
        public String topicName;
        public String topicGuide;
        public String description;
        public String background;
        /** the topic list's row colour, hex without '#' */
        public String hotColor;
    }

    public static class Mood {
        public int id;
        public String name;
        public String picUrl;
    }

    public static class MoodCategory {
        public int id;
        public String name;
        public String cover;
        public List<Mood> moods = new ArrayList<Mood>();
    }

    public static class Post {
        public int postId;
        public int uid;
        /** the author's company when posting */
        public int companyId;
        public String content;
        public int moodId;
        public int theme;
        public String picUrl;
        public int picWidth;
        public int picHigh;
        public int atCompanyId;
        /** the company whose page the post was written from */
        public int relatedCompanyId;
        public int topicId;
        public String la;
        public String lo;
        public long createDate;
        /** 0 shown, 5 deleted */
        public int status;
        public int shareCount;
        /** the salary tag ({stypeStr, stype}) the feed shows instead of the topic and opens the salary hall with, or null */
        public Map<String, String> stype;
        public final Set<Integer> praisedBy = new HashSet<Integer>();
    }

    public static class Comment {
        public int commentId;
        public int postId;
        public int uid;
        /** 0 for a comment on the post, else the comment replied to */
        public int parentId;
        public String content;
        public long createDate;
        /** 0 shown, 5 deleted */
        public int status;
    }

    /** One edition of a simulcast (联动), with the fields of the app's Simulcast bean. */
    public static class Simulcast {
        public int simulcastId;
        public String simulcastBatch;
        public String showDate;
        public String showType;
        public String showImg;
        public String opIcon;
        public String opName;
        public String opIntroduce;
        public String opBackground;
        public String detailSubject;
        public String shareUrl;
        public String opWords;
        public String todayTips;
        public String preSimulcastDesc;
        public String buttonName;
        public int buttonType;
        public String buttonValue;
        public String buttonUrl;
        /** the topic whose toasts this edition gathers */
        public int topicId;
    }

    public final List<Company> companies = new ArrayList<Company>();
    public final List<Industry> industries = new ArrayList<Industry>();
    public final List<Position> positions = new ArrayList<Position>();
    public final List<Topic> topics = new ArrayList<Topic>();
    public final List<MoodCategory> moods = new ArrayList<MoodCategory>();
    public final List<Post> posts = new ArrayList<Post>();
    public final List<Comment> comments = new ArrayList<Comment>();
    /** newest first */
    public final List<Simulcast> simulcasts = new ArrayList<Simulcast>();

    private int nextId = 1000;

    /** A fresh id for anything the server creates. */
    public synchronized int nextId() {
        return ++nextId;
    }

    Store(Seed seed) {
        companies.addAll(seed.companies);
        industries.addAll(seed.industries);
        positions.addAll(seed.positions);
        topics.addAll(seed.topics);
        moods.addAll(seed.moods);
        simulcasts.addAll(seed.simulcasts);
        posts.addAll(seed.posts);
    }

    public synchronized Company company(int companyId) {
        for (Company company : companies) {
            if (company.companyId == companyId) {
                return company;
            }
        }
        return null;
    }

    public synchronized Post post(int postId) {
        for (Post post : posts) {
            if (post.postId == postId) {
                return post;
            }
        }
        return null;
    }

    public synchronized Comment comment(int commentId) {
        for (Comment comment : comments) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        return null;
    }

    public synchronized Mood mood(int id) {
        for (MoodCategory category : moods) {
            for (Mood mood : category.moods) {
                if (mood.id == id) {
                    return mood;
                }
            }
        }
        return null;
    }

    public synchronized Topic topic(int topicId) {
        for (Topic topic : topics) {
            if (topic.topicId == topicId) {
                return topic;
            }
        }
        return null;
    }

    /** Shown posts (status 0), newest first. */
    public synchronized List<Post> shownPosts() {
        List<Post> shown = new ArrayList<Post>();
        for (Post post : posts) {
            if (post.status == 0) {
                shown.add(post);
            }
        }
        Collections.sort(shown, new Comparator<Post>() {
            public int compare(Post a, Post b) {
                return a.createDate != b.createDate ? (a.createDate > b.createDate ? -1 : 1) : b.postId - a.postId;
            }
        });
        return shown;
    }

    /** The company (type 0) or school (type 7) of that short or full name, added with the given status when
     * there is none. */
    public synchronized Company company(String name, int companyType, int newStatus) {
        for (Company company : companies) {
            if (company.companyType == companyType && (name.equals(company.shortName) || name.equals(company.fullName))) {
                return company;
            }
        }
        Company company = new Company();
        company.companyId = nextId();
        company.shortName = name;
        company.fullName = name;
        company.description = "";
        company.companyType = companyType;
        company.companyStatus = newStatus;
        companies.add(company);
        return company;
    }

    /** At most max companies (type 0), the highest count first, then by id; a company not counted counts 0. */
    public synchronized List<Company> mostCounted(final Map<Integer, Integer> counts, int max) {
        List<Company> found = new ArrayList<Company>();
        for (Company company : companies) {
            if (company.companyType == 0) {
                found.add(company);
            }
        }
        Collections.sort(found, new Comparator<Company>() {
            public int compare(Company a, Company b) {
                int diff = count(counts, b.companyId) - count(counts, a.companyId);
                return diff != 0 ? diff : a.companyId - b.companyId;
            }
        });
        return found.subList(0, Math.min(max, found.size()));
    }

    static int count(Map<Integer, Integer> counts, int key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    /** Companies (type 0) or schools (type 7) whose short or full name contains the text. */
    public synchronized List<Company> searchCompanies(String text, int companyType) {
        List<Company> found = new ArrayList<Company>();
        for (Company company : companies) {
            if (company.companyType == companyType && text.length() > 0
                    && (company.shortName.contains(text) || company.fullName.contains(text))) {
                found.add(company);
            }
        }
        return found;
    }
}
