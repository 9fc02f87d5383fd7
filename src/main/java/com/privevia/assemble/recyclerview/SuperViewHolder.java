/*
 * Holder that ListBaseAdapter creates for each row; it can carry a type value that getType
 * returns, which is 0 when the one-argument constructor is used.
 */
package com.privevia.assemble.recyclerview;

import android.view.View;

import recycler.RecyclerViewHolder;

/** Row holder of ListBaseAdapter: RecyclerViewHolder under the older name. */
public class SuperViewHolder extends RecyclerViewHolder {
    private int type;

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    public SuperViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
