/*
 * Builds a pull-to-refresh list: it inflates a layout holding a swipe refresh layout and a
 * RecyclerView, and forwards pull-down and reached-bottom events to one OnRefreshListener. The
 * caller picks a grid or linear layout manager and then sets a ListBaseAdapter. setRefreshing and
 * setFooterRefreshEnable act on that adapter, so setAdapter has to come first. setRefreshing shows
 * the swipe spinner and the adapter's footer together.
 */
package com.privevia.biz_feednews.svideo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.RecycleViewDivider;
import com.privevia.biz_feednews.R;

public class RefreshRecyclerView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {
  private Context mContext;
  private AutoSwipeRefreshLayout layout_swiperefresh;
  private RecyclerView layout_recyclerview;
  private ListBaseAdapter mAdapter;

  public RefreshRecyclerView(Context context) {
    super(context);
    init(context);
  }

  public RefreshRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Each constructor calls this; the layout is inflated into this view, so the findViewById calls
   * below find its children.
   */
  public void init(Context mContext) {
    this.mContext = mContext;
    inflate(mContext, R.layout.layout_video_refresh_recycleview, this);
    layout_swiperefresh = findViewById(R.id.layout_swiperefresh);
    layout_swiperefresh.setOnRefreshListener(this);
    layout_recyclerview = findViewById(R.id.layout_recyclerview);
    layout_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // can no longer scroll down: reached the bottom
        boolean isBottom = !recyclerView.canScrollVertically(1);
        // onScrolled fires on each scroll step, so the listener can get onBottomRefresh several
        // times while the list stays at the bottom.
        onScrollBottom(isBottom);
      }
    });
  }

  private void onScrollBottom(boolean isBottom) {
    if (isBottom){
      if (mOnRefreshListener!=null)
        mOnRefreshListener.onBottomRefresh();
    }
  }

  public void setAdapter(ListBaseAdapter adapter) {
    this.mAdapter = adapter;
    layout_recyclerview.setAdapter(mAdapter);
  }

  public void setFooterRefreshEnable(boolean enable){
    // Does nothing when no adapter is set yet.
    if (mAdapter!=null)mAdapter.setFooterRefreshEnable(enable);
  }

  /**
   * Call this before setAdapter: HotVideoRecyclerAdapter installs its full-width footer lookup
   * only if a grid manager is present when it is attached.
   */
  public void setGridLayoutManager(int spanCount){
    GridLayoutManager manager = new GridLayoutManager(mContext,
            spanCount);
    layout_recyclerview.setLayoutManager(manager);
  }

  public void setLinearLayoutManager() {
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    layout_recyclerview.setLayoutManager(manager);
    // Each call adds another divider decoration, so calling this twice draws two dividers.
    layout_recyclerview.addItemDecoration(new RecycleViewDivider(mContext,
            LinearLayoutManager.VERTICAL));
  }

  private OnRefreshListener mOnRefreshListener;

  public interface OnRefreshListener {
    void onRefresh();
    void onBottomRefresh();
  }

  public void setRefreshListener(OnRefreshListener mOnRefreshListener) {
    this.mOnRefreshListener = mOnRefreshListener;
  }

  @Override
  public void onRefresh() {
    if (mOnRefreshListener != null)
      mOnRefreshListener.onRefresh();
  }

  public void setRefreshing(boolean refresh) {
    layout_swiperefresh.setRefreshing(refresh);
    mAdapter.setFooterVisiable(refresh);
  }

}
