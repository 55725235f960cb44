/*
 * Base for features that report themselves disabled unless a subclass overrides isEnabled.
 */
package unnamed;

public abstract class OptionalFeature {
  public boolean isEnabled() {
    return false;
  }
}
