/*
 * Shows a timeout dialog and starts listening to the accelerometer. The constructor builds one
 * dialog that cannot be dismissed by touching outside it, and reuses it for every later show. It
 * then registers an AccelerometerSilentListener for the default accelerometer at normal rate, and
 * hands that listener this manager. outTimeAction shows the dialog centred on screen, and only
 * when it is not already visible.
 */
package com.sdk.aiqu.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sdk.aiqu.view.OutTimeDialog;

public class OutTimeManager {
    private SensorManager mSensorManager = null;
    private AccelerometerSilentListener mAccelerometerSilentListener = null;
    private Context mContext;

    private OutTimeDialog outTimeDialog;
	
    public OutTimeManager(Context context) {
        this.mContext = context;

        // One dialog instance is kept for the manager's lifetime, so the isShowing check in
        // outTimeAction always refers to the same window.
        outTimeDialog=new OutTimeDialog(mContext);
        outTimeDialog.setCanceledOnTouchOutside(false);

        mSensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The listener keeps this manager so sensor callbacks can reach it.
        mAccelerometerSilentListener = new AccelerometerSilentListener(this);
        //注册监听器
        mSensorManager.registerListener(mAccelerometerSilentListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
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
