/*
 * Re-exports AdConstants.SOURCE under the name SOURCE; the class cannot be instantiated.
 */
package unnamed;

@Deprecated
public final class AdSettings2 {
	
  public static final String SOURCE = AdConstants.SOURCE;
  
  private AdSettings2() {}
}
