/*
 * Handles a tap on search by opening CompanySearchActivity through the fragment's
 * startTargetActivity, which adds the "from" extra.
 */
package com.cytavo.toastcorp.binding;

import android.view.View;

import com.cytavo.toastcorp.activity.CompanySearchActivity;

class SearchClickListener
  implements View.OnClickListener
{
  SearchClickListener(DiscoverFragment fragment)
  {
    this.fragment = fragment;
  }

  final DiscoverFragment fragment;

  @Override
  public void onClick(View arg0)
  {
    fragment.startTargetActivity(CompanySearchActivity.class);
  }

}
