/*
 * ListActivity with the same bookkeeping as ExActivity: an instance id kept across recreation
 * under "__exInstId__", registration with ActivityTracker in onCreate and removal in finish,
 * paused and destroyed flags, and view injection rerun after each setContentView. It offers only a
 * string intent getter, which returns null when there is no intent.
 */
package tiny.lib.misc.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;

import unnamed.ActionBarWrapper;
import unnamed.ActivityUtils;
import unnamed.ViewId;
import unnamed.ViewInject;

public class ExListActivity extends ListActivity implements View.OnClickListener,
		InstanceAware {

	@ViewInject(id = ViewId.ContentView)
	protected View contentView;

	@ViewInject(id = ViewId.ExActionBar)
	protected ActionBarWrapper actionBar;

	protected int instanceId;
	private boolean paused;
	private boolean destroyed;

	public ExListActivity() {
		// -1 marks an id not yet assigned; starts paused until onResume.
		instanceId = -1;
		paused = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			instanceId = savedInstanceState.getInt("__exInstId__", -1);
		// A restored id is kept; only a missing or negative one draws a fresh id.
		if (instanceId < 0)
			instanceId = ActivityUtils.nextInstanceId();
		ActivityTracker.register(this);
		super.onCreate(savedInstanceState);
		UiScheduler.track(this);
		ActivityUtils.injectViews(this);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key that onCreate reads back.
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
		return destroyed;
	}

	public void finish() {
		// Unregistration happens here only, not in onDestroy.
		ActivityTracker.unregister(this);
		super.finish();
	}

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant reruns injection against the new content, passing
		// ExListActivity.class.
		ActivityUtils.injectViews(this, ExListActivity.class);
	}

	public void setContentView(View view) {
		super.setContentView(view);
		ActivityUtils.injectViews(this, ExListActivity.class);
	}

	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ActivityUtils.injectViews(this, ExListActivity.class);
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
		// Tracked again on every resume as well as in onCreate.
		UiScheduler.track(this);
	}
	
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (actionBar != null) {
			ActionBarWrapper bar = actionBar;
		}
	}

	public final String getStringExtra3(String key) {
		// Returns null when the activity has no intent.
		return getIntent() != null ? getIntent().getStringExtra(key) : null;
	}
}
