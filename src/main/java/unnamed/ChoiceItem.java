/*
 * Declares getters only; each implementation decides every value, and this interface stores
 * nothing.
 */
package unnamed;

import android.os.Bundle;

/**
 * One choice definition that ChoiceBundleConverter puts into a Bundle.
 */
interface ChoiceItem {
	String getResultKey();

	CharSequence getLabel();

	CharSequence[] getChoices();

	boolean getAllowFreeFormInput();

	Bundle getExtras();
}
