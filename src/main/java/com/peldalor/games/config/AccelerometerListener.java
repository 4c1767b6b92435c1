/*
 * Feeds accelerometer changes into the shared session: each reading's first axis is stored and
 * passed on negated as the speed factor.
 */
package com.peldalor.games.config;

import android.hardware.SensorListener;
import com.peldalor.games.session.GameSession;

public final class AccelerometerListener implements SensorListener {

    private float tilt;

    @Override
    public final void onAccuracyChanged(int sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(int sensor, float[] values) {
        tilt = values[0];
        GameSession.getInstance().setSpeedFactor(-tilt);

    }

};
