/*
 * An immutable description of one action button; the fields are set once in the constructor and
 * read directly.
 */
package unnamed;

/**
 * One button of a MultiActionPreference: the action id reported on click, its icon and label
 * (0 = none).
 */
public final class ActionItem {
    public final int action;
    public final int iconRes;
    public final int labelRes;

    public ActionItem(int action, int iconRes, int labelRes) {
        this.action = action;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }
}
