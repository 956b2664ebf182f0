/*
 * Shows one topic's page: a header with name, description and background loaded from the server,
 * followed by a paged pull-to-refresh feed of posts. onCreate builds the views, registers on
 * EventBus and requests the header. The header response fills the header and requests feed page 1.
 * Feed responses then fill posts, the list the adapter also holds. Other EventBus events keep that
 * list current: published posts are added at the top, deleted ones removed and praise toggled, and
 * a private letter opens the chat screen. Title buttons go back, share, publish or scroll to the
 * top.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.HotTopicFeedAdapter;
import com.cytavo.toastcorp.adapter.feed.FeedViewHolder;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.bean.TopicBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.CommentPraiseResponseBean;
import com.cytavo.toastcorp.bean.response.FeedIndexResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.event.IntHolder;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.DensityUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZaiBaTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Read from the "topicId" extra, defaulting to 0; it is sent with every header and feed
     * request and passed to the publish screen.
     */
    int topicId;
    private ListView listView;
    private HotTopicFeedAdapter adapter;
    /**
     * The same list object is handed to the adapter. Feed, publish, delete and praise events all
     * change it in place and then notify the adapter.
     */
    private List<Post> posts = new ArrayList<Post>();
    private Button rightButton;
    private LoadingDialog pageLoadingDialog;
    private Button publishButton;
    View footerView;
    View headerView;
    int totalPage;
    private TextView topicTitleView;
    private TextView topicContentView;
    private ImageView headerBackground;
    private TextView titleNameView;
    private ImageView leftBackButton;
    private ImageView shareButton;
    RelativeLayout headerTitleLayout;
    private ImageView publishIcon;
    private String topicName = null;
    private String topicDescription = null;
    /**
     * When this is 1, a feed response replaces the list instead of appending to it.
     */
    int pageNo = 1;
    private String shareImage = null;
    private String backgroundUrl = null;
    private String shareLink = null;
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zaibatopic);

        context = this;
        topicId = getIntent().getIntExtra("topicId", 0);
        titleName = getIntent().getStringExtra("titleName");
        // Must run before initHeaderFooter, which uses listView, and before the show() below,
        // which needs pageLoadingDialog created here.
        initTitleViews();
        initHeaderFooter();
        pageLoadingDialog.show();
        // Registration comes before the header request, so its response event reaches the handlers
        // below.
        EventBus.getDefault().register(this);
        initAdapter();
        bindScrollListener();
        // The header request comes last. Its handler calls loadFeedPage, which needs the adapter
        // created by initAdapter.
        requestTopicHead();
    }

    private void bindScrollListener() {
        listView.setOnScrollListener(new ZaiBaTopicScrollListener(this));
    }

    private void initTitleViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.zaibaToastList);
        pullListView.setOnRefreshListener(refreshListener);
        // Both directions start enabled. The feed handler drops to PULL_FROM_START once the last
        // page has loaded.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = (ListView)pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        // initTitle
        leftBackButton = (ImageView)findViewById(R.id.title_left_bt);
        leftBackButton.setVisibility(View.VISIBLE);
        shareButton = (ImageView)findViewById(R.id.title_right_bt);
        shareButton.setBackgroundResource(R.drawable.icon_share);
        shareButton.setVisibility(View.VISIBLE);
        publishIcon = (ImageView)findViewById(R.id.title_right_bt2);
        publishIcon.setBackgroundResource(R.drawable.icon_add);
        publishIcon.setVisibility(View.VISIBLE);
        headerTitleLayout = (RelativeLayout)findViewById(R.id.rl_headerTitle);
        rightButton = (Button)findViewById(R.id.title_right);
        rightButton.setVisibility(View.GONE);
        leftBackButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        publishIcon.setOnClickListener(this);

        // The loading dialog cannot be dismissed by a touch outside it. The TopicBean,
        // RequestStatusBean and ClassInfo handlers dismiss it.
        pageLoadingDialog = new LoadingDialog((Activity)context);
        pageLoadingDialog.setCanceledOnTouchOutside(false);

        titleNameView = (TextView)findViewById(R.id.title_name);
        // The title text starts invisible; the scroll listener is attached separately.
        titleNameView.setVisibility(View.INVISIBLE);
        titleNameView.setMaxWidth(DensityUtils.dip2px(this, 150.0F));

        // Falls back to the default topic title string when no "titleName" extra was passed.
        if (TextUtils.isEmpty(titleName)) {
            titleNameView.setText(getResources().getString(R.string.zaiba_topic_title));
        } else {
            titleNameView.setText(titleName);
        }
        titleNameView.setOnClickListener(this);
    }

    final void requestTopicHead() {
        TopicHeadRequest request = new TopicHeadRequest();
        request.topicId = topicId;
        // The result comes back as a TopicBean event, or as RequestStatusBean/ClassInfo events
        // tagged with this class.
        HttpClient2.getInstance().get(context, ApiUrls.TOPIC_HEAD_URL, request, TopicBean.class, loadingConfig, this);
    }

    public void onEventMainThread(TopicBean bean) {
        // Only beans tagged with this activity's class are handled, so header responses meant for
        // other screens are ignored.
        if (bean != null && bean.getCurrentClass() == getClass()) {
            pageLoadingDialog.dismissOnUiThread();
            // Each header field is applied only when non-empty. The name, description, background
            // and share link are also kept for shareTopic.
            if (!TextUtils.isEmpty(bean.getTopicName())) {
                topicName = bean.getTopicName();
                topicTitleView.setText(bean.getTopicName());
            }
            if (!TextUtils.isEmpty(bean.getDescription())) {
                topicDescription = bean.getDescription();
                topicContentView.setText(bean.getDescription());
            }
            if (!TextUtils.isEmpty(bean.getBackground())) {
                backgroundUrl = bean.getBackground();
                bitmapLoader.display(headerBackground, bean.getBackground());
            }
            if (!TextUtils.isEmpty(bean.getShareLink())) {
                shareLink = bean.getShareLink();
            }
            if (!TextUtils.isEmpty(bean.getButtonValue())) {
                // Button labels longer than 7 characters are cut to 7 characters plus "..."; a
                // 10-character label shows its first 7 characters and then "...".
                if (bean.getButtonValue().length() > 7) {
                    publishButton.setText(bean.getButtonValue().substring(0,7) + "...");
                }else {
                    publishButton.setText(bean.getButtonValue());
                }
            }
            // The feed is requested only after the header arrives, always starting at page 1 with
            // 20 posts.
            loadFeedPage(1, 20);
        }
    }

    private void initHeaderFooter() {
        headerView = LayoutInflater.from(context).inflate(R.layout.topichead, null);
        publishButton = (Button)headerView.findViewById(R.id.add_toast_btn);
        publishButton.setOnClickListener(this);
        topicTitleView = (TextView)headerView.findViewById(R.id.topic_title);
        topicContentView = (TextView)headerView.findViewById(R.id.topic_content);
        headerBackground = (ImageView)headerView.findViewById(R.id.zaiba_head_bg);
        // The header becomes list position 0, ahead of the posts. onItemClick treats the posts as
        // starting at position 2.
        listView.addHeaderView(headerView);

        // Feed pages are always requested from the header handler or through this method.
        footerView = LayoutInflater.from(context).inflate(R.layout.list_footer, null);
        listView.addFooterView(footerView);
    }

    final void loadFeedPage(int pageNO, int pageSize) {
        TopicRequest request = new TopicRequest();
        request.pageNO = pageNO;
        request.pageSize = pageSize;
        request.topicId = topicId;

        HttpClient2.getInstance().get(context, ApiUrls.TOPIC_FEED_URL, request, FeedIndexResponseBean.class, loadingConfig, this);
    }

    /**
     * Results arrive as an event tagged with the requesting class.
     */
    public void onEventMainThread(FeedIndexResponseBean bean) {
        if (bean != null && bean.getCurrentClass() == getClass()) {
            totalPage = bean.totalPage;
            // Example: pageNO 3 of totalPage 3 marks the last page and allows only
            // pull-from-start, so no further page can be pulled up.
            if (bean.pageNO >= bean.totalPage) {
                pullListView.setLastPage(true);
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                pullListView.setLastPage(false);
            }
            // Records are added when the page holds any, or when the response came from another
            // URL. An empty feed page only clears the list on page 1 and refreshes.
            if (bean.records != null && ! bean.records.isEmpty() || !bean.getUrl().equals(ApiUrls.TOPIC_FEED_URL)) {
                // The list is cleared when the pageNo field is 1, so a first-page response
                // replaces the old posts.
                if (pageNo == 1) {
                    posts.clear();
                }
                adapter.setRecommendPlaces(bean.getRecommendPlaceList());
                posts.addAll(bean.records);
                adapter.setPosts(posts);
                adapter.notifyDataSetChanged();
            } else {
                if (pageNo == 1) {
                    posts.clear();
                }
                adapter.notifyDataSetChanged();
            }
            // When the screen was opened from a notification, every feed response reports the
            // batch back.
            if (fromNotification) {
                requestBatchInfo(context, 2, actionType, batchId);
            }
        }
    }

    private void initAdapter() {
        // Source type 0 is the value passed to HotTopicFeedAdapter on this screen.
        adapter = new HotTopicFeedAdapter(this, posts, shareService);
        adapter.setSourceType(0);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.title_left_bt:
                onBackPressed();
                break;
            case R.id.title_name:
                // Tapping the title jumps the list back to its first row.
                listView.setSelection(0);
                break;
            case R.id.title_right_bt:
                shareTopic();
                break;
            // The top-right add icon and the header's add button both open the publish screen with
            // this topicId. They log the same analytics event under different labels.
            case R.id.title_right_bt2:
                map.put(context.getResources().getString(R.string.Send_Tusi_hot_topic), "话题页右上角");
                MobclickAgent.onEvent(context,context.getResources().getString(R.string.SendTusi),map);
                Intent intent = new Intent(this, PubToastActivity.class);
                intent.putExtra("post_content_key", topicId);
                startActivity(intent);
                break;
            case R.id.add_toast_btn:
                map.put(context.getResources().getString(R.string.Send_Tusi_topic_btn), "话题页运营位按钮");
                MobclickAgent.onEvent(context,context.getResources().getString(R.string.SendTusi),map);
                Intent intent1 = new Intent(this, PubToastActivity.class);
                intent1.putExtra("post_content_key", topicId);
                startActivity(intent1);
                break;
            default:
                break;
        }

    }

    private void shareTopic() {
        // The background becomes the share image only when one was loaded; otherwise shareImage
        // keeps its earlier value, initially null.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            shareImage = backgroundUrl;
        }
        // Name, description and link are null until the header response has set them.
        String title = topicName;
        String content = topicDescription;
        String targetUrl = shareLink;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(context.getResources().getString(R.string.Share_topic), "话题页右上角");
        MobclickAgent.onEvent(context,context.getResources().getString(R.string.share),map);
        ShareUtils.shareWithDefaults(shareService, this, title, content, targetUrl, shareImage, 2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Posts are taken to occupy list positions 2 to posts.size() + 1. Other positions, such as
        // 0 and 1, are ignored.
        if (posts != null && position - 2 >= 0 && position - 2 < posts.size()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(context.getResources().getString(R.string.Tusi_Detail_topic), "话题页");
            MobclickAgent.onEvent(context,context.getResources().getString(R.string.tusidetail),map);
            Post post = posts.get(position - 2);
            Intent intent = new Intent(context, ToastDetailUI.class);
            intent.putExtra("postId", post.getPostId());
            startActivity(intent);
        }
    }

    @Override
    public void onEventMainThread(RequestStatusBean bean) {
        if (bean != null && bean.className == getClass()) {
            // Status 2 on the header request ends any running refresh. Whatever the URL and
            // status, the loading dialog is dismissed next.
            if (bean.url != null && bean.url.equals(ApiUrls.TOPIC_HEAD_URL) && bean.Status == 2) {
                if (pullListView != null) {
                    pullListView.onRefreshComplete();
                }
                if (pullGridView != null) {
                    pullGridView.onRefreshComplete();
                }
            }
            pageLoadingDialog.dismissOnUiThread();
            // A feed request with status 1 or 2 ends the refresh, so pulling is possible again.
            if (bean.url != null && bean.url.equals(ApiUrls.TOPIC_FEED_URL) && (bean.Status == 1 || bean.Status == 2)) {
                if (pullListView != null) {
                    pullListView.onRefreshComplete();
                }
                if (pullGridView != null) {
                    pullGridView.onRefreshComplete();
                }
            }
        }
    }

    public void onEventMainThread(Post post) {
        // Only posts published from another screen are accepted, identified by their class tag and
        // the publish URL, and placed at the top of the feed.
        if (post != null && post.getCurrentClass() != getClass() && post.getUrl() != null && post.getUrl().equals(ApiUrls.PUBLISH_POST_URL)) {
            // The adapter was given posts, so getPosts() can be the same list. Copying into posts_
            // before clear() keeps the old entries behind the new post.
            List<Post> posts_ = new ArrayList<Post>();
            posts_.add(post);
            posts_.addAll(adapter.getPosts());
            posts.clear();
            posts.addAll(posts_);
            posts_.clear();
            adapter.setPosts(posts);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(PrivateLetterDetailBean bean) {
        // Only private letter details requested by HotTopicFeedAdapter open the chat screen, and
        // the keyboard pops up on arrival.
        if (bean != null && bean.getCurrentClass() == HotTopicFeedAdapter.class && bean.getUrl() != null && bean.getUrl().equals(ApiUrls.PRIVATE_LETTER_DETAIL_URL)) {
            Intent intent = new Intent(this, ChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("postId", bean.getPostId());
            // With no session entries, the chat target is the post's publisher. Otherwise the
            // first entry decides: its receiver if the current user sent it, else its sender.
            if (bean.getSessionInfoModel() == null || bean.getSessionInfoModel().isEmpty()) {
                bundle.putInt("targetUid", bean.postPublisherId);
            } else {
                if (((PrivateLetterBean) bean.getSessionInfoModel().get(0)).isMe()) {
                    bundle.putInt("targetUid", ((PrivateLetterBean) bean.getSessionInfoModel().get(0)).getReceiveUid());
                } else {
                    bundle.putInt("targetUid", ((PrivateLetterBean) bean.getSessionInfoModel().get(0)).getSendUid());
                }
            }
            bundle.putInt("privateLetterId", bean.getPrivateLetterId());
            bundle.putInt("commentId", bean.getCommentId());
            bundle.putSerializable("privateLetterBean", bean);
            bundle.putInt("theme", bean.getTheme());
            bundle.putBoolean("isPopKeyboard", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Applies a praise toggle to the post at the adapter's recorded position.
     */
    public void onEventMainThread(CommentPraiseResponseBean bean) {
        if (bean != null && bean.getCurrentClass() == HotTopicFeedAdapter.class && bean.getUrl().equals(ApiUrls.PRAISE_URL)) {
            // A praise state of 1 flips to 2 and lowers the count, which never drops below 0 (a
            // count of 0 stays 0). Any other state flips to 1 and adds one.
            if (adapter.getPraiseState() == 1) {
                posts.get(adapter.getPosition()).isPraise = 2;
                if (posts.get(adapter.getPosition()).praiseCntTotal > 0) {
                    posts.get(adapter.getPosition()).praiseCntTotal -= 1;
                }
            } else {
                posts.get(adapter.getPosition()).isPraise = 1;
                posts.get(adapter.getPosition()).praiseCntTotal += 1;
            }
            adapter.setPosts(posts);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ClassInfo classInfo) {
        // Code 901 from FeedViewHolder shows the "letter already deleted" message. Codes -1, -2 or
        // -3 tagged with this class only close the loading dialog.
        if (classInfo != null && classInfo.type == FeedViewHolder.class && classInfo.code == 901) {
            Toast.makeText(context, R.string.letter_already_deleted_error, Toast.LENGTH_SHORT).show();
        } else if (classInfo != null && classInfo.type == getClass() && (classInfo.code == -1 || classInfo.code == -2 || classInfo.code == -3)) {
            pageLoadingDialog.dismissOnUiThread();
        }
    }

    public void onEventMainThread(IntHolder intHolder) {
        // The IntHolder value is a post id; the first post with that id is removed from the feed.
        if (intHolder != null) {
            for(Post post : posts) {
                if (intHolder.value == post.postId) {
                    posts.remove(post);
                    adapter.notifyDataSetChanged();
                    // the list was modified, so iteration must stop here
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the UMeng SSO handler registered for the request code, if there is
        // one, so a share login can complete.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Created during construction, before onCreate, so it exists when initTitleViews attaches it
     * to the pull list.
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new ZaiBaTopicRefreshListener(this);

    /**
     * These carry the values sent with the feed and header requests through HttpClient2.get.
     */
    class TopicRequest extends BaseRequestBean {
        int pageNO;
        int pageSize;
        int topicId;
    }

    class TopicHeadRequest extends BaseRequestBean {
        int topicId;
    }
}
