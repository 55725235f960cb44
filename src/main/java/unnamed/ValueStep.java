/*
 * A point for PointSeekBar: the value where a segment starts and the step size used up to the next
 * point.
 */
package unnamed;

public final class ValueStep {
    public final int value;
    public final int step;

    public ValueStep(int value, int step) {
        this.value = value;
        this.step = step;
    }
}
