// Stand-in for the Baidu location SDK's options, which can't be had here: the settings the app
// makes are accepted; the stand-in LocationClient has no use for them.
package com.baidu.location;

public class LocationClientOption {

    /**
     * The SDK's enum also has Battery_Saving and Device_Sensors; the setters here store nothing.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setProdName(String prodName) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
