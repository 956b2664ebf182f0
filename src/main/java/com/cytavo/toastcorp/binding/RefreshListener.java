/*
 * Handles pull gestures on the discover scroll view: pulling down marks a refresh and resends the
 * discover request, while pulling up does nothing.
 */
package com.cytavo.toastcorp.binding;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener
  implements PullToRefreshBase.OnRefreshListener2
{
  RefreshListener(DiscoverFragment fragment)
  {
    this.fragment = fragment;
  }

  final DiscoverFragment fragment;

  @Override
  public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase)
  {
    // Set before the request so that a failure during this refresh leaves the content visible.
    fragment.refreshing = true;
    //刷新
    fragment.requestDiscoverInfo();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase)
  {
  }
}
