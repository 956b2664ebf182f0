/*
 * Shows the home feed of posts in a pull-to-refresh list, with an optional banner header and a
 * loading footer. onCreate builds the views and asks for page 1. loadFeed sends each request, and
 * the FeedIndexResponseBean handler fills the shared posts list, adds recommendation cards on page
 * 1, then tells the adapter. FeedRefreshListener drives refreshes and later pages through the
 * package-level fields pageNO, lastPostDate and isRefreshing. The other EventBus handlers patch
 * posts in place after a new post, a removed post, a like toggle or a new comment, and failure
 * status events switch to the error layout.
 */
package com.cytavo.toastcorp.binding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.activity.CompanyActivity;
import com.cytavo.toastcorp.activity.LianDongActivity;
import com.cytavo.toastcorp.activity.MainActivity;
import com.cytavo.toastcorp.activity.PubToastActivity;
import com.cytavo.toastcorp.activity.SalaryMainActivity;
import com.cytavo.toastcorp.activity.TWebViewActivity;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.activity.ZaiBaTopicActivity;
import com.cytavo.toastcorp.adapter.IndexFeedAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.bean.PubDisBean;
import com.cytavo.toastcorp.bean.RecommendPlaceToast;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.FeedIndexRequestBean;
import com.cytavo.toastcorp.bean.response.CommentPraiseResponseBean;
import com.cytavo.toastcorp.bean.response.FeedIndexResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.event.IntHolder;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.DateUtils;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.utils.ListUtils;
import com.cytavo.toastcorp.utils.LocalPrefs;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.cytavo.toastcorp.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ToastIndexFragment

        extends BaseFragment

        implements View.OnClickListener, AdapterView.OnItemClickListener {



    /**
     * Package-level so FeedRefreshListener can switch load-more on and off.
     */
    XListView listView;

    private View bannerView;

    private RelativeLayout bannerContainer;

    private ImageView adCloseButton;

    /**
     * Banner candidates from the latest feed response; null when the response carried none.
     */
    private List<RecommendPlaceToast> recommendPlaces;

    /**
     * The banner picked at random in showBanner; the banner click branch reads its type, target id
     * and URL.
     */
    private RecommendPlaceToast currentBanner;

    /**
     * Server flag from the latest response; updateBanner shows a banner only when it is false.
     */
    private boolean closeBanner;

    Button refreshButton;

    private IndexFeedAdapter toastAdapter;

    private AppPreferences appPrefs;

    View footerView;

    private LoadingDialog pageLoadingDialog;





    private LinearLayout topLayout;



    private LinearLayout errorLayout;

    /**
     * Records of the latest non-empty page; emptied at the start of every loadFeed.
     */
    private List<Post> records = new ArrayList<Post>();



    /**
     * Taken from each response and passed to the adapter; at 4 or above, onItemClick skips one row
     * and shifts the rows after it.
     */
    private int companyStatus;

    /**
     * The list handed to the adapter in initAdapter and resetList; the handlers below change it
     * and then notify the adapter.
     */
    List<Post> posts = new ArrayList<Post>();

    /**
     * Page of the latest request; the response handler appends records when it is above 1 and
     * replaces the list when it is 1.
     */
    int pageNO = 1;

    /**
     * Create date of the last shown post, sent with load-more requests; page-1 requests send an
     * empty string.
     */
    String lastPostDate;

    /**
     * Set by a pull-down refresh; while true, a failed page-1 feed request does not swap in the
     * error layout.
     */
    boolean isRefreshing = false;





    LocalPrefs feedStateHelper = null;

    /**
     * Starts true so that the first call to showBanner with no banner list removes the header;
     * after that, such calls change nothing.
     */
    private boolean bannerShown = true;



    @Override
    public void onCreate(Bundle saveInstance) {

        super.onCreate(saveInstance);

        // Registered before loadFeed so the response and status events reach the handlers below;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setContentLayout(R.layout.fragment_toast);

        appPrefs = AppPreferences.getInstance(getActivity());

        // initViews must run first because the footer, banner header and adapter steps all use
        // listView.
        initViews();

        feedStateHelper = new LocalPrefs();

        feedStateHelper.load(context);

        // When isShowed is false, the stored showJi value is saved back with the shown flag set;
        // markFirstPost later reads that same value.
        if (!feedStateHelper.isShowed()) {

            feedStateHelper.save(context, feedStateHelper.getShowJiValue(),

                    true);

        }

        // Footer and header are added before setAdapter, which older Android versions require for
        // ListView headers and footers.
        addFooter();

        initBannerHeader();

        initAdapter();

        loadFeed(pageNO, "");



    }

    private void initViews() {

        listView = (XListView) findContentView(R.id.toastMessagList);

        // Load-more stays off until a response brings records.
        listView.setPullLoadEnable(false);

        listView.setXListViewListener(new FeedRefreshListener(this));

        listView.setOnItemClickListener(this);

        listView.setSelected(true);



        errorLayout = (LinearLayout) findContentView(R.id.errerLayout);

        topLayout = (LinearLayout) findContentView(R.id.topLayout);

        refreshButton = (Button) findContentView(R.id.refresh_btn);

        refreshButton.setOnClickListener(this);

        refreshButton.setVisibility(View.VISIBLE);



        pageLoadingDialog = new LoadingDialog((Activity) context);

        pageLoadingDialog.setCanceledOnTouchOutside(false);

        // The dialog opens at once and is closed by the feed response or by a failure status
        // event.
        pageLoadingDialog.show();



        titleView = (TextView) findContentView(R.id.title_name);

        titleView.setOnClickListener(this);

        actionButton = (Button) findContentView(R.id.title_right);

        actionButton.setVisibility(View.GONE);

        // 右上角的发吐司按钮，由onClick的title_right_bt分支处理
        findContentView(R.id.title_right_bt).setOnClickListener(this);

        titleView.setText(context.getString(R.string.toast_index_title));



    }



    /**
     * Each call picks a banner at random, so a refresh can show a different one. An empty list
     * leaves the view as it is, and a null list removes the header only while bannerShown is still
     * true.
     */
    public void showBanner() {

        if (recommendPlaces != null) {

            bannerShown = false;

            if (recommendPlaces.size() > 0) {

                int index = new Random().nextInt(recommendPlaces.size());

                currentBanner = recommendPlaces.get(index);

                bannerContainer.setVisibility(View.VISIBLE);

                // Placeholder bitmap shown while the picture at picUrl loads into the container.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),

                        R.drawable.bg_loadingxxdpi);

                bitmapLoader.display(bannerContainer, currentBanner.picUrl,

                        bitmap);

                adjustBannerSize();

            }

        } else if (bannerShown) {

            hideBanner();

            bannerShown = false;

        }

    }



    /**
     * Removes the whole header, not just the container, so the list's header count drops by one;
     * onItemClick uses that count to map rows to posts.
     */
    public void hideBanner() {

        bannerContainer.setVisibility(View.GONE);

        listView.removeHeaderView(bannerView);

    }



    private void addFooter() {

        footerView = LayoutInflater.from(context).inflate(

                R.layout.list_footer, null);

        listView.addFooterView(footerView);

    }



    private void initBannerHeader() {

        bannerView = LayoutInflater.from(context).inflate(

                R.layout.fregment_toast_banner, null);

        bannerContainer = (RelativeLayout) bannerView

                .findViewById(R.id.rl_salary_banner_container);

        adCloseButton = (ImageView) bannerView

                .findViewById(R.id.iv_salary_ad_close);

        adCloseButton.setOnClickListener(this);

        bannerContainer.setOnClickListener(this);

        listView.addHeaderView(bannerView);



    }

    /**
     * 广告条宽度取屏幕宽度，高度为宽度的 3/8
     */

    private void adjustBannerSize() {

        ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();

        // A firstCount below 100 is taken as not yet measured; the screen width is then measured
        // once and kept there for later calls.
        if (GlobalState.firstCount < 100) {

            DisplayMetrics dm = new DisplayMetrics();

            ((Activity) context).getWindowManager().getDefaultDisplay()

                    .getMetrics(dm);

            GlobalState.firstCount = dm.widthPixels;

        }

        // Without layout params the container keeps its current size.
        if (params != null) {

            params.width = GlobalState.firstCount;

            // Divides before multiplying, so the height rounds down to a multiple of 3: a width of
            // 1080 gives 135 * 3 = 405, and 1084 gives the same 405.
            params.height = (params.width / 8) * 3;

            bannerContainer.setLayoutParams(params);

        }

    }

    private void initAdapter() {

        // The adapter is built over the posts list itself, so the handlers below change rows by
        // editing posts and then notifying it.
        toastAdapter = new IndexFeedAdapter(getActivity(), posts, MainActivity.shareService);

        listView.setAdapter(toastAdapter);



    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {



            case R.id.title_name:

                // Tapping the title rebuilds the adapter and scrolls back to the top.
                resetList();

                break;

            case R.id.title_right_bt:

                HashMap<String, String> map = new HashMap<String, String>();

                map.put(context.getResources().getString(R.string.Send_Tusi), "吐司页右上角");

                MobclickAgent.onEvent(context, context.getResources().getString(R.string.SendTusi), map);

                Intent intent1 = new Intent(context, PubToastActivity.class);

                startActivity(intent1);

                break;

            case R.id.rl_salary_banner_container:

                MobclickAgent.onEvent(context,

                        context.getResources().getString(R.string.Ad_pic));

                RecommendPlaceToast item = currentBanner;

                // The banner's recommend type picks where to go: 1 topic, 2 post detail, 3 company
                // page, 4 publish screen, 5 web page, 6 main screen, 7 share, 8 live page, 9
                // salary hall; any other value does nothing. Types 1 to 3 need a target id above
                // 0, and type 5 needs a non-empty URL.
                switch (item.getRecommendType()) {

                    case 1:

                        if (item.getTargetId() > 0) {

                            MobclickAgent.onEvent(context,

                                    context.getResources().getString(R.string.Topic_tadan));

                            Intent intent = new Intent(context,

                                    ZaiBaTopicActivity.class);

                            intent.putExtra("topicId", item.getTargetId());

                            intent.putExtra("titleName", item.getTitle());

                            context.startActivity(intent);

                        }

                        break;

                    case 2:

                        if (item.getTargetId() > 0) {

                            HashMap<String, String> map2 = new HashMap<String, String>();

                            map2.put(context.getResources().getString(R.string.Tusi_Detail_datan_pic), "打探头图");

                            MobclickAgent.onEvent(context, context.getResources().getString(R.string.tusidetail), map2);



                            Intent intent = new Intent(context, ToastDetailUI.class);



                            intent.putExtra("postId", item.getTargetId());

                            context.startActivity(intent);

                        }

                        break;

                    case 3:

                        if (item.getTargetId() > 0) {

                            HashMap<String, String> map1 = new HashMap<String, String>();

                            map1.put(context.getResources().getString(R.string.Company_datan), "打探头图");

                            MobclickAgent.onEvent(context,

                                    context.getResources().getString(R.string.CompanyPage), map1);

                            MobclickAgent.onEvent(context, context.getResources().getString(R.string.Company_tusi_btn));

                            Intent intent = new Intent(context, CompanyActivity.class);

                            // The company id is passed as a string built from the target id,
                            // unlike the other targets.
                            intent.putExtra("company_id_key", item

                                    .getTargetId() + "");

                            context.startActivity(intent);

                        }

                        break;

                    case 4:

                        Intent intent = new Intent(context, PubToastActivity.class);

                        context.startActivity(intent);

                        break;

                    case 5:

                        if (!TextUtils.isEmpty(item.getTargetUrl())) {



                            Intent h5intent = new Intent(context,

                                    TWebViewActivity.class);

                            h5intent.putExtra("url", item.getTargetUrl());

                            context.startActivity(h5intent);

                        }

                        break;

                    case 6:

                        Intent intent5 = new Intent(context, MainActivity.class);

                        context.startActivity(intent5);

                        break;

                    case 7:

                        String title = item.getTitle();

                        String content = item.getSubject();

                        String shareUrl = item.getTargetUrl();



                        ShareUtils.shareWithDefaults(MainActivity.shareService,

                                (Activity) context, title, content, shareUrl, null, 0);

                        break;

                    case 8:

                        // 链接到直播页面

                        Intent liveIntent = new Intent(context,

                                LianDongActivity.class);

                        liveIntent.putExtra("simulcastId", item.getTargetId());

                        context.startActivity(liveIntent);

                        break;

                    case 9:



                        openSalaryMain();



                        break;

                    default:

                        break;

                }

                break;

            case R.id.iv_salary_ad_close:

                // The header goes away at once, and requestCloseBanner then tells the server.
                hideBanner();

                requestCloseBanner();

                break;

            case R.id.refresh_btn:

                // Restarts the feed from page 1 and restores the normal views.
                reloadFeed();

                break;





            default:

                break;

        }

    }

    public void resetList() {
        // Builds a fresh adapter over the same posts list in place of the old one, then scrolls to
        // the top.
        toastAdapter = new IndexFeedAdapter(getActivity(), posts, MainActivity.shareService);
        listView.setAdapter(toastAdapter);

        scrollToPosition(0);

        toastAdapter.notifyDataSetChanged();
    }



    // 跳转至薪酬首页大厅

    private void openSalaryMain() {

        startActivity(new Intent(context, SalaryMainActivity.class));

    }



    private void requestCloseBanner() {

        BaseRequestBean requestBean = new BaseRequestBean();



        // Sends an empty base request to the close-banner URL with caching off, expecting a
        // Post-typed reply.
        HttpClient2.getInstance().post2(context, ApiUrls.CLOSE_BANNER_URL, requestBean,

                Post.class, cacheOffFlag, this);



    }

    /**
     * 跳到指定位置
     */

    private void scrollToPosition(final int newPosition) {

        // Smooth scrolling needs API 8 (FROYO); older devices jump straight to the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

            listView.smoothScrollToPosition(newPosition);



        } else {

            listView.setSelection(newPosition);

        }

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,

                            long id) {

        // Footer rows are not posts, so tapping them does nothing.
        if (position >= ((ListView) parent).getCount() - ((ListView) parent).getFooterViewsCount()) {

            return;

        }

        // When companyStatus is 4 or more, the row ten places after the headers has no entry in
        // posts, so tapping it opens nothing.
        if (position == ((ListView) parent).getHeaderViewsCount() + 9

                && companyStatus >= 4) {



        } else {

            if (posts != null && posts.size() > 0) {

                Post post;

                // Rows after that one are shifted back by one slot. With one header, position 11
                // maps to posts index 9.
                if (companyStatus >= 4

                        && position > ((ListView) parent).getHeaderViewsCount() + 9) {



                    post = posts.get(position

                            - ((ListView) parent).getHeaderViewsCount() - 1);

                } else {

                    // Otherwise the posts index is the row minus the headers: with one header, row
                    // 3 is posts index 2.
                    post = posts.get(position

                            - ((ListView) parent).getHeaderViewsCount());

                }



                // Recommendation cards built in mergeRecommendPlaces set this flag, so tapping one
                // does not open a post detail.
                if (!post.isIshasOtherMessage()) {

                    HashMap<String, String> map1 = new HashMap<String, String>();

                    map1.put(context.getResources().getString(R.string.Tusi_Detail_tusi), "吐司页");

                    MobclickAgent.onEvent(context, context.getResources().getString(R.string.tusidetail), map1);

                    Intent intent = new Intent(context, ToastDetailUI.class);

                    intent.putExtra("postId", post.getPostId());

                    startActivity(intent);

                }

            }

        }

    }

    /**
     * 请求动态列表
     */

    final void loadFeed(int pageNo, String lastDate) {

        FeedIndexRequestBean requestBean = new FeedIndexRequestBean();

        requestBean.pageNO = pageNo;

        // The two GlobalState values go out as lo and la, with the page number and last date.
        requestBean.lo = GlobalState.altTextValue;

        requestBean.la = GlobalState.textValue;

        requestBean.lastPostDate = lastDate;

        // records is emptied before each request; the response handler refills it only from a
        // non-empty page.
        records.clear();

        // Fetched with the cache-on flag; the FeedIndexResponseBean handler below accepts a reply
        // only when it is tagged with this fragment's class.
        HttpClient2.getInstance().get(context, ApiUrls.FEED_INDEX_URL, requestBean,

                FeedIndexResponseBean.class, cacheOnFlag, this);

    }



    public void onEventMainThread(FeedIndexResponseBean v) {

        if (v != null && v.getCurrentClass() == this.getClass()) {



            pageLoadingDialog.dismissOnUiThread();



            // Status, banners and the close flag are applied from every response, with or without
            // records.
            companyStatus = v.companyStatus;

            recommendPlaces = v.getBanners();

            closeBanner = v.isCloseBanner();





            updateBanner(closeBanner);





            // The adapter gets companyStatus too, and onItemClick uses the same value to work out
            // the skipped row.
            toastAdapter.setPromoStart(companyStatus);



            if (v.records != null && !v.records.isEmpty()) {

                listView.setPullLoadEnable(true);

                records = v.records;

                // FeedRefreshListener raises pageNO before a load-more request, so a page above 1
                // is appended to what is shown.
                if (pageNO > 1) {

                    posts.addAll(v.records);

                } else {

                    // Page 1 replaces the list. It installs the top and bottom recommend lists,
                    // using empty lists for null ones, then adds the records, inserts the
                    // recommendation cards and marks the first post of the stored feed type.
                    posts.clear();

                    List<RecommendPlaceToast> topRecommendList = v.getRecommendPlaceList();



                    List<RecommendPlaceToast> bottomRecommendList = v.getRecommendPlaceList2();



                    if (topRecommendList == null) {

                        topRecommendList = new ArrayList<RecommendPlaceToast>();

                    }

                    if (bottomRecommendList == null) {

                        bottomRecommendList = new ArrayList<RecommendPlaceToast>();

                    }



                    toastAdapter.setTopRecommends(topRecommendList);

                    toastAdapter.setBottomRecommends(bottomRecommendList);





                    posts.addAll(v.records);



                    mergeRecommendPlaces(v);



                    markFirstPost();

                }



                toastAdapter.updatePosts(posts);

                toastAdapter.notifyDataSetChanged();



                // Stops whichever indicator the request was started from.
                finishRefresh();

            } else {

                // A null or empty record list, on any page, turns off load-more. On page 1 it also
                // clears the shown list.
                listView.setPullLoadEnable(false);

                if (pageNO == 1) {

                    posts.clear();

                }

                toastAdapter.notifyDataSetChanged();

                finishRefresh();

                Toast.makeText(getActivity(), "没有数据！", Toast.LENGTH_SHORT).show();

            }

            // Once the feed is shown, any task MainActivity holds as pending runs with 2 and its
            // stored type and data.
            if (((MainActivity) getActivity()).hasPendingTask) {

                ((MainActivity) getActivity()).runPendingTask(context,

                        2,

                        ((MainActivity) getActivity()).pendingTaskType,

                        ((MainActivity) getActivity()).pendingTaskData);

            }

        }

    }

    private void updateBanner(Boolean closeBanner) {

        // The boxed flag is always filled from the boolean field here; only false shows a banner.
        if (closeBanner != null && !closeBanner) {

            showBanner();

        } else {

            hideBanner();

        }

    }

    /**
     * Reloads the stored showJi value and flags one post. For example, a stored 3 maps to
     * RECOMMEND, so the first post with that feed type gets setFirst(true) and the loop stops.
     * Values of 1 or less do nothing, and above 5 the type is null, so equals never matches and no
     * post is marked.
     */
    private void markFirstPost() {

        feedStateHelper.load(context);

        int index = feedStateHelper.getShowJiValue();

        if (index > 1) {

            String feedType = toFeedType(index);



            for (Post post : posts) {

                if (!TextUtils.isEmpty(post.getFeedType())

                        && post.getFeedType().equals(feedType)) {

                    post.setFirst(true);

                    break;

                }

            }

        }

    }

    /**
     * Maps 2 to 5 onto feed type strings that are compared with each post's feed type; any other
     * index gives null.
     */
    private String toFeedType(int index) {



        String type = null;

        switch (index) {

            case 2:

                type = "COLLEAGUE";

                break;

            case 3:

                type = "RECOMMEND";

                break;

            case 4:

                type = "RELATED";

                break;

            case 5:

                type = "NEARBY";

                break;

            default:

                break;

        }

        return type;

    }





    public void onEventMainThread(Post ev) {

        if (ev != null) {

            // Handles only events from other classes that carry a URL, and the URL tells what
            // happened.
            if (ev.getCurrentClass() != this.getClass() && ev.getUrl() != null) {

                if (ev.getUrl().equals(ApiUrls.PUB_POST_URL)) {



                    // The new post and the adapter's current list are gathered in a separate list
                    // before posts is cleared, so the entries survive even if getPosts returns
                    // posts itself.
                    List<Post> postList = new ArrayList<Post>();

                    // The new post is labelled as a colleague-feed item with the matching heading
                    // string, and it goes first.
                    ev.setFeedType("COLLEAGUE");

                    ev.setFeedTypeStr(context.getResources().getString(

                            R.string.guid_head_company));

                    postList.add(ev);// 先把最新的添加

                    postList.addAll(toastAdapter.getPosts());

                    posts.clear();

                    posts.addAll(postList);

                    postList.clear();

                    toastAdapter.updatePosts(posts);

                    toastAdapter.notifyDataSetChanged();

                } else if (ev.getUrl().equals(ApiUrls.REMOVE_POST_URL)) {

                    // The adapter's stored position is used directly as the index into posts.
                    posts.remove(toastAdapter.getPosition());

                    toastAdapter.updatePosts(posts);

                    toastAdapter.notifyDataSetChanged();

                } else if (ev.getUrl().equals(ApiUrls.CLOSE_BANNER_URL)) {



                }

            }

            if (ev.getCurrentClass() != this.getClass()) {





            }



        }

    }

    public void onEventMainThread(CommentPraiseResponseBean event) {

        if (event != null && event.getCurrentClass() == IndexFeedAdapter.class

                && toastAdapter != null) {

            // Toggles the like on the post at the adapter's stored position. Praise state 1 sets
            // isPraise to 2 and lowers the count but not below 0; any other state sets isPraise to
            // 1 and raises the count. For example, a count of 3 in state 1 becomes 2.
            if (toastAdapter.getPraiseState() == 1) {

                posts.get(toastAdapter.getPosition()).isPraise = 2;

                if (posts.get(toastAdapter.getPosition()).praiseCntTotal > 0) {

                    posts.get(toastAdapter.getPosition()).praiseCntTotal--;

                }

            } else {



                posts.get(toastAdapter.getPosition()).isPraise = 1;

                posts.get(toastAdapter.getPosition()).praiseCntTotal++;

            }



            toastAdapter.notifyDataSetChanged();



        }



    }



    /**
     * Letter details requested by IndexFeedAdapter open the chat, with the keyboard popped up.
     */
    public void onEventMainThread(PrivateLetterDetailBean data) {
        if (data != null && data.getCurrentClass() == IndexFeedAdapter.class && data.getUrl() != null
                && data.getUrl().equals(ApiUrls.privateLetterDetailUrl)) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("postId", data.getPostId());
            // With no session the target is the post's publisher, else the other side of the
            // first letter: its receiver if I sent it, else its sender.
            if (data.getSessionInfoModel() == null) {
                bundle.putInt("targetUid", data.postPublisherId);
            } else if (((PrivateLetterBean) data.getSessionInfoModel().get(0)).isMe()) {
                bundle.putInt("targetUid", ((PrivateLetterBean) data.getSessionInfoModel().get(0)).getReceiveUid());
            } else {
                bundle.putInt("targetUid", ((PrivateLetterBean) data.getSessionInfoModel().get(0)).getSendUid());
            }
            bundle.putInt("privateLetterId", data.getPrivateLetterId());
            bundle.putInt("commentId", data.getCommentId());
            bundle.putSerializable("privateLetterBean", data);
            bundle.putInt("theme", data.getTheme());
            bundle.putBoolean("isPopKeyboard", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void onEventMainThread(PubDisBean v) {



        if (v != null) {

            // Handles comments posted through the feed from other screens; the event's position is
            // an index into posts.
            if (v.getCurrentClass() != this.getClass()

                    && v.getUrl() != null && v.getUrl().equals("indexdis")

                    && v.isFromIndex()) {

                // A position past the end of posts is skipped, but the adapter is still notified.
                if (posts != null && posts.size() > v.getPostion()) {

                    Post post = posts.get(v.getPostion());

                    // The comment count always goes up by one; the last comment id, text and
                    // avatar are copied only when the event carries a post item.
                    post.setCommentCntTotal(post.getCommentCntTotal() + 1);

                    if (v.getPostItem() != null) {



                        post.setLastCommentId(v.getPostItem()

                                .getLastCommentId());

                        post.setCommentContent(v.getPostItem()

                                .getCommentContent());

                        post.setAvatarStr(v.getPostItem().getAvatarStr());

                    }

                    toastAdapter.updatePosts(posts);



                }



                toastAdapter.notifyDataSetChanged();

            }

            if (v.getCurrentClass() != this.getClass()) {



            }

        }



    }

    /**
     * Turns the first entry of each recommend list into a card Post flagged with other-message.
     * This happens only when both lists have an entry and the op module is not closed.
     */
    private void mergeRecommendPlaces(FeedIndexResponseBean v) {

        RecommendPlaceToast recommendPlaceToast1 = null;

        if (v.getRecommendPlaceList() != null && !v.getRecommendPlaceList().isEmpty()) {

            recommendPlaceToast1 = v.getRecommendPlaceList().get(0);

        }

        RecommendPlaceToast recommendPlaceToast2 = null;

        if (v.getRecommendPlaceList2() != null && !v.getRecommendPlaceList2().isEmpty()) {

            recommendPlaceToast2 = v.getRecommendPlaceList2().get(0);

        }

        if (recommendPlaceToast1 != null && recommendPlaceToast2 != null

                && !v.isCloseOpModule()) {



            int position1 = recommendPlaceToast1.getPlaceIndex();

            int position2 = recommendPlaceToast2.getPlaceIndex();



            // When both place indices fall inside posts, each card goes just before the post at
            // its index; otherwise both cards are appended at the end, card 1 first.
            if (position1 < posts.size() && position2 < posts.size()) {

                List<Post> newRecords = new ArrayList<Post>();

                int postsSize = posts.size();



                // position1可能会比position2小，也可能比position2大。

                for (int i = 0; i < postsSize; i++) {

                    // With 10 posts and indices 3 and 7, the result has 12 entries: p0 p1 p2 card1
                    // p3 p4 p5 p6 card2 p7 p8 p9. If the two indices are equal, this branch wins
                    // and only card 1 goes in, and a negative index never matches i, so that card
                    // is left out.
                    if (i < position1 && i < position2) {

                        newRecords.add(posts.get(i));

                    } else if (i == position1) {

                        Post recommend1 = new Post();

                        // The card takes the title as both its comment content and its title, the
                        // subject as its content, and the icon as its mood picture.
                        recommend1.setTargetUrl(recommendPlaceToast1

                                .getTargetUrl());

                        recommend1.setPicUrl_b(recommendPlaceToast1

                                .getPicUrl());

                        recommend1.setContent(recommendPlaceToast1.getSubject());

                        recommend1.setCommentContent(recommendPlaceToast1

                                .getTitle());

                        recommend1.setTargetId(recommendPlaceToast1

                                .getTargetId());

                        recommend1.setButtonValue(recommendPlaceToast1

                                .getButtonValue());

                        recommend1.setIshasOtherMessage(true);

                        recommend1.setRecommendType(recommendPlaceToast1

                                .getRecommendType());

                        recommend1.setMoodPic(recommendPlaceToast1.getIcon());

                        recommend1.setTitle(recommendPlaceToast1.getTitle());



                        newRecords.add(recommend1);

                        newRecords.add(posts.get(position1));

                    } else if (i == position2) {

                        Post recommend2 = new Post();

                        recommend2.setTargetUrl(recommendPlaceToast2

                                .getTargetUrl());

                        recommend2.setPicUrl_b(recommendPlaceToast2

                                .getPicUrl());

                        recommend2.setContent(recommendPlaceToast2.getSubject());

                        recommend2.setCommentContent(recommendPlaceToast2

                                .getTitle());

                        recommend2.setTargetId(recommendPlaceToast2

                                .getTargetId());

                        recommend2.setButtonValue(recommendPlaceToast2

                                .getButtonValue());

                        recommend2.setIshasOtherMessage(true);

                        recommend2.setRecommendType(recommendPlaceToast2

                                .getRecommendType());

                        recommend2.setMoodPic(recommendPlaceToast2.getIcon());

                        recommend2.setTitle(recommendPlaceToast2.getTitle());



                        newRecords.add(recommend2);

                        newRecords.add(posts.get(position2));

                    } else {

                        newRecords.add(posts.get(i));

                    }

                }





                // posts is refilled in place, so it stays the same list object that was passed to
                // the adapter.
                posts.clear();



                posts.addAll(newRecords);





            } else {

                // 推荐位超出当前列表长度时追加到末尾

                Post recommend1 = new Post();

                recommend1.setTargetUrl(recommendPlaceToast1.getTargetUrl());

                recommend1.setPicUrl_b(recommendPlaceToast1.getPicUrl());

                recommend1.setContent(recommendPlaceToast1.getSubject());

                recommend1.setCommentContent(recommendPlaceToast1.getTitle());

                recommend1.setButtonValue(recommendPlaceToast1.getButtonValue());

                recommend1.setTargetId(recommendPlaceToast1.getTargetId());

                recommend1.setMoodPic(recommendPlaceToast1.getIcon());

                recommend1.setIshasOtherMessage(true);

                recommend1.setTitle(recommendPlaceToast1.getTitle());

                recommend1

                        .setRecommendType(recommendPlaceToast1.getRecommendType());

                posts.add(recommend1);



                Post recommend2 = new Post();

                recommend2.setTargetUrl(recommendPlaceToast2.getTargetUrl());

                recommend2.setPicUrl_b(recommendPlaceToast2.getPicUrl());

                recommend2.setContent(recommendPlaceToast2.getSubject());

                recommend2.setCommentContent(recommendPlaceToast2.getTitle());

                recommend2.setButtonValue(recommendPlaceToast2.getButtonValue());

                recommend2.setTargetId(recommendPlaceToast2.getTargetId());



                recommend2.setMoodPic(recommendPlaceToast2.getIcon());

                recommend2.setIshasOtherMessage(true);

                recommend2.setTitle(recommendPlaceToast2.getTitle());

                recommend2

                        .setRecommendType(recommendPlaceToast2.getRecommendType());

                posts.add(recommend2);





            }

        }

    }

    @Override
    public void onDestroy() {

        // Unregistered before the lists are emptied, so no event handler runs on the cleared data.
        EventBus.getDefault().unregister(this);

        releaseData();

        super.onDestroy();



    }

    // 清空当前列表里数据

    public void releaseData() {

        if (posts != null && posts.size() > 0) {

            ListUtils.clearList(posts);

        }

        if (records != null && records.size() > 0) {

            ListUtils.clearList(records);

        }

    }

    public void onEventMainThread(ClassInfo v) {

        // Code 901 shows the deleted-letter message whatever class sent it; the other codes count
        // only when the event's type is this fragment.
        if (v != null && v.code == 901) {



            Toast.makeText(context, R.string.letter_already_deleted_error,

                    Toast.LENGTH_SHORT).show();

        } else if (v != null && v.type == this.getClass()) {

            // Codes -1, -2 and -3 only close the loading dialog, while 500 turns off load-more and
            // shows the empty-feed message.
            if (v.code == -1

                    || v.code == -2

                    || v.code == -3) {



                pageLoadingDialog.dismissOnUiThread();



            }

            if (v.code == 500) {

                listView.setPullLoadEnable(false);

                Toast.makeText(context, context.getResources().getString(R.string.feed_empty), Toast.LENGTH_SHORT)

                        .show();

            }



        }

    }

    public void onEventMainThread(IntHolder event) {

        if (event != null) {

            for (Post p : posts) {

                // Removes the first post whose id equals the value. The break right after remove
                // is needed, since going on with a for-each loop over a list it just changed can
                // throw ConcurrentModificationException.
                if (event.value == p.postId) {

                    posts.remove(p);

                    toastAdapter.notifyDataSetChanged();

                    break;

                }

            }

        }

    }

    @Override
    public void onEventMainThread(RequestStatusBean requestStatuBean) {

        super.onEventMainThread(requestStatuBean);



        // Status 2 for a page-1 feed request outside a pull refresh hides the list and shows the
        // error layout; reloadFeed undoes this.
        if (requestStatuBean.Status == 2

                && pageNO == 1 && requestStatuBean.url != null

                && requestStatuBean.url.equals(ApiUrls.FEED_INDEX_URL) && !isRefreshing) {



            pageLoadingDialog.dismissOnUiThread();



            topLayout.setVisibility(View.GONE);

            errorLayout.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);

            finishRefresh();



        }



        // Any Status 2 closes the loading dialog, and for the feed URL the indicators are stopped
        // as well, so finishRefresh may run twice for one event.
        if (requestStatuBean.Status == 2) {

            pageLoadingDialog.dismissOnUiThread();

            if (requestStatuBean.url != null && requestStatuBean.url.equals(ApiUrls.FEED_INDEX_URL)) {

                finishRefresh();

            }



        }



    }





    private void finishRefresh() {

        // Both indicators are stopped because either a pull-down or a pull-up may have started the
        // request; the refresh time is then set to today.
        listView.stopRefresh();

        listView.stopLoadMore();

        listView.setRefreshTime(DateUtils.formatToday());



    }





    private void reloadFeed() {



        // Restores the views a page-1 failure hid, shows the loading dialog again and asks for
        // page 1 with no date.
        if (posts != null && posts.size() > 0) {

            posts.clear();

        }



        pageNO = 1;

        errorLayout.setVisibility(View.GONE);

        topLayout.setVisibility(View.VISIBLE);

        listView.setVisibility(View.VISIBLE);

        pageLoadingDialog.show();

        loadFeed(pageNO, "");





    }



}
