/*
 * Reuses MyCommentFragment's list screen for the user's own posts. The constructor sets list type
 * 1, tab 0, and this tab's layout, list view, empty text and event key.
 */
package com.cytavo.toastcorp.binding;

import com.cytavo.toastcorp.R;

/**
 * 我发布的feed：与我评论的feed相同，只是列表类型不同
 */
public class MySendFragment extends MyCommentFragment {

	public MySendFragment() {
		mineType = 1;
		tabIndex = 0;
		layoutId = R.layout.fragment_my_send;
		listId = R.id.mysend_pull_listview;
		emptyTextId = R.string.nosend;
		eventKeyId = R.string.Tusi_Detail_my_send;
		pageName = "我发布的";
	}
}
