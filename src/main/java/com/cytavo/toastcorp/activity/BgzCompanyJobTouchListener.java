/*
 * Fades the job detail screen's title bar in as the touched view scrolls. The view's vertical
 * scroll offset is read by reflection and compared with the title layout's bottom less the header
 * title's height, giving full opacity past that point and a proportional alpha before it.
 */
package com.cytavo.toastcorp.activity;

import android.view.MotionEvent;
import android.view.View;

import com.cytavo.toastcorp.R;

import java.lang.reflect.Method;

class BgzCompanyJobTouchListener implements View.OnTouchListener {

    final BgzCompanyJobActivity bgzCompanyJobActivity;

    BgzCompanyJobTouchListener(BgzCompanyJobActivity activity) {
        bgzCompanyJobActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // The method is looked up on View and invoked on v, so an override in v's class
            // supplies the offset.
            Method method = View.class.getDeclaredMethod("computeVerticalScrollOffset");
            method.setAccessible(true);
            int scrollWeight = (Integer) method.invoke(v);
            int middleWeight = bgzCompanyJobActivity.titleLayout.getBottom() - bgzCompanyJobActivity.headerTitleLayout.getHeight();
            bgzCompanyJobActivity.headerTitleLayout.setBackgroundColor(bgzCompanyJobActivity.getResources().getColor(R.color.title_bg));
            if (scrollWeight >= middleWeight) {
                bgzCompanyJobActivity.headerTitleLayout.getBackground().setAlpha(255);
            } else {
                bgzCompanyJobActivity.headerTitleLayout.getBackground().setAlpha((int) (((float) scrollWeight / middleWeight) * 255.0));
            }
        } catch (Exception e) {
            // Scroll offset not available; leave the title bar as it is.
        }
        // Returning false leaves the touch unconsumed, so the view still scrolls and handles
        // clicks normally.
        return false;
    }
}
