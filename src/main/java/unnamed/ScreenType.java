/*
 * Size classes that ScreenUtils.isTablet chooses from the smallest screen width in dp.
 */
package unnamed;

public enum ScreenType {
   Phone,
   TabletSmall,
   TabletLarge;
}
