/*
 * Click listener attached to the title's right-hand button, which initViews hides.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

class TitleRightClickListener
  implements View.OnClickListener
{
  TitleRightClickListener(DiscoverFragment fragment)
  {
    this.fragment = fragment;
  }

  final DiscoverFragment fragment;

  @Override
  public void onClick(View arg0)
  {
  }

}
