/*
 * Holds one WrappedValue, rejected at construction if null, so the final field is never null.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class NonNullHolder {
  public final WrappedValue wrapped;

  public NonNullHolder(WrappedValue wrapped) {
    this.wrapped = (WrappedValue) Preconditions.checkNotNull(wrapped);
  }
}
