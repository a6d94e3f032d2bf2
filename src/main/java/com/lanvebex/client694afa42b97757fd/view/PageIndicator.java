package com.lanvebex.client694afa42b97757fd.view;

import android.support.v4.view.ViewPager;

/**
 * Defines a pager indicator that receives page changes. It binds to a ViewPager, optionally at a
 * start position, redraws on data changes, selects items and forwards page events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public void setViewPager(ViewPager viewPager);

  public void setViewPager(ViewPager viewPager, int initialPosition);

  public void notifyDataSetChanged();

  public void setCurrentItem(int item);

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
