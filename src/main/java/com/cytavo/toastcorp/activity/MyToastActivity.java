/*
 * Hosts three fragment tabs in a FragmentTabHost whose own tab widget is hidden. A RadioGroup
 * drives the switching, and a sliding indicator view marks the chosen tab. onCreate reads the
 * starting tab from the tab_index_key extra, sizes the indicator in initViews, computes its offset
 * in computeIndicator, and only then places it in setupTabs, so that order must be kept. Tab
 * changes animate the indicator from indicatorX to the new tab and hand the radio id to an
 * animation listener. The screen also forwards UMeng SSO results, closes the share board on back
 * while it is showing, and opens ChatActivity for private-letter detail events.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.ToastItemAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.binding.BaseFragment;
import com.cytavo.toastcorp.binding.MyCommentFragment;
import com.cytavo.toastcorp.binding.MyPraiseFragment;
import com.cytavo.toastcorp.binding.MySendFragment;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

/**
 * 我的标签Activity
 *
 */
public class MyToastActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView titleView;
    private Button leftButton;
    private ImageView leftImage;
    private Button rightButton;
    private ImageView rightImage;

    private FragmentTabHost tabHost;
    private RadioGroup tabRadioGroup;
    private RadioButton[] tabButtons;
    private View selectedImg;
    /**
     * Gap from the left edge of an equal tab slot to the indicator, which centers the indicator in
     * that slot.
     */
    private int indicatorOffset;
    /**
     * Indicator width in pixels: the first tab's text size times its character count.
     */
    private int indicatorWidth;
    /**
     * Current X translation of the indicator. Each animation starts here, and it is moved to the
     * target as soon as an animation begins.
     */
    private int indicatorX;
    /**
     * Starting tab from the intent, expected to be 0 to 2. It indexes tabButtons, so any other
     * value throws in setupTabs.
     */
    private int tabIndex;

    /**
     * onKeyDown checks this to decide whether back closes the share board.
     */
    boolean shareBoardShowing = false;
    /**
     * Static, so one UMeng service is shared by every instance. initViews sets its share-board
     * listener to one bound to the current activity.
     */
    public static UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share",
            RequestType.SOCIAL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_toast);

        tabIndex = getIntent().getIntExtra("tab_index_key", 0);

        EventBus.getDefault().register(this);

        initViews();
        // Must run before setupTabs, which positions the indicator from indicatorOffset and
        // indicatorWidth.
        computeIndicator();
        setTitleByTab();

        setupTabs();
        setListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_name);

        leftButton = (Button) findViewById(R.id.title_left);
        leftButton.setVisibility(View.GONE);
        rightButton = (Button) findViewById(R.id.title_right);
        rightButton.setVisibility(View.GONE);

        rightImage = (ImageView) findViewById(R.id.title_right_bt);
        rightImage.setVisibility(View.GONE);
        leftImage = (ImageView) findViewById(R.id.title_left_bt);
        leftImage.setVisibility(View.VISIBLE);

        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);

        tabRadioGroup = (RadioGroup) findViewById(R.id.toast_radiogroup);
        tabButtons = new RadioButton[] { (RadioButton) findViewById(R.id.radio_send),
                (RadioButton) findViewById(R.id.radio_comment), (RadioButton) findViewById(R.id.radio_praise) };

        selectedImg = findViewById(R.id.tab_selected_img);

        // 设置tab选中滑块的初始宽度, 为字号乘标签文字长度
        ViewGroup.LayoutParams params = selectedImg.getLayoutParams();
        // For example, a 42 px text size and a 2-character label give an 84 px indicator, and
        // every tab uses the first tab's width.
        params.width = (int) (tabButtons[0].getTextSize() * tabButtons[0].getText().length());
        selectedImg.setLayoutParams(params);

        // 设置分享面板监听
        shareService.setShareBoardListener(new MyToastShareBoardListener(this));
    }

    /**
     * 计算标签滑块偏移量
     */
    private void computeIndicator() {
        int maxX = getResources().getDisplayMetrics().widthPixels;
        int itemCount = tabRadioGroup.getChildCount();

        // 不取自适应长度, 取字号乘标签文字长度
        indicatorWidth = selectedImg.getWidth();
        indicatorWidth = (int) (tabButtons[0].getTextSize() * tabButtons[0].getText().length());
        // Centers the indicator in one equal slot. A 1080 px screen with 3 children gives 360 px
        // slots, and an 84 px indicator gives (360 - 84) / 2 = 138 px. itemCount counts every
        // child of the group and must not be zero.
        indicatorOffset = (maxX / itemCount - indicatorWidth) / 2;
    }

    /**
     * 根据标签设置标题
     */
    private void setTitleByTab() {
        // An index outside 0 to 2 leaves the title unchanged.
        switch (tabIndex) {
            case 0:
                titleView.setText(R.string.my_send);
                break;
            case 1:
                titleView.setText(R.string.my_comment);
                break;
            case 2:
                titleView.setText(R.string.my_praise);
                break;
        }
    }

    /**
     * 初始化并设置tab
     */
    private void setupTabs() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The built-in tab widget is hidden because tabs are chosen through the RadioGroup
        // instead.
        tabHost.getTabWidget().setVisibility(View.GONE);

        TabHost.TabSpec sendTab = tabHost.newTabSpec("send").setIndicator("send");
        // Tabs are added in the order send, comment, praise, so indices 0 to 2 match tabButtons
        // and the tags used by selectTab.
        tabHost.addTab(sendTab, MySendFragment.class, null);

        TabHost.TabSpec commentTab = tabHost.newTabSpec("comment").setIndicator("comment");
        tabHost.addTab(commentTab, MyCommentFragment.class, null);

        TabHost.TabSpec praiseTab = tabHost.newTabSpec("praise").setIndicator("praise");
        tabHost.addTab(praiseTab, MyPraiseFragment.class, null);

        tabHost.setCurrentTab(tabIndex);
        // Checked before setListeners attaches onCheckedChanged, so this initial check starts no
        // slide animation.
        tabButtons[tabIndex].setChecked(true);

        // Start of slot i plus its offset. With offset 138 and width 84, tab 1 gives 3 * 138 + 84
        // = 498, which equals 360 + 138.
        indicatorX = (tabIndex * 2 + 1) * indicatorOffset + indicatorWidth * tabIndex;
        Animation tabAnim = new TranslateAnimation(0, indicatorX, 0, 0);
        tabAnim.setFillAfter(true);
        // A 10 ms animation with fillAfter jumps the indicator to the starting tab and keeps it
        // there, because the translation does not move the view's layout position.
        tabAnim.setDuration(10);

        selectedImg.startAnimation(tabAnim);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        leftImage.setOnClickListener(new MyToastBackClickListener(this));
        titleView.setOnClickListener(new MyToastRefreshClickListener(this));

        tabRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        View tab = radioGroup.findViewById(id);
        // The target uses the button's actual left edge, while the initial placement assumed equal
        // slots. The two agree only when the buttons are laid out at equal widths.
        int targetX = tab.getLeft() + indicatorOffset;

        Animation tabAnim = new TranslateAnimation(indicatorX, targetX, 0, 0);
        // The checked id is handed to the animation listener together with this activity.
        tabAnim.setAnimationListener(new MyToastAnimationListener(this, id));
        tabAnim.setFillAfter(true);
        tabAnim.setDuration(150);

        selectedImg.startAnimation(tabAnim);
        indicatorX = targetX;
    }

    public void selectTab(int id) {
        // An id that is not one of the three tab buttons leaves both the tab and the title
        // unchanged.
        switch (id) {
            case R.id.radio_send:
                tabHost.setCurrentTabByTag("send");
                titleView.setText(R.string.my_send);
                break;
            case R.id.radio_comment:
                tabHost.setCurrentTabByTag("comment");
                titleView.setText(R.string.my_comment);
                break;
            case R.id.radio_praise:
                tabHost.setCurrentTabByTag("praise");
                titleView.setText(R.string.my_praise);
                break;
        }
    }

    final void notifyCurrentFragment() {
        String tag = tabHost.getCurrentTabTag();
        // Finds the fragment by the current tab tag, and does nothing if no fragment is found.
        BaseFragment fragment = findFragment(tag, BaseFragment.class);
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    public int getCurrentTab() {
        return tabHost.getCurrentTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // UMeng SSO results come back here. Only request codes with a registered SSO handler are
        // forwarded to it.
        UMSsoHandler shandler = shareService.getConfig().getSsoHandler(requestCode);
        if (shandler != null) {
            shandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(PrivateLetterDetailBean response) {
        // Only detail responses that came from ToastItemAdapter and carry the
        // PRIVATE_LETTER_DETAIL url open the chat; other responses are ignored.
        if (response != null && response.getCurrentClass() == ToastItemAdapter.class) {
            if (response.getUrl() != null && response.getUrl().equals(ApiUrls.PRIVATE_LETTER_DETAIL)) {
                Intent intent = new Intent(MyToastActivity.this, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("postId", response.getPostId());

                // Without session info, targetUid is the post publisher. Otherwise the first
                // session entry decides: its receive uid when isMe() is true, and its send uid
                // when it is not. A non-null but empty session list would throw here.
                if (response.getSessionInfoModel() == null) {
                    bundle.putInt("targetUid", response.postPublisherId);
                } else {
                    if (((PrivateLetterBean) response.getSessionInfoModel().get(0)).isMe()) {
                        bundle.putInt("targetUid", ((PrivateLetterBean) response.getSessionInfoModel().get(0)).getReceiveUid());
                    } else {
                        bundle.putInt("targetUid", ((PrivateLetterBean) response.getSessionInfoModel().get(0)).getSendUid());
                    }
                }
                bundle.putInt("privateLetterId", response.getPrivateLetterId());
                bundle.putInt("commentId", response.getCommentId());
                bundle.putSerializable("privateLetterBean", response);
                bundle.putInt("theme", response.getTheme());
                bundle.putBoolean("isPopKeyboard", true);// 聊天室弹出键盘

                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // While the share board is showing, back only closes it and the key is consumed. Every
        // other key or state goes to the base handling.
        if (shareBoardShowing && keyCode == KeyEvent.KEYCODE_BACK) {
            shareService.dismissShareBoard();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
}
