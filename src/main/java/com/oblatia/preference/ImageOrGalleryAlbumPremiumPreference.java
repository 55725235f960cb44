/*
 * An image-picking preference that is locked behind in-app purchases. The constructor reads a
 * product id, optional products, a billing switch and two add-folder icon ids from custom
 * attributes. When the preference is attached, the purchase state is computed from the main
 * product or any optional one. Purchase state and billing support decide which icon the base class
 * shows. While the preference is locked, selecting an item starts a purchase instead. Static
 * accessors let billing callbacks read product ids, update state and run the base selection
 * directly.
 */
package com.oblatia.preference;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.pelmetix.lib.preference.ImagePreference;

import java.util.HashSet;

import unnamed.AttributeHelper;
import unnamed.AttributeReader;
import unnamed.BillingActivity;
import unnamed.BillingManager;
import unnamed.GridItem;
import unnamed.PremiumItem;
import unnamed.PremiumBillingCallback;
import unnamed.StringUtils;

public class ImageOrGalleryAlbumPremiumPreference extends ImagePreference implements PremiumItem{
	
	private final BillingActivity billingCallback = new PremiumBillingCallback(this);
	private String productId;
	private int addFolderBuy;
	private int addFolderPurchased;
	/**
	 * Buying any one of these trimmed ids unlocks the preference just as the main product does.
	 */
	private HashSet optionalProducts = new HashSet();
	/**
	 * When false, the icon id becomes 0 whatever the purchase state.
	 */
	private boolean enabled = true;
	private boolean disableBilling;
	private boolean purchased;

	// accessors used by the billing callbacks
	public static String productIdOf(ImageOrGalleryAlbumPremiumPreference preference) {
		return preference.productId;
	}

	public static void applyBillingSupported(ImageOrGalleryAlbumPremiumPreference preference, boolean value) {
		preference.setBillingSupported(value);
	}

	public static HashSet optionalProductsOf(ImageOrGalleryAlbumPremiumPreference preference) {
		return preference.optionalProducts;
	}

	public static void applyPurchased(ImageOrGalleryAlbumPremiumPreference preference, boolean value) {
		preference.setPurchased(value);
	}

	public static void performBaseGridItemClick(ImageOrGalleryAlbumPremiumPreference preference) {
		preference.superOnGridItemClick(null);
	}

	public ImageOrGalleryAlbumPremiumPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			AttributeReader reader = AttributeHelper.createReader(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib");
			productId = reader.getString("productId");
			disableBilling = reader.getBoolean("disableBilling");
			addFolderBuy = reader.getResourceId("addFolderBuy");
			addFolderPurchased = reader.getResourceId("addFolderPurchased");
			String optProducts = reader.getString("optProducts");
			if (!StringUtils.isEmpty(optProducts)) {
				// "x, y" yields {"x", "y"}; duplicates collapse because this is a set.
				for (String productId : optProducts.split(",")) {
					optionalProducts.add(productId.trim());
				}
			}
		}
		
	}
	
	
	
	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		// This local shadows the field, which changes only through setPurchased.
		boolean purchased = false;
		if (!disableBilling) {
			BillingManager.registerActivity(billingCallback);
			// Support is switched off only for a result identical to Boolean.FALSE; TRUE or null
			// leave it unchanged.
			if (BillingManager.checkInappSupported() == Boolean.FALSE)
				setBillingSupported(false);
			// Individual products are checked only when the manager reports a purchase at all. The
			// main product is checked first, then each optional one until a match is found.
			if (BillingManager.isPurchased()) {
				if (BillingManager.isProductPurchased(productId)) 
					purchased = true;
				else 
					for (Object otherProduct : optionalProducts) {
						if (BillingManager.isProductPurchased((String) otherProduct)) {
							purchased = true;
							break;
						}
					}
			}
			setPurchased(purchased);
		} else {
			// With billing disabled nothing is registered, and because isUnlocked is then true the
			// icon resolves to addFolderPurchased while enabled.
			updateIconState();
		}
	}
	
	@Override
	protected final boolean onItemSelected(GridItem item) {
		// Returning false reports the selection as not handled, so the base behaviour is skipped
		// until a purchase unlocks the item.
		if (!disableBilling && !isUnlocked()) {
			BillingManager.startPurchaseActivity(productId);
            return false;
        }
        return super.onItemSelected(item);
	}
	
	private void setBillingSupported(boolean value) {
		enabled = value;
		updateIconState();
	}
	
	private void updateIconState() {
		int icon = 0;
		if (enabled)
			icon = isUnlocked() ? addFolderPurchased : addFolderBuy;
		// The cached drawable is cleared only when the id actually changes, which forces the base
		// class to reload it. For example, enabled and unlocked gives addFolderPurchased, and
		// enabled but locked gives addFolderBuy.
		if (addFolder != icon) {
			addFolderDrawable = null;
			addFolder = icon;
		}
	}

	private void setPurchased(boolean purchased) {
		this.purchased = purchased;
		updateIconState();
	}



	@Override
	public final boolean isUnlocked() {
		return disableBilling || purchased;
	}
	
	@Override
	public final boolean isPremiumLocked() {
		return isMissing();
	}

	/**
	 * Calls the base onItemSelected directly, bypassing the purchase gate, so a billing callback
	 * can complete a selection after a purchase.
	 */
	private boolean superOnGridItemClick(GridItem item) {
		return super.onItemSelected(item);
	}
	
}
