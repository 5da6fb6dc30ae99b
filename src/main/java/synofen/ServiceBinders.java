package synofen;

import android.os.IBinder;

public class ServiceBinders {

    /** The device's system service registered under name, or null where the device has none. */
    public static IBinder getService(String name) {
        try {
            return (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
