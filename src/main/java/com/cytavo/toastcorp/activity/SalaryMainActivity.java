/*
 * Runs the salary main screen. On creation it builds the views, attaches the listener objects and
 * sends the salary-main and share-info requests, then fills the screen as responses reach the
 * EventBus main-thread handlers. Each handler ignores a response unless it is tagged with this
 * activity's class, and most also match the request URL, so replies meant for other screens are
 * dropped. The salary-main reply sets the company, the average salary, the remaining search count,
 * the bar chart and the hot company and position slots. The user-info request sent on each resume
 * refreshes only the remaining count, and request-status events for the salary-main URL show or
 * hide loading and end the pull-to-refresh.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.BgzHotCompanyBean;
import com.cytavo.toastcorp.bean.BgzHotPositionBean;
import com.cytavo.toastcorp.bean.BgzPositionBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.ShareCallbackRequestBean;
import com.cytavo.toastcorp.bean.request.ShareInfoListRequestBean;
import com.cytavo.toastcorp.bean.response.BgzSalaryMainResponseBean;
import com.cytavo.toastcorp.bean.response.ShareCallbackResponseBean;
import com.cytavo.toastcorp.bean.response.ShareInfoListResponseBean;
import com.cytavo.toastcorp.bean.response.UserInfoResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.IndexUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.inject.From;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.cytavo.toastcorp.widget.BarView;
import com.cytavo.toastcorp.widget.CircleAnimationLayout;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshTScrollView;
import com.cytavo.toastcorp.widget.TScrollView;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SalaryMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    @From(R.id.tScrollView)
    PullToRefreshTScrollView refreshScrollView;
    
    @From(R.id.headerviewll)
    LinearLayout headerLayout;

    View layoutTop;
    View layoutHotCompany;
    @From(R.id.layoutHotCompanyAnima)
    View hotCompanyAnimaLayout;
    View layoutHotPosition;
    View hotCompanyItem1;
    View hotCompanyItem2;
    View hotCompanyItem3;
    View hotPositionItem1;
    View hotPositionItem2;
    View hotPositionItem3;
    View hotPositionItem4;
    View hotPositionItem5;
    View hotPositionItem6;

    /**
     * These lists are filled in on-screen order, so entry i of a response list maps to the view at
     * index i.
     */
    List<TextView> hotPositionViews;
    List<TextView> hotCompanyNameViews;
    List<TextView> hotCompanySalaryViews;
    TextView hotCompanyName1;
    TextView hotCompanyName2;
    TextView hotCompanyName3;
    TextView hotCompanySalary1;
    TextView hotCompanySalary2;
    TextView hotCompanySalary3;
    TextView hotPosition1;
    TextView hotPosition2;
    TextView hotPosition3;
    TextView hotPosition4;
    TextView hotPosition5;
    TextView hotPosition6;

    BarView barView;
    AlertDialogHelper noChanceDialog;

    TextView searchChanceButton;
    TextView remainedChanceText;
    TextView myCompanyText;
    TextView averageSalaryText;
    ImageView titleLeftButton;
    TextView titleText;

    CircleAnimationLayout searchByCompanyLayout;
    CircleAnimationLayout searchByJobPositionLayout;
    CircleAnimationLayout exposeSalaryLayout;
    
    /**
     * Holds this activity; it is used for requests, animations and toasts, and initViews casts it
     * back to Activity for the loading dialog.
     */
    Context context;
    
    /**
     * Kept from the latest salary-main response, along with the other response objects stored
     * below.
     */
    int companyId;
    String companyName;
    BgzSalaryMainResponseBean salaryMainResponse;
    UserInfoResponseBean userInfoResponse;
    ShareInfoListResponseBean shareInfoListResponse;
    
    boolean isShareEnabled = false;
    boolean isDialogShown = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_salary_main);
    
        // Registering before any request is sent ensures that replies to the two requests below
        // are not missed; onResume checks isRegistered, so it does not register a second time.
        EventBus.getDefault().register(this);
        
        context = this;
        
        initViews();
        bindListeners();
        
        // Both requests go out at once and each returns through its own onEventMainThread
        // overload, so the order in which they finish does not matter.
        requestSalaryMain();
        requestShareInfoList();
    }
    
    /**
     * Sends an empty base request; loadingConfig and the this argument come from the base class,
     * and replies are accepted by the BgzSalaryMainResponseBean handler.
     */
    final void requestSalaryMain() {
        BaseRequestBean requestBean = new BaseRequestBean();
        HttpClient2.getInstance().get(context, ApiUrls.SALARY_MAIN, requestBean, BgzSalaryMainResponseBean.class, loadingConfig, this);
    }
    
    /**
     * Its only effect on screen is the remaining-search count and the search button label, handled
     * in the UserInfoResponseBean overload.
     */
    private void requestUserInfo() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        HttpClient2.getInstance().get(context, ApiUrls.USER_INFO, baseRequestBean, UserInfoResponseBean.class, loadingConfig, this);
    }
    
    final void requestShareInfoList() {
        ShareInfoListRequestBean bean = new ShareInfoListRequestBean();
        bean.shareType = 5;
        HttpClient2.getInstance().get(context, ApiUrls.SHARE_INFO_LIST, bean, ShareInfoListResponseBean.class, loadingConfig, this);
    }
    
    /**
     * The channel number is passed through unchanged as the request type; a reply with code 0
     * updates the remaining count and shows a toast.
     */
    final void requestShareCallback(int shareChannel) {
        ShareCallbackRequestBean bean = new ShareCallbackRequestBean();
        bean.type = shareChannel;
        HttpClient2.getInstance().get(context, ApiUrls.SHARE_CALLBACK, bean, ShareCallbackResponseBean.class, loadingConfig, this);
    }

    @Override
    public void onResume() {
        // onPause unregisters, so after the first pause the subscription has to be restored here
        // before the user-info reply can be delivered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every resume, so the search count is refreshed after returning from another
        // screen, for example after a search has used a chance.
        requestUserInfo();
        super.onResume();
    }

    @Override
    public void onPause() {
        // No responses are handled while paused; a reply that arrives in that window is lost, and
        // the resume request covers the user info.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void initViews() {
        // Shown before any request is sent; the RequestStatusBean and ClassInfo handlers hide it
        // once the salary-main request ends.
        loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        layoutTop = findViewById(R.id.layoutTop);
        layoutHotCompany = findViewById(R.id.layoutHotCompany);
        layoutHotPosition = findViewById(R.id.layoutHotPosition);

        searchChanceButton = (TextView) findViewById(R.id.btnGetSearchChance);
        remainedChanceText = (TextView) findViewById(R.id.tvRemainedChance);
        averageSalaryText = (TextView) findViewById(R.id.tvAverageSalaryValue);

        titleLeftButton = (ImageView) findViewById(R.id.title_left_bt);

        searchByCompanyLayout = (CircleAnimationLayout) findViewById(R.id.ivSearchByCompany);
        searchByCompanyLayout.setClickEffect(true);
        
        searchByJobPositionLayout = (CircleAnimationLayout) findViewById(R.id.ivSearchByJobPosition);
        searchByJobPositionLayout.setClickEffect(true);

        exposeSalaryLayout = (CircleAnimationLayout) findViewById(R.id.ivExposeSalary);
        exposeSalaryLayout.setClickEffect(true);

        titleText = (TextView) findViewById(R.id.title_name);
        myCompanyText = (TextView) findViewById(R.id.tvMyCompany);
        barView = (BarView) findViewById(R.id.barView);
        // Only pulling up from the bottom triggers a refresh, which goes to the listener set in
        // bindListeners.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        hotCompanyItem1 = findViewById(R.id.itemHotCompany1);
        hotCompanyItem2 = findViewById(R.id.itemHotCompany2);
        hotCompanyItem3 = findViewById(R.id.itemHotCompany3);

        hotPositionItem1 = findViewById(R.id.itemHotPosition1);
        hotPositionItem2 = findViewById(R.id.itemHotPosition2);
        hotPositionItem3 = findViewById(R.id.itemHotPosition3);
        hotPositionItem4 = findViewById(R.id.itemHotPosition4);
        hotPositionItem5 = findViewById(R.id.itemHotPosition5);
        hotPositionItem6 = findViewById(R.id.itemHotPosition6);

        hotCompanyName1 = (TextView) findViewById(R.id.tvHotCompanyName1);
        hotCompanyName2 = (TextView) findViewById(R.id.tvHotCompanyName2);
        hotCompanyName3 = (TextView) findViewById(R.id.tvHotCompanyName3);

        hotCompanySalary1 = (TextView) findViewById(R.id.tvHotCompanySalary1);
        hotCompanySalary2 = (TextView) findViewById(R.id.tvHotCompanySalary2);
        hotCompanySalary3 = (TextView) findViewById(R.id.tvHotCompanySalary3);

        hotPosition1 = (TextView) findViewById(R.id.tvHotPosition1);
        hotPosition2 = (TextView) findViewById(R.id.tvHotPosition2);
        hotPosition3 = (TextView) findViewById(R.id.tvHotPosition3);
        hotPosition4 = (TextView) findViewById(R.id.tvHotPosition4);
        hotPosition5 = (TextView) findViewById(R.id.tvHotPosition5);
        hotPosition6 = (TextView) findViewById(R.id.tvHotPosition6);

        hotCompanyNameViews = new ArrayList<TextView>();
        hotCompanyNameViews.add(hotCompanyName1);
        hotCompanyNameViews.add(hotCompanyName2);
        hotCompanyNameViews.add(hotCompanyName3);
        
        hotCompanySalaryViews = new ArrayList<TextView>();
        hotCompanySalaryViews.add(hotCompanySalary1);
        hotCompanySalaryViews.add(hotCompanySalary2);
        hotCompanySalaryViews.add(hotCompanySalary3);

        hotPositionViews = new ArrayList<TextView>();
        hotPositionViews.add(hotPosition1);
        hotPositionViews.add(hotPosition2);
        hotPositionViews.add(hotPosition3);
        hotPositionViews.add(hotPosition4);
        hotPositionViews.add(hotPosition5);
        hotPositionViews.add(hotPosition6);

        titleLeftButton.setVisibility(View.VISIBLE);
        findViewById(R.id.title_right).setVisibility(View.GONE);
        barView.setVisibility(View.GONE);
        titleText.setText("曝工资");

        // A fully transparent colour, so the content behind shows through the top layout.
        layoutTop.setBackgroundColor(Color.parseColor("#00000000"));

        Animation a = AnimationUtils.loadAnimation(context, R.anim.salary_hot_company_scale);
        a.setStartOffset(100);
        hotCompanyItem1.startAnimation(a);

        Animation b = AnimationUtils.loadAnimation(context, R.anim.salary_hot_company_scale);
        b.setStartOffset(300);
        // Items two and three start the same Animation instance, so they share its 300 ms offset
        // and play together after item one.
        hotCompanyItem2.startAnimation(b);
        hotCompanyItem3.startAnimation(b);

        // Called last so the position fade-ins start alongside the company scale animations.
        startHotPositionAnimation();
    }

    private void bindListeners() {
        // Every listener gets this activity, so the listeners can call its package-visible methods
        // such as requestSalaryMain, showNoChanceDialog and requestShareCallback.
        refreshScrollView.setOnRefreshListener(new SalaryMainRefreshListener(this));
        ((TScrollView) refreshScrollView.getRefreshableView()).setScrollviewListener(new SalaryMainScrollListener(this));
        titleLeftButton.setOnClickListener(new SalaryMainBackClickListener(this));
        searchChanceButton.setOnClickListener(new SalaryMainSearchChanceClickListener(this));

        searchByCompanyLayout.setOnClickListener(new SalaryCompanyClickListener(this));
        searchByJobPositionLayout.setOnClickListener(new JobPositionClickListener(this));
        exposeSalaryLayout.setOnClickListener(new PubSalaryClickListener(this));

        hotCompanyItem1.setOnClickListener(new FirstHotCompanyClickListener(this));
        hotCompanyItem2.setOnClickListener(new SecondHotCompanyClickListener(this));
        hotCompanyItem3.setOnClickListener(new SalaryMainCompanyHotClickListener(this));

        hotPositionItem1.setOnClickListener(new SalaryMainFirstHotPositionListener(this));
        hotPositionItem2.setOnClickListener(new SalaryMainSecondHotPositionListener(this));
        hotPositionItem3.setOnClickListener(new SalaryMainThirdHotPositionListener(this));
        hotPositionItem4.setOnClickListener(new SalaryMainFourthHotPositionListener(this));
        hotPositionItem5.setOnClickListener(new SalaryMainFifthHotPositionListener(this));
        hotPositionItem6.setOnClickListener(new SalaryMainSixthHotPositionListener(this));
        averageSalaryText.setOnClickListener(new SalaryMainCompanyJobsClickListener(this));
        myCompanyText.setOnClickListener(new SalaryMainCompanyChangeClickListener(this));
        barView.setBarViewClickListener(new SalaryMainBelongCompanyListener(this));
    }
    
    /**
     * Creates the dialog, which AlertDialogHelper shows at once, and sets its buttons. Cancel goes
     * to the refresh listener and the share button goes to the share listener.
     */
    final void showNoChanceDialog() {
        noChanceDialog = new AlertDialogHelper(SalaryMainActivity.this);
        // The description and the suggestion are joined with an empty line between them.
        noChanceDialog.setMessage(getString(R.string.dialog_salary_no_chance_description) + "\n" + "\n"
                        + getString(R.string.dialog_salary_no_chance_suggestion));
        noChanceDialog.setLeftButton(getResources().getString(R.string.cancel),
                        new SalaryMainRefreshClickListener(this));
        noChanceDialog.setRightButton(getResources().getString(R.string.dialog_salary_no_chance_share),
                        new SalaryMainShareClickListener(this));
    }

    private void updateRemainedChance(int count) {
        // Builds the text by concatenation, so a count of 2 reads "还剩2次查询机会".
        remainedChanceText.setText("还剩" + count + "次查询机会");
    }

    private void updateSearchButton(int count) {
        // A count of 0 or below switches the label to "获取更多"; any positive count, such as 2, shows
        // "如何获取".
        if (count <= 0) {
            searchChanceButton.setText("获取更多");
        } else {
            searchChanceButton.setText("如何获取");
        }
    }

    final void startHotPositionAnimation() {
        Animation a1 = AnimationUtils.loadAnimation(context, R.anim.salary_hot_position_alpha_in);
        hotPositionItem1.startAnimation(a1);
        Animation a2 = AnimationUtils.loadAnimation(context, R.anim.salary_hot_position_alpha_in);
        // Each item starts 150 ms after the one before, from 0 ms up to 750 ms for the sixth, so
        // the positions fade in one at a time.
        a2.setStartOffset(150);
        hotPositionItem2.startAnimation(a2);

        Animation a3 = AnimationUtils.loadAnimation(context, R.anim.salary_hot_position_alpha_in);
        a3.setStartOffset(300);
        hotPositionItem3.startAnimation(a3);

        Animation a4 = AnimationUtils.loadAnimation(context, R.anim.salary_hot_position_alpha_in);
        a4.setStartOffset(450);
        hotPositionItem4.startAnimation(a4);
        
        Animation a5 = AnimationUtils.loadAnimation(context, R.anim.salary_hot_position_alpha_in);
        a5.setStartOffset(600);
        hotPositionItem5.startAnimation(a5);
        
        Animation a6 = AnimationUtils.loadAnimation(context, R.anim.salary_hot_position_alpha_in);
        a6.setStartOffset(750);
        hotPositionItem6.startAnimation(a6);
    }

    /**
     * Names and averages are collected in matching order, so bar i is labelled with the name of
     * position i.
     */
    private void bindBarChart(BarView barView, List<BgzPositionBean> barChartList) {
        ArrayList<String> positionNames = new ArrayList<String>();
        ArrayList<Integer> salaryAverage = new ArrayList<Integer>();
        int barChartListSize = barChartList.size();

        for (int i = 0; i < barChartListSize; i++) {
            positionNames.add(barChartList.get(i).getPositionName());
            // Averages arrive as strings and are parsed as whole numbers, so a value that is not
            // an integer string throws NumberFormatException here.
            salaryAverage.add(Integer.parseInt(barChartList.get(i).getSalaryAvg()));
        }
        // Scale line: the highest salary rounded up to a multiple of 3
        int standardLineInt;
        int maxPositionIndex = IndexUtils.indexOfMaxInList(salaryAverage);
        // For example, a highest average of 17 gives 17 % 3 = 2, so 3 - 2 = 1 is added for a line
        // at 18; a highest of 18 is kept as it is.
        if (salaryAverage.get(maxPositionIndex) % 3 == 0) {
            standardLineInt = salaryAverage.get(maxPositionIndex);
        } else {
            standardLineInt = salaryAverage.get(maxPositionIndex) + (3 - (salaryAverage.get(maxPositionIndex) % 3));
        }
        barView.setLabels(positionNames, true);
        // The rounded maximum is passed as the scale line along with the raw averages.
        barView.setData(salaryAverage, standardLineInt, "");
    }

    /**
     * Both interface methods are empty; every click on this screen is handled by the listener
     * objects set in bindListeners.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Handles both the first load and every pull-to-refresh reload; the URL is not checked, only
     * the class tag.
     */
    public void onEventMainThread(BgzSalaryMainResponseBean response) {
        // The class check filters out salary-main responses requested by other screens that use
        // the same response type.
        if (response != null && this.getClass() == response.getCurrentClass()) {
            this.salaryMainResponse = response;
            this.companyId = response.getCompanyId();
            this.companyName = response.getCompanyName();
            // The count from this response is shown first; a later user-info reply overwrites it
            // with availableSalarySearchCnt.
            updateRemainedChance(response.getValidSearchCnt());
            updateSearchButton(response.getValidSearchCnt());
            myCompanyText.setText(response.getCompanyName());
            averageSalaryText.setText("￥" + response.getSalaryAvg());
            // A null or empty belong-company list hides the chart, so bindBarChart is only called
            // with at least one entry and its max lookup has something to find.
            if (response.getBelongCompanyMap() == null || response.getBelongCompanyMap().size() == 0) {
                barView.setVisibility(View.GONE);
            } else {
                barView.setVisibility(View.VISIBLE);
                bindBarChart(barView, response.getBelongCompanyMap());
            }
            List<BgzHotCompanyBean> hotCompanyBeanList = response.getHotCompanyMap();
            // Sorted in place with the activity's comparator before display, so the first company
            // view shows the first entry after sorting.
            Collections.sort(hotCompanyBeanList, new SalaryMainHotCompanyComparator(this));
            int hotCompanyBeanListSize = hotCompanyBeanList.size();
            
            // Entry i fills name and salary view i; when the list is shorter than three, the
            // remaining slots keep their earlier text.
            for (int i = 0; i < hotCompanyBeanListSize; i++) {
                hotCompanyNameViews.get(i).setText(hotCompanyBeanList.get(i).getCompanyName());
                hotCompanySalaryViews.get(i).setText("￥" + hotCompanyBeanList.get(i).getSalaryAvg());
            }
            List<BgzHotPositionBean> hotPositionList = response.getHotPositionMap();
            int hotPositionListSize = hotPositionList.size();
    
            // The same index mapping applies to the six position views; positions are shown in the
            // order received and are not sorted.
            for (int i = 0; i < hotPositionListSize; i++) {
                hotPositionViews.get(i).setText(hotPositionList.get(i).getPositionName());
            }
            
            // Ends a pull-to-refresh that a reload triggered; if no refresh is running, the call
            // just ends here.
            refreshScrollView.onRefreshComplete();
        }
    }
    
    public void onEventMainThread(UserInfoResponseBean response) {
        // Unlike the salary-main handler, this one also requires the USER_INFO URL, so other
        // replies of this type are ignored.
        if (response != null && this.getClass() == response.getCurrentClass() && ApiUrls.USER_INFO.equals(response.getUrl())) {
            this.userInfoResponse = response;
            updateRemainedChance(response.availableSalarySearchCnt);
            updateSearchButton(response.availableSalarySearchCnt);
        }
    }
    
    public void onEventMainThread(ShareInfoListResponseBean response) {
        if (response != null && this.getClass() == response.getCurrentClass() && ApiUrls.SHARE_INFO_LIST.equals(response.getUrl())) {
            // Only stored; nothing else in this class reads it back.
            this.shareInfoListResponse = response;
        }
    }
    
    public void onEventMainThread(ShareCallbackResponseBean response) {
        if (response != null && this.getClass() == response.getCurrentClass() && ApiUrls.SHARE_CALLBACK.equals(response.getUrl()) ) {
            // Only code 0 gives feedback; any other code leaves the count and screen unchanged.
            if (response.getCode() == 0) {
                updateRemainedChance(response.availableSalarySearchCnt);
                Toast toast = Toast.makeText(context, R.string.salary_share_sucess, Toast.LENGTH_SHORT);
                // Relies on the default toast view being a LinearLayout whose first child is the
                // message TextView, so the text can be centred.
                LinearLayout layout = (LinearLayout)toast.getView();
                TextView textView = (TextView) layout.getChildAt(0);
                textView.setGravity(Gravity.CENTER);
                toast.show();
            }
        }
    }

    @Override
    public void onEventMainThread(RequestStatusBean statusBean) {
        // A status with no class or a different class returns before reaching the base handler.
        if (statusBean == null || statusBean.className != getClass()) {
            return;
        }

        // Statuses are acted on here only for the salary-main URL; all others fall through to the
        // base handler unchanged.
        switch (statusBean.Status) {
            // Status 0 shows the loading dialog for the salary-main request.
            case 0:
                if (ApiUrls.SALARY_MAIN.equals(statusBean.url)) {
                    showLoading();
                }
                break;
            // Statuses 1 and 2 both hide loading and end the pull-to-refresh, so the spinner stops
            // whichever of the two arrives.
            case 1:
            case 2:
                if (ApiUrls.SALARY_MAIN.equals(statusBean.url)) {
                    hideLoading();
                    refreshScrollView.onRefreshComplete();
                }
                break;
            default:
                break;

        }
        // Always reached for this class's statuses, so the base class still sees every status,
        // including those for other URLs.
        super.onEventMainThread(statusBean);
    }
    
    /**
     * A second way to stop loading and refreshing, triggered by any ClassInfo event whose type is
     * this activity's class.
     */
    public void onEventMainThread(ClassInfo event) {
        if (event != null && event.type == getClass()) {
            hideLoading();
            refreshScrollView.onRefreshComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareService comes from the base class; the social SDK returns its login result here,
        // and forwarding it to the handler for this request code lets the share flow finish.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
