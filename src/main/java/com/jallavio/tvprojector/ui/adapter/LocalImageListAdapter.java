/*
 * Shows local images as a single-choice list whose selection lives in each LocalUri's select flag,
 * so the flag survives rebinding and is shared with anything else holding the same items. Binding
 * paints the wrapper background from that flag. A tap clears every flag, sets the tapped one,
 * reports it to the listener, and then redraws all rows so the old highlight disappears.
 * getSelectList reads the flags back afterwards.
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

public class LocalImageListAdapter extends ListBaseAdapter<LocalUri> {
    private onItemClickListener mOnClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.layout_localimage_item;
    }

    public LocalImageListAdapter(Context context) {
        super(context);
    }

    public void setOnClickListener(onItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Builds a new list of every item whose flag is set, in data order. After a tap through this
     * adapter that is only the tapped item; it is empty when nothing is selected or the data is
     * empty.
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
     * Clears flags only and does not redraw, so the caller must notify the adapter itself, as the
     * click handler does.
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
        ImageView ivPhoto = superViewHolder.getView(R.id.iv_image);
        LocalUri photo = mDataList.get(postion);
        ImageUtil.getInstance().display(mContext, photo.getUri().toString(), ivPhoto);

        // The background is set in both branches because holders are recycled; the white reset
        // keeps a previously highlighted view from showing on an unselected item.
        if(photo.isSelect()){
            rl_wraper.setBackgroundResource(R.color.colorPrimary2);
            photo.setSelect(true);
        }else{
            rl_wraper.setBackgroundResource(R.color.white);
            photo.setSelect(false);
        }

        rl_wraper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换状态
                unSelect();
                // Clearing all flags before setting this one keeps a single selection, and the
                // listener already sees that new state.
                photo.setSelect(true);

                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(photo,
                            rl_wraper);
                }

                notifyDataSetChanged();

            }
        });
    }

    public interface onItemClickListener {
        void onItemClick(LocalUri path, View imageView);
    }
}
