/*
 * Screen orientation choices, each carrying a HandleStyles constant in code.
 */
package unnamed;

public enum ScreenOrientation {

    Universal(HandleStyles.UNIVERSAL),
    Portrait(HandleStyles.PORTRAIT),
    Landscape(HandleStyles.LANDSCAPE),
    Custom(HandleStyles.CUSTOM);

    public final int code;

    ScreenOrientation(int c) {
        this.code = c;
    }

    /**
     * Matches by declaration position, so 0 to 3 give Universal, Portrait, Landscape, Custom; any
     * other value gives Universal.
     */
    public static ScreenOrientation fromCode(int code) {
        ScreenOrientation o = Universal;
        for (ScreenOrientation item : values()) {
            if (item.ordinal() == code) {
                o = item;
                break;
            }
        }
        return o;
    }
}
