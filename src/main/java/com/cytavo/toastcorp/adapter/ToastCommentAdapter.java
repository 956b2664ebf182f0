/*
 * Shows the comments under a post. Each row is either a plain comment or a reply; a reply also
 * shows the replied-to comment's avatar and text. The hosting context is cast to ToastDetailUI.
 * Taps on the avatar or the private-letter icon call its openPrivateLetter, and a tap on the whole
 * row calls replyToComment, all through a CommentClickListener built on each bind. Long presses go
 * to a CommentLongClickListener. selfUid, set from outside, decides which comments get the
 * highlight color, and setComments swaps the data and refreshes the list.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.ToastDetailUI;
import com.cytavo.toastcorp.bean.CommentsBean;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ToastCommentAdapter extends BaseAdapter {
	/**
	 * Public index read by getPraiseState; this class never assigns it, so it has to be set from
	 * outside before that call.
	 */
	public int position;
	Context context;
	private LayoutInflater inflater;
	private List<CommentsBean> comments;
	protected FinalBitmap bitmap;
	View placeholderView = null;
	/**
	 * Uid of the signed-in user, compared with each comment's uid to pick the content color; it
	 * stays 0 until setSelfUid is called.
	 */
	private int selfUid;
	int type;

	public void setSelfUid(int selfUid) {
		this.selfUid = selfUid;
	}

	public ToastCommentAdapter(Context context, List<CommentsBean> comments,
			int type) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.comments = comments;
		this.type = type;
		initBitmap();
	}

	private void initBitmap() {
		// Each adapter creates its own FinalBitmap from its context.
		bitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setComments(List<CommentsBean> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup paren) {

		View v = convertView;

		CommentViewHolder holder;
		final CommentsBean bean = this.comments.get(pos);
		// A new listener is made on every bind so that it carries this row's bean and position.
		CommentClickListener listener = new CommentClickListener(bean, pos);
		if (v == null) {
			// Inflated against the parent without attaching, so the layout params of the XML root
			// apply.
			v = this.inflater.inflate(R.layout.commentitem, paren, false);
			holder = new CommentViewHolder();
			// 点击一行
			holder.layout = (LinearLayout) v.findViewById(R.id.ll_layout);
			// 自己公司名字
			holder.myCompanyNameView = (TextView) v
					.findViewById(R.id.my_company_name_tv);
			holder.companyNameView = (TextView) v
					.findViewById(R.id.companyName);
			// 贴子内容
			holder.contentView = (TextView) v.findViewById(R.id.content);
			// 贴子时间
			holder.timeView = (TextView) v.findViewById(R.id.createTimeString);
			// 点赞数,
			holder.praiseView = (TextView) v.findViewById(R.id.praiseCntTotal);
			// log
			holder.avatarView = (ImageView) v.findViewById(R.id.avatarUrl);
			// 评论回复的小图标
			holder.commentIconView = (ImageView) v.findViewById(R.id.comm_iv);
			// 回复对方的logo
			holder.replyAvatarView = (ImageView) v
					.findViewById(R.id.reply_company_url);
			// 显示灰色小图标
			holder.replyIconView = (ImageView) v.findViewById(R.id.relpy_iv);
			// 分割线
			holder.dividerView = v.findViewById(R.id.bai_view);
			// 回复区域与内容区域（定位到指定回复时测量高度）
			holder.replyListLayout = v.findViewById(R.id.reply_list_layout);
			holder.contentLayout = v.findViewById(R.id.contentLayout);
			v.setTag(holder);
		} else {
			holder = (CommentViewHolder) v.getTag();
		}
		// The row index is stored as the icon's tag on every bind.
		holder.commentIconView.setTag(pos);
		if (bean != null) {

			if (bean.getParent() != null) {// 回复某个人的:
				holder.myCompanyNameView.setVisibility(View.VISIBLE);
				holder.replyIconView.setVisibility(View.VISIBLE);
				holder.replyAvatarView.setVisibility(View.VISIBLE);
				// 设置自己的公司信息:
				String name = bean.getCompanyName();
				// Names of up to 6 characters get 小伙伴 appended, names of 7 to 9 stay as they are,
				// and longer names are cut to 9 characters plus "..."; a 12-character name becomes
				// its first 9 and "...". A null name shows as empty.
				if (name == null) {
					name = "";
				} else if (name.length() <= 6) {
					name += "小伙伴";
				} else {
					if (name.length() > 9) {
						name = name.substring(0, 9) + "...";
					}
				}
				holder.myCompanyNameView.setText(name);
				// Avatars load only when a URL is present; otherwise the recycled ImageView keeps
				// the image it already had.
				if (!TextUtils.isEmpty(bean.getParent().getAvatarUrl())) {
					bitmap.display(holder.replyAvatarView, bean.getParent()
							.getAvatarUrl());
				}
				// 被回复公司的logo and 名字
				if (!TextUtils.isEmpty(bean.getAvatarUrl())) {
					bitmap.display(holder.avatarView, bean.getAvatarUrl());
				}
				// comment的内容
				if (!TextUtils.isEmpty(bean.getContent())) {
					holder.contentView.setText(bean.getContent());
				}
				if (bean.getUid() == selfUid) {// 小编 是登录的人 名字显色 否则 灰色
					holder.contentView.setTextColor(context.getResources()
							.getColor(R.color.title_bg));
				} else {
					holder.contentView.setTextColor(context.getResources()
							.getColor(R.color.comment_2));
				}
				// 回复公司的content
				if (!TextUtils.isEmpty(bean.getParent().getContent())) {
					// 判断回复的（父亲）贴状态是不是5,6
					if (bean.getParent().getStatus() == 5
							|| bean.getParent().getStatus() == 6) {
						// Parent statuses 5 and 6 replace the quoted text with the
						// del_feed_comment string; any other status shows the parent content at
						// 15sp. If the parent content is empty, companyNameView is not touched.
						holder.companyNameView.setText(context.getResources()
								.getString(R.string.del_feed_comment));
					} else {
						holder.companyNameView
								.setText(bean.getParent().getContent());
						holder.companyNameView.setTextSize(15);
					}
				}

			} else {
				holder.myCompanyNameView.setVisibility(View.GONE);
				holder.replyIconView.setVisibility(View.GONE);
				holder.replyAvatarView.setVisibility(View.GONE);
				String name = bean.getCompanyName();// 灰色小标签
				// In a top-level comment, companyNameView shows the author's shortened company
				// name (same length rule as for replies) instead of quoted parent text, and an
				// empty name leaves the old text in place.
				if (!TextUtils.isEmpty(name)) {
					if (name.length() <= 6) {
						name += "小伙伴";
					} else {
						if (name.length() > 9) {
							name = name.substring(0, 9) + "...";
						}
					}
					holder.companyNameView.setText(name);
				}

				// 贴子 content贴子内容
				if (!TextUtils.isEmpty(bean.getContent())) {
					holder.contentView.setText(bean.getContent());
				}
				if (bean.getUid() == selfUid) {// 小编 是登录的人 名字显色 否则 灰色
					holder.contentView.setTextColor(context.getResources()
							.getColor(R.color.title_bg));
				} else {
					holder.contentView.setTextColor(context.getResources()
							.getColor(R.color.comment_2));
				}
				// 设置logo
				if (!TextUtils.isEmpty(bean.getAvatarUrl())) {
					bitmap.display(holder.avatarView, bean.getAvatarUrl());
				}

			}
			// Only the last row shows the divider.
			if ((pos + 1) == this.comments.size()) {
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerView.setVisibility(View.GONE);
			}
			// 设置时间
			if (this.comments.size() >= 50) {
				holder.timeView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(bean.getCreateTimeString())) {
					holder.timeView.setText(bean.getCreateTimeString());
				}
			} else {
				holder.timeView.setVisibility(View.GONE);
			}
			// 设置赞的数量
			if (bean.getPraiseCntTotal() > 0) {
				holder.praiseView.setVisibility(View.VISIBLE);
				holder.praiseView.setText("赞 " + bean.getPraiseCntTotal());
			} else {
				holder.praiseView.setVisibility(View.GONE);
			}
			
			// Rows flagged isSelf hide the private-letter icon, and click listeners left from an
			// earlier bind are removed from them.
			if (this.comments.get(pos).isSelf()) {
				holder.commentIconView.setVisibility(View.GONE);
				holder.commentIconView.setOnClickListener(null);
				holder.avatarView.setOnClickListener(null);
				holder.layout.setOnClickListener(null);
			} else {
				holder.commentIconView.setVisibility(View.VISIBLE);
				holder.commentIconView.setOnClickListener(listener);
				holder.avatarView.setOnClickListener(listener);
				holder.layout.setOnClickListener(listener);
			}

			// 长按监听
			holder.layout.setOnLongClickListener(new CommentLongClickListener(
					this, pos));


		}
		return v;
	}
	
	/**
	 * Reads the comment at the public position field, not at a row index passed in.
	 */
	public int getPraiseState(){
		return comments.get(position).getIsPraise();
	}

	/**
	 * Shared by the avatar, the private-letter icon and the whole row, and it chooses its action
	 * from the view id. The casts to ToastDetailUI throw ClassCastException if the adapter was
	 * built with any other context.
	 */
	class CommentClickListener implements View.OnClickListener {

		CommentsBean comment;
		int position;

		public CommentClickListener(CommentsBean comment, int position) {
			super();
			this.comment = comment;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The avatar and the private-letter icon do the same thing: both open a private letter
			// using the comment's post id, uid and comment id.
			case R.id.avatarUrl:// 被回复的公司logo
				if (this.comment != null) {
					((ToastDetailUI) ToastCommentAdapter.this.context)
							.openPrivateLetter(comment.getPostId(), comment.getUid(),comment.getId());
				}
				break;
			case R.id.comm_iv:// 私信图片

				if (this.comment != null) {
					((ToastDetailUI) ToastCommentAdapter.this.context)
							.openPrivateLetter(comment.getPostId(), comment.getUid(),comment.getId());
				}
				break;
			// A tap on the whole row starts a reply, passing the comment and its list position.
			case R.id.ll_layout:// 整行
				if (this.comment != null) {
					((ToastDetailUI) ToastCommentAdapter.this.context)
							.replyToComment(this.comment, position);
				}
				break;
			default:
				break;
			}
		}
	}

	public static class CommentViewHolder {
		LinearLayout layout;// 整个大的布局点击号
		public TextView companyNameView;
		ImageView avatarView;
		ImageView commentIconView;
		public TextView myCompanyNameView;
		public TextView contentView;
		public TextView timeView;
		public TextView praiseView;
		ImageView replyIconView;
		ImageView replyAvatarView;
		View dividerView;
		public View replyListLayout;
		public View contentLayout;
	}

	class CommentPraise extends BaseRequestBean {
		int postId;
		int commentId;
		int type;
	}
}
