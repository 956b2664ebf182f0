// Stand-in for the Baidu location SDK's listener, which can't be had here: receives the positions
// LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
