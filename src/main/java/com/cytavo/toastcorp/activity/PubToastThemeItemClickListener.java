/*
 * Handles taps in the theme grid of the publish screen. It refreshes the old theme's adapter,
 * makes the tapped theme current, swaps the background images to match, and then refreshes the
 * adapter of the new theme.
 */
package com.cytavo.toastcorp.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.toastcorp.utils.DrawableUtils;
import com.cytavo.toastcorp.utils.ImageUtils;

class PubToastThemeItemClickListener implements AdapterView.OnItemClickListener {

    final PubToastActivity activity;
    private final PubToastActivity.ThemeAdapter themeProvider;

    PubToastThemeItemClickListener(PubToastActivity activity, PubToastActivity.ThemeAdapter provider) {
        super();
        this.activity = activity;
        this.themeProvider = provider;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapters hold themes in groups of ten by id: ids 1 to 10 use adapter 0 and ids 11 to 20
        // use adapter 1. For example, id 14 gives (14 - 1) / 10 = 1. The old theme's index is
        // taken before theme is replaced.
        activity.themeAdapters[(activity.theme.getThemeId() - 1) / 10]
                .notifyDataSetChanged();
        // The theme is taken from the adapter that was passed in, at the tapped position.
        activity.theme = themeProvider.getThemes().get(position);

        // Both images get their resource id from ImageUtils, keyed by the new theme's id; 4
        // selects the middle background and 2 the top image.
        BitmapDrawable bd = DrawableUtils.getBitmapDrawable(
                activity.context, ImageUtils.getBackgroundResId(4,
                        activity.theme.getThemeId()));
        activity.blueMiddleLayout.setBackgroundDrawable(bd);
        activity.blueTopImage
                .setBackgroundResource(ImageUtils.getBackgroundResId(2,
                        activity.theme.getThemeId()));

        // The same index is computed again from the new theme, so when the new theme is in another
        // group both adapters are refreshed.
        activity.themeAdapters[(activity.theme.getThemeId() - 1) / 10]
                .notifyDataSetChanged();
    }
}
