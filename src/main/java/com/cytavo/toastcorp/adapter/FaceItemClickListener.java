/*
 * Sends the tapped sticker as an image letter. The page number picks that page's sublist from the
 * pager's pageMap and the grid position picks the mood, so page 1, position 2 is the eleventh mood
 * overall. The pager's context must be a ChatActivity.
 */
package com.cytavo.toastcorp.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.activity.ChatActivity;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
    private final int page;
    final FacePagerAdapter adapter;

    FaceItemClickListener(FacePagerAdapter adapter, int page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ChatActivity chatActivity = (ChatActivity) adapter.context;

        chatActivity.sendImageLetter(
                adapter.pageMap.get(page).get(position).getId(),
                adapter.pageMap.get(page).get(position).getPicUrl());

    }
}
