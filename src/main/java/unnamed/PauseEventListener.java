/*
 * Handles only the "pause.lwp.renderer" event, and only on a non-secondary renderer, by pausing or
 * resuming rendering with the given mode.
 */
package unnamed;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class PauseEventListener implements EventListener {

	final WallpaperRenderer renderer;
	
	public PauseEventListener(WallpaperRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public final void onEvent(String event, Object... args) {
		if(!renderer.isSecondary && "pause.lwp.renderer".equals(event)) {
			// args[0] must be a Boolean and args[1] a PauseMode, or the casts throw
			// ClassCastException.
			boolean pause = (Boolean) args[0];
			PauseMode pauseMode = (PauseMode) args[1];
			
			if(pause) {
				renderer.pauseRendering(pauseMode);
			} else {
				renderer.resumeRendering(pauseMode);
			}
		}
	}
}
