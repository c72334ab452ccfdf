/*
 * Reads the accelerometer and tells the PhotoModule when the device starts moving, keeps moving,
 * settles or stays still. Each sample at least 50 ms after the last accepted one is compared with
 * the previous values. The squared change selects the callback, and stable with stableCount
 * separates begin from keep.
 */
package com.dortefen.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CameraSensorManager implements SensorEventListener {

    private PhotoModule photoModule;

    public CameraSensorManager(PhotoModule photoModule) {
        this.photoModule = photoModule;
    }

    private SensorManager sensorManager;

    private static boolean useSensor = false;

    public boolean isUseSensor() {
        return useSensor;
    }

    public void setUserSensor(boolean useSensor) {
        CameraSensorManager.useSensor = useSensor;
    }

    public void registerSensor() {
        if (!registered) {
            if (sensorManager == null) {
                // Needs the activity the first time, and again after unRegisterSensor has dropped
                // the manager.
                sensorManager = (SensorManager)photoModule.getCameraActivity().getSystemService(Context.SENSOR_SERVICE);
            }
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            registered = true;
        }
    }

    public void unRegisterSensor() {
        if (registered) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                sensorManager = null;
            }
            registered = false;
        }
    }

    private  long lastTimestamp = 0;
    private  float lastX = 0.0f;
    private  float lastY = 0.0f;
    private  float lastZ = 0.0f;
    private  double motionMagnitude;
    private  int stableCount = 0;
    private  boolean stable = true;
    private  boolean registered = false;
    /**
     * stableCount must exceed this, so five still samples in a row after movement report
     * deviceBecomeStable.
     */
    private static int stableCountThreshold = 4;
    private static long minSampleIntervalNs = 50000000L;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        int type = sensorEvent.sensor.getType();
        if (Sensor.TYPE_ACCELEROMETER == type || Sensor.TYPE_ORIENTATION == type) {
            // The first event passes because lastTimestamp starts at zero; 50,000,000 ns is 50 ms.
            if (sensorEvent.timestamp - lastTimestamp >= minSampleIntervalNs) {
                lastTimestamp = sensorEvent.timestamp;
                // Squared change of the sensor values since the previous event
                motionMagnitude = Math.pow(sensorEvent.values[0] - lastX, 2) + Math.pow(sensorEvent.values[1] - lastY, 2) + Math.pow(sensorEvent.values[2] - lastZ, 2);
                // Changes above 1000 are ignored, and the early return also leaves lastX, lastY
                // and lastZ unchanged.
                if (motionMagnitude > 1000) {
                    return;
                } else if (motionMagnitude <= 3) {
                    if (!stable) {
                        stableCount++;
                        if (stableCount > stableCountThreshold) {
                            stable = true;
                            photoModule.deviceBecomeStable();
                        }
                    } else {
                        photoModule.deviceKeepStable();
                    }
                } else {
                    // The last values start at zero, so the first sample from a device at rest
                    // gives about 9.8 squared, roughly 96, and reports deviceBeginMoving.
                    stableCount = 0;
                    boolean wasStable = stable;
                    stable = false;
                    if (wasStable) {
                        stable = false;
                        stableCount = 0;
                        photoModule.deviceBeginMoving();
                    } else {
                        photoModule.deviceKeepMoving();
                    }
                }
            }
            // Also updated for events skipped by the 50 ms check, so the next comparison uses the
            // latest reading.
            lastX = sensorEvent.values[0];
            lastY = sensorEvent.values[1];
            lastZ = sensorEvent.values[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
