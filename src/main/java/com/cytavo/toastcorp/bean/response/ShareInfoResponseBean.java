/*
 * Holds the share data a response carries: share type and platform as ints, and title,
 * description, picture and source as strings.
 */
package com.cytavo.toastcorp.bean.response;

import java.io.Serializable;

public class ShareInfoResponseBean extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int shareType;
    public String shareTitle;

    public String shareDesc;
    public String sharePic;
    public String shareFrom;
    public int platform;

}
