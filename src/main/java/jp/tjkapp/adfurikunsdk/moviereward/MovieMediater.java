/*
 * A process-wide singleton that owns the worker list. addWorker fills the list, isPrepared and
 * play scan it in insertion order, and each lifecycle call goes to every worker. mPrevPlaying is
 * shared with the workers: play sets it, and a worker's finishPlaying clears it. init must run
 * before addWorker, because each worker is initialised with the stored activity.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a worker for each ad network key, preloads the enabled ones and plays a prepared one,
 * one showing at a time; the workers' notices reach the app's listener.
 */
public class MovieMediater {

    public interface MovieListener {
        void onStartPlaying(MovieData data);

        void onFinishedPlaying(MovieData data);

        void onFailedPlaying(MovieData data);

        void onAdClose(MovieData data);
    }

    private static MovieMediater sInstance;

    /**
     * Set by play, cleared when the playing worker finishes.
     */
    boolean mPrevPlaying = false;
    /**
     * Read by the workers' notify methods; while it is null, their notices are dropped.
     */
    MovieListener mListener;
    private Activity mActivity;
    /**
     * Package-visible and read by the tests in this package. Its order follows the addWorker calls
     * and decides which prepared worker play picks first.
     */
    final List<AdnetworkWorker> mWorkers = new ArrayList<AdnetworkWorker>();

    public static synchronized MovieMediater getInstance() {
        if (sInstance == null) {
            sInstance = new MovieMediater();
        }
        return sInstance;
    }

    private MovieMediater() {
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void setMovieListener(MovieListener listener) {
        mListener = listener;
    }

    public void addWorker(String adnetworkKey, Bundle options) {
        AdnetworkWorker worker;
        // An unknown key is logged and nothing is added. A known key whose worker reports not
        // enabled is dropped without a log, and that worker is never initialised.
        if (MovieBase_6002.ADNETWORK_KEY.equals(adnetworkKey)) {
            worker = new MovieBase_6002();
        } else if (MovieBase_6006.ADNETWORK_KEY.equals(adnetworkKey)) {
            worker = new MovieBase_6006();
        } else if (MovieBase_6008.ADNETWORK_KEY.equals(adnetworkKey)) {
            worker = new MovieBase_6008();
        } else {
            Log.w("adfurikun", "unknown adnetwork key: " + adnetworkKey);
            return;
        }
        if (worker.isEnable()) {
            worker.init(mActivity, options, this);
            worker.preload();
            mWorkers.add(worker);
        }
    }

    public boolean isPrepared() {
        for (AdnetworkWorker worker : mWorkers) {
            if (worker.isPrepared()) {
                return true;
            }
        }
        return false;
    }

    public void play() {
        // A play while a showing is running is refused, not queued.
        if (mPrevPlaying) {
            Log.d("adfurikun", "play: another movie is playing");
            return;
        }
        for (AdnetworkWorker worker : mWorkers) {
            if (worker.isPrepared()) {
                // The flag is set before worker.play, so a finishPlaying that runs inside that
                // call can still clear it. If no worker is prepared, play returns and the listener
                // hears nothing.
                mPrevPlaying = true;
                worker.play(this);
                return;
            }
        }
    }

    public void onResume(Activity activity) {
        for (AdnetworkWorker worker : mWorkers) {
            // A worker that reloaded itself for the new activity is not resumed as well.
            if (!worker.isNeedReload(activity)) {
                worker.resume(activity);
            }
        }
    }

    public void onPause() {
        for (AdnetworkWorker worker : mWorkers) {
            worker.pause();
        }
    }

    public void onDestroy() {
        for (AdnetworkWorker worker : mWorkers) {
            worker.destroy();
        }
    }
}
