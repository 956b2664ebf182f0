/*
 * Reuses MyCommentFragment's list screen for liked posts. The constructor only swaps in list type
 * 2, tab 2, its own layout, list view, empty text and event key.
 */
package com.cytavo.toastcorp.binding;

import com.cytavo.toastcorp.R;

/**
 * 我赞过的feed：与我评论的feed相同，只是列表类型不同
 */
public class MyPraiseFragment extends MyCommentFragment {

	public MyPraiseFragment() {
		mineType = 2;
		tabIndex = 2;
		layoutId = R.layout.fragment_my_praise;
		listId = R.id.mypraise_pull_listview;
		emptyTextId = R.string.nopraise;
		eventKeyId = R.string.Tusi_Detail_my_praise;
		pageName = "我赞过的";
	}
}
