/*
 * Binds a list of hot topics to list rows, each showing the topic name, a guide line, an icon
 * loaded through FinalBitmap and a colored background. getView inflates a row and its holder only
 * when no recycled view is passed, then fills the holder's views from the topic at that position.
 * updateTopics swaps the backing list and notifies the list so rows are bound again.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.ListTopicBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 热门话题页面适配器类 用于：热门话题
 * 
 */
public class HotTopicAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ListTopicBean> topics;
	protected FinalBitmap imageLoader;
	View placeholderView = null; // 空视图

	public HotTopicAdapter(Context cnt, List<ListTopicBean> topics) {
		this.context = cnt;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.topics = topics;
		initImageLoader();
	}

	private void initImageLoader() {
		// Each adapter builds its own FinalBitmap from the context it was given.
		imageLoader = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {

		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateTopics(List<ListTopicBean> list) {
		this.topics = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListTopicBean topic = topics.get(position);
		View view = convertView;
		HotTopicViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.qibaitem, parent, false);
			viewHolder = new HotTopicViewHolder();
			viewHolder.title = (TextView) view.findViewById(R.id.title);
		    viewHolder.description = (TextView) view.findViewById(R.id.description);		
			viewHolder.picUrl = (ImageView) view.findViewById(R.id.picUrl);
			view.setTag(viewHolder);
		} else {
			// A recycled row carries the holder set at inflation in its tag, so the findViewById
			// lookups are skipped.
			viewHolder = (HotTopicViewHolder) convertView.getTag();
		}

		// For a null entry the row is returned without binding.
		if (topic != null) {
			if (!TextUtils.isEmpty(topic.getTopicName()))
					viewHolder.title.setText(topic.getTopicName());
			if (!TextUtils.isEmpty(topic.getHotGuide()))
					viewHolder.description.setText(topic.getHotGuide());
			if(!TextUtils.isEmpty(topic.getHotIcon()))
				    imageLoader.display(viewHolder.picUrl, topic.getHotIcon());
			// The container isn't cached when the holder is built, so it is looked up on every
			// bind.
			viewHolder.container = (LinearLayout) view.findViewById(R.id.qibaitem);
			// An empty color falls back to eaf80c; the value is a hex color without the leading #,
			// since Color.parseColor needs #RRGGBB or #AARRGGBB and throws
			// IllegalArgumentException otherwise.
			String ccolor =TextUtils.isEmpty(topic.getHotColor())?"eaf80c":topic.getHotColor();
			viewHolder.container.setBackgroundColor(Color.parseColor("#" + ccolor));
		}

		return view;
	}

	static class HotTopicViewHolder {
		TextView title;
		TextView description;
		ImageView picUrl;
		LinearLayout container;
	}

}
