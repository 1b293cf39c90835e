/*
 * Holds what a network service session needs: a service name, a port, the NsdManager and an
 * insertion-ordered set of listeners. When asked and permitted, it also holds a reference-counted
 * Wi-Fi multicast lock. The Context-only constructor looks up both system services and fails fast
 * when either is missing; the full constructor only stores what it is given.
 */
package app.telemetry;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;

import java.util.LinkedHashSet;

public final class MulticastLockHolder {
    /**
     * Stays null unless useMulticastLock was true and the permission was granted; because it is
     * reference-counted, each acquire needs a matching release.
     */
    public WifiManager.MulticastLock lock;
    public final String serviceName;
    public final int port;
    public final NsdManager nsdManager;
    public final LinkedHashSet listeners;

    public MulticastLockHolder(Context context, String serviceName, boolean useMulticastLock, int port) throws MissingDependencyException {
        // WifiManager is resolved first, so when both services are missing the exception names
        // WifiManager.
        this(
                context,
                serviceName,
                useMulticastLock,
                port,
                requireWifiManager(context),
                requireNsdManager(context)
        );
    }

    private static WifiManager requireWifiManager(Context context) throws MissingDependencyException {
        WifiManager wifiManager = SystemServices.getWifiManager(context);
        if (wifiManager == null) {
            throw new MissingDependencyException("WifiManager");
        }
        return wifiManager;
    }

    private static NsdManager requireNsdManager(Context context) throws MissingDependencyException {
        NsdManager nsdManager = SystemServices.getNsdManager(context);
        if (nsdManager == null) {
            throw new MissingDependencyException("NsdManager");
        }
        return nsdManager;
    }

    public static boolean hasMulticastPermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result means the lock is not created.
        return DeviceInfo.checkPermission(context, "android.permission.CHANGE_WIFI_MULTICAST_STATE") == 0;
    }

    public MulticastLockHolder(Context context, String serviceName, boolean useMulticastLock, int port, WifiManager wifiManager, NsdManager nsdManager) {
        this.serviceName = serviceName;
        this.port = port;
        this.nsdManager = nsdManager;
        this.listeners = new LinkedHashSet();
        if (useMulticastLock && hasMulticastPermission(context)) {
            this.lock = wifiManager.createMulticastLock("multicastLock");
            WifiManager.MulticastLock multicastLock = this.lock;
            if (multicastLock != null) {
                multicastLock.setReferenceCounted(true);
            }
        }
    }
}
