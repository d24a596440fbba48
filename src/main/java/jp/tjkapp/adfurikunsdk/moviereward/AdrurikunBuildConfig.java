/*
 * Reads two boolean flags from the application's manifest meta-data and keeps each in a static
 * cache after the first lookup, so later calls ignore the Context passed in. isDebugMode and
 * isDetailLog call readMetaData only while their own cache is null. A missing bundle or a failed
 * lookup caches false for the life of the process.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

class AdrurikunBuildConfig {

    /**
     * Null means the flag has not been read yet; nothing in this class sets either cache back to
     * null.
     */
    private static Boolean cachedDebugMode = null;
    private static Boolean cachedDetailLog = null;

    public static int SERVER_TYPE = 4;

    public static boolean isDebugMode(Context context) {

        // 値がキャッシュされていれば返却
        if (AdrurikunBuildConfig.cachedDebugMode != null) {
            return AdrurikunBuildConfig.cachedDebugMode;
        }

        Bundle metaData = readMetaData(context);

        if (metaData == null) {
            AdrurikunBuildConfig.cachedDebugMode = false;
        } else {
            // Bundle.getBoolean returns the default false when the key is absent or holds a
            // non-boolean value.
            AdrurikunBuildConfig.cachedDebugMode
                = metaData.getBoolean("adfurikun_test", false);
        }

        return AdrurikunBuildConfig.cachedDebugMode;
    }

    public static boolean isDetailLog(Context context) {

        // 値がキャッシュされていれば返却
        if (AdrurikunBuildConfig.cachedDetailLog != null) {
            return AdrurikunBuildConfig.cachedDetailLog;
        }

        Bundle metaData = readMetaData(context);

        if (metaData == null) {
            AdrurikunBuildConfig.cachedDetailLog = false;
        } else {
            AdrurikunBuildConfig.cachedDetailLog
                = metaData.getBoolean("adfurikun_detail_log", false);
        }

        return AdrurikunBuildConfig.cachedDetailLog;
    }

    /**
     * Returns the application meta-data bundle, or null when none is declared or the package
     * lookup throws; callers treat null as both flags off.
     */
    private static Bundle readMetaData(Context context) {
        Bundle metaData = null;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo info
                = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception e) {
            // エラー時は何もせず(常にfalse)
        }
        return metaData;
    }
}
