/*
 * Forwards two billing events to static hooks of ImageOrGalleryAlbumPremiumPreference. The support
 * flag is passed on as given. A product state is passed on only when it is PURCHASED and its id
 * matches the owner's product or is among its optional ones.
 */
package unnamed;

import com.oblatia.preference.ImageOrGalleryAlbumPremiumPreference;

/**
 * Billing callback of the premium album preference: unlocks it when its product (or one of its
 * optional products) is owned, and once a purchase made now succeeds opens the album picker the
 * user asked for.
 */
public final class PremiumBillingCallback extends BillingActivity {

	final ImageOrGalleryAlbumPremiumPreference owner;

	public PremiumBillingCallback(ImageOrGalleryAlbumPremiumPreference owner) {
		// BillingActivity gets null here; everything this callback does goes through owner.
		super(null);
		this.owner = owner;
	}

	@Override
	public void onSupportChanged(boolean value) {
		ImageOrGalleryAlbumPremiumPreference.applyBillingSupported(owner, value);
	}

	@Override
	public void onProductState(String productId, PurchaseState state, boolean restored) {
		if (state == PurchaseState.PURCHASED
				&& (StringUtils.equalsSafe(productId, ImageOrGalleryAlbumPremiumPreference.productIdOf(owner))
						|| ImageOrGalleryAlbumPremiumPreference.optionalProductsOf(owner).contains(productId))) {
			ImageOrGalleryAlbumPremiumPreference.applyPurchased(owner, true);
			// restored marks ownership that was found again rather than bought now, so the grid
			// click runs only after a fresh purchase.
			if (!restored) {
				ImageOrGalleryAlbumPremiumPreference.performBaseGridItemClick(owner);
			}
		}
	}
}
