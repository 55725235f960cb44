/*
 * Ad settings model: lastUpdated plus the interstitial timings, read from and written to JSON.
 */
package unnamed;

@ModelOptions(strict = true)
public final class AdSettings extends BaseModel {

    public long lastUpdated;

    public InterstitialConfig interstitial = new InterstitialConfig();

    /**
     * True only for non-null JSON that deserializes without throwing; any exception gives false.
     */
    public final boolean parseSettings(String json) {
        boolean ok = false;
        try {
            if (json != null) {
                deserialize(json);
                ok = true;
            }
        }
        catch (Exception ignored) {
        }
        return ok;
    }

    public final String toJson() {
        return super.serialize().toString();
    }

}
