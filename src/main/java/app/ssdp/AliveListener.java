/*
 * Callback contract with one method, onAlive, that receives an SsdpPacket.
 */
package app.ssdp;

public interface AliveListener {
    void onAlive(packet.SsdpPacket device);
}
