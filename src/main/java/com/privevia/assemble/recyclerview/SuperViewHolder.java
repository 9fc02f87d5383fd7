package com.privevia.assemble.recyclerview;

import android.view.View;

import recycler.RecyclerViewHolder;

/** Row holder of ListBaseAdapter: RecyclerViewHolder under the older name. */
public class SuperViewHolder extends RecyclerViewHolder {
    public SuperViewHolder(View itemView) {
        super(itemView);
    }
}
