/*
 * Contract for any object that returns an Android View when asked.
 */
package unnamed;

import android.view.View;

public interface ViewProvider {
  public View getView();
}
