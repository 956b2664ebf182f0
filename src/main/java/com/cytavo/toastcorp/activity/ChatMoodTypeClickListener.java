/*
 * Item click handler for the mood category tabs in ChatActivity: it shows the tapped category's
 * moods and moves the tab highlight to that tab.
 */
package com.cytavo.toastcorp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.bean.MoodBean;

class ChatMoodTypeClickListener implements AdapterView.OnItemClickListener{

	final ChatActivity activity;

	ChatMoodTypeClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes moodBean data directly. Adapter order must match the data order.
		MoodBean.MoodData moodData = activity.moodBean.getData().get(position);
		// showMoods fills the mood panel from the category's data before the highlight changes.
		activity.showMoods(moodData);
		activity.faceTypeAdapter.setSelectedPosition(position);
		// Redraws so the selected-tab highlight moves.
		activity.faceTypeAdapter.notifyDataSetChanged();
	}
}
