/*
 * Gates gyroscope events using the owner's shared per-type sensorCounts, then passes each
 * reading's three values to the native renderer.
 */
package unnamed;

import android.hardware.SensorEvent;

/**
 * Sends gyroscope rates to the renderer once more than 10 events have been seen.
 */
final class GyroscopeProcessor {
    final SensorHandler owner;

    GyroscopeProcessor(SensorHandler sensorHandler) {
        this.owner = sensorHandler;
    }

    public final void onEvent(SensorEvent sensorEvent) {
        int type = sensorEvent.sensor.getType();
        // The first eleven events only count up from 0 to 11; from the twelfth on, each event is
        // forwarded.
        if (this.owner.sensorCounts[type] > 10) {
            if (this.owner.renderer.nativeHandle != 0) {
                this.owner.renderer.nGyroscopeChanged(this.owner.renderer.nativeHandle, sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
            }
        } else {
            this.owner.sensorCounts[type] = this.owner.sensorCounts[type] + 1;
        }
    }
}
