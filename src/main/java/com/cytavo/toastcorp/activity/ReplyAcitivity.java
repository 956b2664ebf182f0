/*
 * Reply screen for the discussion post or comment passed in as the serialized CommentsBean
 * "postbean". The user types a reply checked against 500 characters, and a text watcher is
 * attached to the input. The submit button starts out disabled and is changed by
 * updateSubmitState; that method and updateCountText take a length and are not called anywhere in
 * this class. Submitting sends a PostReqeust to REPLY_URL. The PostDetailBean reply comes back
 * through EventBus, is re-posted to other subscribers, and the screen closes. The back key and the
 * left button ask before discarding typed text.
 */
package com.cytavo.toastcorp.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.CommentsBean;
import com.cytavo.toastcorp.bean.PostDetailBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.AlertDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.Timer;

import net.tsz.afinal.FinalBitmap;

/**
 * 回复界面
 */
public class ReplyAcitivity extends BaseActivity implements View.OnClickListener {

    private TextView titleName;
    private TextView discussTitle;
    private Button rightButton;
    private Button leftButton;
    private TextView countText;
    protected FinalBitmap bitmapLoader8;
    private ImageView replyIcon;
    private LinearLayout replyLayout;
    /**
     * Read from the "isSort" extra, default 1, and sent unchanged as request.sort.
     */
    int sortType;
    EditText contentEdit;
    /**
     * Flips on each press of the submit button; see onClick.
     */
    private boolean submitting = false;

    /**
     * An id above 0 means the reply is to a comment; otherwise it is to the post itself.
     */
    private CommentsBean comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pub_discuss);
        // Assigned before initViews and bitmapLoader8, which both use context.
        context = this;
        EventBus.getDefault().register(this);//注册eventbus
        sortType = getIntent().getIntExtra("isSort", 1);
        bitmapLoader8 = FinalBitmap.create(context);
        // Must be non-null, because showContent, initViews and submitReply all dereference it.
        comment = (CommentsBean) getIntent().getSerializableExtra("postbean");
        initViews();
        showContent();
    }

    private void showContent() {
        if (!TextUtils.isEmpty(comment.getContent())) {
            discussTitle.setText(comment.getContent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With text typed, the confirm dialog is shown and the key is consumed; otherwise it
        // goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                confirmDiscard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only on REPLY_URL replies meant for this activity. The same bean is re-posted so that
     * other subscribers receive it, and its url is then changed so this handler's REPLY_URL check
     * no longer matches it. The activity unregisters and finishes.
     */
    public void onEventMainThread(PostDetailBean post) {
        if (post == null || post.getCurrentClass() != getClass()) {
            return;
        }
        submitting = false;
        if (post.getUrl() != null && post.getUrl().equals(ApiUrls.REPLY_URL)) {
            EventBus.getDefault().post(post);
            post.setUrl("ReplyDiscussUrl");
            EventBus.getDefault().unregister(this);
            finish();
        }
    }

    /**
     * Code 101 dismisses loading and shows a request error. Codes 403, 404 and 601 show a message
     * and leave loading as it is. Codes -1 and -2 only dismiss loading.
     */
    public void onEventMainThread(ClassInfo classinfo) {
        if (classinfo != null && classinfo.type == getClass()) {
            submitting = false;
            if (classinfo.code == 101) {
                loadingDialog.dismissOnUiThread();
                Toast.makeText(context, context.getResources().getString(R.string.pub_req_errer), Toast.LENGTH_SHORT).show();
            }
            if (classinfo.code == 403 || classinfo.code == 404
            		|| classinfo.code == 601) {
                Toast.makeText(context, context.getResources().getString(R.string.del_feed_ed), Toast.LENGTH_SHORT).show();
            }
            if (classinfo.code == -1 || classinfo.code == -2) {
                loadingDialog.dismissOnUiThread();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        replyIcon = (ImageView) this.findViewById(R.id.repley_icon);
        replyLayout = (LinearLayout) this.findViewById(R.id.reply_layout);
        discussTitle = (TextView) this.findViewById(R.id.discuss_title);
        titleName = (TextView) this.findViewById(R.id.title_name);
        rightButton = (Button) this.findViewById(R.id.title_right);
        leftButton = (Button) this.findViewById(R.id.title_left);
        countText = (TextView) this.findViewById(R.id.count_tv);
        contentEdit = (EditText) this.findViewById(R.id.pub_discuss_content);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(context.getResources().getString(R.string.pub_disscus));
        rightButton.setText(context.getResources().getString(R.string.pub_comint));
        rightButton.setTextColor(context.getResources().getColor(R.color.title_text_enablecolor));
        rightButton.setOnClickListener(this);
        // Submit cannot be clicked until updateSubmitState enables it.
        rightButton.setClickable(false);
        leftButton.setOnClickListener(this);
        titleName.setText(context.getString(R.string.reply_discuss_title));
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        // The task runs after 500 ms on the Timer's own background thread.
        Timer timer = new Timer();
        timer.schedule(new ReplyShowKeyboardTask(this), 500);
        contentEdit.addTextChangedListener(new ReplyContentWatcher(this));//内容输入监控

        // A comment reply gets a white background, a different title colour and the commenter's
        // avatar when a URL exists; a post reply hides the avatar.
        if (comment.getId() > 0) {//对回复评论的回复
            replyLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            discussTitle.setTextColor(context.getResources().getColor(R.color.binded));
            if (!TextUtils.isEmpty(comment.getAvatarUrl())) {
                replyIcon.setVisibility(View.VISIBLE);
                bitmapLoader8.display(replyIcon, comment.getAvatarUrl());
            }
        } else {//对讨论帖回复
            replyIcon.setVisibility(View.GONE);
        }
    }

    /**
     * @Title: updateSubmitState
     * @Description: 控制显示状态
     */
    final void updateSubmitState(int lenght) {
        // Any positive length enables submit and makes its text white; zero disables it.
        if (lenght > 0) {
            rightButton.setClickable(true);
            rightButton.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            rightButton.setClickable(false);
            rightButton.setTextColor(context.getResources().getColor(R.color.title_text_enablecolor));
        }
    }

    /** 
     * @Title: updateCountText
     * @Description: 显示剩余字数
     */
    final void updateCountText(int lenght) {
        // Shows 500 minus the length. For example, 520 gives "-20" in red, 300 gives "200" in the
        // enabled colour, and both 500 and 0 fall to the grey #dddddd.
        countText.setText(String.valueOf(500 - lenght));
        if (lenght > 500) {
            countText.setTextColor(Color.RED);
        } else if (lenght < 500 && lenght > 0) {
            countText.setTextColor(context.getResources().getColor(R.color.content_text_enablecolor));
        } else {
            countText.setTextColor(Color.parseColor("#dddddd"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left://退出
            if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                confirmDiscard();
            } else {
                this.onBackPressed();
                EventBus.getDefault().unregister(this);
            }
            break;
        case R.id.title_right://提交
            // This uses the trimmed length, so surrounding spaces do not count toward the 500
            // limit here.
            if (contentEdit.getText().toString().trim().length() > 500) {
                showMaxOverflowDialog();
                return;
            }
            // If submitting is already true, the press only clears it and sends nothing; the next
            // press sends again.
            if (submitting) {
                submitting = false;
            } else {
                submitting = true;
                submitReply();
            }
            break;
        }

    }

    /**
     * 确定放弃回复
     * @Title: confirmDiscard  
     */
    private void confirmDiscard() {
        AlertDialogHelper helper = new AlertDialogHelper(ReplyAcitivity.this);
        helper.setMessage("确定放弃此次回复？");
        helper.setLeftButton(getResources().getString(R.string.exit_dialog_cancel_btn), new ReplyPopupClickListener(this, helper));
        helper.setRightButton("确定", new ReplyExitClickListener(this, helper));
    }

    /**
     * 字数超出限制 
     * @Title: showMaxOverflowDialog  
     */
    private void showMaxOverflowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.max_overflow);
        builder.setTitle(R.string.delete_dialog_title);
        builder.setPositiveButton(R.string.delete_dialog_sure, new ReplyDismissListener(this));
        builder.create().show();
    }

    /**
     * 提交回复 
     * @Title: submitReply  
     */
    private void submitReply() {
        // The ids come from the passed-in comment, the location strings from GlobalState, and the
        // content is trimmed.
        PostReqeust request = new PostReqeust();
        request.postId = comment.getPostId();
        request.commentId = comment.getId();
        request.lo = GlobalState.altTextValue;
        request.la = GlobalState.textValue;
        request.content = contentEdit.getText().toString().trim();
        request.sort = sortType;
        HttpClient2.getInstance().post2(context, ApiUrls.REPLY_URL, request, PostDetailBean.class, loadingConfig, this);
    }

    /**
     * Fields are set only in submitReply.
     */
    class PostReqeust extends BaseRequestBean {
        String lo;
        String la;
        @SuppressWarnings("unused")
        int commentId;
        String content;
        @SuppressWarnings("unused")
        int postId;
        @SuppressWarnings("unused")
        int sort;
    }

}
