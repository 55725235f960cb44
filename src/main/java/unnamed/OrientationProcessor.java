/*
 * Turns each event's quaternion, given as three or four values, into a 3x3 rotation matrix,
 * measures the rotation since the last reported matrix as three angles, and passes them, reordered
 * and adjusted for display rotation, to the renderer's native code. The reference matrix is kept
 * in previousMatrix, which SensorHandler.unregisterAll sets to null so the next event reseeds it.
 * Changes below threshold are dropped without moving the reference, and the first events per
 * sensor type only count up the owner's warm-up counter.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorEvent;
import android.view.WindowManager;

final class OrientationProcessor extends SensorProcessor {
    final SensorHandler owner2;
    /**
     * In radians; compared with the sum of the three absolute angle changes.
     */
    private final float threshold = 0.01f;
    private final float[] rotationMatrix = new float[9];
    float[] previousMatrix = null;
    private final float[] angles = new float[3];
    /**
     * Indexed by Display.getRotation() from 0 to 3; each row is {sign0, sign1, source0, source1}
     * as applyMapping reads them.
     */
    final int[][] rotationMappings = new int[][]{new int[]{-1, -1, 0, 1}, new int[]{-1, 1, 1, 0}, new int[]{1, 1, 0, 1}, new int[]{1, -1, 1, 0}};

    OrientationProcessor(SensorHandler sensorHandler) {
        super(sensorHandler);
        this.owner2 = sensorHandler;
    }

    public final void onEvent(SensorEvent sensorEvent) {
        int type = sensorEvent.sensor.getType();
        float[] matrix = this.rotationMatrix;
        float[] values = sensorEvent.values;
        float qx = values[0];
        float qy = values[1];
        float qz = values[2];
        float qw;
        // With only three values, the scalar part is rebuilt so the quaternion has unit length,
        // e.g. x 0.6, y 0, z 0 gives w 0.8; a remainder at or below zero gives 0.
        if (values.length == 4) {
            qw = values[3];
        } else {
            float wSquared = 1.0f - qx * qx - qy * qy - qz * qz;
            if (wSquared > 0.0f) {
                qw = (float) Math.sqrt(wSquared);
            } else {
                qw = 0.0f;
            }
        }
        // Rotation matrix from the rotation vector quaternion.
        float sqX = 2.0f * qx * qx;
        float sqY = 2.0f * qy * qy;
        float sqZ = 2.0f * qz * qz;
        float xy = 2.0f * qx * qy;
        float zw = 2.0f * qz * qw;
        float xz = 2.0f * qx * qz;
        float yw = 2.0f * qy * qw;
        float yz = qy * 2.0f * qz;
        float xw = qw * (qx * 2.0f);
        // Writes a row-major 3x3 into a 9-element array, or a 4x4 with zero translation into a
        // 16-element one; rotationMatrix has 9. The identity quaternion (0, 0, 0, 1) yields the
        // identity matrix.
        if (matrix.length == 9) {
            matrix[0] = 1.0f - sqY - sqZ;
            matrix[1] = xy - zw;
            matrix[2] = xz + yw;
            matrix[3] = xy + zw;
            matrix[4] = 1.0f - sqX - sqZ;
            matrix[5] = yz - xw;
            matrix[6] = xz - yw;
            matrix[7] = xw + yz;
            matrix[8] = 1.0f - sqX - sqY;
        } else if (matrix.length == 16) {
            matrix[0] = 1.0f - sqY - sqZ;
            matrix[1] = xy - zw;
            matrix[2] = xz + yw;
            matrix[3] = 0.0f;
            matrix[4] = xy + zw;
            matrix[5] = 1.0f - sqX - sqZ;
            matrix[6] = yz - xw;
            matrix[7] = 0.0f;
            matrix[8] = xz - yw;
            matrix[9] = xw + yz;
            matrix[10] = 1.0f - sqX - sqY;
            matrix[11] = 0.0f;
            matrix[14] = 0.0f;
            matrix[13] = 0.0f;
            matrix[12] = 0.0f;
            matrix[15] = 1.0f;
        }
        // The first event only allocates previousMatrix and the copy at the end seeds it, so
        // nothing is reported before the second event.
        if (this.previousMatrix != null) {
            float[] angleChange = this.angles;
            float[] current = this.rotationMatrix;
            float[] previous = this.previousMatrix;
            float c00 = 0.0f;
            float c01 = 0.0f;
            float c02 = 0.0f;
            float c10 = 0.0f;
            float c11 = 0.0f;
            float c12 = 0.0f;
            float c20 = 0.0f;
            float c21 = 0.0f;
            float c22 = 0.0f;
            float p00 = 0.0f;
            float p01 = 0.0f;
            float p02 = 0.0f;
            float p10 = 0.0f;
            float p11 = 0.0f;
            float p12 = 0.0f;
            float p20 = 0.0f;
            float p21 = 0.0f;
            float p22 = 0.0f;
            // Both reads accept the 9-element layout or the 3x3 block of a 16-element one.
            if (current.length == 9) {
                c00 = current[0];
                c01 = current[1];
                c02 = current[2];
                c10 = current[3];
                c11 = current[4];
                c12 = current[5];
                c20 = current[6];
                c21 = current[7];
                c22 = current[8];
            } else if (current.length == 16) {
                c00 = current[0];
                c01 = current[1];
                c02 = current[2];
                c10 = current[4];
                c11 = current[5];
                c12 = current[6];
                c20 = current[8];
                c21 = current[9];
                c22 = current[10];
            }
            if (previous.length == 9) {
                p00 = previous[0];
                p01 = previous[1];
                p02 = previous[2];
                p10 = previous[3];
                p11 = previous[4];
                p12 = previous[5];
                p20 = previous[6];
                p21 = previous[7];
                p22 = previous[8];
            } else if (previous.length == 16) {
                p00 = previous[0];
                p01 = previous[1];
                p02 = previous[2];
                p10 = previous[4];
                p11 = previous[5];
                p12 = previous[6];
                p20 = previous[8];
                p21 = previous[9];
                p22 = previous[10];
            }
            // Angle change between the previous and the current rotation matrix.
            float change20 = c10 * p12 + c00 * p02 + p22 * c20;
            float change21 = c11 * p12 + c01 * p02 + p22 * c21;
            float change22 = c22 * p22 + (c12 * p12 + c02 * p02);
            angleChange[0] = (float) Math.atan2(p20 * c21 + (p10 * c11 + p00 * c01), p21 * c21 + (p11 * c11 + p01 * c01));
            angleChange[1] = (float) Math.asin(-change21);
            angleChange[2] = (float) Math.atan2(-change20, change22);
            // Returning here skips the copy at the end, so previousMatrix stays at the last
            // reported orientation and slow turns add up: three steps of 0.004 rad reach about
            // 0.012 and only then pass the 0.01 check.
            if (Math.abs(this.angles[0]) + Math.abs(this.angles[1]) + Math.abs(this.angles[2]) < this.threshold) {
                return;
            }
            // Rotates the order to {angles[1], angles[2], angles[0]} before the display mapping.
            float first = this.angles[0];
            this.angles[0] = this.angles[1];
            this.angles[1] = this.angles[2];
            this.angles[2] = first;
            // Only the first two values are remapped; at rotation 1 the row {-1, 1, 1, 0} turns
            // inputs {a0, a1} into {-a1, a0}.
            applyMapping(((WindowManager) ExFactory.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation(), this.angles, this.rotationMappings);
            // Changes that pass the threshold first raise the owner's per-type counter to 11;
            // reporting starts with the next one, and only while the renderer's native handle is
            // non-zero.
            if (this.owner2.sensorCounts[type] > 10) {
                if (this.owner2.renderer.nativeHandle != 0) {
                    this.owner2.renderer.nOrientationChanged(this.owner2.renderer.nativeHandle, this.angles[0], this.angles[1], this.angles[2]);
                }
            } else {
                this.owner2.sensorCounts[type] = this.owner2.sensorCounts[type] + 1;
            }
        } else {
            this.previousMatrix = new float[9];
        }
        System.arraycopy(this.rotationMatrix, 0, this.previousMatrix, 0, 9);
    }
}
