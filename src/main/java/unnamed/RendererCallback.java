/*
 * BillingActivity subclass bound to a WallpaperRenderer: refresh reloads the default wallpaper,
 * and a product state reported with z false calls WallpaperRenderer.onStaticHook.
 */
package unnamed;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class RendererCallback extends BillingActivity {
    final WallpaperRenderer renderer;

    public RendererCallback(WallpaperRenderer wallpaperRenderer) {
        super(null);
        this.renderer = wallpaperRenderer;
    }

    @Override
    public final void onProductState(String str, PurchaseState purchaseState, boolean z) {
        // Nothing happens when z is true.
        if (!z) {
            WallpaperRenderer wallpaperRenderer = this.renderer;
            PurchaseState purchaseState2 = PurchaseState.CANCELED;
            WallpaperRenderer.onStaticHook();
        }
    }

    @Override
    public final void refresh() {
        this.renderer.reloadDefaultWallpaper();
    }
}
