/*
 * Handler for the toast publishing screen. It drives a timed tip text and a frame animation using
 * message codes 1005 to 1008. Any other code sets the keyboard mode to adjust-resize and hides the
 * bottom layout.
 */
package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.cytavo.toastcorp.R;

class PubToastMessageHandler extends Handler {

    final PubToastActivity activity;

    PubToastMessageHandler(PubToastActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // Code 1005 only hides the tip; it is also the delayed follow-up scheduled by 1006.
        if (msg.what == 1005) {
            activity.tipText.setVisibility(View.INVISIBLE);
        } else if (msg.what == 1006) {
            // Code 1006 shows the tip and schedules 1005 after 2000 ms, so the tip stays visible
            // for about two seconds.
            activity.tipText.setVisibility(View.VISIBLE);
            activity.messageHandler.sendMessageDelayed(
                    activity.messageHandler.obtainMessage(1005), 2000);
        } else if (msg.what == 1007) {
            // Code 1007 stops the animation and replaces it with the static face_add background,
            // then shows iconGif and removes headerImage from the layout.
            activity.frameAnimation.stop();
            // 图片填充
            activity.layerImage.setBackgroundResource(R.drawable.face_add);
            // frameAnimation is cleared here, so a new animation must be assigned before the next
            // 1008.
            activity.frameAnimation = null;
            activity.iconGif.setVisibility(View.VISIBLE);
            activity.headerImage.setVisibility(View.GONE);
        } else if (msg.what == 1008) {
            // Code 1008 starts the animation, and the 1007 it schedules stops it 3500 ms later.
            activity.frameAnimation.start();
            // 此处需要延迟加载
            activity.messageHandler.sendMessageDelayed(
                    activity.messageHandler.obtainMessage(1007),
                    3500L);
        } else {
            // 重置软键盘样式
            activity.getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            activity.bottomLayout.setVisibility(View.GONE);
        }
    }
}
