/*
 * Replacement for the pager layout manager library (not served by any registry): a list that
 * snaps one full page at a time and tells its listener when pages settle and leave.
 */
package com.dingmouren.layoutmanagergroup.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private int lastPosition = -1;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (lastPosition < 0 && getChildCount() > 0 && listener != null) {
            lastPosition = getPosition(getChildAt(0));
            listener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) return;
        View page = snapHelper.findSnapView(this);
        if (page == null) return;
        int position = getPosition(page);
        if (position != lastPosition) {
            if (lastPosition >= 0) listener.onPageRelease(position > lastPosition, lastPosition);
            lastPosition = position;
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }
}
