package com.lanvebex.client694afa42b97757fd.view;

import android.support.v4.view.ViewPager;

/**
 * A page-change listener that can also be bound to a ViewPager and told to move or redraw.
 */
public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public abstract void setViewPager(ViewPager viewPager);

  /**
   * initialPosition selects the page shown right after binding.
   */
  public abstract void setViewPager(ViewPager viewPager, int initialPosition);

  public abstract void notifyDataSetChanged();

  public abstract void setCurrentItem(int item);

  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
