package com.cytavo.toastcorp.activity;

import android.view.View;

import com.cytavo.toastcorp.bean.School;

class SchoolMatchingConfirmListener implements View.OnClickListener{

    final SchoolMatchingActivity activity;
    
    SchoolMatchingConfirmListener(SchoolMatchingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // selectedIndex is read only when a selection exists. It indexes matchedSchoolList, and
        // the school's companyId is what gets submitted.
        if(!activity.isSelectionEmpty()){
            School school = activity.matchedSchoolList.get(activity.selectedIndex);
            activity.submitSchool(school.companyId);
        }
    }
}
