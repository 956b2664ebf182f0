package com.cytavo.toastcorp.activity;

import android.os.Message;
import android.text.Html;
import android.text.Spanned;

class RichTextLoadTask implements Runnable {

    final ToastDetailUI activity;

    private final String html;

    /**
     * Obtained once in the constructor and sent by run, so each task should run only once.
     */
    Message message;

    RichTextLoadTask(ToastDetailUI activity, String html) {
        this.activity = activity;
        this.html = html;
        message = Message.obtain();
    }

    /**
     * The image getter opens a network stream, so this must run off the main thread. The result
     * goes to detailHandler as what 1, which sets the reply hint.
     */
    @Override
    public void run() {
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(this);
        Spanned htmlSpan = Html.fromHtml(
                new StringBuilder().append("回复").append("<img src='").append(html)
                        .append("'/>").toString(), htmlImageGetter, null);
        message.what = 1;
        message.obj = htmlSpan;
        activity.detailHandler.sendMessage(message);
    }
}
