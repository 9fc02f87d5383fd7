/*
 * A SwipeRefreshLayout with only the constructor that takes attributes and no added behaviour.
 */
package com.privevia.biz_feednews.svideo.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The pull-to-refresh container of the short-video list. */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
