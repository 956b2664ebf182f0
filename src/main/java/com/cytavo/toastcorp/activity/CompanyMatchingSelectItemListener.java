/*
 * Records which selection row was tapped and redraws the list so rows can reflect
 * selectedPosition. Once a valid position is stored, the right button's text turns white.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.R;

class CompanyMatchingSelectItemListener implements AdapterView.OnItemClickListener {

    private final CompanyMatchingActivity activity;

    CompanyMatchingSelectItemListener(CompanyMatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedPosition = position;
        // Before the adapter exists, only the position is stored.
        if (activity.selectAdapter != null) {
            activity.selectAdapter.notifyDataSetChanged();
        }
        if(activity.selectedPosition != AdapterView.INVALID_POSITION){
            activity.rightButton.setTextColor(activity.getColorRes(R.color.white));
        }
    }

}
