/*
 * Runnable that detaches the engine and reloads the wallpaper when the renderer's EGL-context-lost
 * flag is set, then clears that flag whether or not it was set.
 */
package unnamed;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class RendererUpdateTask implements Runnable {
    final WallpaperRenderer renderer;

    public RendererUpdateTask(WallpaperRenderer wallpaperRenderer) {
        this.renderer = wallpaperRenderer;
    }

    @Override
    public final void run() {
        if (WallpaperRenderer.isEglContextLost(this.renderer)) {
            this.renderer.onEngineDetached();
            WallpaperRenderer.reloadWallpaper(this.renderer);
        }
        WallpaperRenderer.clearEglContextLost(this.renderer);
    }
}
