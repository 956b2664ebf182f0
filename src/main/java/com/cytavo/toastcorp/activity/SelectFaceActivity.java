/*
 * Shows mood images grouped by category. Each row of the vertical list holds a one-row GridView,
 * with one column per mood in that category. The mood data comes either from MOOD_URL or from a
 * file cache; onCreate chooses between them by comparing the stored sync time with the current
 * day. The MoodBean event installs CategoryAdapter, writes the data and the sync time for later
 * visits, and unregisters this activity. CategoryAdapter builds a MoodsAdapter for each row, and
 * both adapters size their items from columnWidth, which is computed once from the screen width.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.MoodBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.FileUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import net.tsz.afinal.FinalBitmap;

import pl.droidsonroids.gif.GifImageView;

public class SelectFaceActivity extends BaseActivity {

    private ListView moodList;
    private Button rightButton;
    private ImageView leftButton;
    private TextView titleName;
    private FinalBitmap finalBitmap;
    /**
     * Null until it is loaded from the cache or received from the server; CategoryAdapter needs it
     * to be non-null.
     */
    MoodBean moodBean;

    private int columnWidth;

    private LayoutInflater inflater;

    private AppPreferences prefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_face);
        context = this;
        inflater = LayoutInflater.from(this);
        EventBus.getDefault().register(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses integer division: a 1080 px wide screen gives 1080/3 - 1080/21 = 360 - 51 = 309 px
        // per mood column.
        columnWidth = (dm.widthPixels / 3) - (dm.widthPixels / 21);
        titleName = (TextView) findViewById(R.id.title_name);
        moodList = (ListView) findViewById(R.id.lv_face);
        titleName.setText(getString(R.string.big_icon));
        rightButton = (Button) findViewById(R.id.title_right);
        rightButton.setVisibility(View.GONE);
        leftButton = (ImageView) findViewById(R.id.title_left_bt);
        leftButton.setVisibility(View.VISIBLE);
        prefs = AppPreferences.getInstance(this);
        ConnectivityManager conn = (ConnectivityManager) SelectFaceActivity.this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        // 跨天后仅在WiFi下重新拉取表情，否则读取本地缓存
        if (isDifferentDay(prefs.getSyncMoodTime())) {
            // On a new day the cache is not read at all, and this request is sent only when the
            // active network is WiFi.
            if (net != null && net.getType() == conn.TYPE_WIFI) {
                HttpClient2.getInstance().post2(context, ApiUrls.MOOD_URL, new Object(), MoodBean.class, loadingConfig, this);
            }
        } else {
            // On the same day the cached MoodBean is used; if this yields null, the check below
            // still requests fresh data.
            moodBean = FileUtils.loadMoodBean(this);
        }
        // Any path that leaves moodBean null sends the request here regardless of network type, so
        // a new day without WiFi still fetches.
        if (moodBean == null) {
            HttpClient2.getInstance().post2(context, ApiUrls.MOOD_URL, new Object(), MoodBean.class, loadingConfig, this);
        } else
            moodList.setAdapter(new CategoryAdapter());
        leftButton.setOnClickListener(new SelectFaceBackListener(this));
    }


    /**
     * Each field of the current time is compared on its own using ">", so a later year, a later
     * month or a later day of month each gives true. For example, stored month 5 day 20 against
     * current month 6 day 3 of the same year gives true because the month is larger. A time on the
     * same day gives false, as does a current time that is not later in any field.
     */
    public boolean isDifferentDay(long time) {
        boolean isDifferentDay = false;

        Calendar cal1 = Calendar.getInstance();// 传入的时间
        cal1.setTimeInMillis(time);
        Calendar cal2 = Calendar.getInstance();// 当前日期

        if ((cal2.get(Calendar.YEAR) > cal1.get(Calendar.YEAR))
                || (cal2.get(Calendar.MONTH) > cal1.get(Calendar.MONTH))
                || (cal2.get(Calendar.DATE) > cal1.get(Calendar.DATE))) {
            isDifferentDay = true;
        }
        return isDifferentDay;
    }


    /**
     * An empty handler: ClassInfo events addressed to this subscriber are received and dropped.
     */
    public void onEventMainThread(ClassInfo classInfo) {

    }

    public void onEventMainThread(MoodBean moodbean) {
        // Unregistering on the first MoodBean means no later MoodBean or ClassInfo event reaches
        // this activity.
        EventBus.getDefault().unregister(this);
        this.moodBean = moodbean;
        moodList.setAdapter(new CategoryAdapter());
        // Writing both the data and the sync time lets a later visit on the same day load from the
        // cache.
        FileUtils.saveObject(getApplicationContext(), moodbean);
        prefs.setSyncMoodTime(System.currentTimeMillis());
    }

    public class CategoryAdapter extends BaseAdapter {

        /**
         * Gives code that holds this adapter, such as the click listener built in getView, a
         * reference to the outer activity.
         */
        final SelectFaceActivity selectFaceActivity = SelectFaceActivity.this;

        class CategoryViewHolder {
            TextView title;
            TextView count;
            GridView gallery;
        }

        @Override
        public int getCount() {
            // Requires moodBean to be set; the adapter is only installed after it has been
            // assigned.
            return moodBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the mood data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder mCategoryViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_works, null);
                mCategoryViewHolder = new CategoryViewHolder();
                mCategoryViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                mCategoryViewHolder.count = (TextView) convertView.findViewById(R.id.tv_count);
                mCategoryViewHolder.gallery = (GridView) convertView.findViewById(R.id.item_gallery);
                convertView.setTag(mCategoryViewHolder);
            } else {
                mCategoryViewHolder = (CategoryViewHolder) convertView.getTag();
            }
            MoodBean.MoodData moodData = moodBean.getData().get(position);
            // A fresh MoodsAdapter is built on every bind, because a recycled row may previously
            // have shown another category.
            MoodsAdapter moodsAdapter = new MoodsAdapter(moodData);
            mCategoryViewHolder.title.setText(moodData.getCategory().getName());
            int count = moodData.getMoods().size();
            mCategoryViewHolder.count.setText(String.valueOf(count));
            // The width is columnWidth times the mood count, with the same number of columns, so
            // every mood sits in a single row. For example, 5 moods at 309 px give 1545 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    columnWidth * count, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            mCategoryViewHolder.gallery.setAdapter(moodsAdapter);
            mCategoryViewHolder.gallery.setLayoutParams(params);
            mCategoryViewHolder.gallery.setNumColumns(count);
            // Colour 0 is fully transparent, so the background, cache hint and selector draw
            // nothing when a mood is pressed.
            mCategoryViewHolder.gallery.setBackgroundColor(0);
            mCategoryViewHolder.gallery.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            mCategoryViewHolder.gallery.setCacheColorHint(0);
            mCategoryViewHolder.gallery.setSelector(new ColorDrawable(0));
            mCategoryViewHolder.gallery
                    .setOnItemClickListener(new SelectFaceMoodClickListener(this, position));
            return convertView;
        }

    }

    public class MoodsAdapter extends BaseAdapter {

        private MoodBean.MoodData moodData;

        class MoodViewHolder {
            ImageView image;
            GifImageView gifImage;
            TextView name;
        }

        public MoodsAdapter(MoodBean.MoodData data) {
            moodData = data;
        }

        @Override
        public int getCount() {
            return moodData.getMoods().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoodViewHolder mMoodViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_item, null);
                mMoodViewHolder = new MoodViewHolder();
                mMoodViewHolder.image = ((ImageView) convertView.findViewById(R.id.iv_item));
                mMoodViewHolder.name = ((TextView) convertView.findViewById(R.id.tv_name));
                mMoodViewHolder.gifImage = ((GifImageView) convertView.findViewById(R.id.iv_item_gif));
                convertView.setTag(mMoodViewHolder);
            } else {
                mMoodViewHolder = (MoodViewHolder) convertView.getTag();
            }
            // Both image views are made columnWidth square; their params objects are changed in
            // place before layout.
            ViewGroup.LayoutParams layoutParams = mMoodViewHolder.image.getLayoutParams();
            ViewGroup.LayoutParams layoutParams1 = mMoodViewHolder.gifImage.getLayoutParams();
            layoutParams.width = columnWidth;
            layoutParams.height = columnWidth;
            layoutParams1.width = columnWidth;
            layoutParams1.height = columnWidth;
            // Created on the first bind and reused for every later one.
            if (finalBitmap == null)
                finalBitmap = FinalBitmap.create(context);
            String url = moodData.getMoods().get(position).getPicUrl();
            if (!TextUtils.isEmpty(url)) {
                // Only URLs starting with "http:" are loaded. Any other URL, or an empty one,
                // leaves both views as they were.
                if (url.startsWith("http:")) {
                    // A URL ending in "gif" goes to the GifImageView and any other URL goes to the
                    // plain ImageView; whichever view is not used is hidden.
                    if (url.endsWith("gif")) {
                        mMoodViewHolder.gifImage.setVisibility(View.VISIBLE);
                        mMoodViewHolder.image.setVisibility(View.GONE);
                        finalBitmap.displayGif(mMoodViewHolder.gifImage, url);
                    } else {
                        mMoodViewHolder.gifImage.setVisibility(View.GONE);
                        mMoodViewHolder.image.setVisibility(View.VISIBLE);
                        finalBitmap.display(mMoodViewHolder.image, moodData.getMoods().get(position)
                                .getPicUrl());
                    }
                }
            }

            // 名称去掉扩展名后显示
            if (!TextUtils.isEmpty(moodData.getMoods().get(position).getName())) {
                // The name is cut at its last dot, so "smile.face.png" shows as "smile.face". An
                // empty name leaves the text view unchanged.
                if (moodData.getMoods().get(position).getName().contains(String.valueOf('.'))) {
                    String nameString = moodData.getMoods().get(position).getName();
                    int index = nameString.lastIndexOf(String.valueOf('.'));
                    CharSequence charSequence = nameString
                            .subSequence(0, index);
                    mMoodViewHolder.name.setText(charSequence.toString());
                } else
                    mMoodViewHolder.name.setText(moodData.getMoods().get(position)
                            .getName());
            }

            return convertView;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here covers the case where no MoodBean arrived before the screen closed.
        EventBus.getDefault().unregister(this);
    }


}
