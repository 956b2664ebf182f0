/*
 * Keeps a local copy of the mood list and pre-fills the FinalBitmap disk cache with its images.
 * With no stored sync time, or after an app upgrade, onCreate loads the bundled "mood" asset.
 * Otherwise a logged-in user gets the saved or bundled data, plus a server request when on Wi-Fi
 * and the last sync fell on an earlier calendar day; a logged-out user stops the service. Once
 * data is loaded, run() on a new thread copies the bundled images into the cache, saves the data
 * and records the sync time and version code. A MoodBean event saves the new data and downloads
 * its remote pictures.
 */
package com.cytavo.toastcorp.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.bean.MoodBean;
import com.cytavo.toastcorp.storage2.AppPreferences;
import com.cytavo.toastcorp.utils.FileUtils;
import com.cytavo.toastcorp.utils.http.HttpClient2;
import com.cytavo.toastcorp.utils.http.RefreshOptions;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SyncMoodService extends Service implements Runnable
{

    /**
     * Set by loadMoodsFromAssets or fallbackLoad before the worker thread starts. cacheImage reads
     * from it, so run() depends on one of those loaders having run first.
     */
    private AssetManager assets;

    private FinalBitmap bitmapLoader;

    private MoodBean moodData;

    private RefreshOptions requestOptions = new RefreshOptions(true);

    private AppPreferences appPrefs;

    /**
     * Set before the server request in onCreate, so that run(), which may finish first, does not
     * stop the service while the reply is pending.
     */
    private boolean waitingForResponse = false;

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        EventBus.getDefault().register(this);

        appPrefs = AppPreferences.getInstance(getApplicationContext());

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        long syncTime = appPrefs.getSyncMoodTime();

        bitmapLoader = FinalBitmap.create(getApplicationContext());

        // For example, a stored version code of 5 with version 6 installed counts as an upgrade
        // and reloads from the asset even when a sync time exists.
        if (syncTime == 0 || 
                AppHelper.getVersionCode(getApplicationContext()) > appPrefs.getVersionCode())
        {
            fallbackLoad();
        }
        else
        {
            if (AppHelper.isLoggedIn())
            {
                // The request is sent first and the local data is then loaded at once, so images
                // are cached without waiting for the reply.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && isDifferentDay(syncTime))
                {
                    waitingForResponse = true;

                    Object object = new Object();
                    HttpClient2.getInstance().post2(getApplicationContext(), ApiUrls.MOOD_LIST, object,
                            MoodBean.class, requestOptions, this);
                }
                
                loadMoodsFromAssets();
            }
            else
            {
                EventBus.getDefault().unregister(this);
                stopSelf();
            }
        }
    }


    public boolean isDifferentDay(long theTime)
    {
        java.util.Calendar theCalendar = java.util.Calendar.getInstance();
        theCalendar.setTimeInMillis(theTime);

        java.util.Calendar nowCalendar = java.util.Calendar.getInstance();

        int nowYear = nowCalendar.get(java.util.Calendar.YEAR);
        int nowMoth = nowCalendar.get(java.util.Calendar.MONTH);
        int nowDay = nowCalendar.get(java.util.Calendar.DAY_OF_MONTH);

        int theYear = theCalendar.get(java.util.Calendar.YEAR);
        int theMoth = theCalendar.get(java.util.Calendar.MONTH);
        int theDay = theCalendar.get(java.util.Calendar.DAY_OF_MONTH);

        // A later year, month or day of month counts as a different day. With the same year and
        // month, day 15 now against day 14 stored gives true, while two times on the same calendar
        // day give false however many hours apart.
        if ((nowYear > theYear) || (nowMoth > theMoth) || (nowDay> theDay))
        {
            return true;
        }

        return false;
    }

    public void loadMoodsFromAssets()
    {
        assets = getApplicationContext().getAssets();
        InputStream inputStream = null;
        try
        {
            // The copy saved through FileUtils is preferred, and the bundled "mood" asset is read
            // only when no saved copy loads.
            moodData = FileUtils.loadMoodBean(this);
            if (moodData == null)
            {
                inputStream = assets.open("mood");
                Gson gson = new Gson();
                moodData = gson.fromJson(readStream(inputStream), MoodBean.class);
            }
            if (moodData != null)
            {
                // The worker thread starts only with non-null data, because run() dereferences
                // moodData immediately.
                new Thread(this).start();
            }
        }
        catch (Exception e)
        {
            // TODO: handle exception
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                // TODO: handle exception
            }
        }
    }

    public void fallbackLoad()
    {
        assets = getApplicationContext().getAssets();
        InputStream inputStream = null;
        try
        {
            // This path always reads the bundled asset and ignores any saved copy, since it runs
            // on the first sync or after an upgrade.
            inputStream = assets.open("mood");
            Gson gson = new Gson();
            moodData = gson.fromJson(readStream(inputStream), MoodBean.class);
            if (moodData != null)
            {
                new Thread(this).start();
            }
            else if (AppHelper.isLoggedIn())
            {
                Object object = new Object();
                HttpClient2.getInstance().post2(getApplicationContext(), ApiUrls.MOOD_LIST, object,
                        MoodBean.class, requestOptions, this);
            }
            else
            {
                EventBus.getDefault().unregister(this);
                stopSelf();
            }
        }
        catch (Exception e)
        {
            // TODO: handle exception
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                // TODO: handle exception
            }
        }
    }

    public String readStream(InputStream inputStream)
    {
        String jsonStr = null;
        InputStreamReader inputStreamReader;
        try
        {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer("");
            String line;
            // readLine strips line breaks and the lines are joined with nothing between them,
            // which keeps JSON valid because raw newlines can appear only as whitespace between
            // tokens. Any read error returns null, which Gson turns into null data.
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
            jsonStr = sb.toString();
        }
        catch (Exception e)
        {
            // TODO: handle exception
        }

        return jsonStr;
    }

    public void onEventMainThread(MoodBean moodBean)
    {
        if (moodBean == null) return;

        // Unregistering first means this service handles only the first non-null MoodBean event.
        EventBus.getDefault().unregister(this);

        FileUtils.saveObject(getApplicationContext(), moodBean);
        // The new data replaces the saved copy and restarts the once-per-day window that
        // isDifferentDay checks.
        appPrefs.setSyncMoodTime(System.currentTimeMillis());

        if (moodBean.getData() != null)
        {
            for (int i = 0; i < moodBean.getData().size(); i++)
            {
                if (moodBean.getData().get(i).getMoods() != null)
                {
                    for (int j = 0; j < moodBean.getData().get(i).getMoods().size(); j++)
                    {
                        // Only pictures whose URL is non-empty and starts with "http" are fetched,
                        // and only on Wi-Fi with the app in the foreground. The network state is
                        // read again for each picture.
                        if (!TextUtils.isEmpty(moodBean.getData().get(i).getMoods().get(j).getPicUrl())
                                && moodBean.getData().get(i).getMoods().get(j).getPicUrl().startsWith("http"))
                        {
                            ConnectivityManager cm = (ConnectivityManager)
                                    getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo info = cm.getActiveNetworkInfo();
                            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && isAppForeground(getApplicationContext()))
                            {
                                bitmapLoader.downloadBitmap(moodBean.getData().get(i).getMoods().get(j).getPicUrl());
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isAppForeground(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null)
        {
            String pkgName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo processInfo : list)
            {
                // A process counts only if its name equals the package name and its importance is
                // IMPORTANCE_FOREGROUND. A null process list gives false.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.processName.equals(pkgName))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run()
    {
        // Category covers are looked up under localimg/ by category id, and mood pictures under
        // localgif/ by mood id. Null entries and null mood lists are skipped.
        for (int i = 0; i < moodData.getData().size(); i++)
        {
            MoodBean.MoodData moodData2 = moodData.getData().get(i);
            if (moodData2 != null && moodData2.category != null)
            {
                String categoryURL = moodData2.category.getCover();
                cacheImage(categoryURL, moodData2.category.getId(), "localimg/");
            }
            if (moodData2 == null || moodData2.getMoods() == null)
            {
                continue;
            }
            for (int j = 0; j < moodData2.getMoods().size(); j++) {
                if (moodData2.getMoods().get(j) != null) {
                    String url = moodData2.getMoods().get(j).getPicUrl();
                    cacheImage(url, moodData2.getMoods().get(j).getId(), "localgif/");
                }
            }
        }
        FileUtils.saveObject(getApplicationContext(), moodData);
        appPrefs.setSyncMoodTime(System.currentTimeMillis());
        // Saving the current version code here stops later onCreate calls from treating this
        // version as an upgrade.
        appPrefs.saveVersionCode(AppHelper.getVersionCode(getApplicationContext()));
        // While a server request is pending, the service stays up for the reply.
        if (!waitingForResponse)
        {
            stopSelf();
        }
    }

    private void cacheImage(String url, int id, String path)
    {
        ByteArrayOutputStream baos = null;
        InputStream inputStream = null;
        // Empty URLs and URLs already in the disk cache are skipped, so each image is copied at
        // most once while it stays cached.
        if (url != null && url.length() > 0 && !bitmapLoader.isContainImage(url))
        {
            // The asset name is the id plus the URL's extension. For example, id 17 with a URL
            // ending in "/a1.gif" and path "localgif/" opens "localgif/17.gif".
            String suffix = url.substring(url.lastIndexOf('.'), url.length());
            String originName = "" + id + suffix;
            try
            {
                inputStream = assets.open(path + originName);
                baos = new ByteArrayOutputStream();
                int length = -1;
                byte[] buffer = new byte[100];
                // Copies the asset in 100-byte chunks until read returns -1 at the end.
                while ((length = inputStream.read(buffer, 0, 100)) > 0)
                {
                    baos.write(buffer, 0, length);
                }

                // The bytes are stored under the remote URL, so later lookups by that URL find the
                // bundled copy without a download.
                bitmapLoader.addToDishCache(url, baos.toByteArray());
            }
            catch (IOException e)
            {
                // TODO: handle exception
            }
            finally
            {
                try
                {
                    // on Wi-Fi with the app in front the image is also downloaded
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    // This check runs in finally, so it also happens when the asset is missing and
                    // the copy has failed.
                    if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI
                            && isAppForeground(getApplicationContext()))
                    {
                        bitmapLoader.downloadBitmap(url);
                    }
                    if (inputStream != null)
                    {
                        inputStream.close();
                    }
                    if (baos != null)
                    {
                        baos.close();
                    }
                }
                catch (IOException e)
                {
                    // TODO: handle exception
                }
            }
        }
    }
}
