/* Backend replacement: salary home, company jobs, job companies, salary histogram, publishing salaries, position search,
 * the user's info with the salary search chances, and the share info and share callback that earn chances. */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SalaryApi {

    /** One published salary ("曝工资"). */
    public static class Salary {
        public int id;
        public int uid;
        public int companyId;
        public int positionId;
        /** monthly, in yuan */
        public int salary;
        public String postContent;
        public String la;
        public String lo;
        public long createDate;
    }

    /** Histogram buckets of BGZ_COMPANY_JOB_SALARY: lower bounds in yuan, and their labels. */
    private static final int[] BUCKETS = {0, 3000, 5000, 8000, 12000, 20000};
    private static final String[] BUCKET_NAMES = {"3k以下", "3k-5k", "5k-8k", "8k-12k", "12k-20k", "20k以上"};
    private static final int PAGE_SIZE = 10;
    private static final String SHARE_LINK = "http://webapp.example/share/salary";

    public final List<Salary> salaries = new ArrayList<Salary>();
    /** position search log per user id: position ids, newest first */
    private final Map<Integer, LinkedList<Integer>> searchLogs = new HashMap<Integer, LinkedList<Integer>>();
    /** "uid/day/platform" of the shares that earned a chance */
    private final Set<String> shares = new HashSet<String>();
    private final ApiServer server;

    SalaryApi(ApiServer server) {
        this.server = server;
    }

    static void register(final ApiServer server) {
        final SalaryApi api = new SalaryApi(server);
        server.area(api);
        server.route(ApiUrls.SALARY_MAIN, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.main(call.user);
            }
        });
        server.route(ApiUrls.BGZ_COMPANY_JOBS, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.companyJobs(call.user, call.intParam("companyId", 0), call.intParam("pageNO", 1),
                        call.intParam("pageSize", PAGE_SIZE));
            }
        });
        server.route(ApiUrls.BGZ_JOB_COMPANIES, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.jobCompanies(call.user, call.intParam("positionId", 0), call.intParam("pageNO", 1));
            }
        });
        server.route(ApiUrls.BGZ_COMPANY_JOB_SALARY, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.companyJob(call.intParam("companyId", 0), call.intParam("positionId", 0));
            }
        });
        server.route(ApiUrls.SALARY_EXPOSURE_URL, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.expose(call);
            }
        });
        server.route(ApiUrls.positionSearchUrl, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.positionSearch(call.param("keyword"));
            }
        });
        server.route(ApiUrls.searchLogUrl, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.searchLog(call.user);
            }
        });
        server.route(ApiUrls.savePositionSearchLogUrl, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.saveSearchLog(call.user, call.intParam("positionId", 0));
            }
        });
        server.route(ApiUrls.clearPositionSearchLogUrl, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.clearSearchLog(call.user);
            }
        });
        server.route(ApiUrls.USER_INFO, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.userInfo(call.user);
            }
        });
        server.route(ApiUrls.SHARE_INFO_LIST, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.shareInfoList(call.intParam("shareType", 5));
            }
        });
        server.route(ApiUrls.SHARE_CALLBACK, new ApiServer.Handler() {
            public Object handle(Call call) {
                return api.shareCallback(call.user, call.intParam("type", 0));
            }
        });
    }

    /** The salaries of a company (0 = any) and a position (0 = any). */
    public synchronized List<Salary> salaries(int companyId, int positionId) {
        List<Salary> found = new ArrayList<Salary>();
        for (Salary salary : salaries) {
            if ((companyId == 0 || salary.companyId == companyId) && (positionId == 0 || salary.positionId == positionId)) {
                found.add(salary);
            }
        }
        return found;
    }

    private static int average(List<Salary> list) {
        if (list.isEmpty()) {
            return 0;
        }
        long sum = 0;
        for (Salary salary : list) {
            sum += salary.salary;
        }
        return (int) Math.round((double) sum / list.size());
    }

    private Store.Position position(int positionId) {
        synchronized (server.store) {
            for (Store.Position position : server.store.positions) {
                if (position.positionId == positionId) {
                    return position;
                }
            }
        }
        return null;
    }

    /** A BgzPositionBean: ids and amounts as Strings. */
    private Map<String, Object> positionBean(Store.Position position, List<Salary> list) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("positionId", String.valueOf(position.positionId));
        bean.put("positionName", position.positionName);
        bean.put("salaryAvg", String.valueOf(average(list)));
        bean.put("exposureCount", String.valueOf(list.size()));
        return bean;
    }

    /** A BgzBasicInfoBean of a company over the given salaries. */
    private static Map<String, Object> companyBean(Store.Company company, List<Salary> list) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("companyId", company.companyId);
        bean.put("companyName", company.shortName);
        bean.put("companyLogo", company.logo);
        bean.put("salaryAvg", average(list));
        bean.put("exposureCount", list.size());
        return bean;
    }

    /** Positions with salaries at a company (0 = anywhere), most exposed first. */
    private List<Store.Position> positionsByExposure(int companyId, boolean withSalariesOnly) {
        List<Store.Position> positions;
        synchronized (server.store) {
            positions = new ArrayList<Store.Position>(server.store.positions);
        }
        final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (Salary salary : salaries(companyId, 0)) {
            counts.put(salary.positionId, Store.count(counts, salary.positionId) + 1);
        }
        List<Store.Position> found = new ArrayList<Store.Position>();
        for (Store.Position position : positions) {
            if (!withSalariesOnly || counts.containsKey(position.positionId)) {
                found.add(position);
            }
        }
        Collections.sort(found, new Comparator<Store.Position>() {
            public int compare(Store.Position a, Store.Position b) {
                int diff = Store.count(counts, b.positionId) - Store.count(counts, a.positionId);
                return diff != 0 ? diff : a.positionId - b.positionId;
            }
        });
        return found;
    }

    /** How many positions have salaries at the company (its "N个职位"). */
    public int positionCount(int companyId) {
        return positionsByExposure(companyId, true).size();
    }

    /** H1: my company's average and positions, 3 hot companies, 6 hot positions, my chances. */
    synchronized Object main(Users.User user) {
        Map<String, Object> reply = ApiServer.ok();
        Store.Company mine = server.store.company(user.companyId);
        List<Salary> mySalaries = salaries(user.companyId, 0);
        reply.put("companyId", user.companyId);
        reply.put("companyName", mine == null ? null : mine.shortName);
        reply.put("companyLogo", mine == null ? null : mine.logo);
        reply.put("salaryAvg", average(mySalaries));
        reply.put("exposureCount", mySalaries.size());
        reply.put("validSearchCnt", user.availableSalarySearchCnt);

        List<Map<String, Object>> belong = new ArrayList<Map<String, Object>>();
        if (mine != null) {
            for (Store.Position position : positionsByExposure(user.companyId, true)) {
                if (belong.size() < 5) {
                    belong.add(positionBean(position, salaries(user.companyId, position.positionId)));
                }
            }
        }
        reply.put("belongCompanyMap", belong);

        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (Salary salary : salaries) {
            counts.put(salary.companyId, Store.count(counts, salary.companyId) + 1);
        }
        List<Map<String, Object>> hotCompanies = new ArrayList<Map<String, Object>>();
        for (Store.Company company : server.store.mostCounted(counts, 3)) {
            hotCompanies.add(companyBean(company, salaries(company.companyId, 0)));
        }
        reply.put("hotCompanyMap", hotCompanies);

        List<Map<String, Object>> hotPositions = new ArrayList<Map<String, Object>>();
        for (Store.Position position : positionsByExposure(0, false)) {
            if (hotPositions.size() < 6) {
                hotPositions.add(positionBean(position, salaries(0, position.positionId)));
            }
        }
        reply.put("hotPositionMap", hotPositions);
        return reply;
    }

    /** Takes one search chance, unless the user looks at their own company; false if none is left. */
    private boolean useChance(Users.User user, int ownCompanyId) {
        if (ownCompanyId != 0 && ownCompanyId == user.companyId) {
            return true;
        }
        if (user.availableSalarySearchCnt <= 0) {
            return false;
        }
        user.availableSalarySearchCnt--;
        return true;
    }

    /** H2: a company's positions with their averages, paged; the first page of another company uses a chance. */
    synchronized Object companyJobs(Users.User user, int companyId, int pageNo, int pageSize) {
        Store.Company company = server.store.company(companyId);
        if (company == null) {
            return ApiServer.error(101, "没有这家公司");
        }
        boolean reduce = false;
        if (pageNo <= 1) {
            int before = user.availableSalarySearchCnt;
            if (!useChance(user, companyId)) {
                return ApiServer.error(1000, "查询机会已用完");
            }
            reduce = user.availableSalarySearchCnt < before;
        }
        List<Salary> all = salaries(companyId, 0);
        List<Store.Position> positions = positionsByExposure(companyId, true);
        if (pageSize <= 0) {
            pageSize = PAGE_SIZE;
        }
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Store.Position position : ApiServer.page(positions, Math.max(1, pageNo), pageSize)) {
            records.add(positionBean(position, salaries(companyId, position.positionId)));
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.putAll(companyBean(company, all));
        reply.put("reduce", reduce);
        reply.put("positionPage", page(records, positions.size(), pageNo, pageSize));
        return reply;
    }

    /** H3: the companies with salaries for a position, with their averages, paged; the first page uses a chance. */
    synchronized Object jobCompanies(Users.User user, int positionId, int pageNo) {
        Store.Position position = position(positionId);
        if (position == null) {
            return ApiServer.error(101, "没有这个职位");
        }
        boolean reduce = false;
        if (pageNo <= 1) {
            if (!useChance(user, 0)) {
                return ApiServer.error(1000, "查询机会已用完");
            }
            reduce = true;
        }
        final Map<Integer, List<Salary>> byCompany = new LinkedHashMap<Integer, List<Salary>>();
        for (Salary salary : salaries(0, positionId)) {
            if (!byCompany.containsKey(salary.companyId)) {
                byCompany.put(salary.companyId, new ArrayList<Salary>());
            }
            byCompany.get(salary.companyId).add(salary);
        }
        List<Integer> companyIds = new ArrayList<Integer>(byCompany.keySet());
        Collections.sort(companyIds, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                int ca = byCompany.get(a).size();
                int cb = byCompany.get(b).size();
                return ca != cb ? cb - ca : a - b;
            }
        });
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Integer companyId : ApiServer.page(companyIds, Math.max(1, pageNo), PAGE_SIZE)) {
            Store.Company company = server.store.company(companyId);
            if (company != null) {
                records.add(companyBean(company, byCompany.get(companyId)));
            }
        }

        Map<String, Object> reply = ApiServer.ok();
        reply.put("positionId", String.valueOf(positionId));
        reply.put("positionName", position.positionName);
        reply.put("salaryAvg", String.valueOf(average(salaries(0, positionId))));
        reply.put("companyCount", String.valueOf(companyIds.size()));
        reply.put("reduce", reduce);
        reply.put("companyPage", page(records, companyIds.size(), pageNo, PAGE_SIZE));
        return reply;
    }

    /** A page of records as BGZ_COMPANY_JOBS and BGZ_JOB_COMPANIES answer it (pageNo below 1 is the first). */
    private static Map<String, Object> page(List<Map<String, Object>> records, int count, int pageNo, int size) {
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("count", count);
        page.put("pageNO", pageNo);
        page.put("hasNextPage", Math.max(1, pageNo) * size < count);
        page.put("records", records);
        return page;
    }

    /** H4: one position at one company: the average and how many salaries fall in each range. */
    synchronized Object companyJob(int companyId, int positionId) {
        Store.Company company = server.store.company(companyId);
        Store.Position position = position(positionId);
        if (company == null || position == null) {
            return ApiServer.error(101, "没有这个职位");
        }
        List<Salary> list = salaries(companyId, positionId);
        int[] counts = new int[BUCKETS.length];
        for (Salary salary : list) {
            int bucket = 0;
            while (bucket + 1 < BUCKETS.length && salary.salary >= BUCKETS[bucket + 1]) {
                bucket++;
            }
            counts[bucket]++;
        }
        List<Map<String, Object>> salaryMap = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < BUCKETS.length; i++) {
            Map<String, Object> range = new LinkedHashMap<String, Object>();
            range.put("salaryRange", BUCKET_NAMES[i]);
            range.put("exposureCount", String.valueOf(counts[i]));
            salaryMap.add(range);
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.putAll(companyBean(company, list));
        reply.put("positionName", position.positionName);
        reply.put("salaryMap", salaryMap);
        return reply;
    }

    /** H5: stores a salary (creating its company and position by name if needed) and grants one chance. */
    synchronized Object expose(Call call) {
        Users.User user = call.user;
        int amount = call.intParam("salary", 0);
        String positionName = call.param("positionName").trim();
        if (amount < 10 || amount > 9999999) {
            return ApiServer.error(101, "工资不正确");
        }
        if (positionName.length() < 2 || positionName.length() > 30) {
            return ApiServer.error(1007, "职位不正确");
        }
        Store.Company company;
        int companyId = call.intParam("companyId", 0);
        if (companyId > 0) {
            company = server.store.company(companyId);
        } else {
            String name = call.param("companyName").trim();
            company = name.length() == 0 ? null : server.store.company(name, 0, 0);
        }
        if (company == null) {
            return ApiServer.error(101, "公司不正确");
        }
        Store.Position position = positionByName(positionName);
        for (Salary salary : salaries(company.companyId, position.positionId)) {
            if (salary.uid == user.id) {
                return ApiServer.error(1009, "已经曝过这个职位的工资");
            }
        }
        Salary salary = new Salary();
        salary.id = server.store.nextId();
        salary.uid = user.id;
        salary.companyId = company.companyId;
        salary.positionId = position.positionId;
        salary.salary = amount;
        salary.postContent = call.param("postContent");
        salary.la = call.param("la");
        salary.lo = call.param("lo");
        salary.createDate = System.currentTimeMillis();
        salaries.add(salary);
        user.availableSalarySearchCnt++;
        return ApiServer.ok();
    }

    /** The position of that name, created when there is none. */
    private Store.Position positionByName(String name) {
        synchronized (server.store) {
            for (Store.Position position : server.store.positions) {
                if (name.equalsIgnoreCase(position.positionName)) {
                    return position;
                }
            }
            Store.Position position = new Store.Position();
            position.positionId = server.store.nextId();
            position.positionName = name;
            server.store.positions.add(position);
            return position;
        }
    }

    /** A BgzPositionSearchBean: a position with how many companies have salaries for it. */
    private Map<String, Object> searchBean(Store.Position position) {
        List<Salary> list = salaries(0, position.positionId);
        Set<Integer> companies = new HashSet<Integer>();
        for (Salary salary : list) {
            companies.add(salary.companyId);
        }
        Map<String, Object> bean = positionBean(position, list);
        bean.put("companyCnt", String.valueOf(companies.size()));
        return bean;
    }

    /** H6: positions whose name holds the keyword. */
    synchronized Object positionSearch(String keyword) {
        List<Map<String, Object>> positions = new ArrayList<Map<String, Object>>();
        String key = keyword.trim().toLowerCase();
        if (key.length() > 0) {
            for (Store.Position position : positionsByExposure(0, false)) {
                if (position.positionName.toLowerCase().contains(key)) {
                    positions.add(searchBean(position));
                }
            }
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("positions", positions);
        return reply;
    }

    private LinkedList<Integer> log(Users.User user) {
        LinkedList<Integer> log = searchLogs.get(user.id);
        if (log == null) {
            log = new LinkedList<Integer>();
            searchLogs.put(user.id, log);
        }
        return log;
    }

    /** H7: the positions the user opened from a search, newest first. */
    synchronized Object searchLog(Users.User user) {
        List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
        for (Integer positionId : log(user)) {
            Store.Position position = position(positionId);
            if (position != null) {
                entries.add(searchBean(position));
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("searchLog", entries);
        Map<String, Object> reply = ApiServer.ok();
        reply.put("data", data);
        return reply;
    }

    /** H8: puts a position first in the user's log (at most 10 kept). */
    synchronized Object saveSearchLog(Users.User user, int positionId) {
        if (position(positionId) == null) {
            return ApiServer.error(101, "没有这个职位");
        }
        LinkedList<Integer> log = log(user);
        log.remove(Integer.valueOf(positionId));
        log.addFirst(positionId);
        while (log.size() > 10) {
            log.removeLast();
        }
        return ApiServer.ok();
    }

    /** H9 */
    synchronized Object clearSearchLog(Users.User user) {
        log(user).clear();
        return ApiServer.ok();
    }

    /** B1: the user's company, name and salary search chances. */
    synchronized Object userInfo(Users.User user) {
        Store.Company company = server.store.company(user.companyId);
        Map<String, Object> reply = ApiServer.ok();
        reply.put("companyShortName", company == null ? null : company.shortName);
        reply.put("companyId", user.companyId);
        reply.put("name", user.nickName);
        reply.put("availableSalarySearchCnt", user.availableSalarySearchCnt);
        return reply;
    }

    /** I1: the share copy for each platform (1 微信, 2 朋友圈, 3 新浪微博, 4 QQ, 5 QQ空间). */
    Object shareInfoList(int shareType) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int platform = 1; platform <= 5; platform++) {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("shareType", shareType);
            info.put("shareTitle", "同事们都拿多少工资？");
            info.put("shareDesc", "我在这里匿名查工资，你也来看看吧！");
            info.put("sharePic", "http://files.example/files/seed/salary_share.png");
            info.put("shareFrom", SHARE_LINK);
            info.put("platform", platform);
            list.add(info);
        }
        Map<String, Object> reply = ApiServer.ok();
        reply.put("shareModelList", list);
        reply.put("shareLink", SHARE_LINK);
        return reply;
    }

    /** I2: a share to a platform earns one chance, once a day per platform (1008 after that). */
    synchronized Object shareCallback(Users.User user, int platform) {
        if (platform < 1 || platform > 5) {
            return ApiServer.error(101, "分享平台不正确");
        }
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!shares.add(user.id + "/" + day + "/" + platform)) {
            return ApiServer.error(1008, "今天已经分享过了");
        }
        user.availableSalarySearchCnt++;
        Map<String, Object> reply = ApiServer.ok();
        reply.put("availableSalarySearchCnt", user.availableSalarySearchCnt);
        return reply;
    }
}
