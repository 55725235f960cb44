/*
 * Converts an array of ChoiceItem objects into an index-aligned array of Bundles, copying five
 * fields under fixed string keys; a null array yields null.
 */
package unnamed;

import android.os.Bundle;

final class ChoiceBundleConverter {
	
	static Bundle[] toBundles(ChoiceItem[] choices) {
		
		Bundle[] bundles;
		
		if (choices == null) {
			bundles = null;
		} else {
			bundles = new Bundle[choices.length];
			
			for (int i = 0; i < choices.length; i++) {
				// Elements must be non-null, since each getter is called on them directly.
				ChoiceItem choice = choices[i];
				
				Bundle bundle = new Bundle();
				bundle.putString("resultKey", choice.getResultKey());
				bundle.putCharSequence("label", choice.getLabel());
				bundle.putCharSequenceArray("choices", choice.getChoices());
				bundle.putBoolean("allowFreeFormInput", choice.getAllowFreeFormInput());
				bundle.putBundle("extras", choice.getExtras());
				
				bundles[i] = bundle;
			}
		}
		
		return bundles;
	}
}
