// Stand-in for org.andengine.input.sensor.acceleration.AccelerationData (AndEngine game engine, not served; a plain stand-in that draws nothing): a reading of the accelerometer.
package org.andengine.input.sensor.acceleration;

public class AccelerationData {

    final float[] values;

    AccelerationData(float[] values) {
        this.values = values;
    }

    public float getX() {
        return values[0];
    }

    public float getY() {
        return values[1];
    }
}
