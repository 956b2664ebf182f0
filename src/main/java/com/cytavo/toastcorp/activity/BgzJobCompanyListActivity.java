/*
 * Lists the companies that have a given position, paged in a ListView whose header shows the
 * position name and company count. The screen title is fixed text. onCreate registers on the
 * EventBus, inflates the header and a footer with a progress bar and publish button, reads the
 * position id as an int, wires listeners and requests the first page. showPositionCompanies
 * receives the reply through the EventBus handler, fills the header while firstPage is set,
 * appends records to the companies list the adapter wraps, and replaces the footer with an empty
 * view whose publish button is bound separately when no company arrives. Error code 1000 shows the
 * no-chance view in place of the list.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.BgzBasicInfoBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BgzPositionResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.inject.From;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** 职位下的公司列表页 */
public class BgzJobCompanyListActivity extends BaseActivity {

    /**根布局*/
    @From(R.id.rl_root)
    private RelativeLayout rootLayout;

    /**站位view*/
    @From(R.id.layout_have_no_chance_error)
    private View noChanceErrorView;

    @From(R.id.listview)
    private ListView listView;

    /**
     * Wraps the companies list itself, so appending to companies and then calling
     * notifyDataSetChanged updates the rows.
     */
    com.cytavo.toastcorp.adapter.CompanyListAdapter adapter;
    List<BgzBasicInfoBean> companies;
    /**
     * Header row inflated in initViews and holding the position name and company count texts.
     */
    View headerView;
    /**
     * Starts as the paging footer; in the empty case this field is reassigned to the inflated
     * empty view.
     */
    private View footerView;
    /**
     * Hidden together with the list when the error code is 1000.
     */
    @From(R.id.headerTitle)
    RelativeLayout headerTitleLayout;

    /**标题栏控件 */
    @From(R.id.title_left_bt)
    private ImageView leftButton;
    @From(R.id.title_name)
    private TextView titleText;
    @From(R.id.title_right_bt)
    private ImageView rightButton;

    /** 想申请为好按钮 */
    private Button publishButton;

    /**查看申请机会按钮 */
    @From(R.id.btn_get_chance)
    private Button getChanceButton;

    /**cell及尾部控件 */
    private TextView positionNameText;
    private TextView companyCountText;
    /**
     * Made visible in initViews, before any reply.
     */
    private ProgressBar footerProgress;
    /**
     * Hidden once a reply reports no next page.
     */
    private RelativeLayout footerContent;

    /**职位id */
    int positionId;
    /**职位名称 */
    String positionName;
    /** 有无下页 */
    boolean hasNextPage;
    /** 提交按钮布局 */
    private RelativeLayout emptyBottomLayout;
    /**
     * These views exist only after the empty view is inflated; until then they are null.
     */
    private RelativeLayout emptyBottomJobCompanyLayout;
    private Button emptyPublishButton;
    /**
     * pageNo is sent with every request; firstPage limits header filling to the first reply.
     */
    int pageNo = 1;
    boolean firstPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgz_job_company_list);
        // Registering before requestJobCompanies ensures the reply event is delivered to this
        // activity.
        EventBus.getDefault().register(this);

        initViews();
        readIntent();
        bindListeners();

        // Passing true shows the loading dialog for the first request only.
        requestJobCompanies(true);
    }

    private void initViews() {
        // The title bar always shows this fixed text, and the position name goes into the header
        // row instead.
        titleText.setText("职位工资");
        loadingDialog = new LoadingDialog((BgzJobCompanyListActivity) context);
        loadingDialog.setCanceledOnTouchOutside(false);

        headerView = getLayoutInflater().inflate(R.layout.bgz_job_companylist_title_layout, null);
        positionNameText = (TextView) headerView.findViewById(R.id.tv_positionName);
        companyCountText = (TextView) headerView.findViewById(R.id.tv_companyCount);
        // 加载底部布局
        footerView = getLayoutInflater().inflate(R.layout.bgz_companylist_joblist_footer, null);
        footerContent = (RelativeLayout) footerView.findViewById(R.id.bgz_footer_content);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.bgz_footer_progressbar);
        publishButton = (Button) footerView.findViewById(R.id.pub_and_toast);
        footerProgress.setVisibility(View.VISIBLE);

        listView.addHeaderView(headerView);

        companies = new ArrayList<BgzBasicInfoBean>();
        adapter = new com.cytavo.toastcorp.adapter.CompanyListAdapter(this, companies);
        // The footer is added as non-selectable and, like the header, before setAdapter, as older
        // ListView versions require.
        listView.addFooterView(footerView, null, false);

        listView.setAdapter(adapter);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing or non-numeric positionId extra makes Integer.parseInt throw
        // NumberFormatException during onCreate.
        positionId = Integer.parseInt(intent.getStringExtra("positionId"));
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new BgzJobCompanyListCloseListener(this));

        rightButton.setOnClickListener(new BgzJobCompanyListShareListener(this));
        publishButton.setOnClickListener(new JobCompanyPublishClickListener(this));

        listView.setOnScrollListener(new CompanyListScrollListener(this));

        listView.setOnItemClickListener(new CompanyListItemClickListener(this));

        getChanceButton.setOnClickListener(new SearchChanceClickListener(this));
    }

    /** 职位申请列表页为空时绑定事件 */
    private void bindErrorViewListener() {
        // emptyPublishButton is null until the empty footer is inflated, so this method is called
        // only from that branch.
        emptyPublishButton.setOnClickListener(new PublishToastClickListener(this));
    }

    /**
     * Carries the ticket, the numeric position id and the page number; no page size is sent.
     */
    class JobCompaniesRequestBean extends BaseRequestBean {
        private String _t;
        @SuppressWarnings("unused")
        private int positionId;
        @SuppressWarnings("unused")
        private int pageNO;
    }

    /** 请求职位投递公司列表 */
    final void requestJobCompanies(boolean isFirst) {
        if (isFirst) {
            showLoading();
        }

        JobCompaniesRequestBean request = new JobCompaniesRequestBean();
        request._t = AppHelper.ticket;
        request.positionId = positionId;
        request.pageNO = pageNo;

        // This activity is passed with the response type so the handler can match the reply's
        // class against its own.
        HttpClient2.getInstance().get(context, ApiUrls.BGZ_JOB_COMPANIES, request, BgzPositionResponseBean.class,
                loadingConfig, this);
    }

    /** 设置数据显示列表 */
    private void showPositionCompanies(BgzPositionResponseBean result) {

        // 没有下页时隐藏底部内容
        hasNextPage = result.getCompanyPage().isHasNextPage();
        // When more pages remain, the footer is left as it is; once a reply reports none,
        // footerContent is hidden.
        if (hasNextPage && firstPage) {

        } else if (!hasNextPage) {
            footerContent.setVisibility(View.GONE);
        }

        if (firstPage) {
            positionName = result.getPositionName();
            positionNameText.setText(positionName);
            companyCountText.setText(result.getCompanyCount());
        }

        // A zero count skips appending, and the adapter is not notified.
        if (result.getCompanyPage().getCount() != 0) {
            for (BgzBasicInfoBean temp : result.getCompanyPage().getRecords()) {
                companies.add(temp);
            }

            adapter.notifyDataSetChanged();
        }

        // With no companies at all, the paging footer is removed and footerView now points at the
        // empty view, so later code that uses footerView works on the empty view.
        if (companies == null || companies.size() == 0) {
            listView.removeFooterView(footerView);
            footerView = getLayoutInflater().inflate(R.layout.bgz_company_job_list_empty_view, null);
            emptyBottomLayout = (RelativeLayout) footerView.findViewById(R.id.rl_bottom);
            // The empty layout is shared with the company screen, so its default bottom section is
            // hidden and the section for this screen is shown instead.
            emptyBottomLayout.setVisibility(View.GONE);
            emptyBottomJobCompanyLayout = (RelativeLayout) footerView
                    .findViewById(R.id.rl_bottom_job_company_list);
            emptyBottomJobCompanyLayout.setVisibility(View.VISIBLE);
            emptyPublishButton = (Button) footerView.findViewById(R.id.pub_and_toast);

            bindErrorViewListener();

            // Added with the single-argument form, so unlike the paging footer it stays
            // selectable.
            listView.addFooterView(footerView);
        }

        // The reduce flag means this query used up one of the user's query chances, and a long
        // toast says so.
        if (result.isReduce()) {
            Toast.makeText(context, "您消耗了一次查询机会哦~", Toast.LENGTH_LONG).show();
        }

        rootLayout.setVisibility(View.VISIBLE);
    }

    /**返回职位投递公司列表结果 */
    public void onEventMainThread(BgzPositionResponseBean result) {
        // Replies tagged with another screen's class are dropped before the dialog is touched.
        if (result != null && result.getCurrentClass() == this.getClass()) {
            hideLoading();
        } else {
            return;
        }

        if (result.getCurrentClass() == this.getClass()) {
            // 处理返回结果
            if (result.getUrl() != null && result.getUrl().equals(ApiUrls.BGZ_JOB_COMPANIES)) {
                showPositionCompanies(result);
            }
        }
    }

    /**返回错误码 */
    public void onEventMainThread(ClassInfo info) {
        if (info == null || info.type != this.getClass()) {
            return;
        }

        hideLoading();

        if (info.code == -1 || info.code == -2
                || info.code == -3) {
            hideLoading();
        } else if (info.code == 1000) {
            // Code 1000 swaps the list and title bar for the no-chance view, whose button opens
            // the chance search; rootLayout must be shown too, or nothing appears.
            listView.setVisibility(View.GONE);
            headerTitleLayout.setVisibility(View.GONE);
            noChanceErrorView.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**销毁时取消注册 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the social-login handler registered for this request code, if one
        // exists.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
