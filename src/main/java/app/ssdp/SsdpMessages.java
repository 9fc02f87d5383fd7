/*
 * Classifies an NTS value by its prefix as ssdp:alive or ssdp:byebye. A null value makes both
 * checks return false.
 */
package app.ssdp;

public class SsdpMessages {

    public static final boolean isAlive(String nts) {
        if (nts == null)
            return false;
        return nts.startsWith("ssdp:alive");
    }

    public static final boolean isByeBye(String nts) {
        if (nts == null)
            return false;
        return nts.startsWith("ssdp:byebye");
    }
}
