/*
 * Combines a swipe-to-refresh layout with a RecyclerView. A pull-down is forwarded to
 * RefreshListener.onRefresh, and reaching the end of the list to onLoadMore. Callers pick a grid
 * with setGridLayoutManager, attach an adapter with setAdapter, then drive both the spinner and
 * the adapter's footer through setRefreshing. setAdapter must come before setRefreshing, because
 * setRefreshing uses the adapter without a null check.
 */
package com.jallavio.tvprojector.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.finger_playing.tvprojector.R;

import recycler.BaseAdapter;

public class RefreshRecyclerView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;

    private AutoSwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;

    private BaseAdapter adapter;

    private RefreshListener refreshListener;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The context is kept so setGridLayoutManager can build layout managers later.
     */
    public void init(Context context) {
        this.context = context;

        inflate(context, R.layout.layout_refresh_recycleview, this);
        swipeRefresh = (AutoSwipeRefreshLayout) findViewById(R.id.layout_swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.layout_recyclerview);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 判断是否滑动到底部
                boolean reachBottom = !recyclerView.canScrollVertically(1);
                handleBottomReached(reachBottom);
            }
        });
    }

    /**
     * Replaces any previous layout manager; for example, spanCount 2 gives two columns.
     */
    public void setGridLayoutManager(int spanCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing if no adapter has been set yet, so call it after setAdapter.
     */
    public void setFooterRefreshEnable(boolean enable) {
        if (adapter != null) {
            adapter.setFooterEnable(enable);
        }
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Only a true value triggers loading, and nothing happens while no listener is set.
     */
    private void handleBottomReached(boolean bottom) {
        if (bottom) {
            // 滑动到底部，加载更多数据
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        }
    }


    /**
     * Called by SwipeRefreshLayout when the user pulls down, and passed on unchanged.
     */
    @Override
    public void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Pass false once a refresh or load-more finishes, to stop both the pull spinner and the
     * footer indicator.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
        adapter.setFooterRefreshing(refreshing);
    }

}
