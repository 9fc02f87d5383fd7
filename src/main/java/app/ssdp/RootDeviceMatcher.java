/*
 * Returns true only for non-null strings that start with upnp:rootdevice.
 */
package app.ssdp;

public class RootDeviceMatcher {

    public static final boolean isRootDevice(String nst) {
        if (nst == null)
            return false;
        return nst.startsWith("upnp:rootdevice");
    }

}
