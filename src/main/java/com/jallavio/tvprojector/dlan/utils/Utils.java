package com.jallavio.tvprojector.dlan.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network and path helpers of the DLNA server. */
public class Utils {
    /** The first non-loopback address of this device, IPv4 or IPv6; "" when there is none. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return "";
    }

    /** The media id at the end of a servlet path: "/video/12" gives "12". */
    public static String parseResourceId(String pathInContext) {
        String path = pathInContext.substring(pathInContext.lastIndexOf('/') + 1);
        int dot = path.indexOf('.');
        return dot < 0 ? path : path.substring(0, dot);
    }
}
