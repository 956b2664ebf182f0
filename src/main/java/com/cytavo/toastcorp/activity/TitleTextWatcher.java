/*
 * Text watcher that recolours the activity's rightButton as the text changes. It uses
 * title_text_enablecolor when the text is empty and white when the text is non-empty and a mood is
 * set.
 */
package com.cytavo.toastcorp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cytavo.toastcorp.R;

class TitleTextWatcher implements TextWatcher {

	final PubToastActivity activity;

	TitleTextWatcher(PubToastActivity pubToastActivity) {
		activity = pubToastActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s))
			activity.rightButton.setTextColor(activity.getResources().getColor(
					R.color.title_text_enablecolor));
		else
		{
			// With text but a null mood the colour stays as it was, e.g. still the empty-text
			// colour after the first character is typed.
			if(activity.mood != null)
				activity.rightButton.setTextColor(activity.getResources()
					.getColor(R.color.white));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
