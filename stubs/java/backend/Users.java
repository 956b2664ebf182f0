/* The backend replacement's users and their sessions (ticket and secret). */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Users {

    public static class User {
        public int id;
        public String ticket;
        public String userSecretKey;
        public long expireTime;
        public boolean fillCompany;
        public String cellphoneNumber;
        public String password;
        /** the user's company or school (0 = none yet) */
        public int companyId;
        public String nickName;
        public String avatarUrl;
        /** bound accounts: platform (1 QQ, 2 Sina, 4 Weixin) to openId */
        public final java.util.Map<Integer, String> bindings = new java.util.HashMap<Integer, String>();
        /** push switches 1..7: 2 on, 1 off */
        public final int[] pushSettings = {0, 2, 2, 2, 2, 2, 2, 2};
        public int availableSalarySearchCnt = 3;
        public boolean closeBanner;
        public String webToken;
    }

    private final List<User> all = new ArrayList<User>();
    /** tickets replaced by a newer session (a login elsewhere) */
    private final java.util.Set<String> replaced = new java.util.HashSet<String>();

    /** A new user with a fresh session. */
    public synchronized User create() {
        User user = new User();
        user.id = all.size() + 1;
        newSession(user);
        all.add(user);
        return user;
    }

    /** Gives the user a new ticket and secret; the old ticket stops working. */
    public synchronized void newSession(User user) {
        if (user.ticket != null) {
            replaced.add(user.ticket);
        }
        user.ticket = UUID.randomUUID().toString().replace("-", "");
        user.userSecretKey = UUID.randomUUID().toString().replace("-", "");
        user.expireTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
    }

    public synchronized User byId(int id) {
        for (User user : all) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byPhone(String phone) {
        for (User user : all) {
            if (phone != null && phone.equals(user.cellphoneNumber)) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> all() {
        return new ArrayList<User>(all);
    }

    /** Whether the ticket was given up for a newer session of its user. */
    public synchronized boolean replaced(String ticket) {
        return replaced.contains(ticket);
    }

    public synchronized User byTicket(String ticket) {
        if (ticket == null || ticket.length() == 0) {
            return null;
        }
        for (User user : all) {
            if (ticket.equals(user.ticket)) {
                return user;
            }
        }
        return null;
    }
}
