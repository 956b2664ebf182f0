/*
 * Runs on the main thread: it moves the banner indicator and pager to the fragment's positionP,
 * which BannerTimerTask sets just before sending the empty message.
 */
package com.cytavo.toastcorp.binding;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler
{
  BannerHandler(DiscoverFragment fragment)
  {
    super();
    this.fragment = fragment;
  }

  final DiscoverFragment fragment;

  @Override
  public void handleMessage(Message message)
  {
    fragment.bannerpi.setmCurrentPage(fragment.positionP);
    fragment.mViewPager.setCurrentItem(fragment.positionP);
  }
}
