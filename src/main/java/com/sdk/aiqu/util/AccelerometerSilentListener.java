/*
 * Receives accelerometer readings and accuracy changes registered by OutTimeManager, and keeps
 * that manager in a final field; each reading lets the manager check the play time left.
 */
package com.sdk.aiqu.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerSilentListener implements SensorEventListener {

    final OutTimeManager outTimeManager;
    public AccelerometerSilentListener(OutTimeManager outTimeManager) {
    	this.outTimeManager = outTimeManager;
	}

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        outTimeManager.check();

    }
}
