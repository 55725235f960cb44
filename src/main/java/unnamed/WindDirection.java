/*
 * Eight compass points, plus Unknown for missing or unparseable wind input.
 */
package unnamed;

public enum WindDirection {
	N, NE, E, SE, S, SW, W, NW, Unknown,
}
