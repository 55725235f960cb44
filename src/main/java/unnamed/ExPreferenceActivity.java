/*
 * A PreferenceActivity base with the same bookkeeping as ExActivity2: a saved instance id,
 * ActivityStack registration until finish, and ExProgressDialogs pointed at it on create and
 * resume. After super.onCreate it applies the content layout and the preferences XML through
 * ViewInjector, then calls the onInitViews hook. Every setContentView or addPreferences call is
 * followed by injection of annotated views or preferences. Helpers remove a preference anywhere in
 * the tree and set one change listener across the screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;

public class ExPreferenceActivity extends android.preference.PreferenceActivity
		implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, View.OnClickListener, PagedView
{
	@ExViewBinding(type = ViewTarget.ContentView) protected View contentView;
	@ExViewBinding(type = ViewTarget.ExActionBar) protected DeprecatedMarker actionBar;

	protected int instanceId = -1;

	private boolean paused = true;
	private boolean destroyed;

	@Override public void onCreate(final Bundle savedInstanceState)
	{
		// A missing key yields -1 and a new id is drawn, so the id survives recreation only
		// through this Bundle.
		if (savedInstanceState != null)
			instanceId = savedInstanceState.getInt("__exInstId__", -1);
		if (instanceId < 0)
			instanceId = ViewInjector.nextId();

		ActivityStack.push(this);

		super.onCreate(savedInstanceState);

		ExProgressDialogs.setActivity(this);

		ViewInjector.applyContentLayout(this);
		ViewInjector.applyPreferencesXml(this);

		// Runs last in onCreate, after both ViewInjector steps.
		onInitViews();

	}

	@Override public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("__exInstId__", instanceId);
	}

	@Override
	public final int getPageCount() {
		return instanceId;
	}

	@Override public void onDestroy()
	{
		destroyed = true;
		super.onDestroy();
	}

	@Override public boolean isDestroyed() {
		return destroyed;
	}

	@Override public void finish()
	{
		// Only finish removes the activity from ActivityStack; onDestroy leaves it there.
		ActivityStack.remove(this);
		super.finish();
	}

	public void onInitViews() { }

	@Override public void setContentView(final int id)
	{
		super.setContentView(id); ViewInjector.injectViews(this, ExPreferenceActivity.class);
	}

	@Override public void setContentView(final View view)
	{
		super.setContentView(view); ViewInjector.injectViews(this, ExPreferenceActivity.class);
	}

	@Override public void setContentView(final View view, final ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params); ViewInjector.injectViews(this, ExPreferenceActivity.class);
	}

	@Override public void addPreferencesFromResource(final int id)
	{
		super.addPreferencesFromResource(id); ViewInjector.injectPreferences(this, ExPreferenceActivity.class);
	}

	@Override public void addPreferencesFromIntent(final Intent intent)
	{
		super.addPreferencesFromIntent(intent); ViewInjector.injectPreferences(this, ExPreferenceActivity.class);
	}

	/**
	 * Returning false rejects every value change. Subclasses that register this activity as the
	 * change listener must override it.
	 */
	@Override public boolean onPreferenceChange(final Preference pref, final Object o) { return false; }

	public boolean onPreferenceClick(final Preference preference) { return false; }

	@Override public void setTitle(final CharSequence title)
	{
		super.setTitle(title);

		if (actionBar != null)
		{
			final DeprecatedMarker bar = actionBar;
		}
	}

	/**
	 * Searches depth first: each group is searched before it is compared, and a match at any level
	 * is removed from its direct parent. Only a top-level match ends this loop; after a nested
	 * removal the scan goes on through the remaining entries. A preference not in the tree changes
	 * nothing.
	 */
	public final void removePreference(final Preference targetPref)
	{
		final PreferenceScreen screen = getPreferenceScreen();
		final int count = screen.getPreferenceCount();

		for (int i = 0; i < count; i++)
		{
			final Preference pref = screen.getPreference(i);
			if (pref instanceof PreferenceGroup)
				ExPreferenceActivity.this.removePreferenceFrom(targetPref, (PreferenceGroup) pref);
			if (pref == targetPref)
			{
				screen.removePreference(pref);
				return;
			}
		}
	}

	private void removePreferenceFrom(final Preference targetPref, final PreferenceGroup group)
	{
		// Reading count once holds, because the loop returns right after the only removal at this
		// level.
		final int count = group.getPreferenceCount();

		for (int i = 0; i < count; i++)
		{
			final Preference pref = group.getPreference(i);
			if (pref instanceof PreferenceGroup)
				removePreferenceFrom(targetPref, (PreferenceGroup) pref);
			if (pref == targetPref)
			{
				group.removePreference(pref);
				return;
			}
		}
	}

	/**
	 * Reaches only the screen's direct preferences and the direct children of top-level groups;
	 * deeper nested entries keep their old listener. The groups themselves also get the listener.
	 */
	public void setChangeListenerForAll(final Preference.OnPreferenceChangeListener listener)
	{
		final PreferenceScreen screen = getPreferenceScreen();
		final int count = screen.getPreferenceCount();

		for (int i = 0; i < count; i++)
		{
			final Preference pref = screen.getPreference(i);
			if (pref instanceof PreferenceGroup)
			{
				final PreferenceGroup grp = (PreferenceGroup) pref;
				final int grpCount = grp.getPreferenceCount();

				for (int k = 0; k < grpCount; k++)
					grp.getPreference(k).setOnPreferenceChangeListener(listener);
			}

			pref.setOnPreferenceChangeListener(listener);
		}
	}

	public void onClick(final View view) { }

	public final boolean isLoaded() {
		return paused;
	}

	@SuppressWarnings("EmptyMethod") @Override public void onPause()
	{
		paused = true;
		super.onPause();
	}

	@SuppressWarnings("EmptyMethod") @Override public void onResume()
	{
		paused = false;
		super.onResume();
		ExProgressDialogs.setActivity(this);
	}
}
