/*
 * On each signal strength change, sends CustomManager.ShowSigna a caret-separated string of
 * network kind, a strength figure and the battery level. SetPower must be called before the
 * listener is registered: the callback dereferences the intent, context and WifiManager it stores,
 * which are null until then.
 */
package com.galnorix.xingle.tainni2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.unity3d.player.UnityPlayer;

public class MyPhoneStateListener extends PhoneStateListener {

    // 定义全局常量
    public static final String WIFI = "WIFI";
    public static final String MOBILE = "MOBILE";
    public static final String MOBILE_CMNET = "CMNET";
    public static final String MOBILE_CMWAP = "CMWAP";
    boolean isPowerSet = false;
    Intent batteryIntent = null;
    Context  context = null;
    WifiManager wifiManager = null;
    /**
     * Keeps the battery intent snapshot and context, and gets the WifiManager from that context
     * once here rather than on every callback.
     */
    public void SetPower(Intent batteryIntent,Context context){
        this.batteryIntent = batteryIntent;
        isPowerSet = true;
        this.context = context;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength)  {
        super.onSignalStrengthsChanged(signalStrength);
        // Read from the snapshot given to SetPower, so it does not change between callbacks; 0 if
        // the extra is absent.
        int batteryLevel = batteryIntent.getIntExtra("level",0);
        int dbm;
        int level;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        // 无活动网络时按移动网络处理
        int type = networkInfo != null ? networkInfo.getType() : -1;

        if(type == ConnectivityManager.TYPE_WIFI) {
            // RSSI is a negative dBm value, sent as its absolute value: -55 dBm with battery 80
            // gives "Wifi^55^80".
            dbm = wifiManager.getConnectionInfo().getRssi();
            UnityPlayer.UnitySendMessage("CustomManager", "ShowSigna", "Wifi"+"^"+Integer.toString(Math.abs(dbm)) +"^"+ Integer.toString(batteryLevel));

        } else {
            dbm = signalStrength.getCdmaDbm();
            // getLevel gives the coarse signal bar level, and that is what is sent: level 3 with
            // battery 80 gives "Mobile^3^80".
            level = signalStrength.getLevel();

            UnityPlayer.UnitySendMessage("CustomManager", "ShowSigna", "Mobile" +"^"+ Integer.toString(level) +"^"+ Integer.toString(batteryLevel));
        }
    }


}
