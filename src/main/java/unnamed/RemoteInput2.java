/*
 * RemoteInput-style value object whose getters return its stored fields, with implementation
 * choices made once when the class loads.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

public final class RemoteInput2 extends RemoteInputBase {
  public static final RemoteInputFactory compat;
  private static Listener impl;
  private boolean allowFreeFormInput;
  private CharSequence[] choices;
  private Bundle extras;
  private CharSequence label;
  private String resultKey;

  @Override
  public final boolean getAllowFreeFormInput() {
    return allowFreeFormInput;
  }

  @Override
  public final CharSequence[] getChoices() {
    return choices;
  }

  @Override
  public final Bundle getExtras() {
    return extras;
  }

  @Override
  public final CharSequence getLabel() {
    return label;
  }

  @Override
  public final String getResultKey() {
    return resultKey;
  }

  /**
   * On SDK 19 impl becomes NoOpListener, on 20 or above Api20Listener, and below 16 BaseListener;
   * compat is the same factory type on every level.
   */
  static
  {
    // pick the implementation for the running platform level
    if (Build.VERSION.SDK_INT >= 20)
      impl = new Api20Listener();
    else if (Build.VERSION.SDK_INT >= 16)
      impl = new NoOpListener();
    else
      impl = new BaseListener();
    compat = new DefaultRemoteInputFactory();
  }
}
