/*
 * Replacement for Cling's device type (Cling is not served by any registry): the type name out of
 * a URN such as urn:schemas-upnp-org:device:MediaRenderer:1.
 */
package org.fourthline.cling.model.types;

public class DeviceType {
    private final String type;

    public DeviceType(String urn) {
        String[] parts = urn.split(":");
        this.type = parts.length >= 2 ? parts[parts.length - 2] : urn;
    }

    public String getType() {
        return type;
    }
}
