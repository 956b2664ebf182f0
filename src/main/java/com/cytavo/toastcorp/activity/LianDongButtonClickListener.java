/*
 * Dispatches the simulcast button by its button type. Types 1 to 5 open ZaiBaTopicActivity,
 * ToastDetailUI, CompanyActivity, PubToastActivity or TWebViewActivity, using the button value
 * where needed. Type 6 opens MainActivity at tab 0, 7 calls share, and 8 reopens LianDongActivity
 * for the same simulcastId. Unknown types do nothing, and any exception thrown along the way is
 * swallowed, so a bad value makes the click a no-op.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;

class LianDongButtonClickListener implements View.OnClickListener {

    private final LianDongActivity activity;

    LianDongButtonClickListener(LianDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (activity.simulcast.getButtonType()) {
                case 1:
                    // 话题
                    Intent topicIntent = new Intent(activity.context, ZaiBaTopicActivity.class);
                    // The button value must parse as an int. Text such as "abc" throws
                    // NumberFormatException, which is caught below, so nothing opens.
                    topicIntent.putExtra("topicId",
                            Integer.parseInt(activity.simulcast.getButtonValue()));
                    topicIntent.putExtra("titleName", activity.simulcast.getButtonName());
                    activity.context.startActivity(topicIntent);
                    break;

                case 2:
                    // 帖子
                    Intent detailIntent = new Intent(activity.context, ToastDetailUI.class);
                    detailIntent.putExtra("postId",
                            Integer.parseInt(activity.simulcast.getButtonValue()));
                    activity.context.startActivity(detailIntent);
                    break;

                case 3:
                    // 公司
                    Intent companyIntent = new Intent(activity.context, CompanyActivity.class);
                    // The value is passed as a string here, and concatenating with "" turns a null
                    // value into the text "null".
                    companyIntent.putExtra("company_id_key",
                            "" + activity.simulcast.getButtonValue());
                    activity.context.startActivity(companyIntent);
                    break;

                case 4:
                    // 发布
                    Intent postIntent = new Intent(activity.context, PubToastActivity.class);
                    activity.context.startActivity(postIntent);
                    break;

                case 5:
                    // 外部链接
                    Intent webIntent = new Intent(activity.context, TWebViewActivity.class);
                    webIntent.putExtra("url", activity.simulcast.getButtonValue());
                    activity.context.startActivity(webIntent);
                    break;

                case 6:
                    // 跳转 first page
                    Intent loginIntent = new Intent(activity.context, MainActivity.class);
                    loginIntent.putExtra("tab_index_key", 0);
                    activity.startActivity(loginIntent);
                    activity.finish();
                    break;

                case 7:
                    activity.share();
                    break;

                case 8:
                    // Starting a new LianDongActivity with the same simulcastId and finishing this
                    // one gives a fresh instance of the screen.
                    Intent simulcastIntent = new Intent(activity.context, LianDongActivity.class);
                    simulcastIntent.putExtra("simulcastId", activity.simulcastId);
                    activity.startActivity(simulcastIntent);
                    activity.finish();
                    break;

                default:
                    // nothing
                    break;
            }
        } catch (Exception e) {
            // nothing
        }
    }
}
