/*
 * Shows hot video items in a RecyclerView, with an optional extra footer row after the data. While
 * footer refresh is enabled, the item count is one more than the data list, and the last position
 * maps to the footer view type. Binding fills the cover, title and view count for normal rows. For
 * the footer, it keeps the container so that setFooterVisiable can show or hide it later. When the
 * RecyclerView uses a grid, a span lookup makes the footer fill a whole row.
 */
package com.privevia.biz_feednews.svideo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.biz_feednews.R;
import com.privevia.biz_feednews.svideo.api.HotVideoDO;

public class HotVideoRecyclerAdapter extends ListBaseAdapter<HotVideoDO> {
  /**
   * Starts true and is read on every getItemCount and getItemViewType call, so changing it changes
   * the row count and the last row's type at once.
   */
  private boolean footerRefreshEnable = true;
  public static final int TYPE_FOOTER_VIEW = 1;
  public static final int TYPE_NORMAL_VIEW = 2;

  public HotVideoRecyclerAdapter(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_hot_video;
  }

  public int getFooterLayoutId() {
    return R.layout.item_refresh_footer;
  }

  @Override
  public int getItemCount() {
    // With the footer on, one position past the data is reported; e.g. 10 items give 11 rows, and
    // position 10 is the footer.
    return footerRefreshEnable ? super.getItemCount() + 1 : super.getItemCount();
  }

  @Override
  public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_FOOTER_VIEW) {
      View mFooterView = mInflater.inflate(getFooterLayoutId(), parent, false);
      return new SuperViewHolder(mFooterView, TYPE_FOOTER_VIEW);
    }
    View mItemView = mInflater.inflate(getLayoutId(), parent, false);
    return new SuperViewHolder(mItemView, TYPE_NORMAL_VIEW);
  }

  @Override
  public int getItemViewType(int position) {
    if (!footerRefreshEnable)
      return TYPE_NORMAL_VIEW;
    // position + 1 equals size + 1 only when position equals size, i.e. the extra row; e.g. with
    // size 10, position 10 is the footer and position 9 is normal.
    int lastPosition = position + 1;
    if (lastPosition == getDataList().size() + 1)
      return TYPE_FOOTER_VIEW;
    return TYPE_NORMAL_VIEW;
  }

  @Override
  public void onBindItemHolder(SuperViewHolder holder, final int position) {
    if (holder.getType() == TYPE_NORMAL_VIEW) {
      // The footer always comes after the data, so normal positions run 0..size-1 and index the
      // list directly.
      final HotVideoDO item = getDataList().get(position);
      final View rl_container = holder.getView(R.id.rl_container);
      TextView tv_views = (TextView) holder.getView(R.id.tv_views);
      TextView tv_title = (TextView) holder.getView(R.id.tv_title);
      ImageView iv_cover = (ImageView) holder.getView(R.id.iv_video);
      ImageUtil.getInstance().loadImage(mContext, item.imgurl, iv_cover,
              R.drawable.img_video_loading);
      tv_title.setText(item.title);
      // A views value of 0 is shown as "1k"; any other value gets a "k" suffix, e.g. 25 gives
      // "25k".
      tv_views.setText((item.views == 0 ? 1 : item.views) + "k");
      // The listener captures the position and item from bind time and passes the container view
      // as the clicked view.
      rl_container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mItemClickListener != null)
            mItemClickListener.onItemClick(rl_container, position,item);
        }
      });
    } else if (holder.getType() == TYPE_FOOTER_VIEW) {
      // Only the most recently bound footer's container is kept; before any footer binds,
      // setFooterVisiable does nothing.
      footerView = holder.getView(R.id.rl_container);
      footerView.setVisibility(View.VISIBLE);
    }
  }

  private View footerView;

  @Override
  public void setFooterVisiable(boolean show) {
    if (footerView != null) {
      footerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void setFooterRefreshEnable(boolean enable) {
    this.footerRefreshEnable = enable;
  }

  private ItemClickListener mItemClickListener;

  public interface ItemClickListener {
    void onItemClick(View v, int position, HotVideoDO item);
  }

  public void setItemClickListener(ItemClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    // The lookup is installed only if a GridLayoutManager is already set when the adapter is
    // attached; the footer takes the full span count, e.g. 2 of 2 columns, and other rows take one
    // cell.
    if (manager instanceof GridLayoutManager) {
      final GridLayoutManager gridManager = ((GridLayoutManager) manager);
      gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return (getItemViewType(position) == HotVideoRecyclerAdapter.TYPE_FOOTER_VIEW)
                  ? gridManager.getSpanCount() : 1;
        }
      });
    }
  }

}
