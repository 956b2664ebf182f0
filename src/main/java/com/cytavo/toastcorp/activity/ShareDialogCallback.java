/*
 * Handles the two actions of the post's option dialog. onStart shares the post: it picks an image
 * URL, builds a title from the company name, logs an analytics event and passes everything to
 * ShareUtils. onStop offers deletion when the post is the user's own, otherwise a report dialog
 * backed by ReportReasonCallback. Both check the network first and, when it is down, only close
 * the dialog with a toast. onPause and onResume do nothing.
 */
package com.cytavo.toastcorp.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.ShareUtils;
import com.cytavo.toastcorp.utils.StateCallback;
import com.cytavo.toastcorp.widget.ButtonDialog;
import com.cytavo.toastcorp.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class ShareDialogCallback implements StateCallback {

    final ToastDetailUI activity;

    private final CommonDialog dialog;

    ShareDialogCallback(ToastDetailUI activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        // Without a network, the dialog is closed and no share is attempted.
        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            dialog.dismiss();
            Toast.makeText(activity.context, R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            // If the post item has not loaded, the dialog stays open and an error toast asks the
            // user to reload the page.
            if (activity.postDetail.getPostItem() == null) {
                Toast.makeText(activity.context, "操作有误，请重新加载该页面",
                        Toast.LENGTH_SHORT).show();
            } else {

                dialog.dismiss();
                // The getPicUrl_b picture is preferred. When it is null or empty, the mood picture
                // is used instead. The choice is kept on the activity in shareImageUrl as well as
                // passed to the share call.
                if (!TextUtils.isEmpty(activity.postDetail.getPostItem().getPicUrl_b())) {
                    activity.shareImageUrl = activity.postDetail.getPostItem().getPicUrl_b();
                } else {
                    activity.shareImageUrl = activity.postDetail.getPostItem().getMoodPic();
                }
                // The company name fills the placeholder in the share title format string.
                String title = String.format(
                        activity.getString(R.string.share_company_title),
                        activity.postDetail.getPostItem().getCompanyName());
                String descriton = activity.postDetail.getPostItem().getContent();
                String shareUrl = activity.postDetail.getPostItem().getShareLink();
                Map<String, String> map = new HashMap<String, String>();
                // The event parameter records where in the screen the share was started.
                map.put(activity.context.getResources().getString(R.string.Share_tusi_detail), "内容终端页右上角");
                MobclickAgent.onEvent(activity.context, activity.context.getResources().getString(R.string.share), map);
                ShareUtils.shareWithDefaults(activity.shareService, activity, title,
                        descriton, shareUrl, activity.shareImageUrl, 0);
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            dialog.dismiss();
            Toast.makeText(activity.context, R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is dismissed before either follow-up dialog opens.
            dialog.dismiss();
            if (activity.isSelf) {
                // Delete code 1 removes the whole post; DialogActionClickListener ignores the -1
                // position for that code.
                activity.showDeleteDialog(1, -1);
            } else {
                ButtonDialog buttonDialog = new ButtonDialog(activity.context,
                        R.style.ShareMessageDialog);
                // Touching outside closes the report dialog without sending a report.
                buttonDialog.setCanceledOnTouchOutside(true);
                buttonDialog.show(new ReportReasonCallback(this), true,
                        activity.context.getString(R.string.jubao_1),
                        activity.context.getString(R.string.jubao_2),
                        activity.context.getString(R.string.jubao_3),
                        activity.context.getString(R.string.jubao_4), -1);
            }
        }
    }
}
