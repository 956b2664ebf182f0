/*
 * Item click handler for one category's mood grid in SelectFaceActivity: the tapped mood is
 * returned to the calling screen and the picker closes.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


import java.io.Serializable;

// 点击事件，监听器
class SelectFaceMoodClickListener implements AdapterView.OnItemClickListener {
    /**
     * Index of the category this listener was built for; it stays fixed per category.
     */
    private final int position;
    
    /**
     * The activity is reached through the adapter's selectFaceActivity field.
     */
    final SelectFaceActivity.CategoryAdapter holder;
    SelectFaceMoodClickListener(SelectFaceActivity.CategoryAdapter holder, int p) {
        this.holder = holder;
        position = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int p, long id) {
        // 有二级分类情况
        Intent intent = new Intent();
        // The category comes from the stored position, and the mood from the tapped item position
        // p.
        Serializable mood = holder.selectFaceActivity.moodBean.getData()
                .get(position).getMoods().get(p);
        // Stored as Serializable so that it fits into the intent extras; for category 2 and tapped
        // item 5 it is getData().get(2).getMoods().get(5).
        intent.putExtra("mood", mood);
        // The chosen mood is returned under "mood" with RESULT_OK before the screen closes.
        holder.selectFaceActivity.setResult(Activity.RESULT_OK, intent);
        holder.selectFaceActivity.finish();
    }

}
