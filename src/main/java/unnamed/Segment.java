/*
 * One range of a PointSeekBar. Its start and step size come from its point; setPoints fills in the
 * end and step count once the next point is known.
 */
package unnamed;

final class Segment {
    public int steps;
    public final int start;
    public final int stepSize;
    public int end;

    public Segment(ValueStep valueStep) {
        this.start = valueStep.value;
        this.stepSize = valueStep.step;
        this.end = valueStep.value;
    }
}
