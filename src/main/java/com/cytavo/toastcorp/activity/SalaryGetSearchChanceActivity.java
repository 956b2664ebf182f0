/*
 * Shows how many salary searches remain and offers two ways to earn more, share and post a salary,
 * through listener objects attached in bindListeners. onCreate takes an initial share list from
 * the intent and also requests a fresh one. Each onResume re-requests user info so the count
 * refreshes after returning from a share. requestShareCallback reports a share, and its response
 * updates the count. EventBus registration follows onResume and onPause, so responses that arrive
 * while paused are not delivered, and every handler filters by current class and URL.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.ShareCallbackRequestBean;
import com.cytavo.toastcorp.bean.request.ShareInfoListRequestBean;
import com.cytavo.toastcorp.bean.response.ShareCallbackResponseBean;
import com.cytavo.toastcorp.bean.response.ShareInfoListResponseBean;
import com.cytavo.toastcorp.bean.response.ShareInfoResponseBean;
import com.cytavo.toastcorp.bean.response.UserInfoResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 获取查询次数界面
 */
public class SalaryGetSearchChanceActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    Context activityContext;
    View topLayout;
    UserInfoResponseBean userInfo;
    List<ShareInfoResponseBean> shareInfoList;
    ImageView leftButton;
    TextView titleName;
    TextView remainedChanceText;
    View shareButton;
    View exposeSalaryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_salary_get_search_chance);
        EventBus.getDefault().register(this);//注册eventbus
        this.activityContext = this;
        // An unchecked cast that can yield null if the extra is absent; it is replaced when the
        // share-list response arrives.
        shareInfoList = (List<ShareInfoResponseBean>) getIntent()
                .getSerializableExtra("shareInfoList");
        requestShareInfoList();//这里异步请求，获取分享的内容
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        // onCreate has already registered when the first onResume runs, and greenrobot EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestUserInfo(); //从其他界面分享后回到界面会自动刷新查询次数
        super.onResume();
    }

    @Override
    public void onPause() {
        // While paused this screen receives no events, including responses to requests it has
        // already sent.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void initViews() {
        // Loading stays visible until the user-info request reports status 1 or 2, or until a
        // ClassInfo for this class arrives.
        showLoading();
        topLayout = findViewById(R.id.layoutTop);
        shareButton = findViewById(R.id.btnShare);
        exposeSalaryButton = findViewById(R.id.btnExposeSalary);
        leftButton = (ImageView) findViewById(R.id.title_left_bt);
        titleName = (TextView) findViewById(R.id.title_name);
        remainedChanceText = (TextView) findViewById(R.id.tvRemainedChance);
        leftButton.setVisibility(View.VISIBLE);
        findViewById(R.id.title_right).setVisibility(View.GONE);
        titleName.setText("获取查询次数");
        topLayout.setBackgroundColor(Color.parseColor("#00000000"));
    }

    private void requestUserInfo() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        HttpClient2.getInstance().get(activityContext, ApiUrls.USER_INFO_URL, baseRequestBean,
                UserInfoResponseBean.class, loadingConfig, this);
    }

    /**
     * Not called in this class; type is passed through unchanged.
     */
    final void requestShareCallback(int type) {
        ShareCallbackRequestBean req = new ShareCallbackRequestBean();
        req.type = type;
        HttpClient2.getInstance().get(activityContext, ApiUrls.SHARE_CALLBACK_URL, req,
                ShareCallbackResponseBean.class, loadingConfig, this);
    }

    private void showRemainedChance(int salaryCount) {
        remainedChanceText.setText(salaryCount + "");
    }

    /**
     * Empty; clicks go to the listener objects set in bindListeners instead.
     */
    @Override
    public void onClick(View v) {
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new SalaryGetBackClickListener(this));
        shareButton.setOnClickListener(new SalaryGetShareClickListener(this));
        exposeSalaryButton.setOnClickListener(new SalaryGetPubSalaryClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

    /**
     * @Title: requestShareInfoList  
     * @Description: 请求分享信息数据
     */
    public void requestShareInfoList() {
        ShareInfoListRequestBean req = new ShareInfoListRequestBean();
        req.shareType = 5;
        HttpClient2.getInstance().get(activityContext, ApiUrls.SHARE_INFO_LIST_URL, req,
                ShareInfoListResponseBean.class, loadingConfig, this);
    }

    @Override
    public void onEventMainThread(RequestStatusBean req) {
        if (req == null || req.className != getClass()) {
            return;
        }
        switch (req.Status) {
        case 1:
        case 2:
            if (ApiUrls.USER_INFO_URL.equals(req.url)) {
                hideLoading();
            }
            break;
        }
        super.onEventMainThread(req);
    }

    public void onEventMainThread(UserInfoResponseBean bean) {
        if (bean == null || getClass() != bean.getCurrentClass()
                || !ApiUrls.USER_INFO_URL.equals(bean.getUrl())) {
            return;
        }
        userInfo = bean;
        showRemainedChance(bean.availableSalarySearchCnt);
    }

    /**
     * Only code 0 updates the count and shows the centred success toast.
     */
    public void onEventMainThread(ShareCallbackResponseBean res) {
        if (res == null || getClass() != res.getCurrentClass()
                || !ApiUrls.SHARE_CALLBACK_URL.equals(res.getUrl())) {
            return;
        }
        if (res.getCode() == 0) {
            showRemainedChance(res.availableSalarySearchCnt);
            Toast toast = Toast.makeText(activityContext, R.string.salary_share_sucess,
                    Toast.LENGTH_SHORT);
            // Relies on the default toast view being a LinearLayout whose first child is the
            // TextView.
            LinearLayout toastViewLayout = (LinearLayout) toast.getView();
            TextView toastView = (TextView) toastViewLayout.getChildAt(0);
            toastView.setGravity(Gravity.CENTER);// 让吐司内容居中显示
            toast.show();
        }
    }

    public void onEventMainThread(ShareInfoListResponseBean res) {
        if (res == null || getClass() != res.getCurrentClass()
                || !ApiUrls.SHARE_INFO_LIST_URL.equals(res.getUrl())) {
            return;
        }
        // Replaces the list from the intent; it is null if the response carries no list.
        shareInfoList = res.shareModelList;

    }

    public void onEventMainThread(ClassInfo classinfo) {
        if (classinfo == null || classinfo.type != getClass()) {
            return;
        }
        // Any ClassInfo for this class hides loading, whatever its code.
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the SSO handler registered for this request code so share
        // authorization can complete; nothing happens if none is registered.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
