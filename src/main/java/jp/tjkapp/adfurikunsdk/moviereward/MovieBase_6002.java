/*
 * Adapts the AdColony interstitial SDK to the AdnetworkWorker contract. initWorker configures the
 * SDK with the app id and either the full zone list or the single zone. preload requests an
 * interstitial for mZoneId through one lazily built listener, whose onRequestFilled stores the ad
 * that isPrepared and play then check and show. isLoadAd blocks overlapping requests until a fill
 * callback arrives, and isSentImp limits impressions to one per showing. onClosed reports
 * completion and starts loading the next ad.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

class MovieBase_6002 extends AdnetworkWorker {

    public static final String ADNETWORK_KEY = "6002";
    public static final String ADNETWORK_NAME = "AdColony";
    public AdColonyInterstitial mAdInterstitial;

    /**
     * Set by preload and cleared by either fill callback; while it is true, further preload calls
     * do nothing.
     */
    public boolean isLoadAd = false;
    public boolean isSentImp = false;
    private AdColonyInterstitialListener adListener;

    public String mAppId;
    public String mZoneId;
    public String[] mZoneIdList;

    /**
     * Built once and reused, so every request reports through the same callbacks and the same
     * worker fields.
     */
    AdColonyInterstitialListener getAdListener() {

        if (adListener == null) {
            adListener = new AdColonyInterstitialListener() {
                @Override
                public void onOpened(AdColonyInterstitial interstitial) {
                    mLog.detail("adfurikun",getLogPrefix() + ": adListener.onOpened");
                    // Only the first onOpened between closes sends an impression; onClosed clears
                    // the flag for the next showing.
                    if (!isSentImp) {
                        sendImpression();
                    }
                    isSentImp = true;
                }

                @Override
                public void onClosed(AdColonyInterstitial interstitial) {
                    mLog.detail("adfurikun",getLogPrefix() + ": adListener.onClosed");
                    // Every close is reported as a finished view through sendFinish; the finish
                    // notification goes only to interstitial data, while close is always notified.
                    finishPlaying(MovieBase_6002.this, getMovieData());

                    // 成功時の処理
                    sendFinish();
                    if (isInterstitial()) {
                        notifyFinish(getMovieData());
                    }
                    notifyClose(getMovieData());

                    // Loading the next ad here also releases the one just closed, because preload
                    // calls releaseAd before requesting.
                    preload();
                    isSentImp = false;
                }

                @Override
                public void onRequestFilled(AdColonyInterstitial interstitial) {
                    // Clearing the flag in both fill callbacks lets the next preload through; if
                    // it stayed true, no further request would be made.
                    isLoadAd = false;
                    mLog.detail("adfurikun",getLogPrefix() + ": adListener.onRequestFilled");
                    mAdInterstitial = interstitial;
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    isLoadAd = false;
                    mLog.detail("adfurikun",getLogPrefix() + ": adListener.onRequestNotFilled");
                }

                @Override
                public void onExpiring(AdColonyInterstitial interstitial){
                    mLog.detail("adfurikun",getLogPrefix() + ": adListener.onExpiring");
                    // isPrepared rejects expired ads, so a new request is started now; it only
                    // goes out if no request is already in flight.
                    preload();
                }

                @Override
                public void onClicked(AdColonyInterstitial interstitial) {
                    mLog.detail("adfurikun",getLogPrefix() + ": adListener.onClicked");
                }
            };
        }

        return adListener;

    }

    @Override
    public boolean isEnable() {
        return isAdnetworkEnable(ADNETWORK_KEY,"com.adcolony.sdk.AdColony");
    }

    @Override
    public MovieData getMovieData() {
        return null;
    }

    protected String getLogPrefix() {
        return (isInterstitial() ? "MovieInter_" : "MovieReward_") + ADNETWORK_KEY;
    }

    public boolean isInterstitial() {
        MovieData data = getMovieData();
        // getMovieData returns null in this class, so this is false and the log prefix is
        // MovieReward_ unless getMovieData is overridden.
        return (data != null && data instanceof MovieInterData);
    }

    @Override
    public void initWorker() {

        mLog.debug("adfurikun",getLogPrefix() + ": AdColony init");

        // get data
        mAppId = mOptions.getString("app_id");
        mZoneId = mOptions.getString("zone_id");
        mZoneIdList = mOptions.getStringArray("all_zones");

        // A non-empty all_zones array registers every zone at configure time; otherwise only
        // zone_id is configured.
        if (mZoneIdList != null && mZoneIdList.length > 0) {
            AdColony.configure(mActivity,mAppId,mZoneIdList);
        } else {
            AdColony.configure(mActivity,mAppId,mZoneId);
        }
    }

    @Override
    public String getAdnetworkKey() {
        return ADNETWORK_KEY;
    }

    @Override
    public void resume(Activity activity) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        releaseAd();
    }

    /**
     * Destroys the held interstitial and drops the reference, so isPrepared reports false until a
     * new fill arrives.
     */
    private void releaseAd() {
        if (mAdInterstitial != null) {
            mAdInterstitial.destroy();
        }
        mAdInterstitial = null;
    }

    @Override
    public void preload() {
        if (! isLoadAd) {
            isLoadAd = true;
            releaseAd();
            AdColony.requestInterstitial(mZoneId, getAdListener(), null);
        }
    }

    @Override
    public boolean isPrepared() {
        boolean isReady = false;

        // The ad must both have been filled and not yet be expired.
        if (mAdInterstitial != null && !mAdInterstitial.isExpired())  {
            isReady = true;
        }

        mLog.debug("adfurikun",getLogPrefix() + ": try isPrepared: " + isReady);

        return isReady;

    }

    @Override
    public void play(MovieMediater mediater) {
        mLog.debug("adfurikun",getLogPrefix() + ": play");
        // When no usable ad is held, play returns without showing anything or sending any
        // notification.
        if (isPrepared()) {
            notifyStart(getMovieData());
            setRewardListener();
            mAdInterstitial.show();
        }
    }

    public void setRewardListener() {
        // nop
    }

    @Override
    public boolean isProvideTestMode() {
        return false;
    }
}
