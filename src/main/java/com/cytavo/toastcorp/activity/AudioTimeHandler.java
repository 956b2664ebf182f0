package com.cytavo.toastcorp.activity;

import android.os.Handler;
import android.os.Message;

import com.cytavo.toastcorp.R;

import java.util.Date;

class AudioTimeHandler extends Handler{

    final TWebViewActivity activity;
    
    AudioTimeHandler(TWebViewActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // msg.what 为已录制的秒数
        int ts = msg.what;
        // Seconds are turned into milliseconds for Date, so 75 becomes 75000.
        activity.loadingView.setStatusText(activity.timeFormat.format(new Date(ts*1000)), activity.getResources().getColor(R.color.audio_time));
        // A recordDuration of zero or less means no limit. At or past the limit, the overtime
        // text replaces the time and recording stops.
        if(activity.recordDuration > 0 && ts >= activity.recordDuration){
            activity.loadingView.setStatusText(activity.getResources().getString(R.string.friends_audio_overtime), activity.getResources().getColor(R.color.audio_overtime));
            activity.stopRecording();
        }
    }
}
