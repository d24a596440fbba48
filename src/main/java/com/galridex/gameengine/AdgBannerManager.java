/*
 * Shows banner ads inside a FrameLayout laid over a game's GL surface, using one shared manager
 * per process. init must run first: it stores the activity and container and creates a
 * copy-on-write banner list, so callers can loop over the list off the UI thread while the UI
 * thread appends to it. Every view change is posted to the UI thread with runOnUiThread. Banners
 * are looked up by the integer id given to addBanner, and the first match wins. Each banner maps
 * its design size and origin from the scene space given by cocosWidth/cocosHeight into GL pixels,
 * starts loading, and swaps in a hand-built layout when a native ad arrives.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.ADGSettings;
import com.socdm.d.adgeneration.nativead.ADGInformationIconView;
import com.socdm.d.adgeneration.nativead.ADGNativeAd;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdgBannerManager {
	/**
	 * Set once by the first init call; later init calls change nothing.
	 */
	private boolean initialized = false;
	private Activity activity = null;
	private FrameLayout container = null;
	private List<AdgBannerView> bannerList = null;

	private static AdgBannerManager instance;
	public static synchronized AdgBannerManager getInstance() {
		if (instance == null) {
			instance = new AdgBannerManager();
		}
		return instance;
	}
	private AdgBannerManager() {
	}

	public synchronized void init(Activity activityObj, FrameLayout containerObj) {
		if (!initialized) {
			activity = activityObj;
			container = containerObj;
			// Copy-on-write lets the lifecycle and lookup loops run on the caller's thread while
			// the posted addBanner runnables add to the list on the UI thread.
			bannerList = new CopyOnWriteArrayList<AdgBannerView>();

			// settings
			ADGSettings.setGeolocationEnabled(false);

			initialized = true;
		}
	}

	/**
	 * Each banner's resume also clears its paused flag, which lets failed loads retry again.
	 */
	public void onResume() {
		if (initialized) {
			Log.d("AdsBannerAdGeneration", "onResume");
			for (final AdgBannerView banner : bannerList) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						banner.resume();
					}
				});
			}
		}
	}

	public void onPause() {
		if (initialized) {
			Log.d("AdsBannerAdGeneration", "onPause");
			for (final AdgBannerView banner : bannerList) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						banner.pause();
					}
				});
			}
		}
	}

	public void onDestroy() {
		if (initialized) {
			for (final AdgBannerView banner : bannerList) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						banner.destroy();
					}
				});
			}
		}
	}
	
	/**
	 * The banner is built and attached on the UI thread; until that runnable runs, showBanner or
	 * changeBannerPosition with this id finds nothing and does nothing.
	 */
	public void addBanner(final int id, final String locationId, final float originX, final float originY, final float designWidth, final float designHeight, 
			final float cocosWidth, final float cocosHeight, final float glWidth, final float glHeight, final boolean usePartsResponse) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdgBannerView banner = new AdgBannerView(activity, id, locationId, originX, originY, designWidth, designHeight, 
						cocosWidth, cocosHeight, glWidth, glHeight, usePartsResponse);
				// New banners start hidden; showBanner(id) makes them visible.
				banner.setVisible(false);
				container.addView(banner.getContainer());
				bannerList.add(banner);
			}
		});
	}
	
	public void showBanner(final int id) {
		if (initialized) {
			for (final AdgBannerView banner : bannerList) {
				if (banner.getId() == id) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							banner.setVisible(true);
						}
					});
					break;
				}
			}
		}
	}
	
	public void hideBanner(final int id) {
		if (initialized) {
			for (final AdgBannerView banner : bannerList) {
				if (banner.getId() == id) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							banner.setVisible(false);
						}
					});
					break;
				}
			}
		}
	}
	
	/**
	 * position is a vertical scene coordinate; see setPosition for how it is turned into a view Y.
	 */
	public void changeBannerPosition(final int id, final float position) {
		Log.d("changeNativeAdgPos", id + " " + position);

		for (final AdgBannerView banner : bannerList) {
			if (banner.getId() == id) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						banner.setPosition(id, position);
					}
				});
				break;
			}
		}
	}
	
	
	/**
	 * One ad slot: a transparent FrameLayout sized and placed in GL pixels, holding the ad view
	 * and later the native layout.
	 */
	private class AdgBannerView {
		private int id;
		private float originX;
		private float originY;
		private float designWidth;
		private float designHeight;
		private float cocosWidth;
		private float cocosHeight;
		private float glWidth;
		private float glHeight;
		private FrameLayout container;
		private ADG adView;
		/**
		 * True between pause and resume; while true, failed loads are not retried.
		 */
		private boolean paused = false;
		/**
		 * Scaled pixel height, kept so setPosition can center the banner vertically.
		 */
		private int adHeight;
		
		public AdgBannerView(Activity activity, final int id, String locationId, final float originX, final float originY, final float designWidth, final float designHeight, 
				float cocosWidth, float cocosHeight, float glWidth, float glHeight, boolean usePartsResponse) {
			this.id = id;
			this.originX = originX;
			this.originY = originY;
			this.designWidth = designWidth;
			this.designHeight = designHeight;
			this.cocosWidth = cocosWidth;
			this.cocosHeight = cocosHeight;
			this.glWidth = glWidth;
			this.glHeight = glHeight;
			this.container = new FrameLayout(activity);
			container.setVisibility(View.INVISIBLE);
			container.setBackgroundColor(Color.TRANSPARENT);
			
			float adWidthPx = DisplayUtils.toPixels(activity, (int)designWidth);
			float adHeightPx = DisplayUtils.toPixels(activity, (int)designHeight);
			float scale = 1.0f;
			// Surfaces with height/width below 1.5 are fitted by height, others by width. Example
			// (height branch): designHeight 50, cocosHeight 1280, glHeight 1920, and adHeightPx
			// from toPixels 150 give scale = 100/1280*1920/150 = 1.0. In either branch the scaled
			// size spans twice the design size in scene units.
			if (this.glHeight/this.glWidth < 1.5f) {
				scale = designHeight*2f/this.cocosHeight*this.glHeight/adHeightPx;
			} else {
				scale = designWidth*2f/this.cocosWidth*this.glWidth/adWidthPx;
			}

			adWidthPx *= scale;
			adHeightPx *= scale;
			this.adHeight = (int)adHeightPx;
			
			adView = new ADG(activity);
			adView.setLocationId(locationId);
			// Turns the scaled pixel width back into dp, and adsScale is the ratio of that dp
			// width to designWidth. Example: 960 px at density 3 gives 320 dp; with designWidth
			// 320, adsScale is 1.0 and the frame is 320 x ceil(50*1.0) = 50 dp for designHeight
			// 50.
			float density = AdgBannerManager.this.activity.getResources().getDisplayMetrics().density;
			float adWidthDp = (int)adWidthPx/density;
			float adsScale = adWidthDp/designWidth;
			adView.setAdFrameSize(
					ADG.AdFrameSize.FREE.setSize((int)Math.ceil(adWidthDp), (int)Math.ceil(designHeight*adsScale)));
			adView.setAdScale(adsScale);
			adView.setReloadWithVisibilityChanged(false);
			adView.setFillerRetry(false);
			adView.setUsePartsResponse(usePartsResponse);
			adView.setInformationIconViewDefault(false);
			// Test mode follows the boolean manifest meta-data "debug_build", defaulting to false.
			boolean debug = false;
			try {
				ApplicationInfo app = AdgBannerManager.this.activity.getPackageManager().getApplicationInfo(AdgBannerManager.this.activity.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = app.metaData;
				debug = bundle.getBoolean("debug_build", false);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			adView.setEnableTestMode(debug);	
			adView.start();
			
			FrameLayout.LayoutParams containerLayout = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT
					);
			containerLayout.width = (int)adWidthPx;
			containerLayout.height = (int)adHeightPx;
			// Centers the banner horizontally on originX mapped from scene width to GL width, e.g.
			// originX 360 of 720 on a 1080-wide surface with width 960 gives X = 540 - 480 = 60.
			container.setX(originX/this.cocosWidth*this.glWidth-containerLayout.width/2);
			// Flips Y, because scene originY counts up from the bottom and view Y counts down from
			// the top. originY is the banner's center, so originY 0 puts the center on the
			// surface's bottom edge.
			container.setY(glHeight-containerLayout.height/2-originY/this.cocosHeight*this.glHeight);
			// Captured so the listener's text sizes and dp conversions follow the same scale as
			// the container.
			final float _scale = scale;
			adView.setAdListener(new ADGListener() {
				@Override
				public void onReceiveAd() {
					Log.d("AdsBannerAdGeneration", "onReceiveAd");
				}

				@Override
				public void onReceiveAd(Object nativeAd) {
					Log.d("AdsBannerAdGeneration", "onReceiveAd native ad");
					if (adView != null && nativeAd instanceof ADGNativeAd) {
						ADGNativeAd ad = (ADGNativeAd)nativeAd;
						FrameLayout layout = buildNativeLayout(ad, activity);
						ad.setClickEvent(AdgBannerManager.this.activity, layout, null);
						// Removes every child, adView included, so the native layout becomes the
						// container's only content.
						container.removeAllViews();
						container.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}

				@Override
				public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
					Log.d("AdsBannerAdGeneration", "onFailedToReceiveAd locationid[" + adView.getLocationId() + "] code[" + code + "]");
					// 失敗理由によって処理を変える。
					switch (code) {
					case EXCEED_LIMIT: //広告の取得に失敗しました。
						break;
					case NEED_CONNECTION://Need Connection
						break;
					case NO_AD://広告は現在ありません。時間を置いて再度アクセスしてください。
						break;
					default://その他
						// Only error codes other than the three listed restart loading, and only
						// while the banner is not paused.
						if (!paused && adView != null) {
							adView.start();//start to retry
						}
						break;
					}
				}

				@Override
				public void onClickAd() {
					Log.d("AdsBannerAdGeneration", "onClickAd");
				}
				
				// Builds a vertical column sized to the design size times _scale: a 50 dp title
				// row, then a 154 dp image row with a 30 dp information icon in its top-right
				// corner.
				private FrameLayout buildNativeLayout(ADGNativeAd ad, Context context) {
					FrameLayout layout = new FrameLayout(context);
					layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					layout.setBackgroundColor(Color.TRANSPARENT);// 透明に設定
					
					LinearLayout contentLayout = new LinearLayout(context);
					contentLayout.setLayoutParams(new LinearLayout.LayoutParams(toPx(context, (int)designWidth), toPx(context, (int)designHeight)));
					contentLayout.setOrientation(LinearLayout.VERTICAL);
					layout.addView(contentLayout);
					
					// タイトル
					RelativeLayout textLayout = new RelativeLayout(context);
					textLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPx(context, 50))); // 50dp
					contentLayout.addView(textLayout);

					// id the title is positioned against
					int containerId = View.generateViewId();

					TextView title = new TextView(context);
					int titleId = View.generateViewId();
					title.setId(titleId);
					title.setText("Title");
					title.setTextColor(Color.BLACK);
					// Text size is 13 scaled by the same factor as the container.
					title.setTextSize(13 * _scale);

					RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					titleParams.addRule(RelativeLayout.ALIGN_TOP, containerId);
					titleParams.addRule(RelativeLayout.END_OF, containerId);
					titleParams.addRule(RelativeLayout.RIGHT_OF, containerId);
					// The 85 dp left margin is scaled by toPx, while the 4 top margin is in raw
					// pixels.
					titleParams.setMargins(toPx(context, 85), 4, 0, 0);
					title.setLayoutParams(titleParams);
					
					textLayout.addView(title);
					
					// Without an ad title the placeholder "Title" stays, and the line limit is not
					// applied.
					if (ad.getTitle() != null) {
						limitLines(title, 2);
						title.setText("【PR】"+ad.getTitle().getText());
					}
					
					
					
					// メイン画像
					RelativeLayout imageLayout = new RelativeLayout(context);
					imageLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPx(context, 154))); // 154dp
					contentLayout.addView(imageLayout);
					
					ImageView mainImageView = new ImageView(context);
					int mainImageId = View.generateViewId();
					mainImageView.setId(mainImageId);
					RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					mainImageParams.setMargins(toPx(context, 4), toPx(context, 0), toPx(context, 4), toPx(context, 0)); // 4dp
					mainImageView.setLayoutParams(mainImageParams);
					mainImageView.setAdjustViewBounds(true);
					mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageLayout.addView(mainImageView);
					if (ad.getMainImage() != null) {
						String url = ad.getMainImage().getUrl();
						// The URL is passed to ImageLoadTask, which is given the image view.
						new ImageLoadTask(mainImageView).execute(url);
					}
					
					// 広告アイコン
					ADGInformationIconView informationIconView = new ADGInformationIconView(context, ad);
			        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(toPx(context, 30), toPx(context, 30));
			        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			        iconParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
			        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			        informationIconView.setLayoutParams(iconParams);
			        imageLayout.addView(informationIconView);

			        // Clicks on the main image are routed to the ad, as well as clicks on the
			        // whole layout registered in onReceiveAd.
			        ad.setClickEvent(mainImageView);

					return layout;
				}
				
				private int toPx(Context context, int dp) {
					// Scales dp by _scale before converting to pixels, and the + 0.5f rounds to
					// the nearest pixel. Example: density 3, dp 50, _scale 1.2 gives 180 + 0.5,
					// which is 180.
					return (int)(context.getResources().getDisplayMetrics().density*(dp*_scale) + 0.5f);
				}
				
				private void limitLines(TextView title, int line) {
					title.setSingleLine(false);
					title.setMaxLines(line);
					title.setEllipsize(TextUtils.TruncateAt.END);
				}
			});//set a listener for adview;
			
			container.addView(adView, containerLayout);
		}
		
		public void resume(){
			paused = false;
			if (adView != null) {
				adView.start();
			}
		}
		
		public void pause() {
			paused = true;
			if (adView != null) {
				adView.stop();
			}
		}
		
		public void destroy() {
			adView.destroyAdView();
		}
		
		public int getId() {
			return this.id;
		}
		
		public FrameLayout getContainer() {
			return this.container;
		}
		
		public void setVisible(boolean visible) {
			if (visible) {
				container.setVisibility(View.VISIBLE);
				// Asks for a fresh layout pass, since the view may not have been measured while it
				// was invisible.
				this.adView.requestLayout();
			} else {
				container.setVisibility(View.INVISIBLE);
			}
		}
		
		public void setPosition(final int id, final float position){
			
			Log.e("Adg", " adsid "+id+" pos " + position+" _glHeight "+glHeight+" _cocosHeight "+cocosHeight);
			// Unlike the constructor, position counts down from the top: Y is position mapped to
			// GL height minus half the ad height (integer division). Example: position 640 of
			// cocosHeight 1280 on a 1920-tall surface with adHeight 150 gives Y = 960 - 75 = 885.
			container.setY(-(adHeight/2)+position/cocosHeight*glHeight);
		}
	}
}
