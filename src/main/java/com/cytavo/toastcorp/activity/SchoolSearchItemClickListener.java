/*
 * When a search result row is tapped, hides the keyboard and narrows the shown results to that one
 * school.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.bean.School;

import java.util.ArrayList;
import java.util.List;

// 搜索结果点击
class SchoolSearchItemClickListener implements AdapterView.OnItemClickListener{

    final SchoolMatchingActivity activity;
    
    SchoolSearchItemClickListener(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes searchSchools directly.
        School response = activity.searchSchools.get(position);
        // A null entry at the tapped position is ignored.
        if (response != null) {
            activity.hideKeyboard();
            // A new one-element list leaves searchSchools unchanged, and true is passed here,
            // unlike the search button's false.
            List<School> schoolList = new ArrayList<School>();
            schoolList.add(response);
            activity.showSearchResults(schoolList, true);
        }
    }
}
