/*
 * Activity base class that gives each instance an id kept across recreation, registers itself with
 * ActivityStack on create and removes itself on finish, and keeps destroyed and paused flags that
 * ActivityStack.isTopActivityActive reads through the PagedView methods. After every
 * setContentView variant it calls ViewInjector.injectViews, so annotated fields are filled once
 * the views exist.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class ExActivity extends Activity implements View.OnClickListener, PagedView {
	/** 액티비티 별 고유 ID. 해당 Activity가 재 생성되는 경우 유지된다. */
	protected int instanceId = -1;

	@ExViewBinding(type = ViewTarget.ExActionBar)
	protected DeprecatedMarker actionBar;

	@ExViewBinding(type = ViewTarget.ContentView)
	protected View contentView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The id comes back from the key written in onSaveInstanceState; -1 means absent. A first
		// launch has no bundle and takes ViewInjector.nextId(); a recreated activity keeps its
		// saved id, so ActivityStack.push finds the record with the same id and class and swaps in
		// the new reference instead of adding one.
		if (savedInstanceState != null) {
			instanceId = savedInstanceState.getInt("__exInstId__", -1);
		}
		if (instanceId < 0) {
			instanceId = ViewInjector.nextId();
		}
		// Must run after instanceId is set, because the ActivityRecord constructor reads
		// getPageCount().
		ActivityStack.push(this);
		super.onCreate(savedInstanceState);
		ExProgressDialogs.setActivity(this);
		ViewInjector.applyContentLayout(this);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("__exInstId__", instanceId);
	}

	@Override
	public final int getPageCount() {
		return instanceId;
	}

	private boolean destroyed;

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean isDestroyed() {
		return this.destroyed;
	}

	@Override
	public void finish() {
		// ActivityStack.remove matches either this object or any record with the same instanceId.
		ActivityStack.remove(this);
		super.finish();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after super.setContentView so the inflated views can be found.
		ViewInjector.injectViews(this, ExActivity.class);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ViewInjector.injectViews(this, ExActivity.class);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ViewInjector.injectViews(this, ExActivity.class);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Starts true, so an activity that has not yet resumed is reported inactive by
	 * isTopActivityActive.
	 */
	private boolean paused = true;

	@Override
	public final boolean isLoaded() {
		return this.paused;
	}

	@Override
	public void onPause() {
		this.paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		this.paused = false;
		super.onResume();
		ExProgressDialogs.setActivity(this);
	}
	
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (this.actionBar != null) {
		}
	}
	
	/* ****************************즉석함수 */
	
	public final boolean getBooleanExtra2(final String name) {
		// Each helper returns false, 0, 0.0f or null when the activity has no intent.
		return getIntent() != null ? getIntent().getBooleanExtra(name, false) : false;
	}
	
	public final float getFloatExtra2(final String name) {
		return getIntent() != null ? getIntent().getFloatExtra(name, 0.0f) : 0.0f;
	}
	
	public final int getIntExtra2(final String name) {
		return getIntent() != null ? getIntent().getIntExtra(name, 0) : 0;
	}
	
	public final String getStringExtra2(final String name) {
		return getIntent() != null ? getIntent().getStringExtra(name) : null;
	}
	
}
