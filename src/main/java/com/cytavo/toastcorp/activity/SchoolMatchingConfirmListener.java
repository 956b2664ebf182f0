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
        // selectedPosition is read only when a selection exists. It indexes selectedSchools, and
        // the school's companyId is what gets submitted.
        if(!activity.isSelectionInvalid()){
            School school = activity.selectedSchools.get(activity.selectedPosition);
            activity.saveCompany(school.companyId);
        }
    }
}
