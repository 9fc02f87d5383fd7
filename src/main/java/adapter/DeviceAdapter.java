/*
 * Lists discovered devices, one layout_connect_device row each showing the device name, on top of
 * BaseAdapter, which supplies the items and the view holder. A click on a row goes to the
 * OnDeviceClickListener with the position, the row view and the DeviceInfo.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.finger_playing.tvprojector.R;

import device.DeviceInfo;
import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

/**
 * Lists discovered devices by name.
 */
public class DeviceAdapter extends BaseAdapter<DeviceInfo> {
    private OnDeviceClickListener mOnItemClickListener;
    @Override
    public int getItemLayoutId() {
        return R.layout.layout_connect_device;
    }

    public DeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(RecyclerViewHolder superViewHolder, final int postion) {
        // The position and item are captured when the row is bound, so a click reports the values
        // from that bind.
        final DeviceInfo item = getItems().get(postion);

        final View itemView = superViewHolder.getView(R.id.itemView);
        TextView tv_device_name = superViewHolder.getView(R.id.tv_device_name);
        tv_device_name.setText(item.getName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets clicks.
                // With none set, a click does nothing.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onDeviceClick(postion,itemView,item);
                }
            }
        });
    }

    public void setOnDeviceClickListener(OnDeviceClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnDeviceClickListener{
        /**
         * Receives the bound position, the row's root view and the device shown in that row.
         */
        void onDeviceClick(int postion, View itemView, DeviceInfo item);
    }
}
