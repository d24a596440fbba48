/*
 * Adapts the Five SDK to AdnetworkWorker, holding either a FiveAdInterstitial or a
 * FiveAdFullScreen depending on whether getMovieData is interstitial data. initWorker records the
 * app and declared package names and the slot id, initializes the SDK once and enables loading.
 * preload creates and loads a new ad for slotId unless the current one is loaded or showing,
 * isPrepared requires the LOADED state, and play sets sound from the ringer mode and shows the ad.
 * One shared listener turns SDK events into start, impression, finish and close notifications,
 * skips them after a replay and preloads again on close. isNeedReload rebuilds the ads when the
 * worker is given a different Activity.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdFormat;
import com.five_corp.ad.FiveAdFullScreen;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdListener;
import com.five_corp.ad.FiveAdState;

import java.util.EnumSet;

public class MovieBase_6008 extends AdnetworkWorker {

    public static final String ADNETWORK_KEY = "6008";
    public static final String ADNETWORK_NAME = "Five";
    FiveAdInterstitial interstitialAd;
    FiveAdFullScreen fullScreenAd;

    /**
     * Set by onFiveAdReplay and cleared by play, so a replay within one showing does not report a
     * second start, impression or finish.
     */
    private boolean replayed;
    private String appPackageName;
    private String declaredPackageName;
    private String slotId;
    private FiveAdListener adListener;
    /**
     * Captured in play so onFiveAdClose can clear the mediater's mPrevPlaying flag; destroy drops
     * the reference.
     */
    private MovieMediater movieMediater;

    /**
     * One listener is built once, shared by both ad kinds and attached to every new ad that
     * preload creates.
     */
    private FiveAdListener getAdListener() {

        if (adListener == null) {
            adListener = new FiveAdListener() {
                @Override
                public void onFiveAdLoad(FiveAdInterface fiveAdInterface) {
                    mLog.debug("adfurikun",getLogPrefix() + ": FiveAdListener.onFiveAdLoad slotId:" + fiveAdInterface.getSlotId());
                }

                @Override
                public void onFiveAdError(FiveAdInterface fiveAdInterface, FiveAdListener.ErrorCode errorCode) {
                    mLog.debug("adfurikun",getLogPrefix() + ":" + "FiveAdListener.onFiveAdError slotId:" + fiveAdInterface.getSlotId() + " errorCode:" + errorCode);
                }

                @Override
                public void onFiveAdClick(FiveAdInterface fiveAdInterface) {
                    mLog.debug("adfurikun",getLogPrefix() + ": FiveAdListener.onFiveAdClick");
                }

                @Override
                public void onFiveAdClose(FiveAdInterface fiveAdInterface) {
                    mLog.debug("adfurikun",getLogPrefix() + ": FiveAdListener.onFiveAdClose");
                    // preload runs before the close is notified; it keeps the ad if it is still
                    // LOADED or SHOWING and otherwise replaces it with a fresh load.
                    preload();
                    notifyClose(getMovieData());

                    finishPlaying(MovieBase_6008.this, getMovieData());
                    // movieMediater is only set in play, so this relies on play having run for the
                    // ad being closed.
                    movieMediater.mPrevPlaying = false;
                }

                @Override
                public void onFiveAdStart(FiveAdInterface fiveAdInterface) {
                    if (!replayed) {
                        mLog.debug("adfurikun",getLogPrefix() + ": FiveAdListener.onFiveAdStart: slotId:" + fiveAdInterface.getSlotId());
                        notifyStart(getMovieData());
                        sendImpression();
                    }
                }

                @Override
                public void onFiveAdPause(FiveAdInterface fiveAdInterface) {
                    mLog.debug("adfurikun",getLogPrefix() + ": FiveAdListener.onFiveAdPause");
                }

                @Override
                public void onFiveAdResume(FiveAdInterface fiveAdInterface) {
                    prepareSound();
                    mLog.debug("adfurikun",getLogPrefix() + ": FiveAdListener.onFiveAdResume");
                }

                @Override
                public void onFiveAdViewThrough(FiveAdInterface fiveAdInterface) {
                    if (!replayed) {
                        mLog.debug("adfurikun",getLogPrefix() + ": FiveAdListener.onFiveAdViewThrough");
                        sendFinish();
                        notifyFinish(getMovieData());
                    }
                }

                @Override
                public void onFiveAdReplay(FiveAdInterface fiveAdInterface) {
                    replayed = true;
                    mLog.debug("adfurikun",getLogPrefix() + ": FiveAdListener.onFiveAdReplay");
                }
            };
        }

        return adListener;

    }

    @Override
    public boolean isPrepared() {
        boolean isReady = true;
        // A mismatch only logs a warning and does not change the result; with package_name unset
        // the declared name is the placeholder from initWorker, so the warning is always logged.
        if (!appPackageName.equals(declaredPackageName)) {
            mLog.debug_w("adfurikun","*******************************************************");
            mLog.debug_w("adfurikun","It is different from the package name that is declared.");
            mLog.debug_w("adfurikun","Please AppID is sure not wrong.");
            mLog.debug_w("adfurikun","アプリのパッケージ名が申告されているものと違うようです。");
            mLog.debug_w("adfurikun","広告枠IDが間違っていないか確認してください。");
            mLog.debug_w("adfurikun","アプリのパッケージ名: " + appPackageName);
            mLog.debug_w("adfurikun","申請中のパッケージ名: " + declaredPackageName);
            mLog.debug_w("adfurikun","*******************************************************");
        }

        // Only the ad matching the current data type is checked; a missing ad or any state other
        // than LOADED gives false.
        if (isInterstitial()) {
            if (interstitialAd != null) {
                if (interstitialAd.getState() != FiveAdState.LOADED) {
                    isReady = false;
                }
            } else {
                isReady = false;
            }
        } else {
            if(fullScreenAd != null) {
                if(fullScreenAd.getState() != FiveAdState.LOADED){
                    isReady = false;
                }
            } else {
                isReady = false;
            }
        }

        mLog.debug("adfurikun",getLogPrefix() + ": try isPrepared: " + isReady);
        return isReady;

    }

    @Override
    public void preload() {

        if (!TextUtils.isEmpty(slotId)) {

            if (isInterstitial()) {
                if (interstitialAd != null) {
                    // A LOADED or SHOWING ad is kept and nothing new is requested; an ad in any
                    // other state is dropped and replaced by a new load with the shared listener.
                    if (interstitialAd.getState() != FiveAdState.LOADED &&
                            interstitialAd.getState() != FiveAdState.SHOWING) {
                        interstitialAd = null;
                    } else {
                        return;
                    }
                }
                interstitialAd = new FiveAdInterstitial(mActivity, slotId);
                interstitialAd.setListener(getAdListener());
                interstitialAd.loadAd();
            } else {
                if (fullScreenAd != null) {
                    if (fullScreenAd.getState() != FiveAdState.LOADED &&
                            fullScreenAd.getState() != FiveAdState.SHOWING) {
                        fullScreenAd = null;
                    } else {
                        return;
                    }
                }

                fullScreenAd = new FiveAdFullScreen(mActivity, slotId);
                fullScreenAd.setListener(getAdListener());
                fullScreenAd.loadAd();
            }
        }
    }

    public void prepareSound() {
        if (mActivity != null) {
            if (isInterstitial()) {
                if (interstitialAd != null) {
                    // Sound is enabled only when the ringer mode is normal, so silent or vibrate
                    // mode plays the ad muted; onFiveAdResume applies the same rule again.
                    AudioManager am = (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    interstitialAd.enableSound(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
                }
            } else {
                if (fullScreenAd != null) {
                    AudioManager am = (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    fullScreenAd.enableSound(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
                }
            }
        }
    }

    @Override
    public void play(MovieMediater mediater) {
        mLog.debug("adfurikun",getLogPrefix() + ": play");
        // Stored before the readiness check, so the close callback can reach the mediater even
        // though play itself may show nothing.
        movieMediater = mediater;
        if (isPrepared()){
            prepareSound();
            // Cleared before showing so this showing's start and view-through events are reported.
            replayed = false;
            if (isInterstitial()) {
                interstitialAd.show();
            } else {
                fullScreenAd.show();
            }
        }
    }

    @Override
    public boolean isProvideTestMode() {
        return true;
    }

    @Override
    protected void initWorker() {

        mLog.debug("adfurikun",getLogPrefix() + ": five init");

        if (mActivity != null) {
            // Both names are lowercased so the isPrepared comparison ignores case; an empty
            // package_name becomes a Japanese placeholder that triggers the warning.
            appPackageName = mActivity.getApplication().getPackageName().toLowerCase();
            declaredPackageName = mOptions.getString("package_name");
            declaredPackageName = (TextUtils.isEmpty(declaredPackageName)) ? "パッケージ名が未設定" : declaredPackageName.toLowerCase();
            String appId = mOptions.getString("app_id");
            slotId = mOptions.getString("slot_id");
            // A blank or whitespace-only slot_id becomes null, so preload's isEmpty check skips
            // loading entirely.
            if (slotId != null && TextUtils.isEmpty(slotId.trim())) {
                slotId = null;
            }

            // The SDK is initialized only if it is not already, with two interstitial formats, the
            // custom layout format and this worker's test flag; loading is enabled on every init.
            if (!FiveAd.isInitialized()) {
                FiveAdConfig config = new FiveAdConfig(appId);
                config.formats = EnumSet.of(FiveAdFormat.INTERSTITIAL_LANDSCAPE, FiveAdFormat.INTERSTITIAL_PORTRAIT, FiveAdFormat.CUSTOM_LAYOUT);
                config.isTest = mIsTestMode;
                FiveAd.initialize(mActivity, config);
            }
            FiveAd.getSingleton().enableLoading(true);
        }
    }

    @Override
    public String getAdnetworkKey() {
        return ADNETWORK_KEY;
    }

    @Override
    public boolean isEnable() {
        return isAdnetworkEnable(ADNETWORK_KEY,"com.five_corp.ad.FiveAd");
    }

    @Override
    public MovieData getMovieData()
    {
        return null;
    }

    protected String getLogPrefix() {
        String prefix = (isInterstitial() ? "MovieInter_" : "MovieReward_");
        return prefix + ADNETWORK_KEY;
    }

    public boolean isInterstitial() {
        MovieData data = getMovieData();
        return (data != null && data instanceof MovieInterData);
    }

    @Override
    public void resume(Activity activity) { }

    @Override
    public void destroy() {
        interstitialAd = null;
        fullScreenAd = null;
        movieMediater = null;
    }

    @Override
    public boolean isNeedReload(Activity activity) {
        boolean ret = false;
        if (activity != null && mActivity != null) {
            boolean isSameContext = activity.equals(mActivity);
            // On a different Activity, the old ads lose their listener, both are dropped, the new
            // Activity is adopted and a fresh load starts; the return value tells the caller a
            // reload happened.
            if (!isSameContext) {
                if (interstitialAd != null) {
                    // Detaching the listener stops callbacks from the discarded ad from sending
                    // notifications or calling preload on this worker.
                    interstitialAd.setListener(null);

                }
                if (fullScreenAd != null) {
                    fullScreenAd.setListener(null);
                }
                interstitialAd = null;
                fullScreenAd = null;
                mActivity = activity;
                preload();
            }
            ret = !isSameContext;
        }

        return ret;
    }
}
