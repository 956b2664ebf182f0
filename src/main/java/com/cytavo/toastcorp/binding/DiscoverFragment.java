/*
 * Builds the discover screen. On creation it sends one discover-info request, and the EventBus
 * result fills the hot-company pages, topic rows, three simulcast tiles, an auto-scrolling banner
 * and an H5 grid. Banner images load on a background thread through BannerImageLoader and come
 * back through mainHandler to BannerUpdater. A Timer-driven BannerTimerTask then advances pages by
 * messaging BannerHandler, which is held in handler. A failed request (RequestStatusBean status 2)
 * swaps the content for an error area, and reload or pull-to-refresh sends the request again. The
 * helper classes read and write fields such as bitmaps, positionP, timerTask, bannerpi and
 * refreshing directly, so renaming or hiding them breaks those classes.
 */
package com.cytavo.toastcorp.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.GossipListUI;
import com.cytavo.toastcorp.adapter.DiscoverAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.HotCompany;
import com.cytavo.toastcorp.bean.HotTopic;
import com.cytavo.toastcorp.bean.RecommendPlaceDiscover;
import com.cytavo.toastcorp.bean.Simulcast;
import com.cytavo.toastcorp.bean.request.BaseRequestBean;
import com.cytavo.toastcorp.bean.response.DiscoverInfoResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.DensityUtils;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.utils.ListUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.LianBoViewItem;
import com.cytavo.toastcorp.widget.LoadingDialog;
import com.cytavo.toastcorp.widget.pageindicator.CirclePageIndicator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发现
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Handler() binds to the looper of the thread that constructs the fragment. BannerImageLoader
	 * posts BannerUpdater here so the banner is changed on that thread.
	 */
	MainHandler mainHandler = new MainHandler();

	/**密语活动跳转 **/
	ImageView hqlayout;
	/** 刷新按钮 / 编辑按钮 **/
	Button refreshButton;
	private Button titleRightButton;

	// 滚动设置
	ScrollView scrollView;

	/** 标题右侧搜索框 **/
	private LinearLayout searchLayout;

	/** 正文内容区 **/
	private LinearLayout contentLayout;
	//发现界面大图items
	private LianBoViewItem lp_picone;
	/**
	 * The three simulcast tiles. adjustBannerLayout gives them one shared size, and showSimulcasts
	 * binds list entries 0, 1 and 2 to one, two and thr.
	 */
	private LianBoViewItem lp_picthr;
	private LianBoViewItem lp_pictwo;

	/** 正文区 - 话题 **/
	private LinearLayout qizbaselayout;

	/** 话题 **/
	View qizbase;
	/** 出错区域 **/
	private LinearLayout errerLayout;
	
	/** 正文区 - 广告区的导航位置指示符 **/
	CirclePageIndicator bannerpi;


	/** 热点公司适配器 **/
	HotCompanyAdapter hca;

	/** 画笔 **/
	Paint p;

	/** 标题正文广告条 **/
	ViewPager mViewPager;
	/** 热点公司 **/
	private ViewPager hotCompanyPager;
	/** 热点公司的分页 **/
	private GridView[] holders;

	/** 话题标题 **/
	TextView qibaititle;
	/** 话题内容 **/
	TextView qibaiDescription;
	/** 话题图(右侧) **/
	ImageView qibaitImage;
	/** 话题背景 **/
	private LinearLayout qbBackground;

	/** 热点公司的导航圆点 **/
	private CirclePageIndicator piTR_HotCompany;
	/**
	 * Looked up with the same id as piTR_HotCompany, so both fields name one view.
	 */
	private CirclePageIndicator hotPagerIndicator;
	
	/**
	 * Recreated by every initBanner call; BannerUpdater later calls setBitmaps on whichever
	 * instance is current.
	 */
	BannerAdapter banneradapter;

	/**
	 * Number of placeholder pages shown while bitmaps is empty.
	 */
	private int pageCount = 1;

	private DiscoverAdapter mAdapter;
	private GridView mGridView;
	
	// 是否开启假数据模式，用于开发测试
	private boolean test = false;

	// ====================================Baner
	/** 标题正文广告条的内容 */
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/** 一组广告资源 */
	List<RecommendPlaceDiscover> places = null;

	/**
	 * Target banner page. BannerTimerTask writes it on the Timer thread and BannerHandler reads it
	 * on the main thread.
	 */
	int positionP = 0;

	/**
	 * One Timer thread for the fragment; timerTask holds the task currently scheduled on it, and
	 * BannerUpdater replaces that task on each load.
	 */
	final Timer bannerTimer = new Timer();
	TimerTask timerTask;
	Handler handler = new BannerHandler(this);

	/**
	 * Set by RefreshListener on pull-down; while it is true, a failed discover request leaves the
	 * content visible instead of showing the error area.
	 */
	boolean refreshing = false;
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new RefreshListener(this);

	LinearLayout banner = null;

	/**
	 * Reset to 0 on every accepted result.
	 */
	int qbnumber = 0;

	/** 热点公司 */
	public Map<Integer, List<HotCompany>> colum = null;

	/**
	 * Shown by initViews and reload. It is dismissed by an accepted result, by ClassInfo codes -1,
	 * -2 and -3, and by any status-2 RequestStatusBean.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Registration comes before requestDiscoverInfo so the fragment is already subscribed when a
	 * result event is posted. initViews needs the layout set just before it, and
	 * bindClickListeners needs the views that initViews finds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);
		// 设置布局
		setContentLayout(R.layout.fragment_discover);
		initViews();
		setTitle();

		// 请求数据
		requestDiscoverInfo();

		bindClickListeners();
		
		// Fills three pages with the same 8 sample companies; a later result with hot companies
		// replaces colum.
		if (test) {
			List<HotCompany> subcolum = new ArrayList<HotCompany>();
			colum = new HashMap<Integer, List<HotCompany>>();
			for (int i = 0; i < 8; i++) {
				HotCompany hc = new HotCompany();
				hc.setLogo("http://img12.3lian.com/gaoqing02/06/47/30.jpg");
				subcolum.add(hc);
			}
			colum.put(0, subcolum);
			colum.put(1, subcolum);
			colum.put(2, subcolum);
		}
	}

	/**
	 * Finds the views, wires the refresh, gossip and error-area clicks, and shows the loading
	 * dialog so it stays up until the first result or failure.
	 */
	private void initViews() {
		piTR_HotCompany = (CirclePageIndicator) findContentView(R.id.hot_pager_indicator);
		pullScrollView = (PullToRefreshScrollView) findContentView(R.id.scrollLayout);
		pullScrollView.setOnRefreshListener(refreshListener);
		scrollView = pullScrollView.getRefreshableView();

		// --------------标题字段
		titleView = (TextView) findContentView(R.id.title_name);

		//刷新按钮
		refreshButton = (Button) findContentView(R.id.refresh_btn);
		refreshButton.setOnClickListener(this);
		// 标题区域 - 编辑按钮
		titleRightButton = (Button) findContentView(R.id.title_right);
		titleRightButton.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);

		//发现界面放大镜
		searchLayout = (LinearLayout) findContentView(R.id.search_btn);

		// 主界面
		contentLayout = (LinearLayout) findContentView(R.id.topLayout);
		hqlayout = (ImageView) findContentView(R.id.gossipLayout);
		hqlayout.setOnClickListener(this);
		qizbaselayout = (LinearLayout) findContentView(R.id.qizbaselayout);//容器
		// 出错
		errerLayout = (LinearLayout) findContentView(R.id.errerLayout);//重新加载的布局
		errerLayout.setOnClickListener(this);

		mGridView = (GridView) findContentView(R.id.gv_container);

		mGridView.setSelector(getResources().getDrawable(
				R.drawable.dis_gird_item_selector));

		// Created without items; showH5Places fills it once a result arrives.
		mAdapter = new DiscoverAdapter(context, null,
				bitmapLoader);
		mGridView.setAdapter(mAdapter);
		// The cast requires context to be an Activity.
		loadingDialog = new LoadingDialog((Activity) context);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		lp_picthr = (LianBoViewItem) findContentView(R.id.lp_picthr);
		lp_picone = (LianBoViewItem) findContentView(R.id.lp_picone);
		lp_pictwo = (LianBoViewItem) findContentView(R.id.lp_pictwo);
	}

	/**
	 * The tiles are resized on every resume, so a changed GlobalState.firstCount takes effect when
	 * the screen is shown again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		adjustBannerLayout();
	}

	/**
	 * Despite its name, this sizes the three simulcast tiles. If the width is 1080 px and 22 dp is
	 * 66 px, each tile is (1080 - 66) / 3 = 338 px wide and 338 * 9 / 7 = 434 px tall.
	 */
	@SuppressWarnings("deprecation")
	private void adjustBannerLayout() {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp_picthr.getLayoutParams();
			int LayoutParamsWidth = 0;
			// A cached width under 100 counts as not yet measured and is refreshed from the
			// display metrics.
			if (GlobalState.firstCount < 100) {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				GlobalState.firstCount = dm.widthPixels;
			}
			LayoutParamsWidth = GlobalState.firstCount;
			LayoutParamsWidth = LayoutParamsWidth - DensityUtils.dip2px(getActivity(), 22);
			LayoutParamsWidth = LayoutParamsWidth / 3;  
			params.width = LayoutParamsWidth;
			params.height = params.width * 9 / 7;
			params.setMargins(DensityUtils.dip2px(getActivity(), 2), 0,DensityUtils.dip2px(getActivity(), 2), 0);
			// All three tiles share this one LayoutParams object, so changing it later resizes all
			// of them.
			lp_picthr.setLayoutParams(params);
			lp_picone.setLayoutParams(params);
			lp_pictwo.setLayoutParams(params);
	}

	private void setTitle() {
		titleView.setText(R.string.discover);
	}

	private void bindClickListeners() {
		// 编辑按钮
		titleRightButton.setOnClickListener(new TitleRightClickListener(this));

		// 搜索按钮
		searchLayout.setOnClickListener(new SearchClickListener(this));
	}

	/**
	 * Used by SearchClickListener to open a screen with the extra "from" set to "discover".
	 */
	void startTargetActivity(
			Class<?> targetActivityClass) {
		Intent intent = new Intent(getActivity(), targetActivityClass);
		intent.putExtra("from", "discover");
		startActivity(intent);
	}

	/**
	 * Handles the gossip image, which opens GossipListUI, and the refresh button, which reloads
	 * the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gossipLayout://密语
			Intent intent3 = new Intent(context,GossipListUI.class);
			startActivity(intent3);
			break;
		case R.id.refresh_btn://刷新
			reload();
			break;
		default:
			break;
		}
	}

	/** 异步加载数据 **/
	final void requestDiscoverInfo() {

		// The response is delivered later as an EventBus event. The fragment is passed along, and
		// the result handlers accept only beans tagged with this class.
		HttpClient2.getInstance().get(context, ApiUrls.DISCOVER_INFO,
				new BaseRequestBean(), DiscoverInfoResponseBean.class,
				cacheOnFlag, this);

	}

	/** 异步加载数据 结果 **/
	public void onEventMainThread(DiscoverInfoResponseBean discoverInfoResponseBean) {
		// EventBus delivers every DiscoverInfoResponseBean to every subscriber, so responses made
		// for other screens are dropped here.
		if (discoverInfoResponseBean == null
				|| discoverInfoResponseBean.getCurrentClass() != getClass())
			return;

		if (discoverInfoResponseBean != null){
			if (qizbaselayout != null){
				// Topic rows are appended views, so the old rows are removed first; otherwise a
				// refresh would duplicate them.
				qizbaselayout.removeAllViews();
			}
			
			qbnumber = 0;
			loadingDialog.dismissOnUiThread();
			// Empties the list before initBanner wraps it in a new adapter, so the banner shows
			// the single placeholder page until the new images arrive.
			if (bitmaps != null) {
				bitmaps.clear();
			}

			// An exception here is swallowed so that topics, simulcasts, the banner and the H5
			// grid still render.
			try {
				// 热点公司
				showHotCompanies(discoverInfoResponseBean);
			} catch (Exception e) {
				
			}

			// 话题
			showTopics(discoverInfoResponseBean);
			showSimulcasts(discoverInfoResponseBean);

			// 广告
			processBanner(discoverInfoResponseBean);
			// 发现中的H5模块

			showH5Places(discoverInfoResponseBean);

		}

	}
	/**
	 * 发现中的H5模块
	 */
	private void showH5Places(
			DiscoverInfoResponseBean discoverInfoResponseBean) {
		// The grid is replaced only when the list has entries; a null or empty list leaves the
		// previous items.
		if(discoverInfoResponseBean.h5PlaceModelList!=null&&discoverInfoResponseBean.h5PlaceModelList.size()>0){
				mAdapter.clearItems();
				mAdapter.addItems(discoverInfoResponseBean.h5PlaceModelList);
		}
	}

	/**
	 * Binds at most the first three entries; any further entries are ignored. With fewer than
	 * three, the remaining tiles keep whatever they showed before.
	 */
	private void showSimulcasts(DiscoverInfoResponseBean discoverInfoResponseBean){
		if(discoverInfoResponseBean.simulcastList!=null&&discoverInfoResponseBean.simulcastList.size()>0){
				for(int i = 0;i<discoverInfoResponseBean.simulcastList.size();i++){
					Simulcast a = discoverInfoResponseBean.simulcastList.get(i);
					switch(i){
					case 0:
							lp_picone.bind(a,bitmapLoader,i);
						break;
					case 1:
							lp_pictwo.bind(a,bitmapLoader,i);
						break;
					case 2:
							lp_picthr.bind(a,bitmapLoader,i);
						break;
					}
				}
		}
	}

	public boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Builds the base path under external storage when it is mounted, otherwise under the app
	 * cache directory. It creates the directories if they are missing and returns the path without
	 * a trailing separator.
	 */
	public String getDownloadDir(Context mContext) {

		String dir = File.separator + "Acme" + File.separator + "download";

		if (this.isExternalStorageMounted()) {
			dir = Environment.getExternalStorageDirectory() + dir;
		} else {
			dir = mContext.getCacheDir().getAbsolutePath() + dir;

		}

		File download = new File(dir);
		if (!download.exists()) {
			download.mkdirs();
		}

		return dir;
	}

	/** 加载之 广告 区 */
	protected void processBanner(
			DiscoverInfoResponseBean discoverInfoResponseBean) {
		// Empties the previous load's list object before replacing the reference.
		if (places != null)
			places.clear();

		places = discoverInfoResponseBean.getPlaceModelList();

		List<RecommendPlaceDiscover> disPlacesData = discoverInfoResponseBean.getPlaceModelList();
		// initBanner must run first because it assigns bannerpi, which is used just below.
		initBanner();

		// A single ad hides the indicator; zero, null or several ads show it.
		if (disPlacesData != null && disPlacesData.size() == 1) {
			bannerpi.setVisibility(View.GONE);
		} else {
			bannerpi.setVisibility(View.VISIBLE);
		}
		// Images load off the main thread, and only when there is at least one place.
		if (disPlacesData != null && disPlacesData.size() > 0) {
			new Thread(new BannerImageLoader(this, disPlacesData)).start();
		}
	}

	/**
	 * Wraps the fragment's current bitmaps list in a new adapter and ties the indicator to the
	 * pager.
	 */
	private void initBanner() {

		banneradapter = new BannerAdapter(bitmaps);

		// 广告条
		mViewPager = (ViewPager) findContentView(R.id.mviewPager);
		bannerpi = (CirclePageIndicator) findContentView(R.id.banner_pager_indicator);
		
		mViewPager.setAdapter(banneradapter);
		
		bannerpi.setViewPager(mViewPager);//设置banner页面指针
	}

	final class BannerAdapter extends PagerAdapter {

		final DiscoverFragment fragment = DiscoverFragment.this;

		List<Bitmap> bitmaps = null;

		/**
		 * Also creates the fragment's Paint p.
		 */
		public BannerAdapter(List<Bitmap> bitmaps) {
			p = new Paint();

			this.bitmaps = bitmaps;
		}

		@Override
		public int getCount() {
			// One placeholder page while nothing is loaded (pageCount is 1); otherwise one page
			// per bitmap.
			return (bitmaps.size() == 0) ? pageCount : bitmaps.size();
		}

		public void setBitmaps(List<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
			this.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager rebuild every page after notifyDataSetChanged, so
			// setBitmaps shows the new images.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the key and the view are the same
			// object.
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			ImageView image = new ImageView(context);
			
			image.setBackgroundColor(Color.parseColor("#b3b3b3"));
			image.setScaleType(ImageView.ScaleType.FIT_XY);

			if (bitmaps.size() == 0 && position == 0) {
				image.setImageResource(R.drawable.banner_1);
			} else {
				// An index outside bitmaps is caught, and that page keeps only its grey
				// background.
				try {
					image.setImageBitmap(bitmaps.get(position));
				} catch (Exception e) {
					
				}

				// The same position indexes both lists, so a click listener is attached only when
				// every place has a bitmap.
				if (places != null && places.size() == bitmaps.size()) {
					image.setOnClickListener(new RecommendClickListener(this, position));
				}
			}
			container.addView(image, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return image;
		}
	}

	/** 加载话题列表 */
	protected void showTopics(
			DiscoverInfoResponseBean discoverInfoResponseBean) {
		// Adds one inflated row per topic to qizbaselayout; qizbase and the topic view fields end
		// up pointing at the last row.
		List<HotTopic> secrets = discoverInfoResponseBean.getHotTopicList();

		if (secrets != null && secrets.size() > 0) {
			for (int i = 0; i < secrets.size(); i++) {
				qizbase = LayoutInflater.from(context).inflate(
						R.layout.qibaitem, null);
				final HotTopic hotTopic = secrets.get(i);
				qizbase.setTag(i);
				qizbase.setOnClickListener(new HotTopicClickListener(this, hotTopic));

				// 添加到容器
				qizbaselayout.addView(qizbase);
				// Only the last row gets a 20 dp footer.
				if (i == secrets.size() - 1) {
					View foot = (View) qizbase.findViewById(R.id.foot);
					
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) foot
							.getLayoutParams();
					params.height = DensityUtils.dip2px(context, 20f);
					foot.setLayoutParams(params);
				}
				qibaititle = (TextView) qizbase.findViewById(R.id.title);
				qibaiDescription = (TextView) qizbase
						.findViewById(R.id.description);

				qibaitImage = (ImageView) qizbase.findViewById(R.id.picUrl);

				qbBackground = (LinearLayout) qizbase
						.findViewById(R.id.qibaitem);

				// The server value is hex without "#"; an empty value falls back to a fixed
				// default. Color.parseColor throws on malformed input.
				String colorString = TextUtils.isEmpty(hotTopic
						.getBackground()) ? "eaf80c" : hotTopic.getBackground();
				qbBackground.setBackgroundColor(Color.parseColor("#"
						+ colorString));

				if (hotTopic != null) {
					if (!TextUtils.isEmpty(hotTopic.getTitle()))
						qibaititle.setText(hotTopic.getTitle());

					if (!TextUtils.isEmpty(hotTopic.getDescription()))
						qibaiDescription.setText(hotTopic.getDescription());

					// The image loads through the shared bitmapLoader.
					if (!TextUtils.isEmpty(hotTopic.getPicUrl())) {
						bitmapLoader.display(qibaitImage, hotTopic.getPicUrl());
					}
				}
			}
		}
	}

	/** 热点公司(或赛事)，按每页8个分页 */
	protected void showHotCompanies(
			DiscoverInfoResponseBean discoverInfoResponseBean) {
		// Splits the companies into pages of 8 in colum, keyed by page number, and rebuilds the
		// paging adapter.
		List<HotCompany> cs = discoverInfoResponseBean.getHotCompanyList();

		if (cs != null && cs.size() > 0) {

			// 一页的公司
			List<HotCompany> subcolum = new ArrayList<HotCompany>();

			// 页码 -> 一页的公司
			colum = new HashMap<Integer, List<HotCompany>>();

			final int PAGE_SHOW_COMPANY_NUM = 8;//每一个屏幕显示8个公司
			
			// 只有一页,隐藏分页指示器
			if (cs.size() <= PAGE_SHOW_COMPANY_NUM) {
				colum.put(0, cs);
				piTR_HotCompany.setVisibility(View.GONE);//隐藏页面指针
			} else {
				piTR_HotCompany.setVisibility(View.VISIBLE);
				// For 20 companies: size = 20 / 8 + 1 = 3 pages, holding 0-8, 8-16 and 16-20. For
				// 16 companies, page 2 would be subList(16, 16), which is empty and skipped.
				int size = cs.size() / PAGE_SHOW_COMPANY_NUM + 1;
				
				//进行分页
				for (int k = 0; k < size; k++) {
					// 一组数据
					if ((k + 1) * PAGE_SHOW_COMPANY_NUM  <= cs.size()) {
						// subList returns views backed by cs, not copies.
						subcolum = cs.subList(k * PAGE_SHOW_COMPANY_NUM , (k + 1) * PAGE_SHOW_COMPANY_NUM );
					} else {
						subcolum = cs.subList(k * PAGE_SHOW_COMPANY_NUM, cs.size());
					}
					// 8的倍数时最后一页为空，跳过
					if (subcolum != null && subcolum.size() > 0) {
						colum.put(k, subcolum);
					}
				}
			}
		}

		// The adapter sizes itself from colum. If no companies arrived, colum keeps an earlier
		// load's pages, or stays null, in which case this throws into the caller's catch.
		hca = new HotCompanyAdapter();
		
		// 公司(或赛事)
		hotCompanyPager = (ViewPager) findContentView(R.id.mainviewpager);
		// Same view as piTR_HotCompany, now driven by the hot-company pager.
		hotPagerIndicator = (CirclePageIndicator) findContentView(R.id.hot_pager_indicator);
		hotCompanyPager.setAdapter(hca);
		hotPagerIndicator.setViewPager(hotCompanyPager);//设置底部指针

	}

	/**
	 * 热点公司(或赛事)的分页适配器
	 */
	public class HotCompanyAdapter extends PagerAdapter {

		/**
		 * One GridView slot per page, each filled when its page is first instantiated.
		 */
		public HotCompanyAdapter() {
			holders = new GridView[colum.size()];
		}

		@Override
		public int getCount() {
			return holders.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 防止重复
			if (holders[position] == null) {
				holders[position] = (GridView) LayoutInflater.from(context)
						.inflate(R.layout.scouthotcgrid, null);
			}

			if (colum.get(position) != null) {
				holders[position]
						.setAdapter(new com.cytavo.toastcorp.adapter.HotCompanyAdapter(
								context, colum.get(position), bitmapLoader, 1));
			}
			container.addView(holders[position]);
			return holders[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the cached grid for that position; the cached object stays in holders for
			// reuse.
			container.removeView(holders[position]);
		}

	}

	@Override
	public void onDestroy() {
		// Unregistering first stops result events from arriving during teardown. Cancelling the
		// task stops BannerTimerTask from sending further page changes.
		EventBus.getDefault().unregister(this);

		recycleBitmaps();

		// 取消定时器任务
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		super.onDestroy();

	}

	/** 清理广告图片和数据列表 */
	public void recycleBitmaps() {

		// ListUtils clears the banner images and ad places only when the lists have entries.
		if (bitmaps != null && bitmaps.size() > 0)
			ListUtils.clearList(bitmaps);

		if (places != null && places.size() > 0)
			ListUtils.clearList(places);
	}

	/** 异步加载数据 CLASS信息 方法 */
	public void onEventMainThread(ClassInfo classInfo) {
		// The same class filter as the result handler, here using the type field.
		if (classInfo == null || classInfo.type != getClass())
			return;
		
		// These codes only close the dialog; only a RequestStatusBean switches to the error area.
		if (classInfo.code == -1 || classInfo.code == -2
				|| classInfo.code == -3) {
			loadingDialog.dismissOnUiThread();
		}

	}

	@Override
	public void onEventMainThread(RequestStatusBean requestBean) {
		super.onEventMainThread(requestBean);
		
		// A failed discover request outside pull-to-refresh hides the content and shows the error
		// area with the refresh button.
		if (requestBean.Status == 2) {
			if (requestBean.url != null && requestBean.url.equals(ApiUrls.DISCOVER_INFO)) {
				if (!refreshing) {
					loadingDialog.dismissOnUiThread();
					
					refreshButton.setVisibility(View.VISIBLE);//点击刷新
					// 显示出错区域
					errerLayout.setVisibility(View.VISIBLE);
					pullScrollView.setVisibility(View.GONE);
					contentLayout.setVisibility(View.GONE);

				}
			}
		}
		// Any status-2 request closes the dialog, including one made during a refresh.
		if (requestBean.Status == 2) {
			loadingDialog.dismissOnUiThread();
		}
	}

	// 重新加载
	private void reload() {
		// Undoes the error layout and repeats the first-load path with the dialog shown.
		errerLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		pullScrollView.setVisibility(View.VISIBLE);

		loadingDialog.show();
		requestDiscoverInfo();
	}

	// ===============================================================================Handler:开始

	class MainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Message what 1 rebuilds the banner adapter; other values are ignored.
			switch (msg.what) {
			case 1:
				initBanner();
				break;
			default:
				break;
			}
		}
	}

	// ===============================================================================Handler:结束
}
