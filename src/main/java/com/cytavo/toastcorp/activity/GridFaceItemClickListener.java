/*
 * Handles a tap on a mood type by looking up the entry at that position in moodBean's data and
 * showing its moods through showMoodsOf. The type adapter then records the position and redraws so
 * the tapped type appears selected.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.bean.MoodBean;

class GridFaceItemClickListener implements AdapterView.OnItemClickListener {

    private final GridFaceActivity activity;

    GridFaceItemClickListener(GridFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires each data item to be a MoodData.
        MoodBean.MoodData moodData = (MoodBean.MoodData) activity.moodBean.getData().get(position);
        GridFaceActivity.showMoodsOf(activity, moodData);
        activity.typeAdapter.setSelectedPosition(position);
        activity.typeAdapter.notifyDataSetChanged();
    }
}
