/*
 * Long-press handler for one comment row that asks the hosting detail screen to open the menu for
 * that row's position.
 */
package com.cytavo.toastcorp.adapter;

import android.view.View;

import com.cytavo.toastcorp.activity.ToastDetailUI;

// 长按评论弹出菜单
class CommentLongClickListener implements View.OnLongClickListener {

	final ToastCommentAdapter adapter;
	private final int position;

	CommentLongClickListener(ToastCommentAdapter _adapter, int _position) {
		adapter = _adapter;
		position = _position;
	}

	@Override
	public boolean onLongClick(View arg0) {
		// The adapter's context must be a ToastDetailUI or the cast throws; returning true from
		// onLongClick tells Android the press was consumed.
		return ((ToastDetailUI) adapter.context).showCommentMenu(position);
	}

}
