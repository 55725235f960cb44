/*
 * An AlertDialog subclass that always builds on an activity context. A non-activity context is
 * swapped for ActivityStack's top activity, and an activity context becomes the owner activity.
 * The dialog registers itself as its own cancel, dismiss and show listener. It forwards each event
 * once to the listener set through its public setters, guarded by flags that reset on every show.
 * On the first show only, subclasses get createView for a custom view and then onPrepare. Buttons
 * set through setButtonText send clicks to the overridable onClick.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

/**
 * AlertDialog implementation with OnShow, OnCancel and OnDismiss listeners and convenience methods.
 * Also, it's created in client's context or in context of currently shown activity.
 *
 */
public class ExAlertDialog extends AlertDialog
		implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener, DialogInterface.OnClickListener
{
	public static int defaultTheme = ResourceIds.getResourceId("com.android.internal.R.style.Theme_Dialog_Alert");
	public static int themeAlert;
	public static int themeAlertAlt;

	// Theme ids passed to AlertDialog(Context, int)
	static
	{
		// The theme pair is picked once, at class load, by SDK level. Below 11 both take
		// defaultTheme.
		if (Build.VERSION.SDK_INT >= 14)
		{
			themeAlert = 4;
			themeAlertAlt = 5;
		}
		else if (Build.VERSION.SDK_INT >= 11)
		{
			themeAlert = 2;
			themeAlertAlt = 3;
		}
		else
		{
			themeAlert = 0;
			themeAlertAlt = 0;

			try
			{
				themeAlert = themeAlertAlt = defaultTheme;
			}
			catch(Exception e)
			{
				TinyLog.logThrowable("Can't resolve android internal ids", e);
			}
		}
	}

	private boolean isShowing;
	private boolean dismissed;
	private boolean cancelled;
	private boolean shown;

	private DialogInterface.OnCancelListener cancelListener;
	private DialogInterface.OnDismissListener dismissListener;
	private DialogInterface.OnShowListener showListener;

	private View customView;

	/**
	 * Non-activity contexts fall back to the top activity.
	 */
	private static android.content.Context resolveContext(android.content.Context context)
	{
		// Don't wrap context at all if passed context is activity
		if (!(context instanceof android.app.Activity))
		{
			// A null context also lands here, since null is never an instance of Activity.
			context = ActivityStack.getTopActivity();
		}

		return context;
	}

	public ExAlertDialog(final android.content.Context context) {
		this(context, true);
	}

	/**
	 * Uses the platform default theme instead of themeAlert or themeAlertAlt. The byte argument
	 * only selects this overload.
	 */
	public ExAlertDialog(final android.content.Context context, final byte doNotUseThis) {
		super(resolveContext(context));
		initListeners(resolveContext(context));
	}

	public ExAlertDialog(final android.content.Context context, final boolean primary) {
		// primary picks themeAlert, otherwise themeAlertAlt.
		super(resolveContext(context), primary ? themeAlert : themeAlertAlt);
		initListeners(resolveContext(context));
	}

	/**
	 * The listener is only stored, because the dialog stays the registered platform listener and
	 * forwards to the stored one.
	 */
	public void setOnCancelListener(final OnCancelListener listener) {
		cancelListener = listener;
	}

	public void setOnDismissListener(final OnDismissListener listener) {
		dismissListener = listener;
	}

	public void setOnShowListener(final OnShowListener listener) {
		showListener = listener;
	}

	private void initListeners(final android.content.Context context)
	{
		// Calls super so the overridden setters above don't just store this dialog as its own
		// target.
		super.setOnCancelListener(this);
		super.setOnDismissListener(this);
		super.setOnShowListener(this);

		if (context instanceof android.app.Activity) {
			setOwnerActivity((android.app.Activity) context);
		}
	}

	public void onPrepare() { }

	protected android.view.View createView(final android.content.Context context) { return null; }

	public void show()
	{
		// shown stays true after a dismiss, so a reshown dialog keeps its view and skips
		// onPrepare.
		if (!shown)
		{
			shown = true;
			android.view.View view = createView(getContext());
			if (view != null) {
				setView(view);
			}
			onPrepare();
		}
		super.show();
	}

	public void setView(final android.view.View view)
	{
		customView = view;
		super.setView(view);
	}

	public void setView(final android.view.View view, final int viewSpacingLeft, final int viewSpacingTop, final int viewSpacingRight, final int viewSpacingBottom)
	{
		customView = view;
		super.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
	}

	protected final android.view.View findCustomView(final int viewId) {
		return customView != null ? customView.findViewById(viewId) : null;
	}

	public void setButtonText(final int buttonId, final CharSequence text)
	{
		setButton(buttonId, text, (OnClickListener) this);
	}

	public final void setButtonTextRes(final int buttonId, final int textId) {
		setButton(buttonId, textId != 0 ? getContext().getString(textId) : null, (OnClickListener) this);
	}

	public void onClick(final DialogInterface dlg, final int buttonId) { }

	public void onShow(final DialogInterface dlg)
	{
		// isShowing drops a repeated show event. Resetting dismissed and cancelled lets the next
		// dismiss or cancel be forwarded again.
		if (!isShowing)
		{
			isShowing = true;
			dismissed = cancelled = false;
			if (showListener != null)
				showListener.onShow(dlg);
		}
	}

	public void onDismiss(final DialogInterface dlg)
	{
		if (!dismissed)
		{
			dismissed = true;
			isShowing = false;
			if (dismissListener != null)
				dismissListener.onDismiss(dlg);
		}
	}

	public void onCancel(final DialogInterface dlg)
	{
		if (!cancelled)
		{
			// Cancel clears isShowing but not dismissed, so the dismiss that follows a cancel is
			// still forwarded.
			cancelled = true;
			isShowing = false;
			if (cancelListener != null)
				cancelListener.onCancel(dlg);
		}
	}
}
