/*
 * A ListActivity base that gives each instance an integer id and keeps that id across recreation
 * through the saved-state Bundle. It registers itself with ActivityStack from onCreate until
 * finish. It points ExProgressDialogs at itself on create and on every resume. After each
 * setContentView call, ViewInjector.injectViews fills the annotated fields such as contentView and
 * actionBar. The paused and destroyed flags follow the lifecycle callbacks.
 */
package unnamed;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class ExActivity2 extends ListActivity implements View.OnClickListener, PagedView
{
	@ExViewBinding(type = ViewTarget.ContentView) protected View contentView;
	@ExViewBinding(type = ViewTarget.ExActionBar) protected DeprecatedMarker actionBar;

	protected int instanceId = -1;

	private boolean paused = true;
	private boolean destroyed;

	@Override public void onCreate(final Bundle savedInstanceState)
	{
		// A restored Bundle without the key yields -1, which the next check treats like a fresh
		// start. A new id is drawn only when no saved one exists.
		if (savedInstanceState != null)
			instanceId = savedInstanceState.getInt("__exInstId__", -1);
		if (instanceId < 0)
			instanceId = ViewInjector.nextId();

		ActivityStack.push(this);

		super.onCreate(savedInstanceState);

		ExProgressDialogs.setActivity(this);

		ViewInjector.applyContentLayout(this);
	}

	@Override protected void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("__exInstId__", instanceId);
	}

	@Override
	public final int getPageCount() {
		return instanceId;
	}

	@Override protected void onDestroy()
	{
		destroyed = true;
		super.onDestroy();
	}

	@Override public boolean isDestroyed() {
		return destroyed;
	}

	@Override public void finish()
	{
		// Only finish removes the activity from ActivityStack; onDestroy leaves the stack alone.
		ActivityStack.remove(this);
		super.finish();
	}

	@Override public void setContentView(final int id)
	{
		super.setContentView(id); ViewInjector.injectViews(this, ExActivity2.class);
	}

	@Override public void setContentView(final View view)
	{
		super.setContentView(view); ViewInjector.injectViews(this, ExActivity2.class);
	}

	@Override public void setContentView(final View view, final ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params); ViewInjector.injectViews(this, ExActivity2.class);
	}

	public void setTitle(final CharSequence title)
	{
		super.setTitle(title);

		if (actionBar != null)
		{
			final DeprecatedMarker bar = actionBar;
		}
	}

	public void onClick(final View view) { }

	public final boolean isLoaded() {
		return paused;
	}

	@SuppressWarnings("EmptyMethod") @Override protected void onPause()
	{
		paused = true;
		super.onPause();
	}

	@SuppressWarnings("EmptyMethod") @Override protected void onResume()
	{
		paused = false;
		super.onResume();
		// Runs on every resume, so progress dialogs open on whichever activity resumed most
		// recently.
		ExProgressDialogs.setActivity(this);
	}
}
