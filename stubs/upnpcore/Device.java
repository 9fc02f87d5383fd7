/*
 * Replacement for the UPnP library's device (not served by any registry): what the device
 * description says. y = friendly name, V = UDN, N = the service with that type or id.
 */
package a8;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    final String friendlyName;
    final String udn;
    final String location;
    /** The device type URN, such as urn:schemas-upnp-org:device:MediaRenderer:1. */
    public String deviceType = "";
    final List<g_2> services = new ArrayList<>();

    e_2(String friendlyName, String udn, String location) {
        this.friendlyName = friendlyName;
        this.udn = udn;
        this.location = location;
    }

    public String y() {
        return friendlyName;
    }

    public String V() {
        return udn;
    }

    public g_2 N(String typeOrId) {
        for (g_2 service : services) {
            if (service.type.equals(typeOrId) || service.id.equals(typeOrId)) {
                return service;
            }
        }
        return null;
    }
}
