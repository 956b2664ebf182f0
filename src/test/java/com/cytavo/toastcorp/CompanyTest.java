/*
 * Drives the company screens under Robolectric against the harness's backend, starting each test
 * from a logged-in user on the main screen's "me" tab. The setup seeds four posts for companies 1
 * and 3, one of them @-mentioning company 1. Tests click real views, take the Intent the screen
 * started, open it as the next screen, and poll with waitFor until asynchronous replies land. They
 * then check both the widgets and the server state read back through CompanyApi. openSearch keeps
 * the newest search screen's controller in a field, so a test can take that screen through pause,
 * stop and destroy before it opens another.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cytavo.toastcorp.activity.BgzCompanyJobListActivity;
import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.activity.CompanyActivity;
import com.cytavo.toastcorp.activity.CompanySearchActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.MyFollowCompanyActivity;
import com.cytavo.toastcorp.activity.MyFollowIndustryActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.app.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import backend.ApiServer;
import backend.CompanyApi;
import backend.Users;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Jobs 24-27: the company page, company search and its history, following companies and industries. */
public class CompanyTest extends Harness {

    /**
     * The server-side record of the logged-in user. Tests set fields such as companyId on it to
     * change what the backend answers, and read fields back to see what the app changed:
     * availableSalarySearchCnt goes from 0 to 1 after a share.
     */
    private Users.User user;
    private MainActivity main;

    @Before
    public void startAtMain() throws Exception {
        user = loggedIn(true);
        // Company 2 is the user's own company, so company 1 is a foreign company and its page
        // shows the follow button. Tests that need company 1 as their own set this again.
        user.companyId = 2;
        // The @-mention post gets earlier + 1, so it is the newest post listed for company 1 and
        // sits above "星河今天又加班" on that company's page.
        long earlier = System.currentTimeMillis() - 60000;
        post(99, 1, "星河今天又加班", earlier);
        // The post is written by uid 98 for company 4, but atCompanyId also lists it on company
        // 1's page.
        post(98, 4, "听说星河科技在招人", earlier + 1).atCompanyId = 1;
        // Two posts for company 3 and one each for companies 1 and 4 make company 3 the hot
        // company with the most toasts, which is why it comes first in the follow screen's grid.
        post(97, 3, "晨光的食堂不错", earlier);
        post(97, 3, "晨光又涨工资了", earlier);
        main = open(launch(), MainActivity.class);
        // The "me" tab's entries must be showing before openFromMe can click them.
        main.findViewById(R.id.radio_my).performClick();
    }

    /** Clicks a view of the main screen's "me" tab and returns the screen it opens. */
    private <T extends Activity> T openFromMe(int itemId, Class<T> type) {
        main.findViewById(itemId).performClick();
        // getNextStartedActivity takes the oldest started Intent off the shadow's queue, so each
        // click should be followed by exactly one read.
        return open(shadowOf(main).getNextStartedActivity(), type);
    }

    /**
     * Set by each openSearch call and replaced by the next one; only the latest search screen can
     * be driven through its lifecycle here.
     */
    private ActivityController<CompanySearchActivity> searchScreen;

    /** The search screen, once its history has loaded (a later answer would replace the results). */
    private CompanySearchActivity openSearch() {
        // The search screen is reached through the follows screen, so its Intent carries "follows"
        // as its origin.
        MyFollowCompanyActivity follows = openFromMe(R.id.my_item_follow, MyFollowCompanyActivity.class);
        follows.findViewById(R.id.search_btn).performClick();
        Intent intent = shadowOf(follows).getNextStartedActivity();
        assertEquals("follows", intent.getStringExtra("from"));
        // Clearing the finished-request log first means the wait below matches this screen's
        // history request and not one from a search screen opened earlier in the same test.
        requests.done.clear();
        searchScreen = start(intent, CompanySearchActivity.class);
        CompanySearchActivity search = searchScreen.get();
        waitFor(() -> requests.ended(CompanySearchActivity.class, ApiUrls.GET_SEARCH_LOG));
        return search;
    }

    /** The row a list (or grid) shows at a position, as its adapter builds it. */
    private static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a fresh, detached row, so this also works for
        // positions that are not laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static void click(AdapterView<?> list, int position) {
        // The fresh row is passed as the clicked view, and the position is used as the id as well.
        list.performItemClick(row(list, position), position, position);
    }

    private static View dialogButton(int id) {
        // Reads the dialog shown most recently, so it must be called right after the click that
        // opens the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    @Test
    public void searchByPartOfNameOpensCompanyWithItsToasts() {
        CompanySearchActivity search = openSearch();
        ListView results = (ListView) search.findViewById(R.id.searchrecord_list);
        ((EditText) search.findViewById(R.id.company_search_edit)).setText("星");
        waitFor(() -> results.getCount() == 2);
        assertEquals("星河科技", text(row(results, 0), R.id.text1));
        assertEquals("星辰软件", text(row(results, 1), R.id.text1));

        click(results, 0);
        Intent intent = started(search);
        // The result row passes the company id as a String. The page's "+" button below passes it
        // as an int, so each is read with the matching getter.
        assertEquals("1", intent.getStringExtra("company_id_key"));
        // Picking a result stores it in the user's search history on the server, here company 1
        // alone.
        waitFor(() -> server.area(CompanyApi.class).searchLog(user.id).equals(Collections.singletonList(1)));

        CompanyActivity company = open(intent, CompanyActivity.class);
        // The inner ListView counts the pull header and the company header as rows, so the first
        // post is at position 2.
        ListView posts = ((PullToRefreshListView) company.findViewById(R.id.post_pull_listview)).getRefreshableView();
        waitFor(() -> "星河科技".equals(text(company, R.id.title_name)));
        assertEquals("120个小伙伴", text(company, R.id.employee_count_text));
        assertEquals(View.VISIBLE, company.findViewById(R.id.follow_btn).getVisibility());
        // its own toast and the one @-mentioning it, newest first; list rows: pull header, company header
        waitFor(() -> posts.getCount() == 2 + 2 + 2);
        assertEquals("听说星河科技在招人", text(row(posts, 2), R.id.item_context));
        assertEquals("@星河科技小伙伴", text(row(posts, 2), R.id.item_at_tv));
        assertEquals("星河今天又加班", text(row(posts, 3), R.id.item_context));

        // a toast opens its detail; "+" posts about the company
        click(posts, 2);
        Intent detail = started(company);
        assertEquals(ToastDetailUI.class.getName(), detail.getComponent().getClassName());
        // Only checks that a post id is passed. A missing extra would read as the default 0.
        assertTrue(detail.getIntExtra("postId", 0) > 0);
        company.findViewById(R.id.title_right_bt2).performClick();
        assertEquals(1, started(company).getIntExtra("company_id_key", 0));
    }

    @Test
    public void historyListsPickedCompaniesAndIsCleared() {
        CompanySearchActivity search = openSearch();
        ListView list = (ListView) search.findViewById(R.id.searchrecord_list);
        ((EditText) search.findViewById(R.id.company_search_edit)).setText("蓝海");
        waitFor(() -> list.getCount() == 1);
        click(list, 0);
        waitFor(() -> !server.area(CompanyApi.class).searchLog(user.id).isEmpty());
        // the user leaves that search screen
        searchScreen.pause().stop().destroy();

        CompanySearchActivity again = openSearch();
        ListView history = (ListView) again.findViewById(R.id.searchrecord_list);
        // one picked company, then the clear row
        waitFor(() -> history.getCount() == 2);
        // The history row uses a different text view id from a search-result row.
        assertEquals("蓝海银行", text(row(history, 0), R.id.text));
        click(history, 0);
        assertEquals("2", started(again).getStringExtra("company_id_key"));

        int toasts = ShadowToast.shownToastCount();
        click(history, 1);
        waitFor(() -> ShadowToast.showedToast("清空搜索记录成功！"));
        // shown once, by the open screen alone
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Clearing the history empties the list entirely, including the clear row.
        assertEquals(0, history.getCount());
        assertTrue(server.area(CompanyApi.class).searchLog(user.id).isEmpty());
    }

    @Test
    public void historyAnsweredAfterNewResultsLeavesTheResults() throws Exception {
        CompanySearchActivity search = openSearch();
        ListView list = (ListView) search.findViewById(R.id.searchrecord_list);
        EditText edit = (EditText) search.findViewById(R.id.company_search_edit);
        CountDownLatch slow = new CountDownLatch(1);
        // This handler replaces the history route and blocks the server's answer on the latch. Its
        // reply holds one company, which the list would show as two rows: the company and the
        // clear row.
        server.route(ApiUrls.GET_SEARCH_LOG, call -> {
            slow.await();
            Map<String, Object> picked = new HashMap<String, Object>();
            picked.put("companyId", 2);
            picked.put("shortName", "蓝海银行");
            Map<String, Object> reply = ApiServer.ok();
            reply.put("companyList", Collections.singletonList(picked));
            return reply;
        });
        // clearing the field asks for the history, which answers only after the next search's results
        edit.setText("星");
        // Emptying the field triggers the blocked history request. The next setText starts a
        // search that answers first.
        edit.setText("");
        edit.setText("星");
        waitFor(() -> list.getCount() == 2);
        // Clearing the log here means the wait below ends only when the late history answer has
        // been handled.
        requests.done.clear();
        slow.countDown();
        waitFor(() -> requests.ended(CompanySearchActivity.class, ApiUrls.GET_SEARCH_LOG));
        // A history answer would also give two rows, so the count alone cannot tell history from
        // results. The first row's text is what shows the search results survived.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("星河科技", text(row(list, 0), R.id.text1));
    }

    @Test
    public void blankSearchIsNotSentAndNoMatchShowsTheText() {
        List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        // Routed before the screen opens, so every search term the app sends is recorded. The
        // empty ok reply makes the search match nothing.
        server.route(ApiUrls.COMPANY_SEARCH, call -> {
            sent.add(call.param("searchContent"));
            return ApiServer.ok();
        });
        CompanySearchActivity search = openSearch();
        EditText edit = (EditText) search.findViewById(R.id.company_search_edit);
        // Whitespace only. idleFor(1) gives any delayed search time to fire, and the delete button
        // staying gone shows the text is treated as empty.
        edit.setText("   ");
        idleFor(1);
        assertEquals(View.GONE, search.findViewById(R.id.del_btn).getVisibility());
        edit.setText("无此公司");
        waitFor(() -> search.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // Exactly one term reached the server, so the blank text was never sent.
        assertEquals(Collections.singletonList("无此公司"), sent);
        assertEquals("无此公司", text(search, R.id.company_no_name));
    }

    @Test
    public void followHotCompanyCatchUpOnItsNewsAndUnfollow() {
        MyFollowCompanyActivity follows = openFromMe(R.id.my_item_follow, MyFollowCompanyActivity.class);
        ListView list = ((PullToRefreshListView) follows.findViewById(R.id.follow_pull_listview)).getRefreshableView();
        // nothing followed: hot companies, the one with most toasts first
        ViewPager pager = (ViewPager) follows.findViewById(R.id.hot_company_viewpager);
        // The pager's pages are built once the hot-company reply arrives, and each page is a
        // GridView.
        waitFor(() -> pager.getChildCount() > 0);
        assertEquals(View.VISIBLE, follows.findViewById(R.id.empty_layout).getVisibility());
        GridView grid = (GridView) pager.getChildAt(0);
        View hot = row(grid, 0);
        assertEquals("晨光传媒", text(hot, R.id.shortName));
        hot.findViewById(R.id.company_logo).performClick();

        CompanyActivity company = open(started(follows), CompanyActivity.class);
        waitFor(() -> "晨光传媒".equals(text(company, R.id.title_name)));
        company.findViewById(R.id.follow_btn).performClick();
        waitFor(() -> ShadowToast.showedToast("关注成功！此公司的内容会出现在吐司首页哦~"));
        // The follow is checked on the server, not only through the toast.
        assertTrue(server.area(CompanyApi.class).follows(user.id, 3));
        // the follow reloads the list
        waitFor(() -> list.getAdapter().getCount() == 1 + 1 + 1);
        assertEquals("晨光传媒", text(row(list, 1), R.id.item_company_name));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_new_num).getVisibility());

        // a colleague there posts: the row shows news after a refresh, until all is ignored
        PullToRefreshListView pull = (PullToRefreshListView) follows.findViewById(R.id.follow_pull_listview);
        // A newer post by another colleague at company 3, stamped after the follow, is what the
        // refreshed row counts as news.
        post(96, 3, "晨光年会抽奖", System.currentTimeMillis() + 1);
        pull.setRefreshing();
        waitFor(() -> row(list, 1).findViewById(R.id.item_new_num).getVisibility() == View.VISIBLE);
        follows.findViewById(R.id.title_right).performClick();
        // Ignoring all news needs the dialog's confirm button.
        dialogButton(R.id.right_bt).performClick();
        waitFor(() -> ShadowToast.showedToast("忽略成功！"));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_new_num).getVisibility());
        // Kept to detect, by identity, that the adapter's item was replaced by a fresh load.
        Object before = list.getAdapter().getItem(1);
        // a refresh that has not yet been marked complete ignores the next one
        waitFor(() -> !pull.isRefreshing());
        pull.setRefreshing();
        waitFor(() -> list.getAdapter().getItem(1) != before);
        // The news count stays hidden after the reload, so the ignore was stored on the server and
        // not only in the row.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_new_num).getVisibility());

        // the followed company (the list's last row) opens its page
        click(list, 1);
        assertEquals("3", started(follows).getStringExtra("company_id_key"));

        // unfollow, after confirming
        company.findViewById(R.id.follow_btn).performClick();
        dialogButton(R.id.right_bt).performClick();
        waitFor(() -> !server.area(CompanyApi.class).follows(user.id, 3));
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The button text returns to the follow string once the unfollow succeeds.
        assertEquals(app().getString(R.string.follow_company), text(company, R.id.follow_btn));
    }

    @Test
    public void followIndustriesUpToThree() {
        // Company 1 as the user's own company. The industry grid does not depend on it in the
        // assertions below.
        user.companyId = 1;
        MyFollowIndustryActivity industries = openFromMe(R.id.my_item_industry, MyFollowIndustryActivity.class);
        GridView grid = (GridView) industries.findViewById(R.id.gridview);
        waitFor(() -> grid.getCount() == 6);
        assertEquals("IT", text(row(grid, 0), R.id.tv_industry_name));

        // Positions 1, 2 and 3 follow industries 2, 3 and 4, so the industry id here is position +
        // 1.
        for (int position = 1; position <= 3; position++) {
            click(grid, position);
        }
        waitFor(() -> server.area(CompanyApi.class).followedIndustries(user.id).size() == 3);
        waitFor(() -> ShadowToast.showedToast("关注成功！此行业的内容会出现在吐司首页哦~"));
        // a fourth is refused
        click(grid, 4);
        waitFor(() -> ShadowToast.showedToast("您已经关注了3个行业"));
        // The refused fourth click leaves the server's set unchanged, still {2, 3, 4}.
        assertEquals(new HashSet<Integer>(Arrays.asList(2, 3, 4)), server.area(CompanyApi.class).followedIndustries(user.id));
        // and the grid shows it unfollowed again
        assertEquals(R.drawable.bg_industry_bottom,
                shadowOf(row(grid, 4).findViewById(R.id.ll_industry).getBackground()).getCreatedFromResId());
        // Position 1 is industry 2, so clicking it again unfollows it and leaves {3, 4}.
        click(grid, 1);
        waitFor(() -> ShadowToast.showedToast("取消关注成功！"));
        assertEquals(new HashSet<Integer>(Arrays.asList(3, 4)), server.area(CompanyApi.class).followedIndustries(user.id));
    }

    @Test
    public void meTabOpensOwnCompany() {
        user.companyId = 1;
        CompanyActivity company = openFromMe(R.id.my_item_company, CompanyActivity.class);
        // The "me" entry opens the user's own company with no id extra; the company shown comes
        // from the user's companyId.
        assertNull(company.getIntent().getStringExtra("company_id_key"));
        waitFor(() -> "星河科技".equals(text(company, R.id.title_name)));
        // On the user's own company page the "mine" mark is shown and the follow button is hidden.
        assertEquals(View.VISIBLE, company.findViewById(R.id.mine_icon_img).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.follow_btn).getVisibility());
        ListView posts = ((PullToRefreshListView) company.findViewById(R.id.post_pull_listview)).getRefreshableView();
        waitFor(() -> posts.getCount() == 2 + 2 + 2);
        // its salary entry opens the job list of the company
        company.findViewById(R.id.rl_salary_container).performClick();
        Intent salary = started(company);
        assertEquals(BgzCompanyJobListActivity.class.getName(), salary.getComponent().getClassName());
        // The job list gets the company id as a String, "1" here.
        assertEquals("1", salary.getStringExtra("company_id_key"));

        // its bottom tabs lead back to the main screen's tabs
        company.findViewById(R.id.radio_discover).performClick();
        // Tab index 1 selects Discover on the main screen. The company page finishes so that the
        // main screen is shown.
        assertEquals(1, started(company).getIntExtra("tab_index_key", 0));
        assertTrue(company.isFinishing());
    }

    /** From another company's page: with no search left, its share earns one. */
    @Test
    public void withNoSearchLeftTheCompanysShareEarnsOne() {
        // With no salary searches left, the salary entry offers a share instead of the job list.
        user.availableSalarySearchCnt = 0;
        Intent intent = new Intent(main, CompanyActivity.class).putExtra("company_id_key", "1");
        CompanyActivity company = open(intent, CompanyActivity.class);
        // Both loads must finish before the click, so the page has the share data and the company
        // in hand.
        waitFor(() -> requests.ended(CompanyActivity.class, ApiUrls.SHARE_INFO_LIST)
                && requests.ended(CompanyActivity.class, ApiUrls.COMPANY_INFO));
        company.findViewById(R.id.rl_salary_container).performClick();
        // The click first fetches the user's info, and only then shows the share dialog.
        waitFor(() -> requests.ended(CompanyActivity.class, ApiUrls.USER_INFO));
        dialogButton(R.id.right_bt).performClick();
        waitFor(() -> requests.ended(CompanyActivity.class, ApiUrls.SHARE_CALLBACK));
        // The share callback gives the user one salary search.
        assertEquals(1, user.availableSalarySearchCnt);
    }

    @Test
    public void firstLetterFromCompanyToastOpensTheChat() {
        user.companyId = 1;
        CompanyActivity company = openFromMe(R.id.my_item_company, CompanyActivity.class);
        ListView posts = ((PullToRefreshListView) company.findViewById(R.id.post_pull_listview)).getRefreshableView();
        waitFor(() -> posts.getCount() == 2 + 2 + 2);
        // Row 3 is the older company-1 post, written by uid 99. Its mail button starts a letter to
        // that author.
        row(posts, 3).findViewById(R.id.ll_mail).performClick();
        Intent chat = started(company);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(99, chat.getIntExtra("targetUid", 0));
        // The extra is present and 0, not the -1 the getter would return without it.
        assertEquals(0, chat.getIntExtra("privateLetterId", -1));
    }
}
