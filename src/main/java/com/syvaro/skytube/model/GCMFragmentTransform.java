/*
 * Mutable pair of a Fragment and the NewsCenter record it goes with. Both start null and are set
 * separately through the setters, with no check that they belong together.
 */
package com.syvaro.skytube.model;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.data.model.NewsCenter;

public class GCMFragmentTransform {

  private Fragment mFragment;
  private NewsCenter newsCenter;

  public Fragment getFragment() {
    return mFragment;
  }

  public NewsCenter getNewsCenter() {
    return newsCenter;
  }

  public void setFragment(Fragment fragment) {
    mFragment = fragment;
  }

  public void setNewsCenter(NewsCenter newsCenter) {
    this.newsCenter = newsCenter;
  }
}
