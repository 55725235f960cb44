/*
 * Reads the XML default through a static accessor on InlineSliderPreference; a null default makes
 * the click do nothing. The change listener is asked with the boxed value, and only a true answer
 * lets applyValue store it.
 */
package unnamed;

import android.view.View;

import com.pelmetix.lib.preference.InlineSliderPreference;

/**
 * The reset link of an InlineSliderPreference: puts back the default value from the XML, if the
 * change listener accepts it.
 */
public final class ResetClickListener implements View.OnClickListener {
    final InlineSliderPreference preference;

    public ResetClickListener(InlineSliderPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(View view) {
        Integer defaultValue = InlineSliderPreference.getDefaultValue(preference);
        if (defaultValue != null && InlineSliderPreference.notifyChangeListener(preference, defaultValue)) {
            InlineSliderPreference.applyValue(preference, defaultValue.intValue());
        }
    }
}
