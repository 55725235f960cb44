package unnamed;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class TextureApplyLoop implements Runnable {
	
	final WallpaperRenderer renderer;
	
	public TextureApplyLoop(WallpaperRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public final void run() {
		try {
			// Drains the delayed texture queue one head entry at a time until it is empty or the
			// renderer is released.
			while(!WallpaperRenderer.isReleased(renderer)) {
				// getting and setting 'in progress' has to be synchronized over the same object!
				TextureTask task;
				
				// Read-and-mark happens under the queue's own lock, so the head task is claimed
				// exactly once.
				synchronized(WallpaperRenderer.getDelayedTextures(renderer)) {
					if(WallpaperRenderer.getDelayedTextures(renderer).size() > 0) {
						task = (TextureTask) WallpaperRenderer.getDelayedTextures(renderer).get(0);
						
						// A head already marked in progress means another loop owns it, so this
						// loop stops instead of applying it twice.
						if(task.inProgress) {
							// this should never happen but still - better safe than sorry
							TinyLog.logError("textureApplyTask got task already in progress???");
							return;
						}
						
						// mark as in progress
						task.inProgress = true;
					} else {
						// queue is empty, we have nothing to do here anymore.
						return;
					}
				}

				// Called outside the lock so other threads can enqueue while the native texture is
				// set.
				try {
					WallpaperRenderer.setTexture(renderer, renderer.nativeHandle, task.textureHandle);
				} finally {
					// remove the task after setting
					synchronized(WallpaperRenderer.getDelayedTextures(renderer)) {
						// The head is removed only after setting finished, so it stays visible as in
						// progress meanwhile.
						WallpaperRenderer.getDelayedTextures(renderer).remove(0);
					}
				}
			}
		} catch(Exception ex) {
			TinyLog.logError("textureApplyTask failed: " + ex);
		}
	}
}
