package com.jallavio.tvprojector.dlan.dms;

import android.content.Context;

import com.jallavio.tvprojector.dlan.utils.Utils;

import org.fourthline.cling.model.meta.LocalDevice;

/** This phone as a media server on the network; its files are served by JettyResourceServer. */
public class MediaServer {
    private final LocalDevice device;

    public MediaServer(Context context) {
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()) + " ("
                + Utils.getIPAddress(true) + ")";
        device = new LocalDevice("uuid:" + context.getPackageName() + "-media-server", name,
                "urn:schemas-upnp-org:device:MediaServer:1");
    }

    public LocalDevice getDevice() {
        return device;
    }

    public void stop() {
    }
}
