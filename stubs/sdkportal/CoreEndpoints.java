/*
 * Part of the stand-in for the SDK's server: the calls the SDK makes before any screen.
 */
package sdkportal;

public class CoreEndpoints {
    public static void register(PortalServer server) {
    }
}
