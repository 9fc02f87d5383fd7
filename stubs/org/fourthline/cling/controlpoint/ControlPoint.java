/*
 * Replacement for Cling's control point (Cling is not served by any registry): searches with the
 * upnpcore control point and keeps the registry up to date with what it finds.
 */
package org.fourthline.cling.controlpoint;

import android.util.Log;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

public class ControlPoint {
    private final Registry registry;
    private upnpcore.ControlPoint core;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public synchronized void start() {
        if (core != null) return;
        core = new upnpcore.ControlPoint();
        core.addDeviceChangeListener(new upnpcore.DeviceChangeListener() {
            @Override
            public void deviceAdded(upnpcore.Device device) {
                registry.add(new Device(device));
            }

            @Override
            public void deviceRemoved(upnpcore.Device device) {
                registry.remove(new Device(device));
            }
        });
        try {
            core.start();
        } catch (Exception e) {
            Log.e("ControlPoint", "start: " + e);
        }
    }

    public void search() {
        search(2);
    }

    public void search(int seconds) {
        new Thread(() -> {
            try {
                core.search();
            } catch (Exception e) {
                Log.e("ControlPoint", "search: " + e);
            }
        }).start();
    }
}
