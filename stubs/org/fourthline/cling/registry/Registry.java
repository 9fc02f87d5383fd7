/*
 * Replacement for Cling's registry (Cling is not served by any registry): the devices known, local
 * and found, and the listeners told of each change. A new listener first hears of the devices
 * already known.
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addDevice(LocalDevice device) {
        add(device);
    }

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
        for (Device device : devices) listener.deviceAdded(this, device);
    }

    public void add(Device device) {
        if (devices.contains(device)) return;
        devices.add(device);
        for (RegistryListener listener : listeners) listener.deviceAdded(this, device);
    }

    public void remove(Device device) {
        int at = devices.indexOf(device);
        if (at < 0) return;
        Device known = devices.remove(at);
        for (RegistryListener listener : listeners) listener.deviceRemoved(this, known);
    }
}
