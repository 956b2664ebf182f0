/*
 * Forwards a ClickableSpan click, with the clicked widget, to the wrapped View.OnClickListener, so
 * span clicks reach ordinary view click handlers.
 */
package com.cytavo.toastcorp.widget;

import android.text.style.ClickableSpan;
import android.view.View;

//将点击事件的View传递出来
public class SpanClickListener extends ClickableSpan implements View.OnClickListener {

    private final View.OnClickListener listener;

    public SpanClickListener(final View.OnClickListener listener) {

        this.listener = listener;

    }

    @Override
    public void onClick(View widget) {

        listener.onClick(widget);

    }

}
