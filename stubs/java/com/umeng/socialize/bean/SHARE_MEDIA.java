// Stand-in for the Umeng share SDK, which can't be had here: the platforms the app names
// (WEIXIN_CIRCLE is Weixin moments).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE
}
