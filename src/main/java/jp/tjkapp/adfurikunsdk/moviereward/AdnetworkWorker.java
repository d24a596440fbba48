package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Base of the movie-ad workers, one per ad network key. The mediater creates a worker, inits and
 * preloads it, and plays it; the worker reports the showing back through the notify methods.
 */
abstract class AdnetworkWorker {

    protected Activity mActivity;
    protected Bundle mOptions;
    protected LogUtil mLog;
    protected boolean mIsTestMode;
    private MovieMediater mMediater;

    /**
     * The fields are set before initWorker, so a subclass may use the activity, options and log
     * there.
     */
    void init(Activity activity, Bundle options, MovieMediater mediater) {
        mActivity = activity;
        mOptions = options;
        mMediater = mediater;
        mLog = new LogUtil(activity);
        // Test mode needs both the worker's support and debug mode in the manifest.
        mIsTestMode = isProvideTestMode() && AdrurikunBuildConfig.isDebugMode(activity);
        initWorker();
    }

    /**
     * The mediater calls this before init, so it must not rely on the fields that init sets.
     */
    public abstract boolean isEnable();

    public abstract MovieData getMovieData();

    protected abstract void initWorker();

    public abstract String getAdnetworkKey();

    public abstract void resume(Activity activity);

    /**
     * Does nothing unless a worker overrides it.
     */
    public void pause() {
    }

    public abstract void destroy();

    public abstract void preload();

    public abstract boolean isPrepared();

    /**
     * The mediater has set mPrevPlaying before this call. Each showing must end in finishPlaying,
     * or no later play goes ahead.
     */
    public abstract void play(MovieMediater mediater);

    public abstract boolean isProvideTestMode();

    /**
     * True when the worker reloaded itself for a new activity; the mediater resumes it otherwise.
     */
    public boolean isNeedReload(Activity activity) {
        // With false, the mediater resumes the worker.
        return false;
    }

    /**
     * Called before init, so it logs through Log rather than mLog.
     */
    protected boolean isAdnetworkEnable(String adnetworkKey, String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Log.w("adfurikun", adnetworkKey + " : sdk not found. " + className);
            return false;
        }
    }

    /**
     * The report goes to the ad server, which is not part of this app; it is logged here.
     */
    protected void sendImpression() {
        mLog.debug("adfurikun", getAdnetworkKey() + " : sendImpression");
    }

    protected void sendFinish() {
        mLog.debug("adfurikun", getAdnetworkKey() + " : sendFinish");
    }

    /**
     * With no listener set, the notices are dropped.
     */
    protected void notifyStart(MovieData data) {
        if (mMediater.mListener != null) {
            mMediater.mListener.onStartPlaying(data);
        }
    }

    protected void notifyFinish(MovieData data) {
        if (mMediater.mListener != null) {
            mMediater.mListener.onFinishedPlaying(data);
        }
    }

    protected void notifyFailed(MovieData data) {
        if (mMediater.mListener != null) {
            mMediater.mListener.onFailedPlaying(data);
        }
    }

    protected void notifyClose(MovieData data) {
        if (mMediater.mListener != null) {
            mMediater.mListener.onAdClose(data);
        }
    }

    /**
     * Tells the mediater that the showing is over, so that it may play again.
     */
    protected void finishPlaying(AdnetworkWorker worker, MovieData data) {
        // Logs the key of the worker passed in, which may differ from this one.
        mLog.detail("adfurikun", worker.getAdnetworkKey() + " : finishPlaying");
        mMediater.mPrevPlaying = false;
    }
}
