/*
 * Base class for sensor processors, holding the owning SensorHandler and a two-value scratch array
 * used by applyMapping.
 */
package unnamed;

abstract class SensorProcessor {
    float[] temp;
    final SensorHandler owner;

    SensorProcessor(SensorHandler sensorHandler) {
        this.owner = sensorHandler;
        this.temp = new float[]{0.0f, 0.0f};
    }

    // Remaps the first two values for the given display rotation.
    protected final void applyMapping(int index, float[] values, int[][] mappings) {
        // temp keeps the originals so a swap reads unmodified values, e.g. row {1, -1, 1, 0} turns
        // {a, b} into {b, -a}; mapping[2] and mapping[3] must be 0 or 1.
        int[] mapping = mappings[index];
        this.temp[0] = values[0];
        this.temp[1] = values[1];
        values[0] = ((float) mapping[0]) * this.temp[mapping[2]];
        values[1] = ((float) mapping[1]) * this.temp[mapping[3]];
    }
}
