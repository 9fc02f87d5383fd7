/* Replacement for the pager layout manager library (not served by any registry): page events. */
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
