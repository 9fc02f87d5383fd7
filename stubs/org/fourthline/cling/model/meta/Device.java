/*
 * Replacement for Cling's device (Cling is not served by any registry): a device found on the
 * network, or one of this app's own. Equal when the UDN is the same. findService gives the
 * network device's service with that type or id, for sending actions.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class Device {
    private final String udn;
    private final DeviceDetails details;
    private final DeviceType type;
    private final upnpcore.Device remote;

    public Device(upnpcore.Device remote) {
        this(remote.getUDN(), remote.getFriendlyName(), remote.deviceType, remote);
    }

    protected Device(String udn, String friendlyName, String typeUrn, upnpcore.Device remote) {
        this.udn = udn;
        this.details = new DeviceDetails(friendlyName);
        this.type = new DeviceType(typeUrn);
        this.remote = remote;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public DeviceType getType() {
        return type;
    }

    public upnpcore.Service findService(String typeOrId) {
        return remote == null ? null : remote.getService(typeOrId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && ((Device) o).udn.equals(udn);
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }
}
