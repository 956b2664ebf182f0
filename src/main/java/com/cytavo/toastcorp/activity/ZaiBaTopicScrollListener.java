/*
 * Fades the topic screen's title bar in as the list scrolls. onScroll reads the list's vertical
 * scroll offset by reflection and compares it with the header's bottom less the title bar height.
 * Scroll state changes are ignored.
 */
package com.cytavo.toastcorp.activity;

import android.widget.AbsListView;

import com.cytavo.toastcorp.R;

import java.lang.reflect.Method;

class ZaiBaTopicScrollListener implements AbsListView.OnScrollListener {

    final ZaiBaTopicActivity zaiBaTopicActivity;

    ZaiBaTopicScrollListener(ZaiBaTopicActivity activity) {
        zaiBaTopicActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // getDeclaredMethod on AbsListView finds its own override of this protected method,
            // and setAccessible then lets the listener call it.
            Method method = AbsListView.class.getDeclaredMethod("computeVerticalScrollOffset");
            method.setAccessible(true);
            int scrollWeight = (Integer) method.invoke(view);
            int middleWeight = zaiBaTopicActivity.headerView.getBottom() - zaiBaTopicActivity.headerTitleLayout.getHeight();
            zaiBaTopicActivity.headerTitleLayout.setBackgroundColor(zaiBaTopicActivity.getResources().getColor(R.color.title_bg));
            // When middleWeight is 0 or less, any offset of 0 or more gives full opacity, so the
            // division below does not run with a zero divisor.
            if (scrollWeight >= middleWeight) {
                zaiBaTopicActivity.headerTitleLayout.getBackground().setAlpha(255);
            } else {
                zaiBaTopicActivity.headerTitleLayout.getBackground().setAlpha((int) (((float) scrollWeight / middleWeight) * 255.0));
            }
        } catch (Exception e) {
            // Scroll offset not available; leave the title bar as it is.
        }
    }
}
