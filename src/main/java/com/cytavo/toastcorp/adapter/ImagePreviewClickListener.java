/*
 * Opens a full-screen preview of an image letter in a chat, using the first comma-separated part
 * of the letter's content as the picture URL.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cytavo.toastcorp.activity.ChatPreviewImageActivity;
import com.cytavo.toastcorp.bean.PrivateLetterBean;

class ImagePreviewClickListener implements View.OnClickListener {
    /**
     * Fixed when the row is bound; the finish check instead reads adapter.messages at position
     * when clicked.
     */
    private final PrivateLetterBean letter;
    private final int position;
    /**
     * Holder of the row this listener was bound to; its progress bar decides whether loading is
     * still under way.
     */
    private final PrivateLetterChatAdapter.ChatViewHolder holder;
    final PrivateLetterChatAdapter adapter;

    ImagePreviewClickListener(PrivateLetterChatAdapter adapter, int position,
            PrivateLetterBean letter, PrivateLetterChatAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.letter = letter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Preview opens only when the letter at this position is finished and the clicked row's
        // progress bar is hidden. Otherwise a toast asks the user to wait.
        if (adapter.messages.get(position).isFinish()
                && holder.progressLoad.getVisibility() != View.VISIBLE) {
            Intent intent = new Intent(adapter.chatActivity,
                    ChatPreviewImageActivity.class);

            String content = letter.getContent();
            // Example: content "u1,u2" sends "u1", and content with no comma is sent whole.
            intent.putExtra("picUrl", content.split(",")[0]);
            adapter.chatActivity.startActivity(intent);
        } else {
            Toast.makeText(adapter.chatActivity, "不要着急，等图片加载完再预览哦~",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
