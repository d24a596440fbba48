/*
 * Adapts the Vungle publisher SDK to AdnetworkWorker. initWorker reads the application id and
 * placements and initializes the shared VunglePub singleton when it is not yet initialized,
 * building adConfig in the success callback. preload asks the SDK to load mPlacementId once it is
 * initialized, and isPrepared asks the SDK whether that placement is playable, so no ad object is
 * held here. play installs one lazily built event listener in place of any others and plays with
 * adConfig; the listener turns start and end events into impression, finish, failure and close
 * notifications. resume and pause forward the Activity lifecycle to the SDK.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.text.TextUtils;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

class MovieBase_6006 extends AdnetworkWorker {

    public static final String ADNETWORK_KEY = "6006";
    public static final String ADNETWORK_NAME = "Vungle";

    public String mPlacementId;
    public VunglePub mVunglePub;
    private String[] placementIds;
    private AdConfig adConfig;
    private VungleAdEventListener adEventListener;

    @Override
    public boolean isEnable() {
        boolean ret = false;
        try {
            // Class.forName throws instead of returning null when the class is missing, so a
            // missing SDK ends in the catch with ret still false.
            ret = Class.forName("com.vungle.publisher.VunglePub") != null;
            if (ret == false) {
                mLog.debug_w("adfurikun",getLogPrefix() + " : sdk not found.");
            }
        } catch (ClassNotFoundException e) {
        }

        return ret;
    }

    @Override
    public MovieData getMovieData()
    {
        return null;
    }

    /**
     * The prefix follows the runtime type of getMovieData; with the null returned in this class no
     * branch matches and the prefix is just "6006".
     */
    protected String getLogPrefix() {
        String prefix = "";
        if (isRewardData()){
            prefix = "MovieReward_";
        } else if (isInterstitialData()) {
            prefix = "MovieInterstitial_";
        } else if (isNativeAdFlexData()) {
            prefix = "MovieNativeAdFlex_";
        }

        return prefix + ADNETWORK_KEY;
    }

    private boolean isRewardData() {
        MovieData movieData = getMovieData();
        return (movieData != null && movieData instanceof MovieRewardData);
    }

    private boolean isInterstitialData() {
        MovieData movieData = getMovieData();
        return (movieData != null && movieData instanceof MovieInterData);
    }

    private boolean isNativeAdFlexData() {
        MovieData movieData = getMovieData();
        return (movieData != null && movieData instanceof MovieNativeAdFlexData);
    }

    @Override
    public void initWorker() {
        mLog.debug("adfurikun",getLogPrefix() + " : Vungle init");
        // get data
        String appId = mOptions.getString("application_id");
        mPlacementId = mOptions.getString("placement_reference_id");
        placementIds = mOptions.getStringArray("all_placements");

        mVunglePub = VunglePub.getInstance();
        // init runs only when the shared SDK reports it is not initialized, so later workers reuse
        // the existing setup and its placements.
        if (mVunglePub == null || !mVunglePub.isInitialized()) {
            mVunglePub.init(mActivity.getApplicationContext(), appId, placementIds, new VungleInitListener(){
                @Override
                public void onSuccess() {
                    // Initialize the ad config object
                    adConfig = mVunglePub.getGlobalAdConfig();
                    adConfig.setOrientation(Orientation.autoRotate);
                    adConfig.setBackButtonImmediatelyEnabled(false);
                    adConfig.setImmersiveMode( true );
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        }
    }

    @Override
    public String getAdnetworkKey() {
        return ADNETWORK_KEY;
    }

    @Override
    public void resume(Activity activity) {
        mVunglePub.onResume();
    }

    @Override
    public void pause() {
        mVunglePub.onPause();
    }

    @Override
    public void destroy() {
        if (mVunglePub != null) {
            mVunglePub.clearEventListeners();
        }
    }

    @Override
    public void preload() {
        // Nothing is loaded when no placement id is configured or the SDK has not finished
        // initializing; a later preload call has to try again.
        if (!TextUtils.isEmpty(mPlacementId)) {

            if (mVunglePub != null && mVunglePub.isInitialized()) {
                mVunglePub.loadAd(mPlacementId);
            }

        }
    }

    // VungleAdEventListeners for additional ad playability callbacks
    private VungleAdEventListener getAdEventListener() {

        if (adEventListener == null) {
            adEventListener = new VungleAdEventListener() {
                @Override
                public void onAdEnd(final String placementReferenceId, final boolean wasSuccessfulView,
                                    final boolean wasCallToActionClicked) {
                    // An end event for another placement is reported to this worker as a failed
                    // and closed playback, with no finish sent.
                    if (mPlacementId != null && !mPlacementId.equals(placementReferenceId)) {
                        // The ended ad belongs to another placement.
                        notifyFailed(getMovieData());
                        notifyClose(getMovieData());
                        finishPlaying(MovieBase_6006.this, getMovieData());
                    } else {
                        mLog.debug("adfurikun",getLogPrefix() + " : EventListener.onAdEnd, wasSuccessfulView:" + wasSuccessfulView +
                                ", wasCallToActionClicked:" + wasCallToActionClicked);
                        // A successful view sends finish and notifies finish for any data type; an
                        // unsuccessful one notifies failure only for reward data, so other types
                        // just close.
                        if (wasSuccessfulView) {
                            sendFinish();
                            notifyFinish(getMovieData());
                        } else if (isRewardData()) {
                            notifyFailed(getMovieData());
                        }
                        notifyClose(getMovieData());
                        finishPlaying(MovieBase_6006.this, getMovieData());
                    }
                }

                @Override
                public void onAdStart(final String placementReferenceId) {
                    // With a null mPlacementId, start events from any placement are counted,
                    // matching onAdEnd, which also treats every end as this worker's when the id
                    // is null.
                    if (mPlacementId == null || mPlacementId.equals(placementReferenceId)) {
                        mLog.debug("adfurikun",getLogPrefix() + " : VungleAdEventListener.onAdStart");
                        sendImpression();
                        notifyStart(getMovieData());
                    }
                }

                @Override
                public void onUnableToPlayAd(final String placementReferenceId, final String reason) {
                    mLog.debug("adfurikun",getLogPrefix() + " : VungleAdEventListener.onUnableToPlayAd, reason:" + reason);
                }

                @Override
                public void onAdAvailabilityUpdate(final String placementReferenceId, final boolean isAdPlayable) {
                    mLog.debug("adfurikun",getLogPrefix() + " : VungleAdEventListener.onAdAvailabilityUpdate, isAdPlayable:" + isAdPlayable);
                }
            };
        }

        return adEventListener;

    }

    @Override
    public boolean isProvideTestMode() {
        return false;
    }

    @Override
    public boolean isPrepared() {
        boolean isReady = false;
        // Readiness is entirely the SDK's answer for this placement id.
        if (mVunglePub != null && mVunglePub.isAdPlayable(mPlacementId )) {
            isReady = true;
        }

        mLog.debug("adfurikun",getLogPrefix() + " : try isPrepared: " + isReady);
        return isReady;
    }

    @Override
    public void play(MovieMediater mediater) {
        mLog.debug("adfurikun",getLogPrefix() + " : play");
        if (isPrepared()) {
            // Set the ad event listener for events while playing the ad
            mVunglePub.clearAndSetEventListeners(getAdEventListener());

            mVunglePub.playAd(mPlacementId, adConfig);
        }
    }
}
