package pl.obrenia.androidsuperuser.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import javax.annotation.Nonnull;

/**
 * Reads the version of this app from the package manager.
 */
public class VersionHelper {

    private VersionHelper() {
    }

    /**
     * The versionName of the manifest, for example "1.0.16".
     */
    @Nonnull
    public static String getRawAppVersionName(@Nonnull Context context) {
        final PackageInfo info = getPackageInfo(context);
        return info.versionName == null ? "" : info.versionName;
    }

    /**
     * The form shown to the user: versionName and versionCode, for example "1.0.16 (1002)".
     */
    @Nonnull
    public static String getAppVersionName(@Nonnull Context context) {
        return getRawAppVersionName(context) + " (" + getPackageInfo(context).versionCode + ")";
    }

    @Nonnull
    private static PackageInfo getPackageInfo(@Nonnull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The package asks about itself, so it is always installed.
            throw new IllegalStateException(e);
        }
    }
}
