/*
 * Activity base that gives each instance an id kept across recreation under the saved-state key
 * "__exInstId__", registers with ActivityTracker in onCreate and unregisters in finish. It tracks
 * paused and destroyed flags and reruns view injection after each setContentView. The intent
 * getters return false, 0 or null when there is no intent.
 */
package tiny.lib.misc.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import unnamed.ActionBarWrapper;
import unnamed.ActivityUtils;
import unnamed.ViewId;
import unnamed.ViewInject;

public class ExActivity extends Activity implements View.OnClickListener,
		InstanceAware {
	@ViewInject(id = ViewId.ContentView)
	protected View contentView;

	@ViewInject(id = ViewId.ExActionBar)
	protected ActionBarWrapper actionBar;

	/**
	 * -1 means not yet assigned.
	 */
	protected int instanceId;
	private boolean paused;
	private boolean destroyed;

	public ExActivity() {
		instanceId = -1;
		// Starts paused because onResume has not run yet.
		paused = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			instanceId = savedInstanceState.getInt("__exInstId__", -1);
		// A fresh id is drawn only when none was restored, so a recreated activity keeps its
		// earlier id.
		if (instanceId < 0)
			instanceId = ActivityUtils.nextInstanceId();
		ActivityTracker.register(this);
		super.onCreate(savedInstanceState);
		UiScheduler.track(this);
		ActivityUtils.injectViews(this);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Must use the same key that onCreate reads.
		outState.putInt("__exInstId__", instanceId);
	}

	public final int getInstanceId() {
		return instanceId;
	}

	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	public boolean isDestroyed() {
		// Reads the field set at the start of onDestroy, before the superclass runs.
		return destroyed;
	}

	public void finish() {
		// Unregistration happens only here, not in onDestroy.
		ActivityTracker.unregister(this);
		super.finish();
	}

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant reruns injection once the new content is in place.
		ActivityUtils.injectViews(this, ExActivity.class);
	}

	public void setContentView(View view) {
		super.setContentView(view);
		ActivityUtils.injectViews(this, ExActivity.class);
	}

	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ActivityUtils.injectViews(this, ExActivity.class);
	}

	@Override
	public void onClick(View view) {
	}

	public final boolean isPausedState() {
		return paused;
	}

	protected void onPause() {
		paused = true;
		super.onPause();
	}

	protected void onResume() {
		paused = false;
		super.onResume();
		// Tracked again on every resume, not only in onCreate.
		UiScheduler.track(this);
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (actionBar != null) {
			ActionBarWrapper bar = actionBar;
		}
	}

	public final boolean getBooleanExtra2(String key) {
		// Each getter checks for a null intent before reading it.
		return getIntent() != null ? getIntent().getBooleanExtra(key, false) : false;
	}

	public final String getDataString2() {
		return getIntent() != null ? getIntent().getDataString() : null;
	}

	public final float getFloatExtra2(String key) {
		return getIntent() != null ? getIntent().getFloatExtra(key, 0.0F) : 0;
	}

	public final int getIntExtra2(String key) {
		return getIntent() != null ? getIntent().getIntExtra(key, 0) : 0;
	}

	public final String getStringExtra2(String key) {
		return getIntent() != null ? getIntent().getStringExtra(key) : null;
	}
}
