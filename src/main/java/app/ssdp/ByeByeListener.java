/*
 * Callback contract with one method, onByeBye, that receives an SsdpPacket.
 */
package app.ssdp;

public interface ByeByeListener {
    void onByeBye(packet.SsdpPacket requestMessage);
}
