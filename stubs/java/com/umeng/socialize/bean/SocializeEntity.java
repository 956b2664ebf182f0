// Stand-in for the Umeng share SDK, which can't be had here: the entity handed to the share and
// client callbacks (the app never reads it).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
