/*
 * Public, empty subclass exposing the package-private fragment base.
 */
package tiny.lib.misc.app;

@SuppressWarnings("UnusedDeclaration")
public class ExFragment extends ExFragmentBase {

}
