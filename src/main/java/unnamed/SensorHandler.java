/*
 * Registers the platform SensorManager for three sensor types and routes their events to
 * OrientationProcessor, AccelerationProcessor and GyroscopeProcessor, which report to the shared
 * renderer. setEnabled adds or removes a sensor in activeSensors, registerAll and unregisterAll
 * register or unregister every stored sensor, and sensorCounts holds each type's warm-up counter
 * that the processors read and setEnabled and unregisterAll reset. Events that arrive while the
 * renderer is paused are ignored.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

import com.oblatia.wallpapers.base.WallpaperRenderer;

import java.util.HashMap;

public final class SensorHandler implements SensorEventListener {
    /**
     * Process-wide cache from sensor type to whether a default sensor exists.
     */
    private static final HashMap availability = new HashMap();
    OrientationProcessor orientation = new OrientationProcessor(this);
    AccelerationProcessor acceleration = new AccelerationProcessor(this);
    GyroscopeProcessor gyroscope = new GyroscopeProcessor(this);
    WallpaperRenderer renderer;
    private final SparseArray activeSensors = new SparseArray();
    private SensorManager sensorManager;
    /**
     * Indexed by sensor type; setEnabled accepts only types 4, 10 and 11, so only those entries
     * are used.
     */
    final int[] sensorCounts = new int[256];

    public SensorHandler(WallpaperRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * On a miss the lookup repeats under the lock, so each type queries SensorManager and stores
     * its answer at most once.
     */
    public static boolean isAvailable(int sensorType) {
        Boolean bool = (Boolean) availability.get(Integer.valueOf(sensorType));
        if (bool == null) {
            synchronized (availability) {
                Boolean bool2 = (Boolean) availability.get(Integer.valueOf(sensorType));
                if (bool2 != null) {
                    return bool2.booleanValue();
                }
                bool = Boolean.valueOf(((SensorManager) ExFactory.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(sensorType) != null);
                availability.put(Integer.valueOf(sensorType), bool);
            }
        }
        return bool.booleanValue();
    }

    public final synchronized void setEnabled(int sensorType, boolean enabled) {
        boolean supported;
        // Any other type returns without effect or error.
        if (sensorType == 11 || sensorType == 10 || sensorType == 4) {
            supported = true;
        } else {
            supported = false;
        }
        if (supported) {
            if (this.sensorManager == null) {
                this.sensorManager = (SensorManager) ExFactory.getSystemService(Context.SENSOR_SERVICE);
            }
            // Disabling unregisters and forgets the stored sensor; an unregister exception is
            // ignored so the entry is still removed.
            if (!enabled) {
                if (this.activeSensors.indexOfKey(sensorType) >= 0) {
                    try {
                        this.sensorManager.unregisterListener(this, (Sensor) this.activeSensors.get(sensorType));
                    } catch (Exception e) {
                    }
                    this.activeSensors.remove(sensorType);
                }
            } else if (this.activeSensors.indexOfKey(sensorType) < 0) {
                Sensor defaultSensor = this.sensorManager.getDefaultSensor(sensorType);
                if (defaultSensor != null) {
                    try {
                        this.activeSensors.put(sensorType, defaultSensor);
                        // A new sensor restarts its warm-up count at 0; while the renderer is
                        // paused it is only stored, so registerAll can register it later.
                        this.sensorCounts[sensorType] = 0;
                        if (!this.renderer.paused) {
                            this.sensorManager.registerListener(this, defaultSensor, 1);
                        }
                    } catch (Exception e2) {
                        // A failed registration leaves no stored entry behind.
                        this.activeSensors.remove(sensorType);
                        TinyLog.logThrowable("registerListener failed", e2);
                    }
                }
            } else {
                // Enabling a type that is already active only restarts its warm-up count.
                this.sensorCounts[sensorType] = 0;
            }
        }
    }

    /**
     * Registers each stored sensor; an exception for one sensor is skipped so the rest still
     * register.
     */
    public final void registerAll() {
        if (this.sensorManager != null) {
            int size = this.activeSensors.size();
            for (int i = 0; i < size; i++) {
                Sensor sensor = (Sensor) this.activeSensors.valueAt(i);
                try {
                    this.sensorManager.registerListener(this, sensor, 1);
                } catch (Exception e) {
                }
            }
        }
    }

    public final synchronized void unregisterAll() {
        if (this.sensorManager != null) {
            int size = this.activeSensors.size();
            for (int i = 0; i < size; i++) {
                Sensor sensor = (Sensor) this.activeSensors.valueAt(i);
                try {
                    this.sensorManager.unregisterListener(this, sensor);
                } catch (Exception e) {
                }
                // Resetting counts makes each processor wait out its warm-up again after the next
                // registration.
                this.sensorCounts[sensor.getType()] = 0;
            }
        }
        // Dropping previous state makes the next event reseed instead of being compared with data
        // from before this call.
        this.orientation.previousMatrix = null;
        this.acceleration.previous = null;
        GyroscopeProcessor gyroscopeProcessor = this.gyroscope;
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // A null renderer still lets events through; a paused one drops them.
        if (this.renderer == null || !this.renderer.paused) {
            switch (sensorEvent.sensor.getType()) {
                case 4:
                    this.gyroscope.onEvent(sensorEvent);
                    return;
                case 10:
                    this.acceleration.onEvent(sensorEvent);
                    return;
                case 11:
                    this.orientation.onEvent(sensorEvent);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }
}
