/*
 * On click, takes the Simulcast stored as the tag of the item's dayText and opens LianDongActivity
 * with it under the extra key "bean", using the item's context.
 */
package com.cytavo.toastcorp.widget;

import android.content.Intent;
import android.view.View;

import com.cytavo.toastcorp.activity.LianDongActivity;
import com.cytavo.toastcorp.bean.Simulcast;

class LianBoItemClickListener implements View.OnClickListener {
    final LianBoViewItem item;

    LianBoItemClickListener(LianBoViewItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Simulcast lianBoBean = (Simulcast) item.dayText.getTag();
        Intent intent = new Intent(item.context, LianDongActivity.class);
        intent.putExtra("bean", lianBoBean);
        item.context.startActivity(intent);
    }
}
