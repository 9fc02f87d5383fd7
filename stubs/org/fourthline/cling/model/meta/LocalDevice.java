/*
 * Replacement for Cling's local device (Cling is not served by any registry): a device this app
 * offers itself.
 */
package org.fourthline.cling.model.meta;

public class LocalDevice extends Device {
    public LocalDevice(String udn, String friendlyName, String typeUrn) {
        super(udn, friendlyName, typeUrn, null);
    }
}
