/*
 * Shows a timeout dialog and starts listening to the accelerometer. The constructor builds one
 * dialog that cannot be dismissed by touching outside it, and reuses it for every later show; the
 * dialog is drawn over the game with the overlay right the login screen asks for. It records the
 * login time, then registers an AccelerometerSilentListener for the default accelerometer at
 * normal rate, and hands that listener this manager. The listener's readings call check, which at
 * most once a minute asks the server how much play time is left today; with none left it records
 * the out time and outTimeAction shows the dialog centred on screen, only when it is not already
 * visible.
 */
package com.sdk.aiqu.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.view.OutTimeDialog;

public class OutTimeManager {
    private SensorManager mSensorManager = null;
    private AccelerometerSilentListener mAccelerometerSilentListener = null;
    private Context mContext;

    private OutTimeDialog outTimeDialog;
    private long lastCheck;
	
    public OutTimeManager(Context context) {
        this.mContext = context;

        // One dialog instance is kept for the manager's lifetime, so the isShowing check in
        // outTimeAction always refers to the same window.
        outTimeDialog=new OutTimeDialog(mContext);
        outTimeDialog.setCanceledOnTouchOutside(false);
        outTimeDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        saveTime("1", "0");

        mSensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The listener keeps this manager so sensor callbacks can reach it.
        mAccelerometerSilentListener = new AccelerometerSilentListener(this);
        //注册监听器
        mSensorManager.registerListener(mAccelerometerSilentListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    
    private void saveTime(final String loginType, final String todayIsOutTime) {
        final String username = WancmsSDKAppService.userinfo.username;
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                GetDataImpl.getInstance(mContext).saveLoginOutTime(username, System.currentTimeMillis() / 1000, loginType, todayIsOutTime);
            }
        });
    }

    void check() {
        if (lastCheck != 0 && SystemClock.elapsedRealtime() - lastCheck < DateUtils.MINUTE_IN_MILLIS) return;
        lastCheck = SystemClock.elapsedRealtime();
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                ResultCode result = GetDataImpl.getInstance(mContext).setTime();
                if (result.code == 1 && "0".equals(result.data)) {
                    saveTime("2", "1");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            outTimeAction();
                        }
                    });
                }
            }
        });
    }

    private void outTimeAction() {
    	// The guard stops a dialog that is already visible from being shown and laid out again.
    	// Gravity and flags are applied to its window after show().
    	if(!outTimeDialog.isShowing()){
    		outTimeDialog.show();
            Window dialogWindow = outTimeDialog.getWindow();
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
		}
	}
}
