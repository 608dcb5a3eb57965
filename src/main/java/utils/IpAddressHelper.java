/*
 * Walks every network interface and each of its addresses in the order the system lists them, and
 * returns the first that fits the requested family.
 */
package utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the device's own addresses from its network interfaces.
 */
public class IpAddressHelper {

    /**
     * The first non-loopback IPv4 address (useIPv4 true) or IPv6 address (false) as text, or ""
     * when there is none or the interfaces can't be read.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    // Compares the instanceof result with useIPv4, so when useIPv4 is false any
                    // non-IPv4, non-loopback address matches.
                    if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
                        // Returns at the first match, so with several interfaces the result
                        // depends on the system's listing order.
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached both when nothing matched and after any exception, so "" covers both cases.
        return "";
    }
}
