/*
 * Receives the outcome of a share started by CompanySearchShareClickListener and, on success,
 * reports the platform index to the activity through that click listener's activity field.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class CompanySearchShareResultListener implements SocializeListeners.SnsPostListener {

    private final CompanySearchShareClickListener owner;

    CompanySearchShareResultListener(CompanySearchShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // nothing
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        // Only code 200 leads to the callback request; any other code ends the share with nothing
        // sent.
        if (eCode == 200) {
            owner.activity.requestShareCallback(ShareUtils.getPlatformIndex(platform));
        }
    }

}
