/*
 * Covers the salary feature end to end on the in-process server: the salary home and its averages,
 * each company's and each job's lists, publishing a salary, and the search chances these cost or
 * earn. Every test enters through openSalaryHome. It logs a user in, sets their company and
 * chances on the server's user record, and opens the home from a push notification. Tests then
 * check effects in the server's SalaryApi and on that user record. requests.done is cleared before
 * any step that repeats a request, so requests.ended waits for the new call and does not match an
 * earlier one.
 */
package com.cytavo.toastcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cytavo.toastcorp.activity.BgzCompanyJobActivity;
import com.cytavo.toastcorp.activity.BgzCompanyJobListActivity;
import com.cytavo.toastcorp.activity.BgzJobCompanyListActivity;
import com.cytavo.toastcorp.activity.JobPositionSearchActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.PubSalaryActivity;
import com.cytavo.toastcorp.activity.SalaryGetSearchChanceActivity;
import com.cytavo.toastcorp.activity.SalaryMainActivity;
import com.cytavo.toastcorp.activity.SelectConpanyActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.response.NewPushResponseBean;
import com.cytavo.toastcorp.receiver.PushNotifier;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import backend.SalaryApi;
import backend.Users;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Salary: the salary home, a company's jobs, a job's companies, publishing a salary, search chances. */
public class SalaryTest extends Harness {

    /**
     * Holds the user of the latest openSalaryHome call. Each call logs in again and replaces it,
     * so assertions always read the current user.
     */
    Users.User user;
    /**
     * The server's salary area, fetched again before each test; salary() adds entries to its list
     * directly.
     */
    SalaryApi salaries;

    @Before
    public void salaries() {
        salaries = server.area(SalaryApi.class);
    }

    /** A salary someone else published. */
    SalaryApi.Salary salary(int companyId, int positionId, int amount) {
        SalaryApi.Salary salary = new SalaryApi.Salary();
        // The fixed uid 99 marks the entry as another user's. The cancel test sets uid to the
        // user's id to make an entry their own.
        salary.uid = 99;
        salary.companyId = companyId;
        salary.positionId = positionId;
        salary.salary = amount;
        salaries.salaries.add(salary);
        return salary;
    }

    /** From the app's start to the salary home, opened by its notification, with its data and chances loaded. */
    SalaryMainActivity openSalaryHome(int companyId, int chances) {
        user = loggedIn(true);
        user.companyId = companyId;
        // Chances are set on the server's record, which the home loads through USER_INFO.
        user.availableSalarySearchCnt = chances;
        // Clears finished requests so the waits below match this home's SALARY_MAIN and USER_INFO
        // calls, not those of an earlier home.
        requests.done.clear();
        open(launch(), MainActivity.class);
        NewPushResponseBean push = new NewPushResponseBean();
        // A push with showType 1101 makes the notifier start the salary home; the started activity
        // is then opened.
        push.showType = 1101;
        PushNotifier.getInstance().showNotification(app(), push, true);
        SalaryMainActivity home = open(shadowOf(app()).getNextStartedActivity(), SalaryMainActivity.class);
        waitFor(() -> requests.ended(SalaryMainActivity.class, ApiUrls.SALARY_MAIN)
                && requests.ended(SalaryMainActivity.class, ApiUrls.USER_INFO));
        return home;
    }

    /** Opens the publish form from the salary home and sends it filled in. */
    ActivityController<PubSalaryActivity> publish(SalaryMainActivity home, String company, String position, String amount) {
        home.findViewById(R.id.ivExposeSalary).performClick();
        // Uses start, not open, so the caller gets the controller and can destroy a form that
        // stays open after a refused send.
        ActivityController<PubSalaryActivity> form =
                start(shadowOf(home).getNextStartedActivity(), PubSalaryActivity.class);
        PubSalaryActivity pub = form.get();
        ((EditText) pub.findViewById(R.id.et_companyName)).setText(company);
        ((EditText) pub.findViewById(R.id.et_positionName)).setText(position);
        ((EditText) pub.findViewById(R.id.et_salaryCount)).setText(amount);
        // Returns right after the tap; callers wait for the outcome themselves.
        pub.findViewById(R.id.btn_pub_salary).performClick();
        return form;
    }

    /** Taps a view and opens the screen it starts. */
    <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    /** Taps the n-th row (header included) of a list and opens the screen it starts. */
    <T extends Activity> T tapRow(Activity from, int position, Class<T> type) {
        ListView list = (ListView) from.findViewById(R.id.listview);
        // position is passed as the view index, the position and the id, so a header row counts as
        // position 0.
        list.performItemClick(row(list, position), position, position);
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    static View row(ListView list, int position) {
        // Builds a new view from the list's adapter rather than reading laid-out children. With a
        // header present, the adapter position includes it.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void salaryHomeShowsAveragesComputedFromSalaries() {
        // Company 1 gets three salaries, 9000, 11000 and 16000, which average 36000 / 3 = 12000
        // for the user's company. Company 2 gets a single salary of 20000.
        salary(1, 1, 9000);
        salary(1, 1, 11000);
        salary(1, 2, 16000);
        salary(2, 2, 20000);
        SalaryMainActivity home = openSalaryHome(1, 3);
        assertEquals("星河科技", text(home, R.id.tvMyCompany));
        assertEquals("￥12000", text(home, R.id.tvAverageSalaryValue));
        assertEquals(View.VISIBLE, home.findViewById(R.id.barView).getVisibility());
        // hot companies by salaries published, shown by average
        assertEquals("星河科技", text(home, R.id.tvHotCompanyName2));
        // Company 2's average of 20000 ranks above company 1's 12000, so company 2 takes slot 1.
        assertEquals("蓝海银行", text(home, R.id.tvHotCompanyName1));
        assertEquals("￥20000", text(home, R.id.tvHotCompanySalary1));
        // Positions 1 and 2 each have two salaries; position 1 takes slot 1.
        assertEquals("Java工程师", text(home, R.id.tvHotPosition1));
        assertEquals("产品经理", text(home, R.id.tvHotPosition2));
        // Shows the 3 chances that openSalaryHome set, unchanged.
        assertEquals("还剩3次查询机会", text(home, R.id.tvRemainedChance));
    }

    @Test
    public void publishedSalariesShowInTheCompanysJobList() {
        // the name matches a company exactly: published at once
        ActivityController<PubSalaryActivity> first = publish(openSalaryHome(1, 3), "星河科技", "Java工程师", "8000");
        // The form finishes on success; destroying its controller releases it before the next home
        // opens.
        waitFor(first.get()::isFinishing);
        first.destroy();
        assertTrue(ShadowToast.showedToast(app().getString(R.string.first_pub_salary_success_tip)));
        // The first publish earns one chance, so 3 becomes 4.
        assertEquals(4, user.availableSalarySearchCnt);
        // another user's name matches only in part: the company is picked from the search
        SalaryMainActivity home = openSalaryHome(2, 3);
        // A partial company name makes the form open a company picker instead of publishing at
        // once.
        PubSalaryActivity pub = publish(home, "星河", "Java工程师", "12001").get();
        waitFor(() -> shadowOf(pub).peekNextStartedActivity() != null);
        SelectConpanyActivity select = open(shadowOf(pub).getNextStartedActivity(), SelectConpanyActivity.class);
        ListView companies = (ListView) select.findViewById(R.id.lv_companyList);
        assertEquals("星河科技", text(row(companies, 0), R.id.text1));
        companies.performItemClick(row(companies, 0), 0, 0);
        waitFor(select::isFinishing);
        assertTrue(pub.isFinishing());
        // Both published salaries now sit under company 1, position 1.
        assertEquals(2, salaries.salaries(1, 1).size());

        // a fresh salary home lists the company first; its job list costs one chance
        home = openSalaryHome(2, 3);
        // Company 1 is the only company with salaries. Its average is (8000 + 12001) / 2 =
        // 10000.5, which is shown as 10001.
        assertEquals("￥10001", text(home, R.id.tvHotCompanySalary1));
        BgzCompanyJobListActivity jobs = tap(home, R.id.itemHotCompany1, BgzCompanyJobListActivity.class);
        waitFor(() -> requests.ended(BgzCompanyJobListActivity.class, ApiUrls.BGZ_COMPANY_JOBS));
        assertEquals("星河科技", text(jobs, R.id.title_name));
        assertTrue(ShadowToast.showedToast("您消耗了一次查询机会哦~"));
        // Opening a company's job list costs one chance, so this new user's 3 become 2.
        assertEquals(2, user.availableSalarySearchCnt);
        // Row 0 is the list header, so the job is row 1.
        View job = row((ListView) jobs.findViewById(R.id.listview), 1);
        assertEquals("Java工程师", text(job, R.id.positionName));
        assertEquals("2", text(job, R.id.exposureCount));
        assertEquals("10001", text(job, R.id.salaryAvg));

        // The job detail repeats the rounded average of the job row.
        BgzCompanyJobActivity detail = tapRow(jobs, 1, BgzCompanyJobActivity.class);
        waitFor(() -> requests.ended(BgzCompanyJobActivity.class, ApiUrls.BGZ_COMPANY_JOB_SALARY));
        assertEquals("Java工程师", text(detail, R.id.jobName));
        assertEquals("10001", text(detail, R.id.avgSalary));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_root).getVisibility());
    }

    @Test
    public void searchedJobListsItsCompaniesAndIsLogged() {
        salary(1, 1, 9000);
        salary(1, 1, 11000);
        // Position 1 has salaries at two companies. Company 1 averages (9000 + 11000) / 2 = 10000,
        // and company 2 has 15000.
        salary(2, 1, 15000);
        SalaryMainActivity home = openSalaryHome(1, 3);
        JobPositionSearchActivity search = tap(home, R.id.ivSearchByJobPosition, JobPositionSearchActivity.class);
        // The search screen loads the user's info first; the text typed below then triggers
        // positionSearchUrl.
        waitFor(() -> requests.ended(JobPositionSearchActivity.class, ApiUrls.userInfoUrl));
        ((EditText) search.findViewById(R.id.company_search_edit)).setText("java");
        waitFor(() -> requests.ended(JobPositionSearchActivity.class, ApiUrls.positionSearchUrl));
        ListView found = (ListView) search.findViewById(R.id.searchrecord_list);
        assertEquals("Java工程师", text(row(found, 0), R.id.tvJobPositionName));
        assertEquals("2家公司", text(row(found, 0), R.id.tvJobPositionNum));

        found.performItemClick(row(found, 0), 0, 0);
        BgzJobCompanyListActivity list = open(shadowOf(search).getNextStartedActivity(), BgzJobCompanyListActivity.class);
        waitFor(() -> requests.ended(BgzJobCompanyListActivity.class, ApiUrls.BGZ_JOB_COMPANIES));
        assertEquals("Java工程师", text(list, R.id.tv_positionName));
        assertEquals("2", text(list, R.id.tv_companyCount));
        ListView companies = (ListView) list.findViewById(R.id.listview);
        assertEquals("星河科技", text(row(companies, 1), R.id.companyName));
        assertEquals("10000", text(row(companies, 1), R.id.salaryAvg));
        assertEquals("蓝海银行", text(row(companies, 2), R.id.companyName));
        assertEquals("15000", text(row(companies, 2), R.id.salaryAvg));
        // Opening the job's company list costs one chance, so 3 become 2.
        assertEquals(2, user.availableSalarySearchCnt);

        // Row 2, after the header and company 1, opens company 2's salary for the job.
        BgzCompanyJobActivity detail = tapRow(list, 2, BgzCompanyJobActivity.class);
        waitFor(() -> requests.ended(BgzCompanyJobActivity.class, ApiUrls.BGZ_COMPANY_JOB_SALARY));
        assertEquals("蓝海银行", text(detail, R.id.title_name));
        assertEquals("15000", text(detail, R.id.avgSalary));

        // the opened job is in the search history, and the history's last row clears it
        ((EditText) search.findViewById(R.id.company_search_edit)).setText("");
        // With the field empty the list shows the history: one row for the opened job plus the row
        // that clears it, 2 rows in all.
        waitFor(() -> found.getAdapter().getCount() == 2);
        assertEquals("Java工程师", text(row(found, 0), R.id.text));
        // Row 1 is that last row; tapping it calls the clear-log URL and empties the list.
        found.performItemClick(row(found, 1), 1, 1);
        waitFor(() -> requests.ended(JobPositionSearchActivity.class, ApiUrls.clearPositionSearchLogUrl));
        assertEquals(0, found.getAdapter().getCount());
    }

    @Test
    public void withNoChanceLeftTheJobListOpensGetChances() {
        // The user starts with one chance; opening the first hot company spends it, so 1 becomes
        // 0.
        SalaryMainActivity home = openSalaryHome(1, 1);
        tap(home, R.id.itemHotCompany2, BgzCompanyJobListActivity.class);
        waitFor(() -> requests.ended(BgzCompanyJobListActivity.class, ApiUrls.BGZ_COMPANY_JOBS));
        assertEquals(0, user.availableSalarySearchCnt);
        // the home's count is stale (one left): the server refuses the next company
        requests.done.clear();
        // The server refuses company 3's list, so the no-chance layout shows. Its button opens the
        // get-chances screen and finishes the refused list.
        BgzCompanyJobListActivity refused = tap(home, R.id.itemHotCompany3, BgzCompanyJobListActivity.class);
        waitFor(() -> requests.ended(BgzCompanyJobListActivity.class, ApiUrls.BGZ_COMPANY_JOBS));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.layout_have_no_chance_error).getVisibility());
        tap(refused, R.id.btn_get_chance, SalaryGetSearchChanceActivity.class);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void withNoChanceTheHomeOffersAShareThatEarnsOne() {
        SalaryMainActivity home = openSalaryHome(1, 0);
        // Waits for the home's share info before tapping.
        waitFor(() -> requests.ended(SalaryMainActivity.class, ApiUrls.SHARE_INFO_LIST));
        home.findViewById(R.id.itemHotPosition1).performClick();
        // With 0 chances, tapping the hot position opens no screen but shows a dialog whose right
        // button shares.
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.right_bt).performClick();
        waitFor(() -> requests.ended(SalaryMainActivity.class, ApiUrls.SHARE_CALLBACK));
        // The share callback grants one chance, the home shows it, and the dialog closes.
        assertEquals(1, user.availableSalarySearchCnt);
        assertEquals("还剩1次查询机会", text(home, R.id.tvRemainedChance));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharingEarnsOneChanceAPlatformADay() {
        SalaryGetSearchChanceActivity chances = tap(openSalaryHome(1, 0), R.id.btnGetSearchChance,
                SalaryGetSearchChanceActivity.class);
        waitFor(() -> requests.ended(SalaryGetSearchChanceActivity.class, ApiUrls.USER_INFO_URL)
                && requests.ended(SalaryGetSearchChanceActivity.class, ApiUrls.SHARE_INFO_LIST_URL));
        // Shows the 0 chances that openSalaryHome set.
        assertEquals("0", text(chances, R.id.tvRemainedChance));
        chances.findViewById(R.id.btnShare).performClick();
        waitFor(() -> requests.ended(SalaryGetSearchChanceActivity.class, ApiUrls.SHARE_CALLBACK_URL));
        // The first share through the preselected platform earns one chance.
        assertEquals("1", text(chances, R.id.tvRemainedChance));
        assertEquals(1, user.availableSalarySearchCnt);

        // the same platform again today: refused
        requests.done.clear();
        // Sharing again through the same platform: the callback request still completes, but the
        // count stays at 1.
        chances.findViewById(R.id.btnShare).performClick();
        waitFor(() -> requests.ended(SalaryGetSearchChanceActivity.class, ApiUrls.SHARE_CALLBACK_URL));
        assertEquals("1", text(chances, R.id.tvRemainedChance));
        assertEquals(1, user.availableSalarySearchCnt);

        // a cancelled share asks for nothing
        requests.sent.clear();
        // Switching to QQ means a missing request cannot come from the one-a-day rule. Because
        // sent was cleared, any request made here would show up in it.
        UMServiceFactory.resultCode = 40000;
        UMServiceFactory.boardPlatform = SHARE_MEDIA.QQ;
        chances.findViewById(R.id.btnShare).performClick();
        // Gives any asynchronous work a round to run before checking that nothing was sent.
        idleFor(1);
        assertEquals(Collections.emptyList(), requests.sent);
        assertEquals(1, user.availableSalarySearchCnt);
    }

    @Test
    public void anEmptyOrTooLongAmountIsRefusedAndAJobIsCountedOnceAfterACancel() {
        SalaryMainActivity home = openSalaryHome(1, 0);
        // An empty amount is refused with a toast and the form stays open; destroy then closes it.
        ActivityController<PubSalaryActivity> empty = publish(home, "星河科技", "Java工程师", "");
        assertTrue(ShadowToast.showedToast("工资不能为空"));
        assertFalse(empty.get().isFinishing());
        empty.destroy();
        // This amount has 11 digits, more than the 7-digit limit the toast names.
        ActivityController<PubSalaryActivity> tooLong = publish(home, "星河科技", "Java工程师", "99999999999");
        assertTrue(ShadowToast.showedToast("月薪不能超过7位数"));
        assertFalse(tooLong.get().isFinishing());
        tooLong.destroy();

        // cancelling the sending dialog drops the request and lets the form be sent again
        salary(1, 1, 9000).uid = user.id;
        // The user already has a 9000 salary for this job, so sending 9500 adds nothing.
        PubSalaryActivity pub = publish(home, "星河科技", "Java工程师", "9500").get();
        ShadowDialog.getLatestDialog().cancel();
        idleFor(0); // the dialog tells its cancel listener through the main looper
        assertFalse(pub.isFinishing());
        // After the cancel, sending again goes through and finishes the form.
        pub.findViewById(R.id.btn_pub_salary).performClick();
        waitFor(pub::isFinishing);
        assertTrue(ShadowToast.showedToast(app().getString(R.string.has_pub_salary_success_tip)));
        // There is still one salary, at 9000. Because the job is counted once, no chance is earned
        // and the count stays at 0.
        assertEquals(1, salaries.salaries.size());
        assertEquals(9000, salaries.salaries.get(0).salary);
        assertEquals(0, user.availableSalarySearchCnt);
    }

    @Test
    public void ownCompanysJobsCostNoChance() {
        // The user's own company 1 has one salary, for position 3.
        salary(1, 3, 7000);
        SalaryMainActivity home = openSalaryHome(1, 0);
        // Tapping the average value on the home opens the jobs of the user's own company.
        BgzCompanyJobListActivity jobs = tap(home, R.id.tvAverageSalaryValue, BgzCompanyJobListActivity.class);
        waitFor(() -> requests.ended(BgzCompanyJobListActivity.class, ApiUrls.BGZ_COMPANY_JOBS));
        assertEquals("设计师", text(row((ListView) jobs.findViewById(R.id.listview), 1), R.id.positionName));
        // With 0 chances the list still loads, the no-chance layout stays hidden and the count
        // remains 0.
        assertEquals(View.GONE, jobs.findViewById(R.id.layout_have_no_chance_error).getVisibility());
        assertEquals(0, user.availableSalarySearchCnt);
    }
}
