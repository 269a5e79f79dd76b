/*
 * Finds a local IPv4 address by walking every network interface and each of its addresses.
 */
package com.prinodor.baselibrary.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Network helpers. */
public class NetworkUtils {

    /** The device's first non-loopback IPv4 address, or null when it has none. */
    public static String getLocalIpAddress() {
        try {
            // The first match wins in the order the system lists interfaces, so with several
            // networks up the pick follows that order; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list interfaces is printed and falls through to null.
            e.printStackTrace();
        }
        return null;
    }
}
