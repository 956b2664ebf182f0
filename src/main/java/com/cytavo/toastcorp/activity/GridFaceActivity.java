/*
 * Shows a pager of mood faces with a horizontal strip of face types, using either a cached mood
 * list or a fresh request. onCreate compares the last sync time in AppPreferences with now. On the
 * same calendar day the list is read from file; otherwise a request is sent when on Wi-Fi. A
 * request is also sent whenever no list ended up loaded. The MoodBean response arrives through
 * EventBus, is saved to file with a new sync time, and fills both adapters from the first type.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.FacePagerAdapter;
import com.cytavo.toastcorp.adapter.FaceTypeAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.MoodBean;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.FileUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.widget.HorizontalListView;
import com.cytavo.toastcorp.widget.pageindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class GridFaceActivity extends BaseActivity {
	
	private ViewPager facePager;
	private CirclePageIndicator pageIndicator;
	
	private FacePagerAdapter faceAdapter;
	FaceTypeAdapter typeAdapter;
	
	private HorizontalListView typeList;
	
	MoodBean moodBean;
	
	private AppPreferences moodPrefs;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridface);
		EventBus.getDefault().register(this);
		facePager = (ViewPager) findViewById(R.id.face_viewpager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.face_pager_indicator);
		
		typeList=(HorizontalListView) findViewById(R.id.face_type_hlv);
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		moodPrefs=AppPreferences.getInstance(this);
		// When this check is true the file is not read, so moodBean stays null and the block below
		// requests the list even without Wi-Fi.
		if(isDayChanged(moodPrefs.getSyncMoodTime())){
			if(ni != null && ni.getType()==ConnectivityManager.TYPE_WIFI){
				HttpClient2.getInstance().post2(context,
						ApiUrls.MOOD_LIST_URL, new Object(), MoodBean.class,
						loadingConfig, this);
			}
		} else{
			moodBean = FileUtils.loadMoodBean(this);
		}
		
		if (moodBean==null) {
			HttpClient2.getInstance().post2(context,
					ApiUrls.MOOD_LIST_URL, new Object(), MoodBean.class,
					loadingConfig, this);
		} else {
			// An empty data list leaves both views without adapters until a response arrives.
			if (moodBean.getData() != null && moodBean.getData().size() > 0) {
				showMoods(moodBean.getData().get(0));
				typeAdapter=new FaceTypeAdapter(moodBean.getData(), this, bitmapLoader);
				typeList.setAdapter(typeAdapter);
				typeAdapter.setSelectedPosition(0);
			} 
		}
		// Attached even when nothing is shown yet; onEventMainThread later replaces the type
		// adapter it clicks through.
		typeList.setOnItemClickListener(new GridFaceItemClickListener(this));
	};

	// Lets the face type click listener show the moods of the chosen type.
	static void showMoodsOf(GridFaceActivity activity, MoodBean.MoodData data) {
		activity.showMoods(data);
	}
	
	/**
	 * Creates the pager adapter on the first call and reuses it through updateData afterwards, so
	 * the indicator is bound to the pager only once.
	 */
	private void showMoods(MoodBean.MoodData moods){
	
		if (faceAdapter == null) {
			faceAdapter = new FacePagerAdapter(this, moods.getMoods(),bitmapLoader);
			facePager.setAdapter(faceAdapter);
			pageIndicator.setViewPager(facePager);
		} else {
			faceAdapter.updateData(moods.getMoods());
		}
		// Hides the indicator for 8 or fewer moods: 8 hides it and 9 shows it.
		if(moods.getMoods().size()<=8f){
			pageIndicator.setVisibility(View.GONE);
		} else{
			pageIndicator.setVisibility(View.VISIBLE);
		}
	}  
	
	/**
	 * Compares year, month and day of month one by one against now and returns true if any current
	 * field is larger. A checkTime of 0 falls in 1970, so the year test returns true.
	 */
	public boolean isDayChanged(long checkTime){
		Calendar saveTime=Calendar.getInstance();
		saveTime.setTimeInMillis(checkTime);
		
		Calendar date=Calendar.getInstance();
		if(date.get(Calendar.YEAR)>saveTime.get(Calendar.YEAR)||date.get(Calendar.MONTH)>saveTime.get(Calendar.MONTH)||date.get(Calendar.DAY_OF_MONTH)>saveTime.get(Calendar.DAY_OF_MONTH))
			return true;
		else
			return false;
	}
	
	public void onEventMainThread(MoodBean instance) {
		this.moodBean = instance;
		FileUtils.saveObject(getApplicationContext(), instance);
		// Stores now as the sync time that isDayChanged checks on the next onCreate.
		moodPrefs.setSyncMoodTime(System.currentTimeMillis());
		if (instance.getData() != null && instance.getData().size() > 0) {
			showMoods(instance.getData().get(0));
			typeAdapter=new FaceTypeAdapter(instance.getData(), this, bitmapLoader);
			typeList.setAdapter(typeAdapter);
			typeAdapter.setSelectedPosition(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
