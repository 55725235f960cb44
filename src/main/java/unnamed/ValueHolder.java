/*
 * A mutable pair of a boolean flag and a nullable Integer, with no behaviour of its own.
 */
package unnamed;

public final class ValueHolder
{
	public boolean flag;
	
	public Integer value;
}
