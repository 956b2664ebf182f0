/*
 * Lists industries in a grid and lets the user follow or unfollow each one with a tap. The list is
 * fetched once in onCreate and comes back as a FollowIndustryResponseBean event. That handler
 * sorts ids by status into followedIds (status 1) and followingIds (status 2). A tap changes those
 * id lists at once and posts a follow or cancel request, so the grid shows the change before the
 * server answers. Only a 705 ClassInfo reply rolls a follow back, using lastFollowId, and the
 * inner IndustryAdapter reads the same id lists to draw each cell.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.FollowIndustry;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 关注的行业主界面
 */
public class MyFollowIndustryActivity extends BaseActivity {

	private TextView titleView;
	private ImageView leftButton;
	private Button rightButton;
	private GridView gridView;

	IndustryAdapter industryAdapter;
	List<FollowIndustry> industries = new ArrayList<FollowIndustry>();// 行业
	private List<String> followedNames = new LinkedList<String>();// 已关注的行业的名称
	/**
	 * Ids of status-1 industries currently shown as followed; the click handler and getView both
	 * test membership here for status-1 entries.
	 */
	private List<Integer> followedIds = new LinkedList<Integer>();
	/**
	 * Plays the role of followedIds for every industry whose status is not 1; status-2 ids are
	 * seeded here on load.
	 */
	List<Integer> followingIds = new LinkedList<Integer>();
	List<String> followingNames = new LinkedList<String>();
	/**
	 * Number of status-2 ids at load time; taps that change followingIds do not update it.
	 */
	int followingCount;
	/**
	 * Id sent by the latest follow request, removed again if the server refuses it with 705.
	 */
	private int lastFollowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_follow_industry);

		// 注册事件总线
		EventBus.getDefault().register(this);

		// 初始化视图
		initViews();

		// 初始化数据
		initData();

		// 初始化监听器
		initListeners();

		// 初始化页面适配器
		initAdapter();

		// 请求行业
		requestIndustries();
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.title_name);
		leftButton = (ImageView) findViewById(R.id.title_left_bt);
		leftButton.setVisibility(View.VISIBLE);

		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setVisibility(View.GONE);

		gridView = (GridView) findViewById(R.id.gridview);

		titleView.setText(R.string.my_follow_hangye);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	/**
	 * 初始化页面适配器
	 */
	private void initAdapter() {
		industryAdapter = new IndustryAdapter(this, industries, bitmapLoader);
		gridView.setAdapter(industryAdapter);
	}

	/**
	 * 请求行业
	 */
	private void requestIndustries() {
		GetIndustryListRequestBean request = new GetIndustryListRequestBean();
		// hideLoading is later called by both the list reply and the ClassInfo handler.
		showLoading();
		HttpClient2.getInstance().get(context, ApiUrls.GET_INDUSTRY_LIST, request, FollowIndustryResponseBean.class, loadingConfig,
				this);
	}

	/**
	 * 关注行业数量超限提示
	 */
	public void onEventMainThread(ClassInfo result) {

		// Loading is hidden for every ClassInfo event, before the filter below.
		hideLoading();
		if (result != null && result.type == getClass() && result.code == 705) {
			Toast.makeText(context, "您已经关注了3个行业", Toast.LENGTH_SHORT).show();
			// The cast to Integer makes List.remove(Object) remove the id value instead of
			// treating it as an index. The id is removed from both lists because addFollow records
			// no side.
			followedIds.remove((Integer) lastFollowId);
			followingIds.remove((Integer) lastFollowId);
			industryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 得到所有行业数据
	 */
	public void onEventMainThread(FollowIndustryResponseBean result) {
		hideLoading();

		// A reply whose class, URL or data does not match is ignored, but only after hideLoading
		// has run.
		if (result == null || result.getCurrentClass() != getClass() || !result.getUrl().equals(ApiUrls.GET_INDUSTRY_LIST)
				|| result.data == null) {
			return;
		}

		// Rows are appended, not replaced, and each row's id joins at most one of the two id lists
		// by status.
		for (int index = 0; index < result.data.size(); index++) {
			FollowIndustry industry = result.data.get(index);
			industries.add(industry);
			if (industry.status == 1) {
				followedNames.add(industry.industryName);
				followedIds.add(industry.industryId);
			} else if (industry.status == 2) {
				followingIds.add(industry.industryId);
				followingNames.add(industry.industryName);
			}
		}

		followingCount = followingIds.size();

		industryAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回关注行业
	 */
	public void onEventMainThread(AddFollowResponseBean result) {

		// Follow and cancel share the FOLLOW_INDUSTRY URL; the response class alone tells the two
		// replies apart.
		if (result != null && result.getCurrentClass() == MyFollowIndustryActivity.class
				&& result.getUrl().equals(ApiUrls.FOLLOW_INDUSTRY) && result.getCode() == 0) {
			Toast.makeText(context, "关注成功！此行业的内容会出现在吐司首页哦~", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 返回取消行业
	 */
	public void onEventMainThread(CancelFollowResponseBean result) {

		if (result != null && result.getCurrentClass() == MyFollowIndustryActivity.class
				&& result.getUrl().equals(ApiUrls.FOLLOW_INDUSTRY) && result.getCode() == 0) {
			Toast.makeText(context, "取消关注成功！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {

		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

				// Status decides which id list a tap toggles: status 1 uses followedIds, any other
				// status uses followingIds.
				if (industries.get(position).status == 1) {

					Iterator<Integer> idItetor = followedIds.iterator();// 是否已关注该行业标记
					boolean isFollowIndustry = false;

					while (idItetor.hasNext()) {
						int ele = idItetor.next();
						if (industries.get(position).industryId == ele) {
							isFollowIndustry = true;
							break;
						}
					}

					// A present id means the tap unfollows, otherwise it follows. The local list
					// changes right after the request is sent, without waiting for the reply.
					if (isFollowIndustry) {
						cancelFollow(industries.get(position).industryId);
						followedIds.remove((Integer) industries.get(position).industryId);

					} else {
						addFollow(industries.get(position).industryId);
						followedIds.add(industries.get(position).industryId);
					}

				} else {

					Iterator<Integer> idItetor = followingIds.iterator();// 是否已关注该行业标记
					boolean isFollowIndustry = false;

					while (idItetor.hasNext()) {
						int ele = idItetor.next();
						if (industries.get(position).industryId == ele) {
							isFollowIndustry = true;
							break;
						}
					}

					if (isFollowIndustry) {
						cancelFollow(industries.get(position).industryId);
						followingIds.remove((Integer) industries.get(position).industryId);

					} else {
						addFollow(industries.get(position).industryId);
						followingIds.add(industries.get(position).industryId);

					}
				}
				// Redraws so getView rereads the id lists and shows the new selection.
				industryAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 取消关注行业
	 */
	final void cancelFollow(int industryId) {

		Log.d("", industryId + "");
		IndustryFollowRequestBean request = new IndustryFollowRequestBean();
		// Both requests carry AppHelper.ticket in _t; type 2 here cancels the follow.
		request._t = AppHelper.ticket;
		request.industryId = industryId;
		request.type = 2;

		HttpClient2.getInstance().post2(context, ApiUrls.FOLLOW_INDUSTRY, request, CancelFollowResponseBean.class, loadingConfig,
				this);
	}

	/**
	 * 关注行业
	 */
	final void addFollow(int industryId) {

		Log.d("", industryId + "");
		IndustryFollowRequestBean request = new IndustryFollowRequestBean();
		request._t = AppHelper.ticket;
		request.industryId = industryId;
		request.type = 1;
		// Recorded so a 705 ClassInfo reply can undo this id; a second follow before that reply
		// overwrites it.
		lastFollowId = industryId;

		HttpClient2.getInstance().post2(context, ApiUrls.FOLLOW_INDUSTRY, request, AddFollowResponseBean.class, loadingConfig, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*
	 * Request Bean
	 */
	private class IndustryFollowRequestBean extends BaseRequestBean {

		/**
		 * 安全验证
		 */
		private String _t;
		/**
		 * 关注/取消关注(1:关注,2:取消关注)
		 */
		private int type;
		/**
		 * 行业id
		 */
		private int industryId;

	}

	private class GetIndustryListRequestBean extends BaseRequestBean {

	}

	/*
	 * Response Bean
	 */
	private class FollowIndustryResponseBean extends BaseResponseBean {
		/**
		 * Industries returned by GET_INDUSTRY_LIST; the handler drops the reply when this is null.
		 */
		List<FollowIndustry> data;

	}

	/**
	 * The empty subclasses give the bus distinct event types, so add and cancel replies reach
	 * separate handlers.
	 */
	private class AddFollowResponseBean extends BaseResponseBean {

	}

	private class CancelFollowResponseBean extends BaseResponseBean {

	}

	/*
	 * 行業的Adapter
	 */

	class IndustryAdapter extends BaseAdapter {
		private Context context;
		private List<FollowIndustry> industries;
		FinalBitmap imageLoader;
		/**
		 * Index where the last grid row starts, recomputed on every getView call.
		 */
		private int columnRemainder;

		public IndustryAdapter(Context context, List<FollowIndustry> industries, FinalBitmap imageLoader) {
			this.context = context;
			this.industries = industries;
			this.imageLoader = imageLoader;
		}

		@Override
		public int getCount() {
			return industries.size();
		}

		@Override
		public Object getItem(int position) {
			return industries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			IndustryViewHolder holder;
			boolean isNewView = false;
			// For 10 items this is 9, so only position 9 is in the last row. For 9 items it is
			// also 9, no position reaches it, and a full last row gets no bottom margin.
			columnRemainder = getCount() - (getCount() % 3); // 最后一行的起始位置

			if (convertView == null) {
				isNewView = true;

				holder = new IndustryViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_follow_industry, null);
				holder.logoView = (ImageView) convertView.findViewById(R.id.iv_industry_logo);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_industry_name);
				holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.ll_industry);
				holder.flagView = (ImageView) convertView.findViewById(R.id.img_flag);
				holder.topMarginView = convertView.findViewById(R.id.marginTop);
				holder.bottomMarginView = convertView.findViewById(R.id.marginBottom);
				convertView.setTag(holder);

			} else {
				holder = (IndustryViewHolder) convertView.getTag();

			}

			// Positions 1 and 2 always get the top margin. Position 0 gets it only when its view
			// is recycled; a freshly inflated view hides it.
			if ((!isNewView && position == 0) || position == 1 || position == 2) {
				holder.topMarginView.setVisibility(View.VISIBLE);
			} else {
				holder.topMarginView.setVisibility(View.GONE);
			}

			if (position >= columnRemainder && position <= getCount() - 1) {
				holder.bottomMarginView.setVisibility(View.VISIBLE);
			} else {
				holder.bottomMarginView.setVisibility(View.GONE);
			}

			// Same status split as the click handler. Status-1 matches are drawn blue with the
			// my_industry_my flag, other matches yellow with the select flag, and non-matches
			// plain with no flag.
			if (industries.get(position).status == 1) {
				Iterator<Integer> idItetor = followedIds.iterator();// 是否已关注该行业标记
				boolean isFollowIndustry = false;
				while (idItetor.hasNext()) {
					int ele = idItetor.next();
					if (industries.get(position).industryId == ele) {
						isFollowIndustry = true;
						break;
					}
				}

				if (isFollowIndustry) {
					holder.itemContainer.setBackgroundResource(R.drawable.bg_industry_select_blue);
					holder.flagView.setImageResource(R.drawable.my_industry_my);
				} else {
					holder.itemContainer.setBackgroundResource(R.drawable.bg_industry_bottom);
					// Resource 0 clears any flag left on a recycled view.
					holder.flagView.setImageResource(0);
				}
			} else {
				Iterator<Integer> idItetor = followingIds.iterator();// 是否已关注该行业标记
				boolean isFollowIndustry = false;
				while (idItetor.hasNext()) {
					int ele = idItetor.next();
					if (industries.get(position).industryId == ele) {
						isFollowIndustry = true;
						break;
					}
				}

				if (isFollowIndustry) {
					holder.itemContainer.setBackgroundResource(R.drawable.bg_industry_select_yellow);
					holder.flagView.setImageResource(R.drawable.my_industry_select);
				} else {
					holder.itemContainer.setBackgroundResource(R.drawable.bg_industry_bottom);
					holder.flagView.setImageResource(0);
				}
			}

			// The logo loads through the bitmapLoader passed in as imageLoader; the label shows
			// industryAlias, not industryName.
			imageLoader.display(holder.logoView, industries.get(position).logo);
			holder.nameView.setText(industries.get(position).industryAlias);

			return convertView;
		}
	}

	/**
	 * Keeps a cell's child views in the view's tag so recycled cells skip findViewById.
	 */
	static class IndustryViewHolder {
		ImageView logoView;
		TextView nameView;
		RelativeLayout itemContainer;
		ImageView flagView;
		View topMarginView;
		View bottomMarginView;

		private IndustryViewHolder() {}
	}

}
