/*
 * Fills the private-message session list. Each row has a view holder that finds its child views
 * once. On every bind it switches between two left-hand layouts by session tag, shows an unread
 * badge, shortens the company title and the last message, and loads the other party's avatar
 * through FinalBitmap. getView reuses rows through the holder kept in the view tag and calls
 * bindView every time, so bindView sets both branches of every visibility and colour it touches.
 */
package com.cytavo.toastcorp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.PrivateLetterItemBean;
import com.cytavo.toastcorp.utils.DrawableUtils;
import com.cytavo.toastcorp.utils.ImageUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 私信会话列表
 */
public class PrivateLetterAdapter extends BaseAdapter {

	private List<PrivateLetterItemBean> list;
	
	private LayoutInflater inflater;
	
	protected FinalBitmap bitmap;
	
	/**
	 * Caches a row's child views and the context for resources; one holder lives in each inflated
	 * row's tag.
	 */
	static class PrivateLetterViewHolder {
		Context context;
		
		RelativeLayout leftContainer;
		
		RelativeLayout leftContainer2;
		
		//未读消息数量提示
		TextView newMessageCountTv;
		
		//动态内容简介
		TextView postContentSummaryTv;
		
		//对方头像
		ImageView avatarIv;
		
		TextView nicknameTv;
		
		//私聊交流的公司
		TextView titleCompanyTv;
		
		//最新回复时间
		TextView timeReplyTv;
		
		//最新回复内容
		TextView commentContentTv;
		
		//会话对方头像
		ImageView commentHeadIv;

		/**
		 * The row root must be a ViewGroup holding every id looked up here; a missing id leaves
		 * that field null.
		 */
		public PrivateLetterViewHolder(ViewGroup baseView) {
			context = baseView.getContext();
			leftContainer = (RelativeLayout) baseView.findViewById(R.id.left_container_rl);
			leftContainer2 = (RelativeLayout) baseView.findViewById(R.id.left_container_rl2);
			newMessageCountTv = (TextView) baseView.findViewById(R.id.new_message_count_tip_tv);
			postContentSummaryTv = (TextView) baseView.findViewById(R.id.post_content_summary_tv);
			avatarIv = (ImageView) baseView.findViewById(R.id.iv_avatar);
			nicknameTv = (TextView) baseView.findViewById(R.id.tv_nickname);
			titleCompanyTv = (TextView) baseView.findViewById(R.id.title_company_tv);
			commentContentTv = (TextView) baseView.findViewById(R.id.comment_content_tv);
			commentHeadIv = (ImageView) baseView.findViewById(R.id.icon_comment_head_iv);
			timeReplyTv = (TextView) baseView.findViewById(R.id.time_reply_tv);
		}
		
		public void bindView(PrivateLetterItemBean bean, FinalBitmap bitmap){
			// Sessions with tag 3 show the second left container, hide the comment head and put
			// the avatar in avatarIv; every other tag shows the first container with the post
			// summary instead.
			if(bean.getSessionTag()==3||bean.getSessionTag()==3){
				leftContainer.setVisibility(View.GONE);
				leftContainer2.setVisibility(View.VISIBLE);
				this.commentHeadIv.setVisibility(View.GONE);
				bitmap.display(this.avatarIv, bean.getTargetAvatarUrl());
			}else{
				leftContainer.setVisibility(View.VISIBLE);
				leftContainer2.setVisibility(View.GONE);
				this.commentHeadIv.setVisibility(View.VISIBLE);
				this.postContentSummaryTv.setText(bean.getPostContent());
			}
			// 可见性设置未读信息数量
			if (bean.getIsNewNum() > 0) {
				this.newMessageCountTv.setVisibility(View.VISIBLE);
				// Counts above 99 are capped, so 150 shows "99+" while 42 shows "42".
				if (bean.getIsNewNum() > 99) {
					this.newMessageCountTv.setText(String.valueOf(String
							.valueOf(99)
							+ "+"));
				} else {
					this.newMessageCountTv.setText(new StringBuilder()
							.append(bean.getIsNewNum()).toString());
				}
			} else {
				this.newMessageCountTv.setVisibility(View.GONE);
			}
			
			/*两种会话交流的公司显示*/
			String companyName = bean.getTargetCompanyName();
			if(bean.getSessionTag()==3||bean.getSessionTag()==3){
				this.nicknameTv.setVisibility(View.VISIBLE);
				// Colours are set in both branches because a recycled row may keep the orange of a
				// previous tag-3 session.
				this.nicknameTv.setTextColor(Color.parseColor("#ff9900"));
				this.nicknameTv.setText(bean.getNickName());
				this.titleCompanyTv.setTextColor(Color.parseColor("#ff9900"));
				// For tag 3, names of up to 6 characters get "小伙伴" appended and longer ones are
				// cut to 6 plus "...", so an 8-character name shows 6 characters and "...". The
				// target company name must not be null, since length() is called on it.
				if (companyName.length() <= 6) {
					companyName = companyName+"小伙伴";
				}  else if(companyName.length()>6) {
					companyName = companyName.substring(0,6)+"...";
				}
			}else{
				this.nicknameTv.setVisibility(View.GONE);
				this.nicknameTv.setTextColor(context.getResources().getColor(R.color.title_company_color));
				this.titleCompanyTv.setTextColor(context.getResources().getColor(R.color.title_company_color));
				// For other tags, names of 7 to 9 characters are shown unchanged and only names
				// longer than 9 are cut to 9 plus "..."; a 12-character name shows its first 9
				// characters and "...".
				if (companyName.length() <= 6) {
					companyName = companyName+"小伙伴";
				}  else if(companyName.length()>9) {
					companyName = companyName.substring(0,9)+"...";
				}
			}
			this.titleCompanyTv.setText(companyName);
			//最后一条消息，文字消息过长时截断
			int type_last_msg = bean.getLastInfoType();
			String content_last_msg = bean.getLastInfoContent();
			// Only type 1 messages are shortened, so a 15-character text shows 10 characters and
			// "..."; other types are shown as given, and for type 1 the content must not be null.
			if (type_last_msg == 1 && content_last_msg.length() > 10) {
				content_last_msg = content_last_msg.substring(0, 10) + "...";
			}
			this.commentContentTv.setText(content_last_msg);
			this.timeReplyTv.setText(bean.getDateString());
			
			// The avatar is loaded into the comment head even when that view was hidden above.
			bitmap.display(this.commentHeadIv, bean.getTargetAvatarUrl());
			// Any exception while building the background is ignored, so a recycled row keeps
			// whatever background it had before.
			try {
				BitmapDrawable drawable = DrawableUtils.getBitmapDrawable(context, ImageUtils.getBackgroundResId(4,bean.getTheme()));
				leftContainer.setBackgroundDrawable(drawable);
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * The activity is used only to get the inflater and create the FinalBitmap; it is not kept.
	 */
	public PrivateLetterAdapter(final Activity activity, List<PrivateLetterItemBean> list) {
		this.list = list;
		inflater = activity.getLayoutInflater();
		bitmap = FinalBitmap.create(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int idx) {
		return list.get(idx);
	}

	@Override
	public long getItemId(int idx) {
		return idx;
	}

	@Override
	public View getView(int idx, View convertView, ViewGroup parent) {
		PrivateLetterViewHolder holder = null;
		final PrivateLetterItemBean bean = list.get(idx);
		if (convertView == null) {
			// Inflated with a null parent, so the item layout's root layout parameters are
			// dropped; the cast in the holder needs that root to be a ViewGroup.
			convertView = inflater.inflate(R.layout.item_my_private_letter, null);
			holder = new PrivateLetterViewHolder((ViewGroup) convertView);
			convertView.setTag(holder);
		} else {
			holder = (PrivateLetterViewHolder) convertView.getTag();
		}
		
		holder.bindView(bean, bitmap);
		return convertView;
	}
	
}
