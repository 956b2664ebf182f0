/*
 * Runs on the Timer thread, advancing the banner one page and wrapping to the first, then signals
 * BannerHandler to apply it on the main thread.
 */
package com.cytavo.toastcorp.binding;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask
{
  BannerTimerTask(BannerUpdater updater)
  {
    super();
    this.updater = updater;
  }

  final BannerUpdater updater;

  @Override
  public void run()
  {
    updater.loader.fragment.positionP = updater.loader.fragment.bannerpi.getmCurrentPage();
    // With 3 bitmaps, page 2 becomes (1 + 2) % 3 = 0.
    if (updater.loader.fragment.bitmaps.size() > 1)
      updater.loader.fragment.positionP = (1 + updater.loader.fragment.positionP) % updater.loader.fragment.bitmaps.size();
    updater.loader.fragment.handler.obtainMessage().sendToTarget();
  }
}
