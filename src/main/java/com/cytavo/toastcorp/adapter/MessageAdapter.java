/*
 * Lists messages and picks each row's look from messageType. Type 1 shows an unread-count badge
 * over a themed background. Type 2 shows a small dot badge over the same themed background. Any
 * other type is drawn as read, with grey text, no badge and a fixed background. The colors and a
 * 10dp pixel size are resolved once in the constructor. getView recycles rows through ViewHolder,
 * so each branch sets badge visibility, background and text color afresh, and this keeps a reused
 * row from carrying state over from another message.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.Message;
import com.cytavo.toastcorp.utils.DensityUtils;
import com.cytavo.toastcorp.utils.DrawableUtils;
import com.cytavo.toastcorp.utils.ImageUtils;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.widget.EllipsizingTextView;

import java.util.List;

/**
 * 消息列表的适配器
 * 
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<Message> messages;
	/**
	 * 10dp converted to pixels; used as both width and height of the dot badge for type 2.
	 */
	private int paddingPx;
	private int activeTextColor;
	private int readTextColor;

	public MessageAdapter(Context context, List<Message> messages) {
		this.context = context;
		this.messages = messages;
		paddingPx = DensityUtils.dip2px(context, 10.0F);
		initColors();
	}

	private void initColors() {
		activeTextColor = context.getResources().getColor(R.color.white);
		readTextColor = context.getResources().getColor(R.color.company_input_text);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_message,
					null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.contentView = (EllipsizingTextView) v
					.findViewById(R.id.item_message_content);
			holder.newNumView = (TextView) v.findViewById(R.id.item_new_num);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Message message = messages.get(position);
		holder.contentView.setText(message.postContent);
		// Set again on every bind, which limits the content to three lines.
		holder.contentView.setMaxLines(3);
		if (message.messageType == 1) {
			if (message.newNum > 0) {
				holder.newNumView.setVisibility(View.VISIBLE);
				// Restores wrap-content size, because a recycled row may still have the fixed dot
				// size set in the type 2 branch.
				DrawableUtils.setViewSize(holder.newNumView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Counts of 100 or more get the wider badge background: 99 uses
				// count_large_warn_bg, while 120 uses count_large_warn_bg_1.
				if (message.newNum < 100) {
					holder.newNumView
							.setBackgroundResource(R.drawable.count_large_warn_bg);
				} else {
					holder.newNumView
							.setBackgroundResource(R.drawable.count_large_warn_bg_1);
				}
				holder.newNumView.setText(NetworkUtils.formatCount(message.newNum));
			} else {
				holder.newNumView.setVisibility(View.GONE);
			}
			// The background bitmap is looked up from the message theme on every bind.
			BitmapDrawable bd = DrawableUtils.getBitmapDrawable(
					context,
					ImageUtils.getBackgroundResId(3, message.theme));
			holder.layout.setBackgroundDrawable(bd);
			holder.contentView.setTextColor(activeTextColor);
		} else if (message.messageType == 2) {
			if (message.newNum > 0) {
				holder.newNumView.setVisibility(View.VISIBLE);
				DrawableUtils.setViewSize(holder.newNumView, paddingPx,
						paddingPx);
				holder.newNumView
						.setBackgroundResource(R.drawable.count_small_warn_bg);
				// Cleared so that a row recycled from a type 1 message does not show an old number
				// inside the dot.
				holder.newNumView.setText("");
			} else {
				holder.newNumView.setVisibility(View.GONE);
			}
			BitmapDrawable bd = DrawableUtils.getBitmapDrawable(
					context,
					ImageUtils.getBackgroundResId(3, message.theme));
			holder.layout.setBackgroundDrawable(bd);
			holder.contentView.setTextColor(activeTextColor);
		} else {
			// Read messages hide the badge whatever their newNum is.
			holder.contentView.setTextColor(readTextColor);
			holder.newNumView.setVisibility(View.GONE);
			holder.layout.setBackgroundResource(R.drawable.message_read_bg);
		}

		return v;
	}

	public static class ViewHolder {
		LinearLayout layout;
		EllipsizingTextView contentView;
		TextView newNumView;
	}
}
