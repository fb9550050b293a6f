// Stand-in for the Android support library's PermissionChecker (not served here): hands the check
// on to the framework's own Context.checkSelfPermission.
package android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * Checks the manifest grant only. The support library also checks the app op and can return
     * PERMISSION_DENIED_APP_OP.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
