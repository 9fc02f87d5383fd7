/*
 * Shows video thumbnails from each LocalUri with the same single-choice scheme: the select flag on
 * each item holds the choice. A tap clears all flags, marks the tapped item, passes it and its
 * wrapper view to the listener, and redraws the whole list.
 */
package com.jallavio.tvprojector.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.jallavio.tvprojector.R;
import com.jallavio.tvprojector.ui.entity.LocalUri;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoListAdapter extends ListBaseAdapter<LocalUri> {
    private onItemClickListener mOnClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.layout_localvideo_item;
    }

    public LocalVideoListAdapter(Context context) {
        super(context);
    }

    public void setOnClickListener(onItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Returns a new list, so adding to or removing from it leaves the adapter's data list
     * unchanged, though the items are the same objects.
     */
    public List<LocalUri> getSelectList(){
        List<LocalUri> all = getDataList();
        List<LocalUri> select = new ArrayList<>();

        for (LocalUri item :
                all) {
            if(item.isSelect()){
                select.add(item);
            }
        }

        return select;
    }


    /**
     * Only resets flags; follow it with notifyDataSetChanged or rows keep their old highlights.
     */
    void unSelect(){
        List<LocalUri> localUris = getDataList();
        for (LocalUri item:
                localUris) {
            item.setSelect(false);
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superViewHolder, int postion) {
        final View rl_wraper = superViewHolder.getView(R.id.rl_wraper);
        ImageView ivVideo = superViewHolder.getView(R.id.iv_video);
        final LocalUri item = mDataList.get(postion);
        ImageUtil.getInstance().display(mContext, item.getUri().toString(), ivVideo);
        // Both branches set a background because the recycled holder may have been highlighted for
        // another item.
        if(item.isSelect()){
            rl_wraper.setBackgroundResource(R.color.colorPrimary2);
            item.setSelect(true);
        }else{
            rl_wraper.setBackgroundResource(R.color.white);
            item.setSelect(false);
        }

        rl_wraper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unSelect();
                item.setSelect(true);
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(item,
                            rl_wraper);
                }
                // A full refresh is used because the previously selected row, wherever it sits,
                // must lose its highlight.
                notifyDataSetChanged();

            }
        });


    }

    public interface onItemClickListener {
        void onItemClick(LocalUri item, View imageView);
    }
}
