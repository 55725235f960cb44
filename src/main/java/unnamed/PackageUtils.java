/*
 * Looks up the PackageInfo for a package name through the shared context from ExFactory.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {
    public static PackageInfo getPackageInfo2(String packageName) {
        Context context = ExFactory.getContext();
        PackageInfo info = null;
        try {
            PackageManager packageManager = context.getPackageManager();

            // Flags 0 request no extra details. Any failure, including an unknown package, is
            // swallowed and null is returned.
            info = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return info;
    }
}
