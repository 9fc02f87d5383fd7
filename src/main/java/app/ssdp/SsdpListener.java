/*
 * Two-method callback contract, onDeviceAlive and onDeviceByeBye, each receiving a
 * DiscoveredDevice.
 */
package app.ssdp;

public interface SsdpListener {
    void onDeviceAlive(upnp.DiscoveredDevice device);
    void onDeviceByeBye(upnp.DiscoveredDevice device);
}
