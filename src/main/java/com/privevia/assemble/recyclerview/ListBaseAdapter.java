/*
 * Adapts recycler.BaseAdapter to subclasses written against getLayoutId and onBindItemHolder.
 * onCreateViewHolder inflates getLayoutId() into a SuperViewHolder, and bindItem casts the holder
 * back and hands it to onBindItemHolder. mDataList mirrors the base adapter's item list and is
 * re-read each time setItems runs, so subclasses can use it in place of getItems.
 */
package com.privevia.assemble.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

/** recycler.BaseAdapter under the older names: getLayoutId, onBindItemHolder, mDataList, mContext. */
public abstract class ListBaseAdapter<T> extends BaseAdapter<T> {
    protected Context mContext;
    protected List<T> mDataList;
    protected LayoutInflater mInflater;

    public ListBaseAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Read after super(context), so it holds whatever list the base adapter starts with.
        mDataList = getItems();
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself; the cast
        // in bindItem needs every holder to be a SuperViewHolder.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position) {
        onBindItemHolder((SuperViewHolder) holder, position);
    }

    @Override
    public void setItems(List<T> items) {
        super.setItems(items);
        // Re-read after the base class stores the new list, so mDataList follows the list the base
        // now holds.
        mDataList = getItems();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(List<T> list) {
        // Goes through the overridden setItems so mDataList is refreshed as well.
        setItems(list);
    }

    public void clear() {
        clearItems();
    }

    /** A list with a loading footer shows or hides it; others have none. */
    public void setFooterVisiable(boolean show) {
    }

    public void setFooterRefreshEnable(boolean enable) {
    }
}
