package com.pelnotra.audioplayer.mp3.accelerometersensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake from the accelerometer: at least SHAKE_COUNT readings whose acceleration beyond
 * gravity exceeds SHAKE_THRESHOLD within SHAKE_WINDOW_MS. After a shake, readings are ignored for
 * SHAKE_PAUSE_MS so that one shake skips once.
 */
public class ShakeEventListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private static final float SHAKE_THRESHOLD = 7f; // m/s^2 beyond gravity
    private static final int SHAKE_COUNT = 3;
    private static final long SHAKE_WINDOW_MS = 600;
    private static final long SHAKE_PAUSE_MS = 1000;

    private OnShakeListener onShakeListener;
    private int count = 0;
    private long firstMoveTime = 0;
    private long lastShakeTime = 0;

    public ShakeEventListener() {
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Magnitude minus gravity, so a device at rest reads about 0. For example, the reading (0,
        // 0, 19) gives 19 − 9.81 ≈ 9.2, which is a strong reading.
        float acceleration = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (acceleration < SHAKE_THRESHOLD) {
            return;
        }
        // The event's own time (ns, monotonic), not the wall clock: a clock set back would block shakes.
        long now = event.timestamp / 1000000L;
        if (now - lastShakeTime < SHAKE_PAUSE_MS) {
            return;
        }
        // A window starts at the first strong reading, or anew when the last one has expired.
        // Readings at 0, 300 and 500 ms make a shake. With readings at 0, 300 and 700 ms, the
        // third starts a new window with count 1.
        if (count == 0 || now - firstMoveTime > SHAKE_WINDOW_MS) {
            count = 0;
            firstMoveTime = now;
        }
        count++;
        if (count >= SHAKE_COUNT) {
            // Resets the count and starts the pause, so further readings from the same shake are
            // ignored.
            count = 0;
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
