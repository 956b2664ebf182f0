/*
 * Starts a five-minute polling timer, sets up a Baidu location client and listens on EventBus for
 * push-related events. onCreate registers with EventBus, configures the location client and then
 * schedules OnlineConfigTask; onDestroy cancels the timer and unregisters. NewPushResponseBean
 * events addressed to this class are shown through PushNotifier, and Marker events clear that
 * notification.
 */
package com.cytavo.toastcorp.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cytavo.toastcorp.bean.response.NewPushResponseBean;
import com.cytavo.toastcorp.event.Marker;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.receiver.PushNotifier;
import com.cytavo.toastcorp.utils.GlobalState;
import com.cytavo.toastcorp.utils.http.RefreshOptions;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationPushService extends Service
{
    private final Timer timer = new Timer();

    private TimerTask pollTask;
    private NotificationManager notificationManager;


    int pollCount = 0;

    private RefreshOptions requestOptions = new RefreshOptions(false);

    /**
     * Counts null location callbacks. It is reset to 0 only when it reaches 3 and the client is
     * stopped.
     */
    private int locationFailures = 0;

    public BDLocationListener locationListener = new NotificationLocationListener();

    public LocationClient locationClient = null;

    @Override
    public void onCreate()
    {
        super.onCreate();

        EventBus.getDefault().register(this);

        initLocationClient();

        startPolling();
    }

    protected void initLocationClient()
    {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setAccessKey("YOUR_BAIDU_ACCESS_KEY");
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(800);
        option.setProdName("吐司");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        if (timer != null)
        {
            timer.cancel();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public class NotificationLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Starting from 0, the first and second null results re-request a fix while the client
            // is running. The third stops the client and resets the counter.
            if (location == null) {
                ++locationFailures;
                if (locationFailures >= 3) {
                    locationClient.stop();
                    locationFailures = 0;
                } else {
                    if (locationClient != null && locationClient.isStarted()) {
                        locationClient.requestLocation();
                    }
                }
            } else if (location != null && location.getLatitude() != 0) {
                // Latitude and longitude are published as strings through GlobalState, and the
                // client stops after the first usable fix.
                GlobalState.textValue = String.valueOf(location.getLatitude());
                GlobalState.altTextValue = String.valueOf(location.getLongitude());
                locationClient.stop();
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private void startPolling()
    {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        pollTask = new OnlineConfigTask(this);

        // Runs the task at once and then every 5 * 60 * 1000 = 300000 ms (five minutes) on the
        // Timer's single background thread, until onDestroy cancels the timer.
        timer.schedule(pollTask, 0, 5 * 60 * 1000);
    }

    protected void requestLocation()
    {
        // The client is started before the isStarted() check, so a request is sent only if the
        // start took effect.
        locationClient.start();
        if (locationClient != null && locationClient.isStarted())
        {
            locationClient.requestLocation();
        }
    }

    public void onEventMainThread(Marker marker)
    {
        if (notificationManager != null)
        {
            // Id 1 is the fixed id PushNotifier posts under, so a Marker event removes the current
            // push notification.
            notificationManager.cancel(1);
        }
    }

    public void onEventMainThread(RequestStatusBean bean)
    {
        if (bean.className != getClass())
        {
            return;
        }

        switch (bean.Status)
        {
            default:
                break;
        }
    }

    public void onEventMainThread(NewPushResponseBean pushBean)
    {
        if (pushBean == null) return;

        // Only beans whose getCurrentClass() equals this service's class are shown. They always
        // take the notification path, never the immediate one.
        if (getClass() == pushBean.getCurrentClass())
        {
            PushNotifier.getInstance().showNotification(getApplicationContext(), pushBean, false);
        }
    }

}
