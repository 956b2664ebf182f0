/*
 * Runs on the main thread after images load. It swaps in the new bitmap list and, when there is
 * more than one image, restarts the auto-scroll task.
 */
package com.cytavo.toastcorp.binding;

import java.util.List;

class BannerUpdater
  implements Runnable
{
  BannerUpdater(BannerImageLoader loader, List bitmaps)
  {
    this.loader = loader;
    this.bitmaps = bitmaps;
  }

  final BannerImageLoader loader;
  private final List bitmaps;

  @Override
  public void run()
  {
    // The old list object is emptied before the fragment switches to the new one.
    loader.fragment.bitmaps.clear();
    loader.fragment.bitmaps = bitmaps;
    loader.fragment.banneradapter.setBitmaps(loader.fragment.bitmaps);
    if ((loader.fragment.bitmaps != null) && (loader.fragment.bitmaps.size() > 1))
    {
      // The previous task is cancelled first so that a reload does not leave two scroll tasks
      // running.
      if (loader.fragment.timerTask != null)
      {
        loader.fragment.timerTask.cancel();
        loader.fragment.timerTask = null;
      }
      loader.fragment.timerTask = new BannerTimerTask(this);
      // The first step comes after 5 s, then one step every 5 s.
      loader.fragment.bannerTimer.schedule(loader.fragment.timerTask, 5000L, 5000L);
    }
  }
}
