/*
 * Abstract, empty subclass; it adds nothing to ExFragment's behaviour.
 */
package tiny.lib.misc.app;

@SuppressWarnings("UnusedDeclaration")
public abstract class ExMetaPreferenceFragment extends ExFragment {
}
