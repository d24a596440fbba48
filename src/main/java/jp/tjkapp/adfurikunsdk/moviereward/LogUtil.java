package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.util.Log;

/**
 * The workers' log; detail lines are written only when the manifest turns on
 * adfurikun_detail_log.
 */
class LogUtil {

    private final Context mContext;

    LogUtil(Context context) {
        mContext = context;
    }

    public void detail(String tag, String message) {
        // Checked on every call.
        if (AdrurikunBuildConfig.isDetailLog(mContext)) {
            Log.d(tag, message);
        }
    }

    /**
     * Written always, whatever the flag; debug_w writes at warning level.
     */
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void debug_w(String tag, String message) {
        Log.w(tag, message);
    }
}
