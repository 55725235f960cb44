/*
 * Public, empty subclass exposing the package-private list fragment base.
 */
package tiny.lib.misc.app;

import android.view.View;

@SuppressWarnings("UnusedDeclaration")
public class ExListFragment extends ExListFragmentBase implements View.OnClickListener {
}
