/*
 * Splits a sticker list into pages of eight and shows each page as a GridView backed by
 * FaceGridAdapter, with taps sent through FaceItemClickListener. pageMap and the pages array are
 * rebuilt together by paginate. getItemPosition returns POSITION_NONE, so after updateData the
 * pager drops and re-creates every page.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.MoodBean.Mood;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class FacePagerAdapter extends PagerAdapter {

	Map<Integer, List<Mood>> pageMap = new HashMap<Integer, List<Mood>>();
	private GridView[] pages;

	Context context;
	 private FinalBitmap bitmapLoader;

	public FacePagerAdapter(Context context, List<Mood> cates,
			FinalBitmap bitmapLoader) {
		this.context = context;
		this.bitmapLoader=bitmapLoader;

		paginate(cates);
	}

	private void paginate(List<Mood> cates) {
		pageMap.clear();
		// Example: 19 moods give ceil(19 / 8) = 3 pages holding indexes 0–7, 8–15 and 16–18, and
		// an empty list gives no pages; the list must not be null.
		int step = (int) Math.ceil(cates.size() / 8f);
		 
		for (int j = 0; j < step; j++) {
			int startIndex = j * 8;
			int endIndex = 8 * j + 8 > cates.size() ? cates.size() : 8 * j + 8;

			// subList is a view of cates, not a copy, so the pages read through to the list passed
			// in.
			pageMap.put(j, cates.subList(startIndex, endIndex));
		}

		// Fresh nulls make instantiateItem inflate new grids after each repagination.
		pages = new GridView[pageMap.size()];
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (pages[position] == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			pages[position] = (GridView) inflater.inflate(R.layout.scouthotcgrid, null);
 		}
		if (pageMap.get(position) != null) {
			pages[position].setAdapter(new FaceGridAdapter(context,
					pageMap.get(position),bitmapLoader,2));
		}
		bindItemClick(position);

		container.addView(pages[position]);

		return pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The grid stays in pages, so returning to this position reuses it with a new adapter.
		container.removeView((View) object);
	}

	public void updateData(List<Mood> newList) {
		paginate(newList);
		notifyDataSetChanged();
	}

	/**
	 * 绑定点击表情后的处理
	 * 
	 * @param position
	 */
	private void bindItemClick(int position) {
		pages[position]
				.setOnItemClickListener(new FaceItemClickListener(this,position));

	}

	
}
