/*
 * Callback contract with one method, onDeviceFound, that receives an SsdpPacket.
 */
package app.ssdp;

public interface DeviceFoundListener {
    void onDeviceFound(packet.SsdpPacket device);
}
