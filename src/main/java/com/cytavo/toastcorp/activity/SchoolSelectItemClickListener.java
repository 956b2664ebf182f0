/*
 * Records the tapped row as the selected school and refreshes the selection list so it redraws its
 * selected state.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.R;

class SchoolSelectItemClickListener implements AdapterView.OnItemClickListener{

    final SchoolMatchingActivity activity;
    
    SchoolSelectItemClickListener(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.selectedPosition = position;
        // The adapter may not exist yet, but the position is stored anyway.
        if(activity.selectedAdapter!=null){
            activity.selectedAdapter.notifyDataSetChanged();
        }
        
        // An AdapterView hands over a row index of 0 or more, so rightButton's text turns white on
        // each tap.
        if(activity.selectedPosition!=-1){
            activity.rightButton.setTextColor(activity.getColorRes(R.color.white));
        }
    }
}
