// Stand-in for org.andengine.input.sensor.acceleration.IAccelerationListener (AndEngine game engine, not served; a plain stand-in that draws nothing): told of accelerometer readings; the stand-in engine reads none.
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {

    void onAccelerationAccuracyChanged(AccelerationData accelerationData);

    void onAccelerationChanged(AccelerationData accelerationData);
}
