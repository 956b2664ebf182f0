/*
 * Application entry point. onCreate collects device info, restores the login session, starts the
 * contacts check, registers for EventBus events, records the static instance, limits the API debug
 * flag to debuggable builds and prepares the image loader. onEventMainThread turns ClassInfo
 * result codes into toasts. For some codes it also stops the push service, clears the session or
 * starts a login screen in a new task. onTerminate unregisters from EventBus.
 */
package com.cytavo.toastcorp.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.LoginActivity;
import com.cytavo.toastcorp.activity.PhoneInputActivity;
import com.cytavo.toastcorp.activity.PhoneLoginActivity;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.service.NotificationPushService;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.DrawableUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.RefreshOptions;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalBitmap;

/**
 * TC本地应用数据
 */
public class TCApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    public static Application instance;
    private RefreshOptions errorCallback = new RefreshOptions(false);
    /**
     * Reused for every app-config request made by requestAppConfig.
     */
    private RefreshOptions retryCallback = new RefreshOptions(true);

    private FinalBitmap bitmapUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        // 手机基本信息
        AppHelper.initDeviceInfo(this);
        // 登录信息
        AppHelper.loadUserSession(this);
        // 检查通讯录是否可读
        syncContactsIfNeeded();
        EventBus.getDefault().register(this);
        instance = this;
        // Combined with AND, so this can only turn the debug flag off: a true flag stays true only
        // in a debuggable build.
        ApiUrls.debug = ApiUrls.debug && isDebuggable(this);
        // 初始化位图管理工具
        initBitmapUtils();
        // Drawable setup runs only when the stored isFirst flag is false, and that flag is false
        // unless it has been written.
        if (!AppHelper.isFirstLaunch(this)) {
            DrawableUtils.init(this);
        }
    }

    /**
     * 判断是否为调试模式
     */
    public static boolean isDebuggable(Context cxt) {
        boolean debuggable = false;
        try {
            ApplicationInfo ai = cxt.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags; any exception leaves the result
            // false.
            debuggable = (0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    /**
     * 获取实例
     */
    public static Application getInstance() {
        return instance;
    }

    /**
     * 初始化位图管理工具
     */
    public void initBitmapUtils() {
        if (bitmapUtils == null) {
            bitmapUtils = FinalBitmap.create(this);
            // Five loader threads, with 60% of memory given to the bitmap cache. The null check
            // means repeated calls keep the first instance.
            bitmapUtils.configBitmapLoadThreadSize(5);
            bitmapUtils.configMemoryCachePercent(0.6f);
        }
    }

    /**
     * 获取位图管理工具
     */
    public FinalBitmap getBitmapUtils() {
        // Creates the loader on demand, so callers never get null even if initBitmapUtils has not
        // run.
        if (null == bitmapUtils) {
            initBitmapUtils();
        }
        return bitmapUtils;
    }

    public void requestAppConfig() {
        BaseRequestBean getRequest = new BaseRequestBean();
        // The application itself is passed to HttpClient2 along with the request.
        HttpClient2.getInstance().get(getApplicationContext(), ApiUrls.appConfigUrl, getRequest, BaseResponseBean.class, retryCallback, this);
    }

    /**
     * Following greenrobot EventBus naming, this method receives ClassInfo events posted after
     * register in onCreate and runs on the main thread. Where a case checks event.enabled, the
     * toast or navigation is skipped when it is false; codes -2, 301, 305 to 316, 701 to 801, 1007
     * and 1008 show their message without checking it.
     */
    public void onEventMainThread(ClassInfo event) {
        if (event == null)
            return;
        switch (event.code) {
            case -3:
                if (event.enabled)
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(this, R.string.auth_callback_error, Toast.LENGTH_SHORT).show();
                break;
            // Codes -1 and 101 are handled without any visible action.
            case -1:
            case 101:
                break;
            case 100:
            case 203:
                if (event.enabled)
                    Toast.makeText(this, R.string.redo, Toast.LENGTH_SHORT).show();
                break;
            // The push service is stopped whether or not enabled is set. Only the enabled case
            // clears the session and opens LoginActivity.
            case 200:
            case 201:
            case 202:
                stopService(new Intent(this, NotificationPushService.class));
                if (event.enabled) {
                    AppHelper.clearSession(this);
                    Toast.makeText(this, R.string.reload, Toast.LENGTH_SHORT).show();
                    Intent intentOne = new Intent();
                    intentOne.setComponent(new ComponentName(this.getPackageName(), LoginActivity.class.getName()));
                    // NEW_TASK is required because the activity is started from the Application
                    // context, not from an Activity.
                    intentOne.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentOne.setAction(Intent.ACTION_VIEW);
                    // Login flag 1 is used here, and case 206 uses 0, so LoginActivity can tell
                    // these two entry paths apart.
                    intentOne.putExtra("login_flag_key", 1);
                    this.startActivity(intentOne);
                }
                break;
            case 204:
                if (event.enabled)
                    Toast.makeText(this, R.string.putcorp_info, Toast.LENGTH_SHORT).show();
                break;
            // Stops the push service but keeps the session and opens no screen.
            case 205:
            case 302:
            case 303:
            case 304:
                stopService(new Intent(this, NotificationPushService.class));
                if (event.enabled)
                    Toast.makeText(this, R.string.reload, Toast.LENGTH_SHORT).show();
                break;
            case 206:
                if (event.enabled) {
                    AppHelper.clearSession(this);
                    // Unlike case 200, this also finishes every activity on the app's stack before
                    // opening the login screen.
                    ActivityStack.getInstance().finishAll();
                    Toast.makeText(this, R.string.login_other_device_error, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(this.getPackageName(), LoginActivity.class.getName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("login_flag_key", 0);
                    this.startActivity(intent);
                }
                break;
            case 301:
                Toast.makeText(this, R.string.bindfail, Toast.LENGTH_SHORT).show();
                break;
            case 305:
                Toast.makeText(this, R.string.bind_aready, Toast.LENGTH_SHORT).show();
                break;
            case 306:
                Toast.makeText(this, R.string.unbind_error, Toast.LENGTH_SHORT).show();
                break;
            case 310:
                Toast.makeText(this, R.string.phone_registed_error, Toast.LENGTH_SHORT).show();
                // Redirects to phone login only when no one is logged in, and takes the typed
                // number from PhoneInputActivity if that screen is still on the stack.
                if (!AppHelper.isLoggedIn()) {
                    Intent intent = new Intent();
                    PhoneInputActivity ui = ActivityStack.getInstance().getActivity(
                            PhoneInputActivity.class);
                    if (null != ui) {
                        intent.putExtra("phone_num_key", ui.getPhoneNumber());
                    }
                    intent.setComponent(new ComponentName(this.getPackageName(), PhoneLoginActivity.class.getName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    this.startActivity(intent);
                }
                break;
            case 311:
                Toast.makeText(this, R.string.phone_unregiste_error, Toast.LENGTH_SHORT).show();
                break;
            case 312:
                Toast.makeText(this, R.string.phone_code_invalid_error, Toast.LENGTH_SHORT).show();
                break;
            case 313:
                Toast.makeText(this, R.string.phone_login_failed_error, Toast.LENGTH_SHORT).show();
                break;
            case 314:
                Toast.makeText(this, R.string.phone_bind_aready, Toast.LENGTH_SHORT).show();
                break;
            case 315:
                Toast.makeText(this, R.string.phone_bind_same_error, Toast.LENGTH_SHORT).show();
                break;
            case 316:
                Toast.makeText(this, R.string.phone_number_error, Toast.LENGTH_SHORT).show();
                break;
            case 701:
                Toast.makeText(this, R.string.input_right_company, Toast.LENGTH_SHORT).show();
                break;
            case 702:
                Toast.makeText(this, R.string.company_create_error, Toast.LENGTH_SHORT).show();
                break;
            case 704:
                Toast.makeText(this, R.string.company_create_name_invalid_error, Toast.LENGTH_SHORT).show();
                break;
            case 801:
                Toast.makeText(this, R.string.suggestion_emoji_error, Toast.LENGTH_SHORT).show();
                break;
            case 1007:
                Toast.makeText(this, R.string.pub_salary_position_tip, Toast.LENGTH_LONG).show();
                break;
            case 1008: {
                // Centring applies only when the default toast view is a LinearLayout whose first
                // child is its TextView.
                Toast toast = Toast.makeText(this, R.string.salary_already_share, Toast.LENGTH_LONG);
                View toastView = toast.getView();
                if (toastView instanceof LinearLayout) {
                    LinearLayout toastLayout = (LinearLayout) toastView;
                    View firstChild = toastLayout.getChildAt(0);
                    if (firstChild instanceof TextView) {
                        TextView textView = (TextView) firstChild;
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    }
                }
                toast.show();
                break;
            }
            default:
                // Unknown codes show the server-supplied label, and only when enabled is set.
                if (event.enabled) {
                    Toast.makeText(this, event.label, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void syncContactsIfNeeded() {
        AppPreferences session = AppPreferences.getInstance(this);
        boolean hasLaunched = session.isVersionChanged();
        boolean gotPermission = session.isContactsPermission();
        // The background query starts only when isVersionChanged returns true and the
        // contacts-permission flag has not yet been set.
        if ((hasLaunched) && (!gotPermission)) {
            new ContactsSyncThread(this, session).start();
        }
    }

    /*
     * 当模拟器时，该方法会被调用
     */
    @Override
    public void onTerminate() {
        // Unregisters here because register was called in onCreate.
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }
}
