package com.jallavio.tvprojector.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.jallavio.tvprojector.R;

import org.fourthline.cling.model.meta.Device;

/**
 * Lists discovered cling devices by friendly name. The adapter is raw, so each item is cast to
 * Device when it is bound.
 */
public class ConnectRecycleAdapter extends ListBaseAdapter {
    private OnItemClickListener mOnItemClickListener;
    @Override
    public int getLayoutId() {
        return R.layout.layout_connect_device;
    }

    public ConnectRecycleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superViewHolder, final int postion) {
        // Every element of mDataList must be a Device, or this cast throws ClassCastException.
        final Device  item = (Device) mDataList.get(postion);

        final View itemView = superViewHolder.getView(R.id.itemView);
        TextView tv_device_name = superViewHolder.getView(R.id.tv_device_name);
        tv_device_name.setText(item.getDetails().getFriendlyName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets clicks.
                // With none set, a click does nothing.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onClickItem(postion,itemView,item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void onClickItem(int postion, View itemView, Device item);
    }
}
