/*
 * Shows one post and its comment thread in an Android activity. onCreate reads the post id and
 * entry flags from the Intent, builds the list header and reply bar, and then requests the post
 * detail. Server responses come back as EventBus events. The onEventMainThread overloads use each
 * response's class and URL to decide whether to rebind the header and comments, remove a deleted
 * comment, show a toast or open a chat. Fields such as postItem, comments, commentAdapter,
 * sortOrder, currentPage, maxPage and replyMode carry state between the click handlers, the
 * request builders and the event handlers.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.ToastCommentAdapter;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.app.UrlConstants;
import com.cytavo.toastcorp.bean.AtCompany;
import com.cytavo.toastcorp.bean.CommentsBean;
import com.cytavo.toastcorp.bean.CommentsPageBean;
import com.cytavo.toastcorp.bean.PostDetailBean;
import com.cytavo.toastcorp.bean.PostItemBean;
import com.cytavo.toastcorp.bean.PrivateLetterDetailBean;
import com.cytavo.toastcorp.bean.PrivateLetterInfoPostBean;
import com.cytavo.toastcorp.bean.UserAtCompany;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.request.ShareRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.bean.response.BelongTopic;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.event.IntHolder;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.storage.UserPreferences;
import com.cytavo.toastcorp.utils.DateUtils;
import com.cytavo.toastcorp.utils.DensityUtils;
import com.cytavo.toastcorp.utils.DrawableUtils;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.utils.ImageUtils;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;
import com.cytavo.toastcorp.widget.CommonDialog;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.cytavo.toastcorp.widget.SpanClickListener;
import com.cytavo.toastcorp.xlistview.XListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.FinalBitmap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own click listener for the header and the reply bar, and onClick dispatches on the
 * view id. Clicks on list items are accepted by onItemClick, which does nothing.
 */
public class ToastDetailUI extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private String postThemeText = null;
	private String postContentCache = null;
	XListView listView;// 评论区域
	/**
	 * A second FinalBitmap instance, used only for the post's large picture. The mood background
	 * and the GIF are loaded through the inherited bitmapLoader.
	 */
	protected FinalBitmap bitmapLoader9;
	private int postTheme;
	/**
	 * Holds the "flag" extra. When it equals "comment" and the launch commentCount is 0, the reply
	 * box is focused and the keyboard is opened once the detail has loaded.
	 */
	private String entryFlag;

	// 处理分享所需
	String shareImageUrl = null;
	private String postContentTextValue = null;
	/**
	 * Comment id from the "commentId" extra, or -1 when the extra is absent. Any other value
	 * switches the activity to AppTheme2 and disables the gesture. When the page comes from
	 * ReceiverConstants, this id is searched for in the loaded comments so the list can scroll to
	 * it.
	 */
	private int targetCommentId;
	private String sourceActivity; //辨别从哪个页面过来的
	/**
	 * Read only when sourceActivity is MyMessageActivity. After the detail loads, any value other
	 * than 0 or 3 scrolls the list to its end.
	 */
	private int messageType;

	private final int requestCode = 10001;
	/**
	 * Last POST_DETAIL response. It stays null until the first load, and the mail click checks for
	 * null before using it.
	 */
	private PostDetailBean detailResult;

	// 点赞状态:1 赞过
	int isPraise = 0;
	/**
	 * Whether the viewer wrote the post, copied from the bound post item. showShareMenu uses it to
	 * choose option set 1 (with delete) or 2 (with report).
	 */
	boolean isSelf = false;
	/**
	 * Paging bounds taken from the last bound comments page. finishListLoad enables pull-up
	 * loading only while currentPage < maxPage and maxPage > 0. For example, page 1 of 3 enables
	 * it, while page 3 of 3 or a maxPage of 0 disables it.
	 */
	int maxPage = 0;
	int currentPage = 1;
	// 评论排序方式
	int sortOrder = 1;

	// 1,帖子评论； 2,评论回复；
	private int replyMode = 1;
	/**
	 * Comment count passed in by the launcher and not changed afterwards. It is used only together
	 * with entryFlag, to decide whether to open the keyboard.
	 */
	private int commentCount = 0;

	Handler detailHandler = new ToastDetailHandler(this);

	private LayoutInflater inflater;

	private ImageView titleLeftImage;
	private ImageView titleRightImage;

	// 数据模型
	private PostItemBean postItem;
	PostDetailBean postDetail;
	private List<CommentsBean> comments;

	// 适配器
	private ToastCommentAdapter commentAdapter;

	/**
	 * Full-page dialog shown from onCreate. It is dismissed when the detail arrives, on ClassInfo
	 * codes -1, -2, -3, 101 or 802, or on a RequestStatusBean with Status 2.
	 */
	private LoadingDialog pageLoadingDialog;
	int loadState = 0;

	// detail item views
	View headerView;

	/**
	 * All header views are looked up from headerView in initHeaderView. upImage and downImage are
	 * the two sort toggles and are shown only for posts with 50 or more comments.
	 */
	ImageView upImage;
	ImageView downImage;
	ImageView mailImage;
	TextView companyNameText;
	TextView xiaohuobanText;
	TextView topicTitleText;
	TextView timeText;
	LinearLayout iconLayout;
	ImageView headerImage;
	GifImageView headerGif;
	LinearLayout itemHeightLayout;
	TextView contentText;
	TextView atText;
	private LinearLayout atLayout;
	ImageView headImage;
	LinearLayout commentLayout;
	FrameLayout commentContainer;
	ImageView commentButton;
	ImageView commentPicImage;
	ImageView bigPicImage;
	LinearLayout praiseLayout;
	ImageView praiseImage;
	ImageView maskImage;
	FrameLayout bigPicLayout;
	LinearLayout topLayout;
	LinearLayout menuLineLayout;
	LinearLayout shareLayout;
	private TextView smsShareText;
	LinearLayout mailLayout;
	TextView commentCountText;
	TextView commentShowText;
	TextView praiseCountText;
	Button getButton;
	private View blankLayout;

	/**
	 * Comment-guide area inside the header. Clicking bt_get hides it and clears the guide flag in
	 * userSession, so the guide is not offered again.
	 */
	private FrameLayout bottomLayout;

	/**
	 * Preferences that hold the comment-guide flag and the anonymity-tip confirmation.
	 */
	UserPreferences userSession;

	// 评论相关
	private RelativeLayout replyLayout;
	/**
	 * One input box serves both reply modes. Its text and hint are reset after a REPLY_POST or
	 * REPLY_COMMENT response.
	 */
	EditText replyEdit;
	TextView replyButton;
	private LinearLayout replyGroup;
	/**
	 * Comment chosen in replyToComment. sendCommentReply reads its id, so it must be set before
	 * replyMode becomes 2.
	 */
	private CommentsBean currentComment;
	// 删除成功后从列表中移除的评论
	CommentsBean replyComment;
	// 评论相关 end

	// 参数
	int postId;
	/**
	 * Company id and status of the post's author, taken from showPostItem. Tapping the company
	 * name opens CompanyActivity only while the status is below 4.
	 */
	int companyId;
	/**
	 * Uid of the post author, taken from POST_DETAIL. It is passed to the current adapter and to
	 * every adapter rebuilt in bindPostDetail through setSelfUid.
	 */
	int authorUid;
	int companyStatus;

	// 举报帖子所需
	int postUid;
	String postContent;
	/**
	 * This field is set to 1 in showPostItem and sent as the report's type. The reportPost
	 * parameter with the same name is sent as the reason instead.
	 */
	int reportType;
	// 私信使用的帖子id
	int mailPostId;

	/**
	 * Text watcher and focus listener for replyEdit. Both are built with this activity when the
	 * fields are initialized and attached in initListViews.
	 */
	private TextWatcher replyTextWatcher = new CommentTextWatcher(this);
	private View.OnFocusChangeListener replyFocusListener = new HintFocusListener(this);
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new CommentLoadMoreListener(this);
	int pendingState = 0;
	/**
	 * Long-click listener that initListViews sets on the comment list.
	 */
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new IgnoreLongClickListener(this);

	/**
	 * 帖子详情参数
	 */
	class PostReqeust extends BaseRequestBean {
		/**
		 * Body for both POST_DETAIL and DELETE_POST. size stays 0 unless the page was opened from
		 * ReceiverConstants or MyMessageActivity, in which case requestPostDetail sets it to 500.
		 */
		int postId;
		int sort;
        int size;
	}

	/**
	 * 回复帖子请求
	 */
	class ReplyReqeust extends BaseRequestBean {
		/**
		 * Body for REPLY_POST. sort carries the current sortOrder along with the reply.
		 */
		int postId;
		String la;
		String lo;
		String content;
		int sort;
	}

	/**
	 * 回复评论请求
	 */

	class CommentReqeust extends BaseRequestBean {
		/**
		 * Same fields as ReplyReqeust plus commentId, the id of the comment being answered. It is
		 * sent to REPLY_COMMENT.
		 */
		int postId;
		int commentId;
		String la;
		String lo;
		String content;
		int sort;
	}

	/**
	 * Query for COMMENT_PAGE. It is sent with HttpClient2.get rather than post2.
	 */
	class commentPage extends BaseRequestBean {
		int postId;
		int page;
		int sort;
	}

	class CommentPraise extends BaseRequestBean {
		/**
		 * Body for PRAISE_POST, built in praiseComment.
		 */
		int postId;
		/** 1 点赞，2 取消赞 */
		int type;
	}

	/**
	 * Report body for a post. reportPost fills targetId with postId and targetUid with the
	 * author's uid.
	 */
	class ReportPostReqeust extends BaseRequestBean {
		int reason;
		int targetId;
		int targetUid;
		String targetContent;
		int type;
	}

	/**
	 * Same fields as ReportPostReqeust. It is sent to REPORT_COMMENT with the values given to
	 * reportComment.
	 */
	class ReportComment extends BaseRequestBean {
		int reason;
		int targetId;
		int targetUid;
		String targetContent;
		int type;
	}

	class DelReply extends BaseRequestBean {
		/**
		 * Body for DELETE_REPLY. The response is handled the same way as DELETE_COMMENT.
		 */
		int replyId;
	}

	// 删除评论
	class DelComment extends BaseRequestBean {
		int commentId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The extras are read before anything else because targetCommentId decides the theme.
		// setTheme and requestWindowFeature only take effect if they run before super.onCreate and
		// setContentView.
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing, and that value is then sent unchanged in every
		// request.
		postId = intent.getIntExtra("postId", -1);
		commentCount = intent.getIntExtra("commentCount", 0);
		entryFlag = intent.getStringExtra("flag");
		
		targetCommentId = intent.getIntExtra("commentId", -1);
		
		sourceActivity = intent.getStringExtra("ActivityFlag");//来自MyMessageActivity、ReceiverConstants
		if("MyMessageActivity".equals(sourceActivity)){
			messageType = intent.getIntExtra("messageType", 0);
		}
		
		if(targetCommentId!=-1){
			setTheme(com.cytavo.toastcorp.R.style.AppTheme2);
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(com.cytavo.toastcorp.R.layout.toastlistcomments);

		// context is assigned before any of the helpers below read it to inflate views, load
		// bitmaps or send requests.
		context = this;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Registered before the first request so that the POST_DETAIL response event reaches the
		// handlers below. onDestroy unregisters it.
		EventBus.getDefault().register(this);

		userSession = UserPreferences.getInstance(context);
		postDetail = new PostDetailBean();

		// The private-letter button uses this copy of the launch postId.
		mailPostId = postId;
		// Order matters. initListViews must find listView before initHeaderView adds the header to
		// it. The header must also be added before initCommentAdapter calls setAdapter, because on
		// older Android versions ListView rejects addHeaderView after an adapter is set.
		initBitmapLoader();
		initListViews();
		initHeaderView();
		initCommentAdapter();

		pageLoadingDialog.show();

		// 发起异步http请求
		requestPostDetail();
		
		// Entries that target a specific comment also switch off the inherited gesture handling.
		if(targetCommentId != -1){
			setGestureEnabled(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 跳转公司页时会注销 EventBus，返回时重新注册
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

	}

	/**
	 * 帖子被删除的时候的页面
	 */
	private void showDeletedView() {
		// Replaces the whole content view with the deleted-post layout. Only that layout's back
		// button gets a listener.
		setContentView(com.cytavo.toastcorp.R.layout.toastdetail_del_empty);
		findViewById(com.cytavo.toastcorp.R.id.title_left_btn).setOnClickListener(new FinishClickListener(this));
	}

	private void initBitmapLoader() {
		bitmapLoader9 = FinalBitmap.create(context);
	}

	/**
	 * Redraws the header from one PostItemBean. It also copies values into fields used by share,
	 * report, praise and company navigation. It runs again after local praise and comment-count
	 * changes, so most views are set explicitly to both their shown and hidden states rather than
	 * only switched on.
	 */
	private void showPostItem(PostItemBean postItem) {

		if (postItem != null) {
			if (postItem != null) {
				this.postItem = postItem;
			}
			//绘制帖子内容
			iconLayout.setBackgroundResource(com.cytavo.toastcorp.R.drawable.terminal_bg02_15);

			String backGroundUrl = postItem.getMoodPic();
			// The text after the last dot decides between GIF and still image. "x/mood.gif" splits
			// to [..., "gif"] and goes to the GifImageView. "x/mood.png" or an empty URL uses the
			// plain ImageView. The comparison is case-sensitive, so "GIF" counts as a still image.
			String[] replaceBackgroundUrl = backGroundUrl.split("\\.");
			int replaceBackgroundUrlLength = replaceBackgroundUrl.length;
			String gifUrl = replaceBackgroundUrl[replaceBackgroundUrlLength - 1];
			if (TextUtils.isEmpty(backGroundUrl) || !gifUrl.equals("gif")) {
				headerGif.setVisibility(View.GONE);
				headerImage.setVisibility(View.VISIBLE);
				bitmapLoader.display(headerImage, backGroundUrl);
			} else {
				headerGif.setVisibility(View.VISIBLE);
				headerImage.setVisibility(View.GONE);
				bitmapLoader.displayGif(headerGif, backGroundUrl);
			}

			xiaohuobanText.setText(getResources().getString(
					com.cytavo.toastcorp.R.string.xiaohuoban));

			// A positive getAuthorReplyPL selects the alternate mail icon. Zero or less selects
			// the dark one.
			if (postItem.getAuthorReplyPL() > 0) {
				mailImage
						.setBackgroundResource(com.cytavo.toastcorp.R.drawable.feed_icon_mail_morexxdpi);
			} else {
				mailImage
						.setBackgroundResource(com.cytavo.toastcorp.R.drawable.sixin_dark);
			}
			// These copies drive later actions. isPraise decides the next praise request type.
			// postContent and postUid fill the report body. shareImageUrl is only a default that
			// sharePost overwrites.
			isPraise = postItem.getIsPraise();
			postThemeText = postItem.getContent();
			postContent = postItem.getContent();
			shareImageUrl = postItem.getSharePic();
			postUid = postItem.getUid();
			reportType = 1;
			String companyNameTextValue = postItem.getCompanyName();
			
			// Names of 6 characters or fewer keep the xiaohuoban text visible and cap the name at
			// 160dp; longer names hide that text. Names over 9 characters are cut to 9 plus "...",
			// so a 12-character name shows its first 9 characters and the ellipsis.
			if(companyNameTextValue.length()<=6){
				xiaohuobanText.setVisibility(View.VISIBLE);
				companyNameText.setMaxWidth(DensityUtils.dip2px(context, 160.0F));
			}else{
				xiaohuobanText.setVisibility(View.GONE);
			}
			
			String newCompanyNameTextValue = companyNameTextValue.length() > 9 ? companyNameTextValue
					.substring(0, 9) + "..."
					: companyNameTextValue;
			companyNameText.setText(newCompanyNameTextValue);

			// 达人话题
			String topTitleTextVal = null;
			// Only the last topic in the list is shown. Titles longer than 12 characters become
			// "#" + first 12 + "..." with no closing "#". Shorter titles are wrapped as "#title#".
			if (postItem.getBelongTopic() != null
					&& postItem.getBelongTopic().size() > 0) {
				BelongTopic topic = (BelongTopic) postItem.getBelongTopic().get(
						postItem.getBelongTopic().size() - 1);
				topTitleTextVal = topic.topicName;
			}
			if (!TextUtils.isEmpty(topTitleTextVal)
					 ) {
				if (topTitleTextVal.length() > 12) {
					String topTitleSub = topTitleTextVal.substring(0, 12);
					topicTitleText.setText("#" + topTitleSub + "...");
				} else {
					topicTitleText.setText("#" + topTitleTextVal + "#");
				}
				topicTitleText.setVisibility(View.VISIBLE);
				topicTitleText.setOnClickListener(new BelongTopicClickListener(this,postItem));
			} else {
				// INVISIBLE rather than GONE keeps the topic's space in the layout.
				topicTitleText.setVisibility(View.INVISIBLE);
			}
			//保存帖子所属用户的company信息
			companyId = postItem.getCompanyId();
			companyStatus = postItem.getCompanyStatus();
			timeText.setText(postItem.getCreateDateStr());//日期设置为不可见但是依旧占位
			
			// The sort toggle appears only at 50 or more comments. sortOrder 1 shows upImage,
			// which switches to sort 2 when tapped. sortOrder 2 shows downImage.
			if(postItem.getCommentCntTotal()>=50){
				if (sortOrder == 1) {
					upImage.setVisibility(View.VISIBLE);
					downImage.setVisibility(View.GONE);
				} else {
					upImage.setVisibility(View.GONE);
					downImage.setVisibility(View.VISIBLE);
				}
			}else{
				upImage.setVisibility(View.GONE);
				downImage.setVisibility(View.GONE);
			}
			

			//处理@信息
			List<UserAtCompany> userAtCompany = postItem.getUerAtCompany();
			if (userAtCompany != null && userAtCompany.size() > 0) {
				atLayout.setVisibility(View.VISIBLE);
				// Only the first @ company is shown. Names of at most 6 characters get the suffix,
				// names of 7 to 9 characters are kept, and longer names are cut to 9 plus "...".
				// For example, a 4-character name becomes "@", the name, and the 3-character
				// suffix.
				UserAtCompany userAtCompanyItem = userAtCompany.get(0);
				String atCompanyName = userAtCompanyItem.getCompanyName();
				// 不超过6个字时添加"小伙伴"
				if(atCompanyName.length()<=6){
					atCompanyName += "小伙伴";
				}else if(atCompanyName.length()>9){
					atCompanyName = atCompanyName.substring(0, 9)+"...";
				}
				atCompanyName = "@" + atCompanyName;
				atText.setText(atCompanyName);
			} else {
				atLayout.setVisibility(View.GONE);
			}

			commentCountText.setVisibility(View.VISIBLE);

			// Counts from 1 to 999 show as plain numbers, 1000 and above go through
			// NetworkUtils.formatCount, and 0 or below hides the count.
			if (postItem.getCommentCntTotal() > 0
					&& postItem.getCommentCntTotal() < 1000) {
				commentCountText.setText(postItem.getCommentCntTotal() + "");
				commentShowText.setText(postItem.getCommentCntTotal()
						+ "条评论");
			} else if (postItem.getCommentCntTotal() >= 1000) {
				String commentsTotalCntStr = NetworkUtils.formatCount(postItem
						.getCommentCntTotal());
				commentCountText.setText(commentsTotalCntStr);
				commentShowText.setText(commentsTotalCntStr
						+ "条评论");
			} else {
				commentCountText.setVisibility(View.GONE);
				commentShowText.setText("暂无评论");
			}

			praiseCountText.setVisibility(View.VISIBLE);

			if (postItem.getPraiseCntTotal() > 0
					&& postItem.getPraiseCntTotal() < 1000) {
				praiseCountText.setText(postItem.getPraiseCntTotal() + "");
			} else if (postItem.getPraiseCntTotal() >= 1000) {
				String priaseTotalCntStr = NetworkUtils.formatCount(postItem
						.getPraiseCntTotal());
				praiseCountText.setText(priaseTotalCntStr);
			} else {
				praiseCountText.setVisibility(View.GONE);
			}

			// If resolving the theme backgrounds throws, the exception is swallowed and the
			// previous backgrounds stay in place.
			try {
				headImage.setBackgroundResource(ImageUtils.getBackgroundResId(
						2,
						postItem.getTheme()));
				BitmapDrawable buble = DrawableUtils.getBitmapDrawable(context,
						ImageUtils.getBackgroundResId(4,
								postItem.getTheme()));
				itemHeightLayout.setBackgroundDrawable(buble);
			} catch (Exception e) {
			}

			if (null == postItem.getAtCompany()) {
				contentText.setText(postItem.getContent());
			} else {

				List<AtCompany> atCompanyList = postItem.getAtCompany();
				if (atCompanyList == null || atCompanyList.size() < 1) {
					contentText.setText(postItem.getContent());
				} else {
					// Each @ entry appends a copy of the whole content carrying a clickable span.
					// A white color span is then set on the combined builder at the entry's start
					// and end indexes. An entry with a negative index stops the loop, and null
					// entries are skipped. If nothing was appended, the plain content is shown.
					SpannableStringBuilder styleBuilder = new SpannableStringBuilder();

					for (AtCompany at : atCompanyList) {
						if (at == null)
							continue;
						if (at.getStartIndex() < 0 || at.getEndIndex() < 0) {
							break;
						}

						SpannableString sp = makeAtSpan(at.getCompanyId(),
								postItem.getContent(), at.getStartIndex(),
								at.getEndIndex());

						styleBuilder.append(sp);
						styleBuilder.setSpan(new ForegroundColorSpan(
										Color.WHITE), 
								at.getStartIndex(), at.getEndIndex(),
								SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					// LinkMovementMethod is what delivers taps to the ClickableSpan created by
					// makeAtSpan.
					contentText.setClickable(true);
					if (styleBuilder.length() > 0) {
						contentText.setText(styleBuilder);
					} else {
						contentText.setText(postItem.getContent());

					}
					contentText.setMovementMethod(LinkMovementMethod
							.getInstance());
				}
			}

			if (postItem.getIsPraise() == 1) {

				praiseImage
						.setBackgroundResource(com.cytavo.toastcorp.R.drawable.feed_icon_faver_pre_xxdpi);

			} else {
				praiseImage
						.setBackgroundResource(com.cytavo.toastcorp.R.drawable.feed_icon_faver_xxdpi);

			}

			// 处理图片
			if (!TextUtils.isEmpty(postItem.getPicUrl_b())) {
				// maskImage is hidden whenever a big picture exists. Tapping the picture opens
				// ImagePreviewClickListener with the current post.
				bigPicLayout.setVisibility(View.VISIBLE);
				maskImage.setVisibility(View.GONE);
				bitmapLoader9.display(bigPicImage, postItem.getPicUrl_b());
				bigPicImage.setOnClickListener(new ImagePreviewClickListener(this,postItem));
			} else {
				bigPicLayout.setVisibility(View.GONE);
				
			}

			// 短信分享入口
			if(MainActivity.smsShareEnabled){
				// The same static MainActivity.smsShareEnabled flag also decides which share path
				// ll_share takes.
				smsShareText.setVisibility(View.VISIBLE);
			}else{
				smsShareText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 请求帖子详情
	 */
	final void requestPostDetail() {
		// Fetches the post and its first comment page using the current sortOrder. The response
		// arrives as a PostDetailBean event whose URL is POST_DETAIL.
		PostReqeust postInfo = new PostReqeust();
		postInfo.postId = postId;
		postInfo.sort = sortOrder;
		if(sourceActivity != null && 
				("ReceiverConstants".equals(sourceActivity)||
				"MyMessageActivity".equals(sourceActivity))){
			postInfo.size = 500;
		}
		HttpClient2.getInstance().post2(context,
				UrlConstants.POST_DETAIL, postInfo, PostDetailBean.class, loadingConfig,
				this);
	}

	/**
	 * 删除帖子
	 */
	final void requestDeletePost() {
		// On success, the DELETE_POST branch of onEventMainThread(PostDetailBean) posts an
		// IntHolder carrying postId and switches to the deleted view.
		PostReqeust delPost = new PostReqeust();
		delPost.postId = postId;
		HttpClient2.getInstance().post2(context,
				UrlConstants.DELETE_POST, delPost, PostDetailBean.class, loadingConfig,
				this);
	}

	/**
	 * 举报帖子
	 */

	final void reportPost(int reportType) {

		// The reportPost parameter becomes the reason, and the reportType field becomes the type.
		// The request uses noLoadingConfig instead of loadingConfig.
		ReportPostReqeust reportPostReqeust = new ReportPostReqeust();
		reportPostReqeust.targetId = postId;
		reportPostReqeust.targetUid = postUid;
		reportPostReqeust.targetContent = postContent;
		reportPostReqeust.type = this.reportType;
		reportPostReqeust.reason = reportType;
		HttpClient2.getInstance().post2(context,
				UrlConstants.REPORT_POST, reportPostReqeust,
				PostDetailBean.class, noLoadingConfig, this);
	}

	/**
	 * Receives every PostDetailBean posted on the bus. Events tagged with another class are used
	 * only to sync comment praise and to react to posts or replies made elsewhere. Events tagged
	 * with this class are this activity's own responses and are routed by their URL.
	 */
	public void onEventMainThread(PostDetailBean bean) {

		if (bean != null) {
			if (bean != null
					&& bean.getCurrentClass() != ToastDetailUI.this
							.getClass()) {
				// 其它页面点击“赞”按钮，这边通知更新

				if (bean.getUrl() != null
						&& bean.getUrl().equals(
								UrlConstants.PRAISE_COMMENT)) {
					// The adapter keeps the praised row's position and its earlier state. State 1
					// sets the row to 2 and lowers its count, but not below 0. Any other state
					// sets the row to 1 and raises its count.
					if (commentAdapter.getPraiseState() == 1) { // 取消赞
						comments.get(commentAdapter.position).setIsPraise(2);

						if (comments.get(commentAdapter.position)
								.getPraiseCntTotal() > 0) {
							comments.get(commentAdapter.position)
									.setPraiseCntTotal(
											comments.get(
													commentAdapter.position)
													.getPraiseCntTotal() - 1);
						}
					} else { // 赞一个
						comments.get(commentAdapter.position).setIsPraise(1);
						comments.get(commentAdapter.position)
								.setPraiseCntTotal(
										comments.get(
												commentAdapter.position)
												.getPraiseCntTotal() + 1);
					}

					commentAdapter.notifyDataSetChanged();
				}

				// Both branches rebind with a rebuilt adapter. Status 3, 4 or 5 shows del_feed,
				// and any other status shows new_pub.
				if (bean.getCurrentClass() != null
						&& bean.getUrl() != null
						&& bean.getUrl().equals("pubDiscussUrl")) {
					// 更新帖子
					PostItemBean postItem = bean.getPostItem();
					if (postItem != null) {
						if (postItem.getStatus() == 3
								|| postItem.getStatus() == 4
								|| postItem.getStatus() == 5) {

							Toast.makeText(
									context,
									context.getResources().getString(
											com.cytavo.toastcorp.R.string.del_feed),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									context.getResources().getString(
											com.cytavo.toastcorp.R.string.new_pub),
									Toast.LENGTH_SHORT).show();
						}
					}
					// 刷新页面
					bindPostDetail(bean, true, true);
				} else if (bean.getCurrentClass() != null
						&& bean.getUrl() != null
						&& bean.getUrl().equals("ReplyDiscussUrl")) {
					// 更新帖子
					PostItemBean postItem = bean.getPostItem();
					if (postItem != null) {
						if (postItem.getStatus() == 3
								|| postItem.getStatus() == 4
								|| postItem.getStatus() == 5) {
							Toast.makeText(
									context,
									context.getResources().getString(
											com.cytavo.toastcorp.R.string.del_feed),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.new_pub),
									Toast.LENGTH_SHORT).show();
						}
					}
					// 刷新页面
					bindPostDetail(bean, true, true);
				}
			}

			// From here on, the bean answers a request this activity sent itself.
			if (bean.getCurrentClass() == ToastDetailUI.this
					.getClass()) {
				hideLoading();
				if (bean.getUrl() != null
						&& bean.getUrl().equals(
								UrlConstants.PRAISE_POST)
						&& postItem != null) {
					// 修改帖子列表对应点赞数目
					int isPraiseVar = this.postItem.getIsPraise();
					int praiseCntTotal = this.postItem.getPraiseCntTotal();
					if (isPraiseVar == 1) { // 取消赞
						if (praiseCntTotal > 0) {
							this.postItem.setIsPraise(2);
							this.postItem.setPraiseCntTotal(--praiseCntTotal);
						}
					} else { // 赞一个
						this.postItem.setIsPraise(1);
						this.postItem.setPraiseCntTotal(++praiseCntTotal);
					}

					showPostItem(postItem);

				}

				if (bean.getUrl() != null
						&& bean.getUrl().equals(
								UrlConstants.REPORT_COMMENT)) {
					Toast.makeText(
							context,
							context.getResources().getString(
									com.cytavo.toastcorp.R.string.jubao_success),
							Toast.LENGTH_SHORT).show();
				}

				if (bean.getUrl() != null
						&& bean.getUrl().equals(UrlConstants.DELETE_POST)) {

					Toast.makeText(
							context,
							context.getResources().getString(
									com.cytavo.toastcorp.R.string.del_pub_hf),
							Toast.LENGTH_SHORT).show();

					// Lets other screens drop this post by id before the page switches to the
					// deleted layout.
					IntHolder postDiletedPostEvent = new IntHolder();
					postDiletedPostEvent.value = postId;
					EventBus.getDefault().post(postDiletedPostEvent);
					showDeletedView();
				}

				if (bean.getUrl() != null
						&& bean.getUrl().equals(UrlConstants.REPORT_POST)) {
					Toast.makeText(
							context,
							context.getResources().getString(
									com.cytavo.toastcorp.R.string.jubao_success),
							Toast.LENGTH_SHORT).show();
				}

				if (!TextUtils.isEmpty(bean.getUrl())) {

					// DELETE_COMMENT removes the comment, lowers the post's total and redraws the
					// header from the lowered count.
					if (bean.getUrl().equals(UrlConstants.DELETE_COMMENT)) {

						Toast.makeText(
								context,
								context.getResources().getString(
										com.cytavo.toastcorp.R.string.delete_success),
								Toast.LENGTH_SHORT).show();

						// Removes replyComment, the comment chosen for deletion, from the list by
						// equality, when it is set.
						if (replyComment != null) {
							comments.remove(replyComment);
						}

						if (postItem != null) {
							// 帖子总评论数目
							int commentTotal = 0;
							// The total is taken from the post's comment count while the count
							// text is shown and lowered by one, never below 0. Empty text counts
							// as 0. showPostItem then redraws the header from the lowered total.
							String commentCountTextVal = commentCountText
									.getText().toString();
							if (!TextUtils.isEmpty(commentCountTextVal)) {
								commentTotal = postItem.getCommentCntTotal();
							}

							if (commentTotal > 0) {
								postItem.setCommentCntTotal(--commentTotal);
							}
						}

						showPostItem(postItem);
						commentAdapter.setComments(comments);
						commentAdapter.notifyDataSetChanged();
					}
					// Handled exactly like DELETE_COMMENT: remove replyComment, lower the post
					// total by one, redraw, and refresh the adapter.
					if (bean.getUrl().equals(UrlConstants.DELETE_REPLY)) {
						Toast.makeText(
								context,
								context.getResources().getString(
										com.cytavo.toastcorp.R.string.delete_success),
								Toast.LENGTH_SHORT).show();

						if (replyComment != null) {
							comments.remove(replyComment);
						}

						if (postItem != null) {
							// 帖子总评论数目
							int commentTotal = 0;
							String commentCountTextVal = commentCountText
									.getText().toString();
							if (!TextUtils.isEmpty(commentCountTextVal)) {
								commentTotal = postItem.getCommentCntTotal();
							}

							if (commentTotal > 0) {
								postItem.setCommentCntTotal(--commentTotal);
							}
						}

						showPostItem(postItem);
						commentAdapter.setComments(comments);
						commentAdapter.notifyDataSetChanged();
					}
					// 回复帖子
					if (bean.getUrl() != null
							&& (bean.getUrl()
									.equals(UrlConstants.REPLY_POST) || bean
									.getUrl().equals(
											UrlConstants.REPLY_COMMENT))) {
						// After a reply to the post or to a comment, the box returns to post-reply
						// mode with replyMode 1. The list is rebound with a new adapter and
						// pull-up disabled, then scrolled to its last row.
						PostItemBean postItem = bean.getPostItem();
						// 更新帖子
						if (postItem != null) {
							if (postItem.getStatus() == 3
									|| postItem.getStatus() == 4
									|| postItem.getStatus() == 5) {

								// 帖子已经被删除
								Toast.makeText(
										context,
										context.getResources().getString(
												com.cytavo.toastcorp.R.string.del_feed),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										context,
										context.getResources().getString(
												com.cytavo.toastcorp.R.string.new_pub),
										Toast.LENGTH_SHORT).show();
							}
						}

						// 将输入框内容清空;还原成回复帖子
						replyEdit.setText("");
						replyEdit.setHint("回复楼主");
						replyMode = 1;
						bindPostDetail(bean, true, false);
						// 让软键盘消失
						hideSoftInput(getCurrentFocus().getWindowToken());
						// 滚动到列表底端
						listView.setSelection(listView.getCount()-1);
					}
				}

				if (bean.getUrl() != null
						&& bean.getUrl().equals(
								UrlConstants.POST_DETAIL)) {

					// First load, or a reload after a sort change. It stores the response, tells
					// the adapter the author's uid and closes the page dialog.
					detailResult = bean;
					authorUid = detailResult.getPostItem().getUid();
					commentAdapter.setSelfUid(authorUid);
					pageLoadingDialog.dismissOnUiThread();
					menuLineLayout.setVisibility(View.VISIBLE);

					
					// Status 4 or 5, or status 3 on someone else's post, shows the deleted layout.
					// Status 3 on the viewer's own post, and every other status, bind the detail
					// with the existing adapter and pull-up allowed.
					if (bean.getPostItem().getStatus() == 4
							|| bean.getPostItem().getStatus() == 5
							|| (bean.getPostItem().getStatus() == 3 && !bean
									.getPostItem().isSelf())) {
						//根据帖子的状态，显示被删除的布局视图
						showDeletedView();
					} else if (bean.getPostItem().getStatus() == 3
							&& bean.getPostItem().isSelf()) {
						// 操作者自己浏览一个被删除的帖子
						bindPostDetail(bean, false, true);
					} else {
						bindPostDetail(bean, false, true);
					}


					// When the first page has comments and the guide flag is still set,
					// hideKeyboardAsync runs ShowViewTask with bottomLayout.
					if (bean.getCommentsPage() != null
							&& bean.getCommentsPage().getComments() != null
							&& bean.getCommentsPage().getComments().size() > 0
							&& userSession.isShowCommentGuide()) {
						hideKeyboardAsync(bottomLayout);
					}
					
					// fromNotification, actionType and batchId are inherited from BaseActivity. The
					// report is sent only once the detail has loaded.
					if(fromNotification){
						requestBatchInfo(context, 2, actionType, batchId);
					}

					// Pull-up is switched off here, and finishListLoad then enables it again only
					// while currentPage < maxPage.
					this.listView.setPullLoadEnable(false);
					this.listView.setPullRefreshEnable(true);
					
					finishListLoad();
					
					//如果是进入二级回复页面，需要自动滚动到此二级页面 begin
					if(comments!=null && comments.size()>0) {
						if("ReceiverConstants".equals(sourceActivity)) {
							int autoIndex = -1;
							List<CommentsBean> comments = detailResult.getCommentsPage().getComments();
							for(int i=0;i<comments.size();i++) {
								CommentsBean commentsBean = comments.get(i);
								if(targetCommentId == commentsBean.getId()) {
									autoIndex = i;
									break;
								}
							}
							if(autoIndex!=-1){
								//定位到指定二级回复
								View targetView = commentAdapter.getView(autoIndex, null, null);
								ToastCommentAdapter.CommentViewHolder tag = (ToastCommentAdapter.CommentViewHolder) targetView.getTag();
								int widthter = View.MeasureSpec.makeMeasureSpec(0,  
										View.MeasureSpec.UNSPECIFIED);  
								int heighter = View.MeasureSpec.makeMeasureSpec(0,  
										View.MeasureSpec.UNSPECIFIED);  
								//先measure子view，才能通过getMeasuredHeight获取高度
								tag.replyListLayout.measure(widthter, heighter);
								tag.contentLayout.measure(widthter, heighter);
								
								int popupHeight = tag.contentLayout.getMeasuredHeight();
								if(this.comments.get(autoIndex).getParent()!=null) {
									int commentListHeight = tag.replyListLayout.getMeasuredHeight();
										listView.setSelectionFromTop(autoIndex+2, 
												(listView.getBottom()-replyLayout.getHeight()-popupHeight-25-commentListHeight));
								} else {
									//点击帖子一级回复层级到此页面
									listView.setSelectionFromTop(autoIndex+2, 
											(listView.getBottom()-replyLayout.getHeight()-popupHeight-25));
								}
							}
						} else if("MyMessageActivity".equals(sourceActivity)) {
							// Message types 0 and 3 keep the list at the top. Any other type
							// scrolls to the position after the last comment.
							if(messageType!=0 && messageType!=3){
								listView.setSelection(comments.size());
							}
						}
					}
					//end
					
					//点击“写评论”暂无评论，自动直接弹出输入框
					if(commentCount == 0 && "comment".equals(entryFlag)){
						// The keyboard is shown through a Timer task 500 ms later, after focus has
						// moved to the box.
						replyEdit.requestFocus();
						//延迟500弹出软键盘
						new Timer().schedule(new ShowKeyboardTask(this), 500);
					}
				}

			}
		}

	}
	
	/**
	 * 绑定数据
	 * 
	 * @param bean
	 * @param resetCurPage
	 *            是否重建适配器
	 * @param scrollToEnd
	 *            为 false 时禁止上拉加载
	 */
	protected void bindPostDetail(PostDetailBean bean, boolean resetCurPage,
			boolean scrollToEnd) {
		// maxPage and currentPage are updated only when a comments page is present; otherwise the
		// previous values stay. For example, page 1 of 1 disables pull-up. When scrollToEnd is
		// false, pull-up is turned off whatever the paging says.
		if (bean.getCommentsPage() != null) {
			maxPage = bean.getCommentsPage().getMaxPage();
			currentPage = bean.getCommentsPage().getPage();
		}
		if (currentPage >= maxPage) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}

		if (!scrollToEnd) {
			listView.setPullLoadEnable(false);
		}

		postContentTextValue = bean.getPostItem().getContent();
		postDetail = bean;

		showPostItem(bean.getPostItem()); // 显示帖子详情
		if (bean.getPostItem() != null) {
			isSelf = bean.getPostItem().isSelf();
			postContentCache = bean.getPostItem().getContent();
		}

		// 绑定评论列表
		if (bean.getCommentsPage() == null) {
			comments.clear();
			commentAdapter.notifyDataSetChanged();
			Toast.makeText(context, new String("没有数据！"), Toast.LENGTH_SHORT)
					.show();
		} else if (bean.getCommentsPage().getComments() != null) {
			// The comments list is cleared and refilled in place, so an adapter already holding
			// this list sees the new rows. resetCurPage builds a new adapter over the same list. A
			// null comments page clears the list and shows a no-data toast. A page whose comment
			// list is null leaves the old rows untouched.
			comments.clear();
			comments.addAll(bean.getCommentsPage().getComments());
			if (resetCurPage == true) {
				commentAdapter = new ToastCommentAdapter(context,
						comments, postId);
				commentAdapter.setSelfUid(authorUid);
				listView.setAdapter(commentAdapter);
			}

			commentAdapter.setComments(comments);
			commentAdapter.notifyDataSetChanged();
		}
	}   
	
	/** 帖子评论列表 */
	private void initCommentAdapter() {
		// The adapter and every later rebuilt adapter share this single comments list.
		comments = new ArrayList<CommentsBean>();

		commentAdapter = new ToastCommentAdapter(context , comments , postId);
		listView.setAdapter(commentAdapter);

	}

	/** 帖子评论区域 */
	private void initListViews() {
		// Sets up the title back button, the page dialog, the list callbacks and the reply bar.
		// listView must exist here before initHeaderView adds its header.
		titleLeftImage = (ImageView) findViewById(R.id.title_left_bt);

		pageLoadingDialog = new LoadingDialog((Activity) context);
		pageLoadingDialog.setCanceledOnTouchOutside(false);

		titleLeftImage.setOnClickListener(this);

		listView = (XListView) findViewById(com.cytavo.toastcorp.R.id.xlistview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new ToastDetailListListener(this));
        listView.setDivider(null);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.selector_career_talk_item);
		// replyLayout
		replyLayout = (RelativeLayout) findViewById(R.id.rl_reply);
		replyEdit = (EditText) findViewById(R.id.user_reply_et);
		replyEdit.setOnClickListener(this);
		replyEdit.addTextChangedListener(replyTextWatcher);
		replyEdit.setOnFocusChangeListener(replyFocusListener);
		replyButton = (TextView) findViewById(R.id.btn_reply);
		replyButton.setOnClickListener(this);
		replyGroup = (LinearLayout) findViewById(R.id.reply_g);

		// The send button's look depends on the trimmed text, so text made only of spaces counts
		// as empty and gets the disabled look.
		if (TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
			replyButton.setClickable(false);
			replyButton.setTextColor(getResources().getColor(R.color.send));
			replyButton.setBackgroundResource(R.color.transparent);
		} else {
			replyButton.setClickable(true);
			replyButton.setTextColor(getResources().getColor(R.color.white));
			replyButton.setBackgroundResource(R.drawable.button_selector2);
		}
	}

	/** listview 头部 */
	private void initHeaderView() {
		// The header is inflated without a parent. Every header field must be assigned here before
		// showPostItem runs, because it uses these views without null checks.
		headerView = getLayoutInflater().inflate(com.cytavo.toastcorp.R.layout.toast_deteil_head, null);

		menuLineLayout = (LinearLayout) headerView.findViewById(R.id.ll_menu_line);
		//短信分享入口
		smsShareText = (TextView) headerView.findViewById(R.id.tv_sms_share);
		
		getButton = (Button) headerView.findViewById(R.id.bt_get);
		blankLayout = (View) headerView.findViewById(R.id.kongbai_layout);
		bottomLayout = (FrameLayout)headerView.findViewById(R.id.bottomLayout);
		
		topicTitleText = (TextView) headerView.findViewById(R.id.topicTitle);
		atText = (TextView) headerView.findViewById(R.id.detail_at_tv);
		atLayout = (LinearLayout) headerView.findViewById(R.id.item_at_ll);

		titleRightImage = (ImageView) headerView
				.findViewById(R.id.title_right_bt);
		titleRightImage.setVisibility(View.VISIBLE);
		titleRightImage
				.setBackgroundResource(com.cytavo.toastcorp.R.drawable.btn_more_selector);
		titleRightImage.setOnClickListener(this);
		topLayout = (LinearLayout) headerView.findViewById(com.cytavo.toastcorp.R.id.topLayout);
		iconLayout = (LinearLayout) headerView
				.findViewById(com.cytavo.toastcorp.R.id.iconLayout);
		headerGif = (GifImageView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.item_header_gif);
		headerImage = (ImageView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.item_header_image);
		companyNameText = (TextView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.item_companyname);
		companyNameText.setOnClickListener(this);
		xiaohuobanText = (TextView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.xiaohuoban);
		commentShowText = (TextView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.commentShow);
		timeText = (TextView) headerView.findViewById(com.cytavo.toastcorp.R.id.item_time);
		timeText.setVisibility(View.INVISIBLE);

		headImage = (ImageView) headerView.findViewById(com.cytavo.toastcorp.R.id.tou);
		itemHeightLayout = (LinearLayout) headerView
				.findViewById(com.cytavo.toastcorp.R.id.item_layoutHeight);
		contentText = (TextView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.item_context);
		commentCountText = (TextView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.item_comment_count);
		commentContainer = (FrameLayout) headerView
				.findViewById(R.id.commentLayout);
		praiseCountText = (TextView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.item_praise_count);
		praiseImage = (ImageView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.item_praise_img);
		commentButton = (ImageView) headerView.findViewById(com.cytavo.toastcorp.R.id.commentBt);
		commentPicImage = (ImageView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.commentPic);
		maskImage = (ImageView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.maskdown);
		bigPicLayout = (FrameLayout) headerView
				.findViewById(com.cytavo.toastcorp.R.id.hasBigPic);

		bigPicImage = (ImageView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.bigPicimag);
		downImage = (ImageView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.downLayout);
		upImage = (ImageView) headerView.findViewById(com.cytavo.toastcorp.R.id.upLayout);
		mailImage = (ImageView) headerView
				.findViewById(com.cytavo.toastcorp.R.id.item_mail_iv);

		shareLayout = (LinearLayout) headerView
				.findViewById(com.cytavo.toastcorp.R.id.ll_share);
		mailLayout = (LinearLayout) headerView
				.findViewById(com.cytavo.toastcorp.R.id.ll_mail);
		commentLayout = (LinearLayout) headerView
				.findViewById(com.cytavo.toastcorp.R.id.ll_comment);
		praiseLayout = (LinearLayout) headerView
				.findViewById(com.cytavo.toastcorp.R.id.ll_praise);

		shareLayout.setOnClickListener(this);
		mailLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		praiseCountText.setOnClickListener(this);
		getButton.setOnClickListener(this);
		downImage.setOnClickListener(this);
		upImage.setOnClickListener(this);
		smsShareText.setOnClickListener(this);
		
		// Adding the header last lets all header listeners be wired before the header is attached
		// to the list.
		listView.addHeaderView(headerView);// 添加列表头部

	}
	
	private void hideKeyboardAsync(View v) {
		// Runs ShowViewTask for the given view on a newly started thread rather than on the UI
		// thread.
		Thread thread = new Thread(new ShowViewTask(this,v));
		thread.start();
	}
	
	/**
	 * 创建“@”需要点击的超链接
	 * 
	 * @param companyId
	 * @param name
	 * @param start
	 * @param end
	 */
	private SpannableString makeAtSpan(int companyId, String name, int start,
			int end) {
		// Returns null for empty text or when start > end. An end past the text length is clamped,
		// so end 20 on a 15-character text becomes 15. The returned string holds the whole
		// content, and only start to end is clickable, through CompanyLinkClickListener with the
		// company id.
		SpannableString mySpannableString = null;
		if (!TextUtils.isEmpty(name) && start <= end) {
			if (end >= name.length())
				end = name.length();
			// @后面公司名称的处理（点击进入公司详情页面）
			mySpannableString = new SpannableString(name);
			mySpannableString.setSpan(new SpanClickListener(new CompanyLinkClickListener(this,companyId)), start,
					end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return mySpannableString;
	}



	/***
	 * 点赞或取消点赞帖子
	 */
	private void praiseComment(int postId, int isPraise) {
		// isPraise 1 sends type 2 and logs the unlike analytics event. Any other value, including
		// 0 and 2, sends type 1 and logs the like event. The result comes back under PRAISE_POST.
		CommentPraise praise = new CommentPraise();
		praise.postId = postId;

		HashMap<String, String> event = new HashMap<String, String>();
		if (isPraise == 1) {
			praise.type = 2;
			event.put(context.getResources().getString(
					com.cytavo.toastcorp.R.string.Like_tusi_like_unlike),
					"取消赞一条吐司");
			
			MobclickAgent.onEvent(context, context.getResources().getString(
					com.cytavo.toastcorp.R.string.unlike), event);
		} else {
			praise.type = 1;
			event.put(context.getResources().getString(com.cytavo.toastcorp.R.string.Like_tusi), "赞一条吐司");
			
			MobclickAgent.onEvent(
					context,
					context.getResources()
							.getString(com.cytavo.toastcorp.R.string.like), event);
			
		}
		HttpClient2.getInstance().post2(context,
				UrlConstants.PRAISE_POST, praise,
				PostDetailBean.class, loadingConfig, this);
	}
	

	protected void showShareMenu() {
		CommonDialog dialog = new CommonDialog(
				context,
				com.cytavo.toastcorp.R.style.ShareMessageDialog);

		dialog.setCanceledOnTouchOutside(true);
		
		// Option type 1 is used for the viewer's own post, and 2 for anyone else's. Both are
		// passed to CommonDialog along with the share, report and delete labels.
		int optionType;
		if(isSelf) {
			//自己的帖子，有删除选项
			optionType = 1;
		} else {
			//有举报选项
			optionType = 2;
		}
		dialog.show(new ShareDialogCallback(this,dialog), true, "分享", "举报", "删除", null, true, true, optionType, -1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case com.cytavo.toastcorp.R.id.title_left_bt:
			onBackPressed();
			break;
		case R.id.title_right_bt: {
			showShareMenu();
			break;
		}

		case com.cytavo.toastcorp.R.id.item_companyname:

			// At status 4 or above, the tap does nothing. EventBus is unregistered before
			// CompanyActivity opens, so this page ignores events while it is covered.
			if(companyStatus<4){
				EventBus.getDefault().unregister(ToastDetailUI.this);
				// 跳转到公司基本信息页面
				Intent intent2 = new Intent(context, CompanyActivity.class);
				intent2.putExtra("company_id_key", companyId + "");
				context.startActivity(intent2);
			}

			break;

		case com.cytavo.toastcorp.R.id.bt_get:
			// Clears the guide flag and hides the guide views, so the comment guide is not shown
			// again.
			userSession.setShowCommentGuide(false);
			bottomLayout.setVisibility(View.GONE);
			blankLayout.setVisibility(View.GONE);
			commentAdapter.notifyDataSetChanged();
			break;
		case R.id.ll_share: {
			
			// Without a network connection, sharing stops with a toast. Otherwise, the static sms
			// flag chooses between the anonymous share menu and a direct share.
			if(!NetworkUtils.isNetworkAvailable(context)){
				Toast.makeText(context,
						com.cytavo.toastcorp.R.string.no_network, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (null != postDetail) {
				if(MainActivity.smsShareEnabled){
					this.showAnonymousShareMenu();
				}else{
					this.sharePost();
				}
			}
			
			break;
		}
		case R.id.ll_mail: {
			
			// The viewer's own posts are refused with a toast. Otherwise the post theme is kept
			// for the chat screen, and PRIVATE_LETTER_INFO is requested with commentId 0, which
			// leaves the comment id off the request.
			if (detailResult != null) {
				if (detailResult.getPostItem().isSelf()) {
					Toast.makeText(context, R.string.self_post,
							Toast.LENGTH_SHORT).show();
					return;
				}
				this.postTheme = postDetail.getPostItem().getTheme();
				openPrivateLetter(mailPostId, postUid, 0);
			}
			break;
		}
		
		case R.id.ll_comment: {
			replyEdit.requestFocus();
			NetworkUtils.showSoftInput(replyEdit);
			break;
		}
		case R.id.ll_praise: {
			praiseComment(postId, isPraise);
			break;
		}
		case R.id.tv_sms_share:{
			
			if(!NetworkUtils.isNetworkAvailable(context)){
				Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			}
			
			//用户还没确认匿名分享提示（确认即选定匿名身份）
			if(!userSession.isAnonymityTipConfirmed()){
				showAnonymityTip();
				break;					
			}
			
			// Reached only after network and anonymity checks. It reads postDetail's post item, so
			// it needs a bound detail; the post id is sent as a string.
			Intent intent = new Intent(context, ContactsActivity.class);
			intent.putExtra("postId", postDetail.getPostItem().getPostId()+"");
			intent.putExtra("at_company_name_key", postDetail.getPostItem().getCompanyName());
			
			context.startActivity(intent);
			break;
		}
		case com.cytavo.toastcorp.R.id.downLayout: {
			// The down arrow selects sort 1 and shows the up arrow; the up arrow selects sort 2
			// and shows the down arrow. Both reset to page 1, empty the list and reload the detail
			// with the new sort.
			sortOrder = 1;
            currentPage =1;
			view.setVisibility(View.GONE);
			upImage.setVisibility(View.VISIBLE);

			if(comments != null){
				comments.clear();
			}
		
			showLoading();
			requestPostDetail();
			break;
		}
		case com.cytavo.toastcorp.R.id.upLayout: {
			sortOrder = 2;
			view.setVisibility(View.GONE);
			downImage.setVisibility(View.VISIBLE);
			currentPage = 1;

			if(comments != null){
				comments.clear();
			}
			showLoading();
			requestPostDetail();
			break;
		}
		case R.id.btn_reply:

			// replyMode 1 replies to the post, and 2 replies to currentComment. replyToComment
			// sets mode 2, and a reply response sets mode 1 again.
			if (replyMode == 1) {
				// 回复帖子
				sendReply();
			} else if (replyMode == 2) {
				// 回复评论
				sendCommentReply();
			}
			break;
		default:
			break;
		}
	}

	/** 匿名分享面板 */
	protected void showAnonymousShareMenu() {
		// Builds the anonymous-share panel and hands its choice to AtFriendCallback. Option type 0
		// and index -1 are passed to CommonDialog unchanged.
		CommonDialog dialog = new CommonDialog(
				context,
				com.cytavo.toastcorp.R.style.ShareMessageDialog);

		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show(new AtFriendCallback(this, dialog),true,  "匿名分享给朋友", null, null, "分享到朋友圈、微博、QQ", true, true, 0, -1);
	}

	/** 匿名发送提示 */
	final void showAnonymityTip() {
		// Builds the anonymity tip dialog. OK goes to AtFriendClickListener and cancel to
		// DialogCancelClickListener, both given the same dialog.
		AlertDialogHelper alertDialog = new AlertDialogHelper(context);

		String content = context.getResources().getString(
				R.string.anonymity_share_tip);
		alertDialog.setMessage(content);
		alertDialog.setLeftButton(context.getResources().getString(R.string.cancel),
				new DialogCancelClickListener(this,alertDialog));
		alertDialog.setRightButton(context.getResources().getString(R.string.ok),
				new AtFriendClickListener(this,alertDialog));

	}
	
	/**
	 * 分享内容
	 */
	final void sharePost(){
		// The shared image is the big picture when there is one, otherwise the mood picture. The
		// title is share_company_title formatted with the company name. After ShareUtils is
		// called, the share is reported to SHARE_POST.
		if(!TextUtils.isEmpty(postDetail.getPostItem().getPicUrl_b())){
			shareImageUrl = postDetail.getPostItem().getPicUrl_b();
		}else{
			shareImageUrl = postDetail.getPostItem().getMoodPic();	
		}
		
		String shareTitle = String.format(this.getString(com.cytavo.toastcorp.R.string.share_company_title), postDetail.getPostItem().getCompanyName());
		String shareContent = postDetail.getPostItem().getContent();							
        String shareUrl = postDetail.getPostItem().getShareLink();//复制帖子本身的ShareLink

		ShareUtils.shareWithDefaults(shareService, this, shareTitle, shareContent, shareUrl, shareImageUrl, 0);

		reportShare(postDetail.getPostItem().getPostId());
        
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 回复评论
	 * 
	 * @param comment
	 */
	public void replyToComment(CommentsBean comment ,int position) { // 回复
		// Schedules ScrollToItemTask 500 ms later, focuses the box, opens the keyboard, logs an
		// analytics event, stores the comment and starts RichTextLoadTask with the avatar URL on a
		// new thread. Any exception is swallowed, so a failure before replyMode = 2 leaves the box
		// in post-reply mode.
		if (comment != null) {
			try {
				
				//延迟定位到该条评论
				Handler handler=new Handler();
				Runnable runnable=new ScrollToItemTask(this,position);
				handler.postDelayed(runnable, 500);
				
								
				replyEdit.requestFocus();
				NetworkUtils.showSoftInput(replyEdit);
				
				if (comment.getStatus() == 4 || comment.getStatus() == 5) {
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				}
				HashMap<String, String> event = new HashMap<String, String>();
				event.put(context.getResources().getString(
						com.cytavo.toastcorp.R.string.Commentbt), "点击某条评论，进入回复页");
		
				MobclickAgent.onEvent(
						context,
						context.getResources().getString(
								com.cytavo.toastcorp.R.string.comment), event);

				currentComment = comment;

				String url = comment.getAvatarUrl();
				Thread thread = new Thread(new RichTextLoadTask(this, url));
				thread.start();

				replyMode = 2;
			}  catch (Exception e) {

			}
		}

	}

	/** 评论操作菜单 */
	public boolean showCommentMenu(int pos) {
		// index is 1 for the viewer's own comment, 2 for anyone else's and 0 for a null entry. pos
		// is used directly as an index into comments. The method returns true in every case.
		if (comments != null && comments.size() > 0) {
			CommentsBean temp = comments.get(pos);
			int index = 0;
			if (temp != null) {
				if (temp.isSelf()) {
					index = 1;
				} else {
					index = 2;
				}
			}
			CommonDialog dialog = new CommonDialog(
					context,
					com.cytavo.toastcorp.R.style.ShareMessageDialog);

			dialog.setCanceledOnTouchOutside(true);

			String delete = context.getResources().getString(com.cytavo.toastcorp.R.string.delete);
			String report = context.getResources().getString(com.cytavo.toastcorp.R.string.jubao);
			String cancel = context.getResources().getString(com.cytavo.toastcorp.R.string.cancel);

			dialog.show(new CommentOptionCallback(this, dialog, temp),
					true,
					delete,
					report,
					cancel,
					null,
					true,
					true, -1, index);
		}

		return true;
	}

	/***
	 * 举报评论
	 */
	final void reportComment(int tragetUid, int targetId, String targetContent,
							 int type, int reason) {
		// Every argument is copied into the body unchanged. The result is acknowledged under
		// REPORT_COMMENT with a success toast.
		ReportComment reportComment = new ReportComment();
		reportComment.targetUid = tragetUid;
		reportComment.targetId = targetId;
		reportComment.targetContent = targetContent;
		reportComment.type = type;
		reportComment.reason = reason;
		HttpClient2.getInstance().post2(context,
				UrlConstants.REPORT_COMMENT, reportComment,
				PostDetailBean.class, loadingConfig, this);
	}

	/**
	 * 删除回复
	 */
	final void deleteReply(int replyId) {
		// Removing the row and lowering the count happen only after the DELETE_REPLY response
		// arrives.
		DelReply delReply = new DelReply();
		delReply.replyId = replyId;
		HttpClient2.getInstance().post2(context,
				UrlConstants.DELETE_REPLY, delReply, PostDetailBean.class, loadingConfig,
				this);
	}

	/**
	 * 删除评论
	 */
	final void deleteComment(int commentId) {
		// The row is removed locally only when the DELETE_COMMENT response arrives, using
		// replyComment rather than this id.
		DelComment delComment = new DelComment();
		delComment.commentId = commentId;

		HttpClient2.getInstance().post2(context,
				UrlConstants.DELETE_COMMENT, delComment,
				PostDetailBean.class, loadingConfig, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register calls in onCreate and onResume.
		EventBus.getDefault().unregister(this);
	}

	final void showDeleteDialog(int commentId, int mode) {
		// commentId and mode are passed to DialogActionClickListener for the confirm button, and
		// cancel goes to CancelClickListener.
		AlertDialogHelper alertDialog = new AlertDialogHelper(this);
		String content = getResources().getString(
				R.string.del_tost_dialog_message);
		alertDialog.setMessage(content);
		alertDialog.setLeftButton(getResources().getString(
				R.string.exit_dialog_cancel_btn), new CancelClickListener(this, alertDialog));
		alertDialog.setRightButton(getResources().getString(R.string.exit_dialog_ok_btn),
				new DialogActionClickListener(this, alertDialog, commentId, mode));

	}

	// ======加载评论页==========
	final void loadCommentPage(int page) {
		// Requests one more page with the current sort. The result arrives as a CommentsPageBean
		// and is appended to the list.
		commentPage cpage = new commentPage();
		cpage.postId = postId;
		cpage.page = page;
		cpage.sort = sortOrder;
		HttpClient2.getInstance().get(context,
				UrlConstants.COMMENT_PAGE, cpage,
				CommentsPageBean.class, loadingConfig, this);
	}

	public void onEventMainThread(CommentsPageBean bean) {

		// Pull-up is first switched off, then turned on only when page < maxPage. Comments are
		// appended without clearing the list. finishListLoad then recomputes pull-up from the
		// currentPage and maxPage fields.
		this.listView.setPullLoadEnable(false);
		if (bean != null
				&& bean.getCurrentClass() == ToastDetailUI.this.getClass()) {
			if (bean.getPage() >= bean.getMaxPage()) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}

			hideLoading();
			if (bean.getUrl() != null
					&& bean.getUrl().equals(
							UrlConstants.COMMENT_PAGE)
					&& comments != null) {
				bean.getPage();
				bean.getMaxPage();
				if (bean.getComments() != null) {
					comments.addAll(bean.getComments());
					commentAdapter.setComments(comments);
					commentAdapter.notifyDataSetChanged();
				}

				finishListLoad();
			}
		}
	}

	private void finishListLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.formatNowWithTime());

		// Also stops both list animations and stamps the refresh time, so it is called after both
		// a detail load and a page load.
		if (currentPage < maxPage && maxPage > 0) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}

	}

	public void onEventMainThread(ClassInfo classInfo) {
		// Error events for this class. Codes -1, -2, -3, 101 and 802 close the page dialog. 901
		// shows the letter-deleted message, 101 a request error, 403, 404 and 601 the deleted-feed
		// message, and 802 the repeated-report message.
		if (classInfo != null && classInfo.type == ToastDetailUI.this.getClass()
				) {
			hideLoading();

			if (classInfo.code == -1 || classInfo.code == -2
					|| classInfo.code == -3) {
				pageLoadingDialog.dismissOnUiThread();
			}
			if (classInfo.code == 901) {
				Toast.makeText(
						context,
						getResources().getString(
								R.string.letter_already_deleted_error),
						Toast.LENGTH_SHORT).show();
			}
			if (classInfo.code == 101) {
				pageLoadingDialog.dismissOnUiThread();
				Toast.makeText(
						context,
						context.getResources().getString(
								com.cytavo.toastcorp.R.string.pub_req_errer),
						Toast.LENGTH_SHORT).show();
			}

			if (classInfo.code == 403 || classInfo.code == 404
					|| classInfo.code == 601) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.del_feed_ed),
						Toast.LENGTH_SHORT).show();
			}
			if (classInfo.code == 802) {
				pageLoadingDialog.dismissOnUiThread();
				Toast.makeText(
						context,
						R.string.jubao_repeat_to_report,
						Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	@Override
	public void onEventMainThread(RequestStatusBean statusBean) {
		super.onEventMainThread(statusBean);
		// Status 2 closes the page dialog, after the inherited handling has run.
		if(statusBean.Status == 2){
			pageLoadingDialog.dismissOnUiThread();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		/** SSO 授权回调 */
		UMSsoHandler ssoHandler = shareService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	

	/***
	 * 上报分享
	 * 
	 * @param postId
	 */

	private void reportShare(int postId) {

		// Sent with noLoadingConfig, and its BaseResponseBean result is not handled in this class.
		ShareRequestBean shareRequestBean = new ShareRequestBean();
		shareRequestBean.postId = postId;
		HttpClient2.getInstance().get(context, UrlConstants.SHARE_POST,
				shareRequestBean, BaseResponseBean.class,
				noLoadingConfig, this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) { 
		// On each finger-down, the keyboard is hidden when the focused view belongs to the reply
		// bar and the touch lands outside replyGroup. The event then goes to dispatchTouch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) { 
			View v = getCurrentFocus();
			if (isOutsideReplyArea(v, event)) {
				hideSoftInput(v.getWindowToken());
			}
		} 
		//交给父类处理
		return dispatchTouch(event);
	}

	private boolean isOutsideReplyArea(View v, MotionEvent event) {
		// Returns false when focus is null or outside the reply bar's views, so such taps do not
		// hide the keyboard.
		boolean outSide = false;
		//不在编辑区域范围内触发事件
		if (v != null && (v.getId() == R.id.user_reply_et || v.getId() == R.id.btn_reply || v.getId() == R.id.ll_layout)) {
			int[] l = {0, 0};
			replyGroup.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + replyGroup.getHeight();
			int right = left + replyGroup.getWidth();

			if (event.getX() > left && event.getX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				if (v.getId() == R.id.user_reply_et || v.getId() == R.id.btn_reply || v.getId() == R.id.ll_layout) {
					outSide = false;
				}
			} else {
				outSide = true;
			}
		}
		return outSide;
	}
	
	// hideSoftInput
	private void hideSoftInput(IBinder token) {
		// A null token is ignored, for example when no view has focus.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 回复帖子
	 */
	private void sendReply() {
		// Sent with the current sortOrder, and the result is handled under REPLY_POST.
		ReplyReqeust reply = new ReplyReqeust();
		reply.postId = postId;
		reply.lo = GlobalState.altTextValue;
		reply.la = GlobalState.textValue;
		// Whitespace is trimmed before sending. Latitude and longitude are read from GlobalState
		// at send time.
		reply.content = replyEdit.getText().toString().trim();

		reply.sort = sortOrder;
		HttpClient2.getInstance().post2(context,
				UrlConstants.REPLY_POST, reply,
				PostDetailBean.class, loadingConfig, this);
	}

	/**
	 * 回复评论
	 * 
	 */
	private void sendCommentReply() {
		CommentReqeust voiceComment = new CommentReqeust();
		voiceComment.postId = postId;
		// currentComment must already be set by replyToComment, since its id is read here.
		voiceComment.commentId = currentComment.getId();
		voiceComment.lo = GlobalState.altTextValue;
		voiceComment.la = GlobalState.textValue;
		voiceComment.content = replyEdit.getText().toString().trim();
		voiceComment.sort = sortOrder;
		HttpClient2.getInstance().post2(context,
				UrlConstants.REPLY_COMMENT, voiceComment,
				PostDetailBean.class, loadingConfig, this);
	}

	//==================私信相关=========================
	
	private int letterPostId;
	/**
	 * Remembered by openPrivateLetter so that the PRIVATE_LETTER_INFO response can fill in the
	 * chat intent.
	 */
	private int letterReceiveUid;
	private int letterCommentId;
	public void openPrivateLetter(int postId, int receiveUid, int commentId) {
		// A commentId of 0 leaves the comment id out of the request, and the delete-list flag is
		// set to 2.
		letterPostId  = postId;
		letterReceiveUid = receiveUid;
		letterCommentId = commentId;
		
		PrivateLetterInfoPostBean privateLetterCmd = new PrivateLetterInfoPostBean();
		privateLetterCmd.set_t(AppHelper.ticket);
		privateLetterCmd.setPostId(postId);
		privateLetterCmd.setReceiveUid(receiveUid);
		if(commentId!=0){
			privateLetterCmd.setCommentId(commentId);
		}
		privateLetterCmd.setIsDelList(2);

		HttpClient2.getInstance().post2(
				context,
				UrlConstants.PRIVATE_LETTER_INFO, privateLetterCmd,
				PrivateLetterDetailBean.class, loadingConfig, this);
	}
	
	public void onEventMainThread(PrivateLetterDetailBean bean) {
		if (bean != null ) {
			// Only a PRIVATE_LETTER_INFO response for this class opens ChatActivity. whichActivity
			// is added only when the letter was opened for a comment.
			if (bean.getCurrentClass() == ToastDetailUI.this
					.getClass() && bean.getUrl() != null &&  bean.getUrl().equals(UrlConstants.PRIVATE_LETTER_INFO)) {
				Intent intent = new Intent(ToastDetailUI.this, ChatActivity.class);
				Bundle bundle = new Bundle();
				if(letterCommentId != 0){
					bundle.putString("whichActivity", "ToastDetailUI");
				}
				bundle.putInt("privateLetterId", bean.getPrivateLetterId());
				bundle.putInt("postId", letterPostId);
				bundle.putInt("targetUid", letterReceiveUid);
				bundle.putInt("commentId", letterCommentId);

				bundle.putSerializable("privateLetterBean", bean);

				bundle.putInt("theme", postTheme);  //传递帖子的主题颜色
				bundle.putBoolean("isPopKeyboard", true);

				intent.putExtras(bundle);
				// The stored theme is reset after one use, so a later letter sent without going
				// through ll_mail carries theme 0.
				postTheme = 0;
				startActivity(intent);
			}

			if (bean.getCurrentClass() == ToastDetailUI.this
					.getClass()) {
				hideLoading();
			}
		
		}
		
	}
}
