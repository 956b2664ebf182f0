/*
 * Drives two effects on the company list. While scrolling, the title bar background fades in over
 * the header. When scrolling stops at the end of the list, the next page of companies is
 * requested.
 */
package com.cytavo.toastcorp.activity;

import android.widget.AbsListView;

import com.cytavo.toastcorp.R;

import java.lang.reflect.Method;

class CompanyListScrollListener
        implements android.widget.AbsListView.OnScrollListener {

    final BgzJobCompanyListActivity activity;

    CompanyListScrollListener(BgzJobCompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // The vertical scroll offset comes from AbsListView's protected
            // computeVerticalScrollOffset, called through reflection. Any exception in this block
            // ends the update without being thrown.
            Method method= AbsListView.class.getDeclaredMethod("computeVerticalScrollOffset");
            method.setAccessible(true);
            int t=(Integer)method.invoke(view);

            // h is how far the list scrolls before the title bar fully covers the header. Alpha
            // grows linearly up to it: with h = 300 and t = 150, alpha is (int)(0.5 × 255) = 127.
            final int h = activity.headerView.getBottom() - activity.headerTitleLayout.getHeight();
            activity.headerTitleLayout.setBackgroundColor(activity.getResources().getColor(R.color.title_bg));
            if(t>=h){
                activity.headerTitleLayout.getBackground().setAlpha(255);
            }else{
                activity.headerTitleLayout.getBackground().setAlpha((int)((float)t/h*255.0));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last visible position equals adapter count + 1 only when the footer after the header
        // and all items is showing.
        if(scrollState == SCROLL_STATE_IDLE
                && activity.hasNextPage
                && view.getLastVisiblePosition() == activity.adapter.getCount() + 1) {
            // The page number is raised before the request so that the request fetches the next
            // page.
            activity.pageNo = activity.pageNo + 1;
            activity.requestJobCompanies(false);
            activity.firstPage= false;
        }
    }
}
