/*
 * Manages full-screen ad spots from one shared manager. init stores the activity and the app and
 * media IDs and must precede the other calls. addSpot creates each spot on the UI thread; the spot
 * registers with the SDK, installs its listener and starts loading. A spot can be shown only when
 * loaded is true (set on ready, cleared on show or failure) and canShow is true (cleared on show,
 * reset by a 10-second timer after close). Results go to CommonFunction's static callbacks, and
 * the app session lock is held from showAd until close or failure.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

public class ImobileInterstitialManager {
	private String appId = null;
	private String mediaId = null;

	private boolean initialized = false;
	private Activity activity = null;
	private List<ImobileSpot> spots = null;

	private static ImobileInterstitialManager instance;
	public static synchronized ImobileInterstitialManager getInstance() {
		if (instance == null) {
			instance = new ImobileInterstitialManager();
		}
		return instance;
	}
	private ImobileInterstitialManager() {
	}

	public synchronized void init(Activity activityObj, String appID, String mediaID) {
		if (!initialized) {
			activity = activityObj;
			appId = appID;
			mediaId = mediaID;
			spots = new CopyOnWriteArrayList<ImobileSpot>();
			
			initialized = true;
			Log.d("AdsImobile", "Init success.");
		}
	}
	
	public void addSpot(final String sid, final boolean withReward) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 全画面広告準備
				ImobileSpot spot = new ImobileSpot(activity, appId, mediaId, sid, withReward);
				spots.add(spot);
			}
		});
	}
	
	public void onResume() {
		if (initialized) {
			Log.d("AdsImobile", "onResume");

			for (ImobileSpot videoSpot : spots) {
				videoSpot.resume();
			}
		}
	}
	
	public void onPause() {
		if (initialized) {
			Log.d("AdsImobile", "onPause");

			for (ImobileSpot videoSpot : spots) {
				videoSpot.pause();
			}
		}
	}
	
	/**
	 * Ends the SDK's activity state as a whole, not per spot.
	 */
	public void onDestroy() {
		if (initialized) {
			// activityの終了
			ImobileSdkAd.activityDestory();
		}
	}

	/**
	 * An empty sid asks whether any spot is loaded; otherwise only spots with an equal id are
	 * checked. Before init it returns false.
	 */
	public boolean isSpotReady(String sid) {
		if (!initialized) {
			return false;
		}
		
		if (sid.isEmpty()) {
			for (ImobileSpot spot : spots) {
				if (spot.isLoaded()) {
					return true;
				}
			}
		} else {
			for (ImobileSpot spot : spots) {
				if (spot.getSpotId().contentEquals(sid) && spot.isLoaded()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Only the first spot with a matching id is shown; if none matches, nothing happens and no
	 * failure is reported.
	 */
	public void showSpot(final String sid, final boolean withReward) {
		if (!initialized) {
			return;
		}
		
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("AdsImobile", "show spotid[" + sid + "]");
				for (ImobileSpot spot : spots) {
					if (spot.getSpotId().contentEquals(sid)) {
						spot.show(withReward);
						return;
					}
				}
			}
		});
	}
	

	private class ImobileSpot {
		private String spotId = null;
	    /**
	     * Cleared when an ad is shown and set again by a 10-second timer started on close;
	     * together with loaded it gates show.
	     */
	    private boolean canShow = true;
		/**
		 * Overwritten by every show call; it decides whether ready, failure and reward callbacks
		 * reach CommonFunction.
		 */
		private boolean rewardEnabled = false;
		private boolean loaded = false;
		private Activity activity = null;
		
		public ImobileSpot(Activity activity, String appId, String mediaId, final String spotId, final boolean reward) {
			this.activity = activity;
			this.spotId = spotId;
		    canShow = true;
			rewardEnabled = reward; 
			loaded = false;
			
			boolean debugBuild = false;
			try {
				ApplicationInfo app = this.activity.getPackageManager().getApplicationInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = app.metaData;
				debugBuild = bundle.getBoolean("debug_build", false);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Test mode follows the boolean manifest meta-data "debug_build"; the SDK call is
			// static, so each new spot sets it again.
			ImobileSdkAd.setTestMode(debugBuild);
			
			// イマビ -> 全画面動画
			Log.d("AdsNendIntersVideo", "registerSpotFullScreen");
			ImobileSdkAd.registerSpotFullScreen(this.activity, appId, mediaId, this.spotId);
			
			// リスナを登録
			ImobileSdkAd.setImobileSdkAdListener(this.spotId, new ImobileSdkAdListener() {
			
			    @Override
			    public void onAdReadyCompleted() {
					Log.d("AdsNendIntersVideo", "onAdReadyCompleted spotid[" + spotId + "]");
					// Marks the spot showable; the ready callback fires only for spots currently
					// flagged for reward.
					loaded = true;
			    	if (rewardEnabled) {
				    	CommonFunction.onAdsInterstitialReady();
			    	}
			    }
			    @Override
			    public void onAdShowCompleted() {
					Log.d("AdsNendIntersVideo", "onAdShowCompleted spotid[" + spotId + "]");
			    	CommonFunction.onAdsInterstitialStarted();
			    }
			    @Override
			    public void onAdCliclkCompleted() {
					Log.d("AdsNendIntersVideo", "onAdCliclkCompleted spotid[" + spotId + "]");
			    }
			    @Override
			    public void onAdCloseCompleted() {
					// The CountDownTimer runs 10000 ms with 1000 ms ticks that do nothing; only
					// onFinish matters, restoring canShow.
					Log.d("AdsNendIntersVideo", "onAdCloseCompleted spotid[" + spotId + "]");
					new CountDownTimer(10000,1000) {

						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							canShow = true;
						}
					}.start();
					// Reward spots report the reward before the close, and the session lock is
					// released in both cases.
					if (rewardEnabled) {
						CommonFunction.onAdsInterstitialReward();
						CommonFunction.onAdsInterstitialClosed();
					} else {
						CommonFunction.onAdsInterstitialClosed();
					}
					CommonFunction.getInstance().setAppSessionLock(false);
					new CountDownTimer(10000,1000) {
						@Override
						public void onTick(long millisUntilFinished) {
						}
						@Override
						public void onFinish() {
							canShow = true;
						}
					}.start();
			    }
			    @Override
			    public void onFailed(FailNotificationReason reason) {
					Log.d("AdsNendIntersVideo", "spotid[" + spotId + "] onFailed " + reason);
					// A failed load makes the spot unshowable until the SDK reports ready again.
					loaded = false;
					if (rewardEnabled) {
				    	CommonFunction.onAdsInterstitialFailed();
					}
					CommonFunction.getInstance().setAppSessionLock(false);
			    }
			    @Override
			    public void onDismissAdScreen() {
					Log.d("AdsNendIntersVideo", "onDismissAdScreen spotid[" + spotId + "]");
			    }
			    @Override
			    public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> data) {
					Log.d("AdsNendIntersVideo", "onNativeAdDataReciveCompleted spotid[" + spotId + "]");
			    }
			    @Override
			    public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
					Log.d("AdsNendIntersVideo", "onNativeAdImageReciveCompleted spotid[" + spotId + "]");
			    }
			});

	        // スポット単位での広告表示の開始(loadが完了するとonAdReadyCompleted()が呼ばれます) 
			ImobileSdkAd.start(this.spotId);
		}
		
		public void resume() {
			ImobileSdkAd.start(this.spotId);
		}
		
		public void pause() {
			ImobileSdkAd.stop(this.spotId);
		}

		public String getSpotId() {
			return spotId;
		}
		
		public boolean isLoaded() {
			return loaded;
		}
		
		/**
		 * Releases the session lock first, then takes it again only when an ad really starts. If
		 * loaded or canShow is false, only reward requests report a failure.
		 */
		public void show(boolean withReward) {
			if (spotId.isEmpty()) {
				Log.d("AdsNendIntersVideo", "show Error - SID is empty.");
				return;
			}

			rewardEnabled = withReward;
			
			CommonFunction.getInstance().setAppSessionLock(false);
			if (loaded && canShow) {
				CommonFunction.getInstance().setAppSessionLock(true);
				// Both flags are cleared before showAd, so a second show call before close cannot
				// show the same spot twice.
				loaded = false;
				canShow = false;
				ImobileSdkAd.showAd(activity, spotId);
				return;
			}

			if (rewardEnabled) {
				// 再生失敗
				CommonFunction.onAdsInterstitialFailed();
			}
		}
	}

}
