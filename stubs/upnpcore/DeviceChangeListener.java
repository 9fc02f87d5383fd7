/*
 * Stand-in for the UPnP library that the app was built with (not served by any registry):
 * the device listener, told when a device comes online and when it goes away.
 */
package upnpcore;

public interface DeviceChangeListener {
    void deviceAdded(Device device);

    void deviceRemoved(Device device);
}
