/*
 * Smooths each three-axis sample with a 0.7/0.3 low-pass filter and passes the per-event change of
 * the filtered value to the renderer's native code through the owning SensorHandler. The filter
 * state lives in previous and smoothed across events, and SensorHandler.unregisterAll sets
 * previous to null so the next event reseeds it.
 */
package unnamed;

import android.hardware.SensorEvent;

final class AccelerationProcessor {
    /**
     * Null until the first event arrives; once allocated it holds the last filtered value of each
     * axis.
     */
    float[] previous;
    private final float[] smoothed;
    private final float[] delta;
    final SensorHandler owner;

    AccelerationProcessor(SensorHandler sensorHandler) {
        this.smoothed = new float[3];
        this.previous = null;
        this.delta = new float[3];
        this.owner = sensorHandler;
    }

    // Low-pass filters the values and reports the change of the filtered value.
    public final void onEvent(SensorEvent sensorEvent) {
        int type = sensorEvent.sensor.getType();
        if (this.previous != null) {
            this.smoothed[0] = (this.previous[0] * 0.7f) + (sensorEvent.values[0] * 0.3f);
            this.smoothed[1] = (this.previous[1] * 0.7f) + (sensorEvent.values[1] * 0.3f);
            this.smoothed[2] = (this.previous[2] * 0.7f) + (sensorEvent.values[2] * 0.3f);
            // Each delta equals 0.3 times (sample minus previous): previous x 0 and sample 10 give
            // smoothed 3 and delta 3, then a second sample of 10 gives 5.1 and 2.1.
            this.delta[0] = this.smoothed[0] - this.previous[0];
            this.delta[1] = this.smoothed[1] - this.previous[1];
            this.delta[2] = this.smoothed[2] - this.previous[2];
            // The owner's per-type counter counts eleven filtered events up to 11, so the first
            // reported delta is the twelfth after the seeding event and the early settling deltas
            // are not passed on.
            if (this.owner.sensorCounts[type] > 10) {
                if (this.owner.renderer.nativeHandle != 0) {
                    this.owner.renderer.nAccelerationChanged(this.owner.renderer.nativeHandle, this.delta[0], this.delta[1], this.delta[2]);
                }
            } else {
                this.owner.sensorCounts[type] = this.owner.sensorCounts[type] + 1;
            }
        } else {
            // The first event only allocates previous; the copy below then seeds it from smoothed,
            // which is all zeros before any filtered event, not from this sample.
            this.previous = new float[3];
        }
        System.arraycopy(this.smoothed, 0, this.previous, 0, 3);
    }
}
