/*
 * Both values are looked up from string resources on every call; nothing is cached here.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * The licence check's key and salt, from the app's resources.
 */
public final class LicenseKeyProvider implements TokenProvider {
	@Override
	public String getPublicKey() {
		return ExFactory.getString(R.string.lic_public_key);
	}

	@Override
	public String getSalt() {
		return ExFactory.getString(R.string.lic_salt);
	}
}
