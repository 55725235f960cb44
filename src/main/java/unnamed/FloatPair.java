/*
 * Mutable holder for two float values, with public fields and no checks.
 */
package unnamed;

public final class FloatPair {
  public float first;
  public float second;
}
