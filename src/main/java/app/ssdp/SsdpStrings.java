/*
 * String helpers for SSDP headers: one cuts a USN down to the trimmed part before its first double
 * colon, and the other tests whether an NT value ends with upnp:rootdevice.
 */
package app.ssdp;

public class SsdpStrings {

    public static final String stripUsnSuffix(String usn) {
        if (usn == null)
            return "";
        // For example, " uuid:abc::upnp:rootdevice" gives "uuid:abc", and null gives an empty
        // string.
        int idx = usn.indexOf("::");
        if (idx < 0) {
            return usn.trim();
        }
        return usn.substring(0, idx).trim();
    }

    public static final boolean endsWithRootDevice(String nt) {
        if (nt == null)
            return false;
        return nt.endsWith("upnp:rootdevice");
    }
}
