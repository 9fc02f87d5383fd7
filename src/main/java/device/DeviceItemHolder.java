/*
 * Binds a DeviceInfo into a device picker row by writing its friendly name into the tv_device_name
 * text view.
 */
package device;

import android.view.View;
import android.widget.TextView;

import com.finger_playing.tvprojector.R;

import select.SelectAdapter;

/** Row of the device picker: the device's name. */
public class DeviceItemHolder extends SelectAdapter.ItemHolder<DeviceInfo> {
    public DeviceItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(DeviceInfo item) {
        ((TextView) itemView.findViewById(R.id.tv_device_name)).setText(item.getName());
    }
}
