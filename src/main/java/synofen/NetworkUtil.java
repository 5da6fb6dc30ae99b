package synofen;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {

    /** Runs on a cloud phone's ROM: the ROM's operation service is registered on the device. */
    public static boolean isRomEnvironment() {
        return ServiceBinders.getService("RedfingerRomService") != null
                || ServiceBinders.getService("business") != null;
    }

    /** The device's first non-loopback IPv4 address as eight hex digits, "" when it has none. */
    public static String getLocalIpHex() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        StringBuilder hex = new StringBuilder();
                        for (byte b : address.getAddress()) {
                            hex.append(String.format("%02x", b & 0xff));
                        }
                        return hex.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
