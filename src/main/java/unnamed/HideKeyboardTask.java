/*
 * Hides the soft keyboard for a SliderPreference. It marks the preference dialog's window so the
 * keyboard stays hidden, then asks the InputMethodManager to hide it for the preference's edit
 * text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pelmetix.lib.preference.SliderPreference;

public final class HideKeyboardTask implements Runnable
{
	final SliderPreference preference;
	
	public HideKeyboardTask( SliderPreference pref )
	{
		super();
		this.preference = pref;
	}
	
	@Override
	public final void run()
	{
		Dialog dialog = this.preference.getDialog();
		
		if( dialog != null )
		{
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		
		InputMethodManager imm = ( InputMethodManager ) ExFactory.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		IBinder token = SliderPreference.getEditText(this.preference).getWindowToken();
		
		// A null token means the edit text is not attached to a window, so there is nothing to
		// hide.
		if( token != null )
		{
			imm.hideSoftInputFromWindow(token,
			                            0);
			
			TinyLog.logErrorText("imm.hideSoftInput()");
		}
	}
}
