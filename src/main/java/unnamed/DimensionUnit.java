/*
 * Pairs a text suffix with its TypedValue unit constant for parsing dimension strings.
 */
package unnamed;

final class DimensionUnit {
    final int unitType;
    final String suffix;

    DimensionUnit(String suffix, int unitType) {
        this.unitType = unitType;
        this.suffix = suffix;
    }
}
