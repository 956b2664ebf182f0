/*
 * Renders a chat conversation with ten row layouts, chosen by message type (1, 2, 3, 4 or 10) and
 * by whether the current user sent the message. getView inflates through createItemView, fills a
 * ChatViewHolder with only the views that layout has, then binds the time, avatar, company label,
 * content, send state and click listeners. The company label appears only on the first message
 * from each side; findBoundaryMessages finds those two messages and caches them in two fields,
 * which setMessages clears. onSendFinished dereferences three fields that must be assigned before
 * it is called.
 */
package com.cytavo.toastcorp.adapter;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.ChatActivity;
import com.cytavo.toastcorp.bean.PrivateLetterBean;
import com.cytavo.toastcorp.utils.DateUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import pl.droidsonroids.gif.GifImageView;

/**
 * 私信聊天
 * 
 */
public class PrivateLetterChatAdapter extends BaseAdapter {

	List<PrivateLetterBean> messages;
	ChatActivity chatActivity;
	private LayoutInflater inflater;
	private FinalBitmap bitmap;

	/**
	 * 视图类型：消息类型（文字/表情/语音/图片/升级提示）分别按我发送、对方发送区分，
	 * 由 getItemViewType(int) 返回
	 */
	private final int TYPE_SENT_TEXT = 0;
	private final int TYPE_RECEIVED_TEXT = 1;

	private final int TYPE_SENT_EMOTION = 2;
	private final int TYPE_RECEIVED_EMOTION = 3;

	private final int TYPE_SENT_VOICE = 4;
	private final int TYPE_RECEIVED_VOICE = 5;

	private final int TYPE_SENT_IMAGE = 6;
	private final int TYPE_RECEIVED_IMAGE = 7;

	private final int TYPE_SENT_UPGRADE_HINT = 8;
	private final int TYPE_RECEIVED_UPGRADE_HINT = 9;

	/**
	 * Stays 0 unless set from outside; getView checks for 3 and 4, giving received rows a white
	 * avatar frame in both and making the avatar open a profile on click only in mode 3.
	 */
	public int displayMode = 0;

	// 会话中对方的第一条消息、我的第一条消息，公司名只在这两条上显示
	private PrivateLetterBean firstOtherMessage;
	private PrivateLetterBean firstMeMessage;

	public static final class ChatViewHolder {

		TextView timeTv;
		TextView companyTv;
		ImageView avatarIv;
		ImageView avatarBgIv;
		TextView messageTv;

		ImageView failResendIv;
		TextView sendStatusTv;
		ProgressBar progressLoad;

		GifImageView gifMessageIv;
		TextView voiceTimeTv;
		TextView upgradeHintTv;
		ImageView imageMessageIv;
	};

	/**
	 * Shared by all rows and overwritten on every getView, so after a call it points only at the
	 * holder of the row last bound.
	 */
	public ChatViewHolder viewHolder = null;

	public PrivateLetterChatAdapter(ChatActivity activity, List<PrivateLetterBean> messages) {
		this.chatActivity = activity;
		this.messages = messages;
		inflater = (LayoutInflater) chatActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		bitmap = FinalBitmap.create(this.chatActivity);
	}

	@Override
	public int getViewTypeCount() {
		// Must be 10 because getItemViewType returns values 0 to 9, and the list requires each
		// type to be below this count.
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
		PrivateLetterBean letter = (PrivateLetterBean) getItem(position);
		if (letter.getType() == 1) {
			if (letter.isMe()) {
				return TYPE_SENT_TEXT;
			} else {
				return TYPE_RECEIVED_TEXT;
			}
		} else if (letter.getType() == 2) {
			if (letter.isMe()) {
				return TYPE_SENT_EMOTION;
			} else {
				return TYPE_RECEIVED_EMOTION;
			}
		} else if (letter.getType() == 3) {
			if (letter.isMe()) {
				return TYPE_SENT_VOICE;
			} else {
				return TYPE_RECEIVED_VOICE;
			}
		} else if (letter.getType() == 4) {
			if (letter.isMe()) {
				return TYPE_SENT_IMAGE;
			} else {
				return TYPE_RECEIVED_IMAGE;
			}
		} else if (letter.getType() == 10) {
			if (letter.isMe()) {
				return TYPE_SENT_UPGRADE_HINT;
			} else {
				return TYPE_RECEIVED_UPGRADE_HINT;
			}
		}
		// Any other message type gets -1, which AdapterView treats as ITEM_VIEW_TYPE_IGNORE, so
		// such rows are not recycled.
		return -1;// invalid
	}

	/**
	 * 按消息类型和发送方创建条目视图
	 * 
	 * @param msgItem
	 * @param msgTypePosition
	 * @return: View
	 */
	public View createItemView(PrivateLetterBean msgItem, int msgTypePosition) {
		// msgTypePosition must be msgItem's index in messages, since getItemViewType looks the
		// message up again by that index; an unmapped type returns null.
		View view = null;
		int msgType = msgItem.getType();

		if (msgType == 1) {
			if (getItemViewType(msgTypePosition) == TYPE_SENT_TEXT) {
				view = inflater.inflate(R.layout.item_chat_sent_message, null);
			} else if (getItemViewType(msgTypePosition) == TYPE_RECEIVED_TEXT) {
				view = inflater.inflate(R.layout.item_chat_received_message, null);
			}
		} else if (msgType == 2) {
			if (getItemViewType(msgTypePosition) == TYPE_SENT_EMOTION) {
				view = inflater.inflate(R.layout.item_chat_sent_emotion, null);
			} else if (getItemViewType(msgTypePosition) == TYPE_RECEIVED_EMOTION) {
				view = inflater.inflate(R.layout.item_chat_received_emotion, null);
			}
		} else if (msgType == 3) {
			if (getItemViewType(msgTypePosition) == TYPE_SENT_VOICE) {
				view = inflater.inflate(R.layout.item_chat_sent_voice, null);
			} else if (getItemViewType(msgTypePosition) == TYPE_RECEIVED_VOICE) {
				view = inflater.inflate(R.layout.item_chat_received_voice, null);
			}
		} else if (msgType == 4) {
			if (getItemViewType(msgTypePosition) == TYPE_SENT_IMAGE) {
				view = inflater.inflate(R.layout.item_chat_sent_image, null);
			} else if (getItemViewType(msgTypePosition) == TYPE_RECEIVED_IMAGE) {
				view = inflater.inflate(R.layout.item_chat_received_image, null);
			}
		} else if (msgType == 10) {
			if (getItemViewType(msgTypePosition) == TYPE_SENT_UPGRADE_HINT) {
				view = inflater.inflate(R.layout.item_chat_sent_upgrade_hint, null);
			} else if (getItemViewType(msgTypePosition) == TYPE_RECEIVED_UPGRADE_HINT) {
				view = inflater.inflate(R.layout.item_chat_received_upgrade_hint, null);
			}
		}
		return view;
	}

	// 更新数据 + findBoundaryMessages() + notifyDataSetChanged();
	public void setMessages(List<PrivateLetterBean> data) {
		this.messages = data;
		// firstMeMessage、firstOtherMessage每次都要清空，否则会一直是原来的值
		this.firstMeMessage = null;
		this.firstOtherMessage = null;
		// The search runs only while a boundary is null or has infoId 0, so the fields are cleared
		// first to make it scan the new list.
		this.findBoundaryMessages();
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int pos) {
		return messages.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivateLetterBean msgItem = (PrivateLetterBean) getItem(position);
		int msgTypePosition = position;

		// Only the views present in this layout are looked up, and the remaining holder fields
		// stay null, which is why later steps check the type or test for null.
		if (convertView == null) {
			convertView = createItemView(msgItem, msgTypePosition);
			viewHolder = new ChatViewHolder();
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.companyTv = (TextView) convertView.findViewById(R.id.tv_company);
			viewHolder.avatarIv = (ImageView) convertView.findViewById(R.id.iv_avatar);

			// 只有对方发送的消息有头像背景
			 if (getItemViewType(msgTypePosition) == TYPE_RECEIVED_TEXT
			 || getItemViewType(msgTypePosition) == TYPE_RECEIVED_EMOTION
			 || getItemViewType(msgTypePosition) == TYPE_RECEIVED_IMAGE
			 || getItemViewType(msgTypePosition) == TYPE_RECEIVED_VOICE
			 || getItemViewType(msgTypePosition) == TYPE_RECEIVED_UPGRADE_HINT ) {
			 viewHolder.avatarBgIv = (ImageView) convertView.findViewById(R.id.iv_avatar_bg);
			 }

			if (msgItem.getType() == 1) {
				viewHolder.messageTv = (TextView) convertView.findViewById(R.id.tv_message);
			}

			// 升级提示消息没有重发按钮和进度条
			if (msgItem.getType() != 10) {
				viewHolder.failResendIv = (ImageView) convertView.findViewById(R.id.iv_fail_resend);
				viewHolder.progressLoad = (ProgressBar) convertView.findViewById(R.id.progress_load);
			}

			 viewHolder.sendStatusTv = (TextView)convertView.findViewById(R.id.tv_send_status);

			if (msgItem.getType() == 2) {
				viewHolder.gifMessageIv = (GifImageView) convertView.findViewById(R.id.iv_message);
			} else if (msgItem.getType() == 3) {
				// Voice rows reuse the iv_message id as a GIF view and also carry the voice-time
				// and upgrade-hint views.
				viewHolder.gifMessageIv = (GifImageView) convertView.findViewById(R.id.iv_message);
				viewHolder.voiceTimeTv = (TextView) convertView.findViewById(R.id.tv_voice_time);
				viewHolder.upgradeHintTv = (TextView) convertView.findViewById(R.id.tv_upgrade_hint);
			} else if (msgItem.getType() == 4) {
				// Image rows read the same iv_message id as a plain ImageView.
				viewHolder.imageMessageIv = (ImageView) convertView.findViewById(R.id.iv_message);
			} else if (msgItem.getType() == 10) {
				viewHolder.messageTv = (TextView) convertView.findViewById(R.id.tv_message);
				viewHolder.upgradeHintTv = (TextView) convertView.findViewById(R.id.tv_upgrade_hint);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatViewHolder) convertView.getTag();
		}

		// 显示时间
		viewHolder.timeTv.setText(DateUtils.formatRelative(msgItem.getCreateDate()));
		// The avatar is loaded for every row, including sent rows whose avatar view is hidden
		// further down.
		bitmap.display(viewHolder.avatarIv, msgItem.getSendAvatarUrl());

		// 公司名称，不超过6个字时加“小伙伴”
		if(chatActivity.getSessionDetail()!=null&&chatActivity.getSessionDetail().getUserCompanyName()!=null)
		{
			if (getItemViewType(msgTypePosition) == TYPE_SENT_TEXT
					|| getItemViewType(msgTypePosition) == TYPE_SENT_EMOTION
					|| getItemViewType(msgTypePosition) == TYPE_SENT_VOICE
					|| getItemViewType(msgTypePosition) == TYPE_SENT_IMAGE
					) {
				String str = chatActivity.getSessionDetail().getUserCompanyName().trim();
				if (str.length() <= 6) {
					viewHolder.companyTv.setText(str + "小伙伴");
				} else {
					viewHolder.companyTv.setText(str);
				}

			} else {
				String str = chatActivity.getSessionDetail().getTargetCompanyName().trim();
				if (str.length() <= 6) {
					viewHolder.companyTv.setText(str + "小伙伴");
				} else {
					viewHolder.companyTv.setText(str);
				}
			}
		}

		// 消息内容
		if (msgItem.getType() == 1) {
			viewHolder.messageTv.setText(msgItem.getContent());
		} else if (msgItem.getType() == 2) {
			bitmap.displayGif(viewHolder.gifMessageIv, msgItem.getContent());
		} else if (msgItem.getType() == 3) {
			// Voice rows always show the literal duration text 23'' whatever the message holds.
			viewHolder.voiceTimeTv.setText("23''");
		} else if (msgItem.getType() == 4) {
			if (getItemViewType(msgTypePosition) == TYPE_SENT_TEXT || getItemViewType(msgTypePosition) == TYPE_SENT_EMOTION
					|| getItemViewType(msgTypePosition) == TYPE_SENT_VOICE
					|| getItemViewType(msgTypePosition) == TYPE_SENT_IMAGE) {
				if (msgItem.getContent() != null && !"".equals(msgItem.getContent())) {
					// Image content is split on commas and the second field is the URL, so "a,b"
					// loads "b"; non-empty content without a comma throws
					// ArrayIndexOutOfBoundsException.
					String url = msgItem.getContent().split(",")[1];
					bitmap.display(viewHolder.imageMessageIv, url, 10);
				}
			} else {
				if (msgItem.getContent() != null && !"".equals(msgItem.getContent())) {
					String url = msgItem.getContent().split(",")[1];
					bitmap.display(viewHolder.imageMessageIv, url, 10);
				}
			}
		} else if (msgItem.getType() == 10) {
			viewHolder.messageTv.setText(msgItem.getContent());
		}

		if (msgItem.getType() == 1) {
			viewHolder.messageTv.setLongClickable(false);
			viewHolder.messageTv.setClickable(false);
		} else if (msgItem.getType() == 10) {
			viewHolder.messageTv.setVisibility(View.VISIBLE);
			viewHolder.upgradeHintTv.setVisibility(View.VISIBLE);
		}

		// Sent rows show the resend icon when sending failed and the spinner until the message is
		// finished, and they hide their own avatar. A sent upgrade hint (type 10) does not match
		// here and takes the received branch.
		if (getItemViewType(msgTypePosition) == TYPE_SENT_TEXT 
				|| getItemViewType(msgTypePosition) == TYPE_SENT_EMOTION
				|| getItemViewType(msgTypePosition) == TYPE_SENT_VOICE
				|| getItemViewType(msgTypePosition) == TYPE_SENT_IMAGE) {// 我的
			if (!messages.get(position).isSendSuccess()) {
				// 如果发送失败的话，显示重发按钮
				viewHolder.failResendIv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.failResendIv.setVisibility(View.GONE);
			}
			
				if(messages.get(position).isFinish()){
					viewHolder.progressLoad.setVisibility(View.GONE);
				} else {
					viewHolder.progressLoad.setVisibility(View.VISIBLE);
				}
			
			// The boundary is looked up lazily here if it is still missing, for example before
			// setMessages is first called.
			if (this.firstMeMessage == null) {
				findBoundaryMessages();
			}
			if(this.firstMeMessage!=null) {
				// Matched by infoId, so every message that shares the boundary's infoId also shows
				// the label.
				if (this.firstMeMessage.getInfoId() == msgItem.getInfoId()) {
					viewHolder.companyTv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.companyTv.setVisibility(View.GONE);
				}
			}
			viewHolder.avatarIv.setVisibility(View.GONE);
		} else {// 他的
			// Upgrade-hint layouts have no resend icon, so the field would be null for them.
			if (msgItem.getType() != 10) {
				viewHolder.failResendIv.setVisibility(View.GONE);
			}
			if (this.firstOtherMessage == null) {
				findBoundaryMessages();
			}
			if(this.firstOtherMessage!=null) {
				if (this.firstOtherMessage.getInfoId() == msgItem.getInfoId()) {
					viewHolder.companyTv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.companyTv.setVisibility(View.GONE);
				}
			}

			// Null check needed because type 10 rows never look up a progress bar.
			if (viewHolder.progressLoad != null) {
				viewHolder.progressLoad.setVisibility(View.GONE);
			}
			if((displayMode == 3 || displayMode == 4) && viewHolder.avatarBgIv != null){
				viewHolder.avatarBgIv.setBackgroundResource(R.drawable.frame_head_white);
			}
		}

		// 时间的可见性：第一条，或与上一条相隔至少6分钟时显示
		if (position == 0) {
			viewHolder.timeTv.setVisibility(View.VISIBLE);
		} else if (position > 0) {
			PrivateLetterBean nextItem = (PrivateLetterBean) this.getItem(position - 1);

			// nextItem is the message before this one, and createDate is compared in milliseconds.
			// A gap of 359,000 ms hides the time and one of 360,000 ms (six minutes) shows it,
			// which assumes messages are in time order.
			if (msgItem.getCreateDate() - nextItem.getCreateDate() >= 360 * 1000L) {
				viewHolder.timeTv.setVisibility(View.VISIBLE);
			} else {

				viewHolder.timeTv.setVisibility(View.GONE);
			}
		}

		// 点击事件
		convertView.setOnClickListener(new HideKeyboardClickListener(this));

		if (viewHolder.failResendIv != null) {// iv_fail_resend
			// The row's progress bar is stored as the resend icon's tag.
			viewHolder.failResendIv.setTag(viewHolder.progressLoad);
			viewHolder.failResendIv.setOnClickListener(new ResendLetterClickListener(this, msgItem));
		}

		if (msgItem.getType() == 4) {
			viewHolder.imageMessageIv.setOnClickListener(new ImagePreviewClickListener(this, msgTypePosition, msgItem, viewHolder));
		}
		
		if(displayMode == 3){
			viewHolder.avatarIv.setOnClickListener(new ProfileOpenClickListener(this));
		}
		
		// Only voice and upgrade-hint rows looked up upgradeHintTv, so only they get this
		// listener.
		if(msgItem.getType() == 3 || msgItem.getType() == 10 ){
			viewHolder.upgradeHintTv.setOnClickListener(new UpgradeHintClickListener(this, msgItem));
		}
		return convertView;
	}
	
	/**
	 * 查找在会话中，我的第一条私信、以及他人的第一条私信
	 */
	private void findBoundaryMessages() {

		// Scans in list order and treats a boundary as missing when it is null or has infoId 0, in
		// which case a later message from the same side may replace it. The loop stops as soon as
		// both are non-null, even if one still has infoId 0. For [me id 0, other id 5, me id 7],
		// the scan stops at index 1 with the id-0 message as firstMeMessage.
		if (this.firstMeMessage == null || this.firstOtherMessage == null
				|| this.firstMeMessage.getInfoId() == 0 || this.firstOtherMessage.getInfoId() == 0) {

			if (this.messages.size() > 0) {

				for (int index = 0; index < this.messages.size(); index++) {

					PrivateLetterBean message = this.messages.get(index);

					if (this.firstMeMessage == null || this.firstOtherMessage == null
							|| this.firstMeMessage.getInfoId() == 0 || this.firstOtherMessage.getInfoId() == 0) {

						if (message.isMe()) {

							if (this.firstMeMessage == null || this.firstMeMessage.getInfoId() == 0) {

								this.firstMeMessage = message;
							}
						} else {

							if (this.firstOtherMessage == null || this.firstOtherMessage.getInfoId() == 0) {

								this.firstOtherMessage = message;
							}
						}

						// 两条都找到后结束
						if (this.firstMeMessage != null && this.firstOtherMessage != null) {
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Row state used only by onSendFinished.
	 */
	ProgressBar progressBar;
	ImageView failIcon;
	PrivateLetterBean pendingMessage;

	/**
	 * Hides the spinner, shows the fail icon and marks the pending message finished; all three
	 * fields must be non-null.
	 */
	public void onSendFinished() {
		progressBar.setVisibility(View.GONE);
		failIcon.setVisibility(View.VISIBLE);
		pendingMessage.setFinish(true);
	}
}
