/*
 * Settings screen that shows and changes which sign-in methods (phone number, Weibo, QQ, Weixin)
 * are bound to the account, and offers update checks, feedback, info pages and logout. Bind state
 * is fetched from the server when no copy is cached and on each BindRefreshEvent. It is kept in
 * bindInfo, copied into AppPreferences and shown in the status rows. Bind, unbind and phone-check
 * requests go out through HttpClient2, and their replies arrive in the onEventMainThread handlers.
 * Those handlers pass bind and unbind results to ResultHandler as messages, and update listeners
 * and dialog listeners such as LogoutConfirmListener call back into package-private methods like
 * logout.
 */
package com.cytavo.toastcorp.binding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.AboutActivity;
import com.cytavo.toastcorp.activity.CompanyChangeActivity;
import com.cytavo.toastcorp.activity.LoginActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.NewsNotificationUI;
import com.cytavo.toastcorp.activity.PhoneInputActivity;
import com.cytavo.toastcorp.activity.PhoneModifyActivity;
import com.cytavo.toastcorp.activity.ServiceTermsUI;
import com.cytavo.toastcorp.activity.SettingActivity;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.app.TCApplication;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.CheckCellphoneRequestBean;
import com.cytavo.toastcorp.bean.request.LoginRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.BindInfoResponseBean;
import com.cytavo.toastcorp.event.BindRefreshEvent;
import com.cytavo.toastcorp.manager.ActivityStack;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 个人设置 Fragment
 * 
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener{

	private TextView titleView3;

	private RelativeLayout newsLayout;
	private RelativeLayout secretLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout checkLayout;
	private RelativeLayout feedbackLayout;
	private Button logoutButton;
	private ImageView newBadge;
	private ImageView backButton;
	
	private RelativeLayout phoneLayout;
	private RelativeLayout weiboLayout;
	private RelativeLayout qqLayout;
	private RelativeLayout weixinLayout;
	private RelativeLayout companyLayout;
	
	private TextView qqStatus;
	private TextView weiboStatus;
	private TextView weixinStatus;
	
	private LinearLayout logoutLayout;
	private TextView phoneNumberView;
	private TextView phoneStatus;
	
	/**
	 * Platform flag of the bind or unbind request in flight; ResultHandler reads 1 as QQ, 2 as
	 * Weibo and 4 as Weixin. The response handler reads it back, so it must not change before that
	 * reply arrives.
	 */
	int shareType;
	
	/**
	 * Persisted per-platform bound flags, kept in step with bindInfo by the bind-info event
	 * handler and by ResultHandler.
	 */
	AppPreferences bindStore;
	
	private TextView versionText;
	
	private Button rightButton;
	/**
	 * Created in showVersion rather than here; UpdateCheckListener and the response handler post
	 * to it, so it must exist before the first update check or request.
	 */
	ResultHandler resultHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content layout must be set before any findContentView call below.
		setContentLayout(R.layout.fragment_settings);

		// Paired with the unregister in onDestroy, so the onEventMainThread handlers receive
		// events only while the fragment exists.
		EventBus.getDefault().register(this);

		// Must be set before showVersion and checkUpdate, which both use context.
		context = getActivity().getApplicationContext();
		bindStore = AppPreferences.getInstance(getActivity());

		initShareSdk();
		
		// Order matters: bindViews sets versionText for showVersion, and showVersion creates
		// resultHandler, which the listener installed by checkUpdate posts to.
		bindViews();
		showVersion();
		checkUpdate();
		
		titleView3 = (TextView) findContentView(R.id.title_name);
		rightButton = (Button) findContentView(R.id.title_right);
		backButton = (ImageView) findContentView(R.id.title_left_bt);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);
		titleView3.setText(R.string.setpage_title);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetches only while no bind state is cached; later refreshes arrive through
		// BindRefreshEvent.
		if(bindInfo == null) {
			requestBindInfo();
		}
	}
	
	@Override
	public void onResume() {
		// Repeats the silent check on every return to the screen, so the new-version badge can
		// still appear after onCreate.
		checkUpdate();
		super.onResume();
	}
	
	private void checkUpdate() {
		// Auto-popup is off, so the SDK shows no dialog of its own; the listener set next only
		// reveals the badge.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(SettingsFragment.this));
		UmengUpdateAgent.update(context);
	}

	private void showVersion() {
		resultHandler = new ResultHandler();
		String version = AppHelper.getVersionName(context);
		// An empty version name leaves the label as the layout defines it; a version "1.2" is
		// shown as "版本号：V1.2".
		if(!TextUtils.isEmpty(version)) {
			versionText.setText("版本号：V" + version);
		}
	}

	private void bindViews() {
		phoneLayout = (RelativeLayout) findContentView(R.id.layout_set_phone);
		phoneLayout.setOnClickListener(this);
		weiboLayout = (RelativeLayout) findContentView(R.id.layout_set_weibo);
		weiboLayout.setOnClickListener(this);		
		qqLayout = (RelativeLayout) findContentView(R.id.layout_set_qq);
		qqLayout.setOnClickListener(this);
		weixinLayout = (RelativeLayout) findContentView(R.id.layout_set_weixin);
		weixinLayout.setOnClickListener(this);		
		companyLayout = (RelativeLayout) findContentView(R.id.layout_set_company);
		companyLayout.setOnClickListener(this);		
		newsLayout = (RelativeLayout) findContentView(R.id.layout_set_news);
		newsLayout.setOnClickListener(this);		
		secretLayout = (RelativeLayout) findContentView(R.id.layout_secrect);
		secretLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findContentView(R.id.layout_set_about);
		aboutLayout.setOnClickListener(this);
		checkLayout = (RelativeLayout) findContentView(R.id.layout_set_check);
		checkLayout.setOnClickListener(this);
		feedbackLayout = (RelativeLayout) findContentView(R.id.layout_set_repeak);
		feedbackLayout.setOnClickListener(this);
		logoutButton = (Button) findContentView(R.id.set_out_bt);
		logoutButton.setOnClickListener(this);
		
		newBadge = (ImageView) findContentView(R.id.set_new_iv);
		
		versionText = (TextView) findContentView(R.id.new_version);
		
		logoutLayout = (LinearLayout) findContentView(R.id.set_out_lay);
		logoutLayout.setOnClickListener(this);
		
		phoneNumberView = (TextView) findContentView(R.id.phone_number);
		phoneStatus = (TextView) findContentView(R.id.phone_check_type);
		weiboStatus = (TextView) findContentView(R.id.weibo_check_type);
		weixinStatus = (TextView) findContentView(R.id.weixin_check_type);
		qqStatus = (TextView) findContentView(R.id.qq_check_type);
	}
	
	private void initShareSdk() {
		// Registers SSO handlers for Weibo and QQ zone, then two Weixin handlers: one with
		// setToCircle(true) and one plain.
		MainActivity.socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		MainActivity.socialService.getConfig().setSsoHandler(
				new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID",
						"YOUR_QQ_APP_KEY"));
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(),
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		UMWXHandler wxHandler = new UMWXHandler(getActivity(),
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			getActivity().finish();
			break;
		case R.id.layout_set_phone:
			// All bind rows do nothing until bindInfo has loaded; with no number bound this opens
			// phone entry with flag 3, otherwise the modify dialog asks first.
			if(bindInfo != null) {
				if(TextUtils.isEmpty(bindInfo.cellphoneNumber)) {
					Intent intent = new Intent(getActivity(), PhoneInputActivity.class);
					intent.putExtra("in_flag_key", 3);
					startActivity(intent);
				} else {
					showModifyPhoneDialog();
				}
			}
	        break;
		
		case R.id.layout_set_weibo:
			if(bindInfo != null) {
				if (bindInfo.sina == true) {
					// Unbinding is allowed only while another sign-in method remains. For example,
					// sina true, qq false, weixin false and an empty phone number lead to the
					// cannot-unbind dialog instead.
					if (bindInfo.qq || !TextUtils.isEmpty(bindInfo.cellphoneNumber) || bindInfo.weixin) {
						HashMap<String, String> map_0 = new HashMap<String, String>();
						map_0.put(context.getResources().getString(R.string.binding_setting_weibo_unbunding),"微博解绑");           
						MobclickAgent.onEvent(context, context.getResources().getString(R.string.unbinding_setting), map_0);
						showUnbindConfirm(SHARE_MEDIA.SINA);
					} else {
						showCannotUnbindDialog();
					}
				} else {
					// Not bound yet, so the OAuth flow starts instead of the unbind dialog.
					authorize(SHARE_MEDIA.SINA);
				}
			}
			break;
			
		case R.id.layout_set_qq:
			if (bindInfo != null) {
				if (bindInfo.qq == true) {
					if (bindInfo.sina || !TextUtils.isEmpty(bindInfo.cellphoneNumber) || bindInfo.weixin) {
						HashMap<String, String> map_0 = new HashMap<String, String>();
						map_0.put(context.getResources().getString(R.string.binding_setting_qq_unbunding),"QQ解绑");           
						MobclickAgent.onEvent(context, context.getResources().getString(R.string.unbinding_setting), map_0);
						// The QQ row uses SHARE_MEDIA.QZONE both for unbinding and for
						// authorizing.
						showUnbindConfirm(SHARE_MEDIA.QZONE);
					} else {
						showCannotUnbindDialog();
					}
				} else {
					authorize(SHARE_MEDIA.QZONE);
				}
			}
			break;
			
		case R.id.layout_set_weixin:
			if(bindInfo != null) {
				if (bindInfo.weixin == true) {
					if (bindInfo.sina || !TextUtils.isEmpty(bindInfo.cellphoneNumber) || bindInfo.qq) {
						HashMap<String, String> map_0 = new HashMap<String, String>();
						map_0.put(context.getResources().getString(R.string.binding_setting_weixin_unbunding),"微信解绑");           
						MobclickAgent.onEvent(context, context.getResources().getString(R.string.unbinding_setting), map_0);
						showUnbindConfirm(SHARE_MEDIA.WEIXIN);
					} else {
						showCannotUnbindDialog();
					}
				} else {
					// Weixin authorization needs the app with package com.tencent.mm installed;
					// without it a toast is shown and break leaves the switch before authorize.
					if(!NetworkUtils.isAppInstalled(context, "com.tencent.mm")) {
						Toast.makeText(context, "手机上没有安装微信", Toast.LENGTH_SHORT).show();
						break;
					}
					authorize(SHARE_MEDIA.WEIXIN);
				}
			}
			break;
			
		case R.id.layout_set_company:
			// Logs an analytics event with the source of the change before opening the company
			// screen.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(context.getResources().getString(R.string.Change_Company_setting),"设置页面的资料设置");	  	
			MobclickAgent.onEvent(context, context.getResources().getString(R.string.update_company), map);
			
			Intent intent = new Intent();
			intent.setClass(context, CompanyChangeActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_set_news:
			intent = new Intent();
			intent.setClass(context, NewsNotificationUI.class);
			startActivity(intent);
			break;
		case R.id.layout_secrect:
			intent = new Intent();
			intent.setClass(context, ServiceTermsUI.class);
			startActivity(intent);
			break;
		case R.id.layout_set_about:
			intent = new Intent();
			intent.setClass(context, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_set_check:
			// Manual check: unlike checkUpdate it installs UpdateResultListener, which reports
			// every outcome to the user, including no update.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UpdateResultListener(SettingsFragment.this));
			UmengUpdateAgent.update(context);
			
			break;
			
		case R.id.layout_set_repeak:
			FeedbackAgent agent = new FeedbackAgent(
					TCApplication.getInstance());
			agent.startFeedbackActivity();
			MainActivity.onFeedbackStarted();
			
			break;
		case R.id.set_out_bt:
			showLogoutDialog();
		default:
			break;
		}
	}
	
	/**
	 * Runs on the main looper because it is created in onCreate. what 100001 marks a platform
	 * unbound, 100002 marks it bound and 100003 shows the new-version badge. arg1 carries the
	 * platform flag, and each branch updates the row text and colour, the stored flag and the
	 * cached bindInfo together.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100001:
				switch (msg.arg1) {
				case 1:
					// 友盟统计
					MobclickAgent.onEvent(context, context.getResources().
							getString(R.string.Binding_setting_qq_unbinding));
					
					qqStatus.setText("绑定");
					qqStatus.setTextColor(context.getResources().getColor(R.color.title_bg));
					bindStore.setQqLogin(false);
					if(bindInfo != null) {
						bindInfo.qq = false;
					}
					break;
				case 2:
					// 友盟统计
					MobclickAgent.onEvent(context, context.getResources().
							getString(R.string.Binding_setting_weibo_unbinding));
					
					weiboStatus.setText("绑定");
					weiboStatus.setTextColor(context.getResources().getColor(R.color.title_bg));
					bindStore.setSinaLogin(false);
					if(bindInfo != null) {
						bindInfo.sina = false;
					}
					break;
				case 4:
					// 友盟统计
					MobclickAgent.onEvent(context, context.getResources().
							getString(R.string.Binding_setting_weixin_unbinding));
					
					weixinStatus.setText("绑定");
					weixinStatus.setTextColor(context.getResources().getColor(R.color.title_bg));
					bindStore.setWeixinLogin(false);
					if(bindInfo != null) {
						bindInfo.weixin = false;
					}
					break;
				}
				// The toast and removePlatform run for any arg1, including a value that matches no
				// case above.
				Toast.makeText(getActivity(), R.string.unbindok, Toast.LENGTH_SHORT)
						.show();
				bindStore.removePlatform(msg.arg1);
				break;
			case 100002:
				switch (msg.arg1) {
				case 1:
					qqStatus.setText("已绑定");
					qqStatus.setTextColor(context.getResources().getColor(R.color.binded));
					bindStore.setQqLogin(true);
					if(bindInfo != null) {
						bindInfo.qq = true;
					}
					break;
				case 2:
					weiboStatus.setText("已绑定");
					weiboStatus.setTextColor(context.getResources().getColor(R.color.binded));
					bindStore.setSinaLogin(true);
					if(bindInfo != null) {
						bindInfo.sina = true;
					}
					break;
				case 4:
					weixinStatus.setText("已绑定");
					weixinStatus.setTextColor(context.getResources().getColor(R.color.binded));
					bindStore.setWeixinLogin(true);
					if(bindInfo != null) {
						bindInfo.weixin = true;
					}
				}
				Toast.makeText(getActivity(), R.string.bindok, Toast.LENGTH_SHORT).show();
				break;
			case 100003:
				showNewBadge();
				break;
			}
		}

		private void showNewBadge() {
			newBadge.setVisibility(View.VISIBLE);
		}	
	}
	
	
	/**
	 * The OAuth result goes to ShareAuthListener, which is given this fragment.
	 */
	private void authorize(SHARE_MEDIA platform) {
	  MainActivity.socialService.doOauthVerify(getActivity(), 
			  platform, new ShareAuthListener(SettingsFragment.this));
	}
	
	/**
	 * Shown when unbinding would leave no sign-in method; it has only the right button, handled by
	 * DialogCancelClickListener.
	 */
	private void showCannotUnbindDialog() {
		AlertDialogHelper dialog = new AlertDialogHelper(getActivity());
		dialog.hideLeftButton();
		dialog.setMessage(getResources().getString(R.string.delete_dialog_content));
		dialog.setRightButton(getResources().getString(R.string.delete_dialog_sure), 
				new DialogCancelClickListener(SettingsFragment.this, dialog));
	}
	
	/**
	 * The phone-modify screen itself is opened only by the CHECK_CELLPHONE branch of the response
	 * handler, not by this dialog directly.
	 */
	private void showModifyPhoneDialog() {
		AlertDialogHelper dialog = new AlertDialogHelper(getActivity());
		dialog.setMessage(getResources().getString(R.string.phone_modify_dialog_message));
		dialog.setLeftButton(getResources().getString(R.string.exit_dialog_cancel_btn),
				new DialogCloseClickListener(SettingsFragment.this, dialog));
		dialog.setRightButton(getResources().getString(R.string.exit_dialog_ok_btn), 
				new DialogConfirmClickListener(SettingsFragment.this, dialog));
	}
	
	/**
	 * The chosen platform is handed to the confirm button's DialogShareClickListener;
	 * requestThirdPartyBind is the method here that sends a request for one platform.
	 */
	private void showUnbindConfirm(final SHARE_MEDIA platform) {
		AlertDialogHelper dialog = new AlertDialogHelper(getActivity());

        dialog.setMessage(getResources().getString(R.string.unbind_dialog_sure));

        dialog.setLeftButton(getResources().getString(R.string.exit_dialog_cancel_btn),
                new DialogDismissClickListener(SettingsFragment.this, dialog));

        dialog.setRightButton(getResources().getString(R.string.exit_dialog_ok_btn),
                new DialogShareClickListener(SettingsFragment.this, dialog,platform));
	}
	
	private void showLogoutDialog() {
		AlertDialogHelper dialog = new AlertDialogHelper(getActivity());
		dialog.setMessage(getResources().getString(R.string.exit_login_dialog_message));
		dialog.setLeftButton(getResources().getString(R.string.exit_dialog_cancel_btn),
				new DialogHideClickListener(SettingsFragment.this, dialog));
		dialog.setRightButton(getResources().getString(R.string.exit_dialog_ok_btn),
				new LogoutConfirmListener(SettingsFragment.this, dialog));
	}
	
	/**
	 * Removes SDK authorization only for platforms the SDK reports as authenticated, checking QQ
	 * and QZONE separately. It then clears the cached session, calls ActivityStack's finishAll and
	 * starts LoginActivity.
	 */
	final void logout() {
		if(OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)) {
			deleteAuth(SHARE_MEDIA.SINA);
		}
		
		if(OauthHelper.isAuthenticated(context, SHARE_MEDIA.QQ)) {
			deleteAuth(SHARE_MEDIA.QQ);
		}
		
		if(OauthHelper.isAuthenticated(context, SHARE_MEDIA.QZONE)) {
			deleteAuth(SHARE_MEDIA.QZONE);
		}
		
		if(OauthHelper.isAuthenticated(context, SHARE_MEDIA.WEIXIN)) {
			deleteAuth(SHARE_MEDIA.WEIXIN);
		}
		// 清空所有缓存的数据
		AppHelper.clearSession(getActivity());
		ActivityStack.getInstance().finishAll();
		startActivity(new Intent(context, LoginActivity.class));
	}
	
	private void deleteAuth(SHARE_MEDIA share_MEDIA) {
		// DeleteOauthListener ignores the outcome, so no UI change follows from this call.
		MainActivity.socialService.deleteOauth(context, share_MEDIA, new DeleteOauthListener(SettingsFragment.this));
	}
	
	
	private void requestBindInfo() {
		// Uses cacheOffFlag, unlike the posts below that use cacheOnFlag; the reply is handled by
		// the BindInfoResponseBean event handler.
		HttpClient2.getInstance().get(context, ApiUrls.BIND_INFO, new BaseRequestBean(),
				BindInfoResponseBean.class, cacheOffFlag, SettingsFragment.this);
		
	}
	
	/**
	 * Latest bind state from the server; it stays null until the first reply, and while it is null
	 * the phone and platform rows ignore clicks.
	 */
	private BindInfoResponseBean bindInfo;
	
	/**
	 * Ignores a null bean; otherwise it caches the bean and refreshes each platform row, the
	 * stored flags and the phone row from it.
	 */
	public void onEventMainThread(BindInfoResponseBean responseBean) {
		if(responseBean != null) {
			bindInfo = responseBean;
			// qq 
			if(responseBean.qq) {
				qqStatus.setText("已绑定");
				bindStore.setQqLogin(true);
			} else {
				qqStatus.setText("绑定");
				qqStatus.setTextColor(context.getResources().getColor(R.color.title_bg));
				bindStore.setQqLogin(false);
			}
			// sina
			if(responseBean.sina) {
				weiboStatus.setText("已绑定");
				bindStore.setSinaLogin(true);
			} else {
				weiboStatus.setText("绑定");
				weiboStatus.setTextColor(context.getResources().getColor(R.color.title_bg));
				bindStore.setSinaLogin(false);
			}
			// weixin
			if(responseBean.weixin) {
				weixinStatus.setText("已绑定");
				bindStore.setWeixinLogin(true);
			} else {
				weixinStatus.setText("绑定");
				weixinStatus.setTextColor(context.getResources().getColor(R.color.title_bg));
				bindStore.setWeixinLogin(false);
			}
			// phone
			if(TextUtils.isEmpty(responseBean.cellphoneNumber)) {
				phoneNumberView.setText("");
				phoneStatus.setText(R.string.settings);
			} else {
				phoneNumberView.setText(NetworkUtils.formatPhoneNumber(responseBean.cellphoneNumber));
				phoneStatus.setText(R.string.modify);
			}
			
			// Casts the host to SettingActivity, so this fragment must be hosted there. The batch
			// request is sent on every bind-info reply while fromNotification is true, including
			// refreshes.
			if(((SettingActivity)getActivity()).fromNotification) {
				((SettingActivity)getActivity()).sendBatchRequest(context, 2,
						((SettingActivity)getActivity()).actionType,
						((SettingActivity)getActivity()).batchId);
			}
		}
	}
	
	/**
	   * 发送第三方账号信息到服务器
	   * @param token
	   * @param tokenSecret
	   * @param uid
	   * @param type
	   */
	  final void sendThirdPartyLogin(String token, 
	      String tokenSecret, String uid, String type) {
	    // Sends the platform's token, secret and open id to the bind endpoint. The bind branch of
	    // the response handler reads shareType, so shareType must already hold this platform's
	    // flag.
	    LoginRequestBean reqBean = new LoginRequestBean();
	    reqBean.accessToken = token;
	    reqBean.expireTime = tokenSecret;
	    reqBean.openId = uid;
	    reqBean.type = type;
	    HttpClient2.getInstance().post2(context, ApiUrls.BIND_THIRD_PARTY, reqBean,
	        BaseResponseBean.class, cacheOnFlag, SettingsFragment.this);
	  }
	  
	  final void requestThirdPartyBind(SHARE_MEDIA platform) {
		  // The flag is stored for the response handler and also sent as text in type, so flag 4
		  // becomes "4".
		  this.shareType = ShareUtils.toPlatformFlag(platform);
		  LoginRequestBean requestBean = new LoginRequestBean();
		  requestBean.type = this.shareType + "";
		  // Posts to UNBIND_THIRD_PARTY with only the type set.
		  HttpClient2.getInstance().post2(context, ApiUrls.UNBIND_THIRD_PARTY, requestBean, 
		      BaseResponseBean.class, cacheOnFlag, SettingsFragment.this);  
	  }
	  
	  public void onEventMainThread(BaseResponseBean data) {
	      // Skips replies whose getCurrentClass is not this fragment's class, so replies for other
	      // screens listening for the same event type are ignored.
	      if(data == null || getClass() != data.getCurrentClass()) {
	    	  return;
	      }
		  // Exact class check: any subclass instance is skipped, and only plain BaseResponseBean
		  // replies are routed by URL.
		  if (data.getClass() == BaseResponseBean.class) {
			  if(ApiUrls.BIND_THIRD_PARTY.equals(data.getUrl())) {
		  		  Message msg = resultHandler.obtainMessage();
		  		  msg.what = 100002;
		  		  msg.arg1 = this.shareType;
		  		  resultHandler.sendMessage(msg);
		  		  
	    	  } else if(ApiUrls.UNBIND_THIRD_PARTY.equals(data.getUrl())) {
				  Message msg = resultHandler.obtainMessage();
		  		  msg.what = 100001;
		  		  msg.arg1 = this.shareType;
		  		  resultHandler.sendMessage(msg);
		  		  // After the server confirms the unbind, the local SDK authorization for the same
		  		  // platform is removed as well, with the flag mapped back by fromPlatformFlag.
		  		  deleteAuth(ShareUtils.fromPlatformFlag(this.shareType));	  		  
	    	  } else if(ApiUrls.CHECK_CELLPHONE.equals(data.getUrl())) {
	    		  Intent intent = new Intent(getActivity(), PhoneModifyActivity.class);
				  // Relies on bindInfo being non-null, as requestCheckCellphone also requires.
				  intent.putExtra("phone_num_key", bindInfo.cellphoneNumber);
				  startActivity(intent);
	    	  }
	      }
	  } 
	  
	  /**
	   * Requires bindInfo to be loaded, since it reads the current number; the reply opens
	   * PhoneModifyActivity through the CHECK_CELLPHONE branch.
	   */
	  final void requestCheckCellphone() {
		  CheckCellphoneRequestBean reqBean = new CheckCellphoneRequestBean();
		  reqBean.type = 4;
		  reqBean.cellphoneNumber = bindInfo.cellphoneNumber;
		  HttpClient2.getInstance().post2(context, ApiUrls.CHECK_CELLPHONE, reqBean,
				  BaseResponseBean.class, cacheOnFlag, SettingsFragment.this);
	  }
	  
	  /**
	   * Refetches unconditionally, bypassing the null check in onActivityCreated.
	   */
	  public void onEventMainThread(BindRefreshEvent event) {
		  requestBindInfo();
	  }
	  
	  
	  @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	  
	  @Override
	public void onDestroy() {
		  EventBus.getDefault().unregister(this);
		  super.onDestroy();
	}
}
