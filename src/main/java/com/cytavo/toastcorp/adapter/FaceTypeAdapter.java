/*
 * Shows a strip of sticker category covers and marks one row as selected through the view's
 * selected state. The row's ImageView itself is stored as the view tag, so no holder class is
 * needed.
 */
package com.cytavo.toastcorp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.MoodBean;
import com.cytavo.toastcorp.bean.MoodBean.MoodData;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FaceTypeAdapter extends BaseAdapter {
	private List<MoodData> categories;
	/**
	 * Starts at 0, so the first category is shown as selected until setSelectedPosition is called.
	 */
	private int selectedIndex;
	Activity activity;

  FinalBitmap bitmapLoader;
	private Bitmap placeholder;

	public FaceTypeAdapter(List<MoodData> data, Activity activity,
                         FinalBitmap bitmapLoader) {
		this.categories = data;
		this.activity = activity;
		this.bitmapLoader = bitmapLoader;

		// A null list becomes an empty one, so getCount returns 0.
		if (this.categories == null) {
			this.categories = new ArrayList<MoodBean.MoodData>();
		}

		placeholder = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.app_logo);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView image = null;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView =  inflater.inflate(R.layout.face_type_item, null);
            image = (ImageView) convertView.findViewById(R.id.face_type_item_iv);
			convertView.setTag(image);
		} else {
			image = (ImageView) convertView.getTag();
		}

		// Set on both branches because recycled views keep their old selected state.
		if (position == selectedIndex) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}

		bitmapLoader.display(image, categories.get(position).getCategory().getCover());

		return convertView;
	}

	/**
	 * Only stores the index; the highlight moves when the list next calls getView, so callers must
	 * refresh it.
	 */
	public void setSelectedPosition(int position) {
		selectedIndex = position;
	}

}
