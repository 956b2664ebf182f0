/*
 * Pages the company job list and fades its title bar. When scrolling stops at the footer and
 * hasNextPage is set, the next page is loaded. onScroll reads the list's scroll offset by
 * reflection and raises the title bar's alpha as the header scrolls away.
 */
package com.cytavo.toastcorp.activity;

import android.widget.AbsListView;

import com.cytavo.toastcorp.R;

import java.lang.reflect.Method;

class BgzCompanyJobListScrollListener implements AbsListView.OnScrollListener {

    final BgzCompanyJobListActivity bgzCompanyJobListActivity;

    BgzCompanyJobListScrollListener(BgzCompanyJobListActivity activity) {
        bgzCompanyJobListActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (bgzCompanyJobListActivity.hasNextPage)) {
            // Position getCount()+1 is the row after the header and all adapter rows. With 20 rows
            // that is position 21, so the load fires only once that row is the last one visible.
            if (bgzCompanyJobListActivity.listView.getLastVisiblePosition() == (bgzCompanyJobListActivity.adapter.getCount() + 1)) {
                // pageNo is bumped before requestCompanies(false), so the request sees the next
                // page number.
                bgzCompanyJobListActivity.pageNo++;
                bgzCompanyJobListActivity.requestCompanies(false);
                bgzCompanyJobListActivity.firstPage = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            Method method = AbsListView.class.getDeclaredMethod("computeVerticalScrollOffset");
            method.setAccessible(true);
            int scrollWeight = (Integer) method.invoke(view);
            int middleWeight = bgzCompanyJobListActivity.headerView.getBottom() - bgzCompanyJobListActivity.headerTitleLayout.getHeight();
            bgzCompanyJobListActivity.headerTitleLayout.setBackgroundColor(bgzCompanyJobListActivity.getResources().getColor(R.color.title_bg));
            if (scrollWeight >= middleWeight) {
                bgzCompanyJobListActivity.headerTitleLayout.getBackground().setAlpha(255);
            } else {
                // The float cast avoids integer division. With middleWeight 300 and scrollWeight
                // 150, the alpha is 0.5 × 255 = 127.
                bgzCompanyJobListActivity.headerTitleLayout.getBackground().setAlpha((int) (((float) scrollWeight / middleWeight) * 255.0));
            }
        } catch (Exception e) {
            // Scroll offset not available; leave the title bar as it is.
        }
    }
}
