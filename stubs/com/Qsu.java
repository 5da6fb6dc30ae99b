/*
 * Stand-in for the Qsu security SDK (not served by any registry). Initialize checks the key, the
 * app's INTERNET permission and the active network (0 ok, 101001 empty key, 101002 no network
 * permission, 101003 no network); CreateSisle opens a loopback port that relays to the given port
 * on this machine and returns it; GetUserIP gives this machine's address.
 */
package com;

import android.Manifest;
import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Qsu {
    private static final String TAG = "Qsu";
    private static final Map<String, ServerSocket> sisles = new HashMap<>();

    public static void Log() {
        Log.i(TAG, "Qsu stand-in, ip " + GetUserIP());
    }

    public static int Initialize(String key) {
        if (key == null || key.trim().isEmpty()) return 101001;
        Context context = ActivityThread.currentApplication();
        if (context == null || !declares(context, Manifest.permission.INTERNET)) return 101002;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 0 : 101003;
    }

    /** INTERNET is a normal permission: the app holds it when its manifest asks for it. */
    private static boolean declares(Context context, String permission) {
        try {
            String[] asked = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            return asked != null && java.util.Arrays.asList(asked).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String GetUserIP() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "GetUserIP " + e);
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** Returns the local port relaying to targetPort, opening it on first use; -1 on failure. */
    public static synchronized int CreateSisle(String number, int targetPort) {
        String key = number + ":" + targetPort;
        ServerSocket server = sisles.get(key);
        try {
            if (server == null) {
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                sisles.put(key, server);
                final ServerSocket listening = server;
                Thread accept = new Thread(() -> {
                    while (!listening.isClosed()) {
                        try {
                            Socket in = listening.accept();
                            Socket out = new Socket(InetAddress.getLoopbackAddress(), targetPort);
                            pipe(in.getInputStream(), out.getOutputStream(), out);
                            pipe(out.getInputStream(), in.getOutputStream(), in);
                        } catch (Exception e) {
                            Log.e(TAG, "sisle " + e);
                        }
                    }
                }, "qsu-sisle-" + key);
                accept.setDaemon(true);
                accept.start();
            }
            return server.getLocalPort();
        } catch (Exception e) {
            Log.e(TAG, "CreateSisle " + e);
            return -1;
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket closeAfter) {
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = from.read(buffer)) > 0; ) to.write(buffer, 0, n);
                closeAfter.shutdownOutput();
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
