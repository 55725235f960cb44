/*
 * Wrapper carrying an array of points for PointSeekBar.setPoints, which rejects a null holder.
 */
package unnamed;

public final class PointsHolder {
    public ValueStep[] points;

    public PointsHolder(ValueStep[] valueStepArr) {
        this.points = valueStepArr;
    }
}
