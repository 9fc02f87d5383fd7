/*
 * Replacement for the UPnP library's device (not served by any registry): what the device
 * description says: friendly name, UDN and services, found by type or id.
 */
package upnpcore;

import java.util.ArrayList;
import java.util.List;

public class Device {
    final String friendlyName;
    final String udn;
    final String location;
    /** The device type URN, such as urn:schemas-upnp-org:device:MediaRenderer:1. */
    public String deviceType = "";
    final List<Service> services = new ArrayList<>();

    Device(String friendlyName, String udn, String location) {
        this.friendlyName = friendlyName;
        this.udn = udn;
        this.location = location;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getUDN() {
        return udn;
    }

    public Service getService(String typeOrId) {
        for (Service service : services) {
            if (service.type.equals(typeOrId) || service.id.equals(typeOrId)) {
                return service;
            }
        }
        return null;
    }
}
