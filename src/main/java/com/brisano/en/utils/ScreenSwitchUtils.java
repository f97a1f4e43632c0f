/*
 * Tracks the device's physical orientation from the accelerometer and lets a screen switch between
 * portrait and landscape by hand. The main listener turns each reading into an angle and posts it
 * to mHandler. mHandler flips isPortrait and notifies onScreenRotateListener when the angle enters
 * the other orientation's range. toggleScreen forces the activity's orientation and swaps the main
 * listener for listenerAlt, which re-registers the main listener only once the device is
 * physically held in the forced orientation. start must run before toggleScreen because it stores
 * the activity, and stop removes both listeners.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class ScreenSwitchUtils {
    private static final String TAG = ScreenSwitchUtils.class.getSimpleName();

    private Sensor sensor;
    private Sensor sensorAlt;
    private SensorManager sm;
    private SensorManager smAlt;
    /**
     * Current logical orientation shared by mHandler, toggleScreen and listenerAlt; it starts as
     * portrait.
     */
    private boolean isPortrait = true;
    private Activity mActivity;
    private OrientationSensorListener listener;
    private OrientationSensorListener1 listenerAlt;
    private onScreenRotateListener onScreenRotateListener;

    public ScreenSwitchUtils(Context mContext) {
        sm = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(mHandler);

        smAlt = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        sensorAlt = smAlt.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listenerAlt = new OrientationSensorListener1();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setOnScreenRotateListener(onScreenRotateListener onScreenRotateListener) {
        this.onScreenRotateListener = onScreenRotateListener;
    }

    /**
     * Stores the activity for toggleScreen and starts the main listener at the UI sensor rate.
     */
    public void start(Activity mActivity) {
        this.mActivity = mActivity;
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sm.unregisterListener(listener);
        smAlt.unregisterListener(listenerAlt);
    }

    //手动切换横竖屏
    public void toggleScreen() {
        // Main tracking is paused so that readings from a device still held the old way do not
        // flip isPortrait back right after the manual switch.
        sm.unregisterListener(listener);
        smAlt.registerListener(listenerAlt, sensorAlt,
                SensorManager.SENSOR_DELAY_UI);
        if (isPortrait) {
            isPortrait = false;
            // 0 and 1 are ActivityInfo's SCREEN_ORIENTATION_LANDSCAPE and
            // SCREEN_ORIENTATION_PORTRAIT; mActivity is null here unless start has run.
            mActivity.setRequestedOrientation(0);
        } else {
            isPortrait = true;
            mActivity.setRequestedOrientation(1);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    int re = msg.arg1;
                    // Readings from 45 to 225 are ignored. Readings strictly between 225 and 315
                    // mean landscape, and readings strictly between 315 and 360 or between 0 and
                    // 45 mean portrait. Boundary values such as 0, 45, 225 and 315, and the -1
                    // sent for an unreliable reading, change nothing. For example, a reading of
                    // 270 while isPortrait is true sets it to false and calls onRotate(false)
                    // once; further readings of 270 do nothing.
                    if (!((re > 45 && re < 135) || (re > 135 && re < 225))) {
                        if (re > 225 && re < 315) {
                            if (isPortrait) {
                                LogUtils.e( "切换成横屏");
                                isPortrait = false;
                                if (onScreenRotateListener != null) {
                                    onScreenRotateListener.onRotate(false);
                                }
                            }
                        } else if (((re > 315 && re < 360) || (re > 0 && re < 45))) {
                            if (!isPortrait) {
                                LogUtils.e("切换成竖屏");
                                isPortrait = true;
                                if (onScreenRotateListener != null) {
                                    onScreenRotateListener.onRotate(true);
                                }
                            }
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Receives true when the tracked orientation becomes portrait and false when it becomes
     * landscape, once for each change.
     */
    public interface onScreenRotateListener {
        void onRotate(boolean portrait);
    }

    public class OrientationSensorListener implements SensorEventListener {
        private Handler rotateHandler;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        public static final int ORIENTATION_UNKNOWN = -1;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        public void onAccuracyChanged(Sensor arg0, int arg1) {

        }

        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            // The three axes are negated before use: X from values[0], Y from values[1], Z from
            // values[2].
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // The angle is used only when 4·(X²+Y²) ≥ Z², that is, when the in-screen part of
            // gravity is at least half the out-of-screen part. A device lying flat, with values
            // (0, 0, 9.8), gives 0 ≥ 96 and keeps ORIENTATION_UNKNOWN.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z
            // value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                // For example, values (9.8, 0, 0) give X = -9.8 and Y = 0, so atan2 is 180° and 90
                // - 180 = -90, which normalises to 270 and which mHandler treats as landscape.
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (rotateHandler != null) {
                // Posts the angle as arg1, passing ORIENTATION_UNKNOWN through as -1, so the range
                // checks run on the handler's thread rather than in the sensor callback.
                rotateHandler
                        .obtainMessage(888, orientation, 0)
                        .sendToTarget();
            }
        }
    }

    /**
     * Alternate listener used only after toggleScreen; it computes the angle the same way as
     * OrientationSensorListener but acts on it directly instead of posting to the handler.
     */
    public class OrientationSensorListener1 implements SensorEventListener {

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        public static final int ORIENTATION_UNKNOWN = -1;

        public void onAccuracyChanged(Sensor arg0, int arg1) {

        }

        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z
            // value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Once the device is held in the forced orientation (a 225–315 reading while
            // landscape, or a 315–360 or 0–45 reading while portrait), main tracking resumes and
            // this listener removes itself; readings that disagree keep it waiting. For example,
            // after toggling to landscape, a reading of 270 swaps the listeners back, while a
            // reading of 10 does nothing.
            if (orientation > 225 && orientation < 315) {
                if (!isPortrait) {
                    sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
                    smAlt.unregisterListener(listenerAlt);
                }
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                if (isPortrait) {
                    sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
                    smAlt.unregisterListener(listenerAlt);
                }
            }
        }
    }

}
