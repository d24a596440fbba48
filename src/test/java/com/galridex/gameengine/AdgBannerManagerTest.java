/*
 * Robolectric tests of the banner manager, checked through the views it builds: the frame on the
 * game surface, the ADG view inside it and that view's listener. Each test starts a fresh activity
 * with banner 1 added. It drives ad events by calling the listener directly. It counts
 * "onReceiveAd" log lines to see how many ads were received. Posted main-looper work runs only
 * when TestApp.idle is called.
 */
package com.galridex.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.nativead.ADGInformationIconView;
import com.socdm.d.adgeneration.nativead.ADGNativeAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdgBannerManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AdgBannerManager manager;
	private ViewGroup surface;

	@Before
	public void setUp() {
		ViewGroup content = TestApp.start().get().findViewById(android.R.id.content);
		surface = (ViewGroup) content.getChildAt(0);
		manager = AdgBannerManager.getInstance();
		// design 320x50 on a 640x1136 cocos surface drawn at 1080x1920: scale 3.375
		manager.addBanner(1, "banner", 320, 71, 320, 50, 640, 1136, 1080, 1920, false);
		TestApp.idle();
	}

	private ViewGroup frame() {
		return (ViewGroup) surface.getChildAt(0);
	}

	private ADGListener listener() {
		return ((ADG) frame().getChildAt(0)).getAdListener();
	}

	private long received() {
		return TestApp.countLogs("AdsBannerAdGeneration", "onReceiveAd");
	}

	@Test
	public void addBannerPlacesAHiddenStartedFrameThatShowsHidesAndMoves() {
		ViewGroup frame = frame();
		// These are the ADG view's layout params, not the frame's. Width is 320 * 3.375 = 1080.
		// Height is 50 * 3.375 = 168.75, asserted as 168.
		ViewGroup.LayoutParams params = frame.getChildAt(0).getLayoutParams();
		assertEquals(1080, params.width);
		assertEquals(168, params.height);
		assertEquals(0f, frame.getX(), 0.01f);
		// Cocos y counts up from the bottom: 71 * 1920 / 1136 = 120 px. The frame's top sits half
		// the height (84) above that point, so y = 1920 - 120 - 84 = 1716. The x centre 320 of 640
		// maps to 540, minus half of 1080, which gives 0.
		assertEquals(1920 - 84 - 120, frame.getY(), 0.01f);
		assertEquals(View.INVISIBLE, frame.getVisibility());
		// Adding the banner already loads one ad, yet the frame stays invisible until showBanner.
		assertEquals(1, received());

		manager.showBanner(1);
		assertEquals(View.VISIBLE, frame.getVisibility());
		manager.hideBanner(1);
		assertEquals(View.INVISIBLE, frame.getVisibility());
		manager.changeBannerPosition(1, 568);
		// The new y of 568 maps to 568 * 1920 / 1136 = 960 px from the bottom, so the top is 1920
		// - 960 - 84 = 876.
		assertEquals(-84 + 960, frame.getY(), 0.01f);
	}

	@Test
	public void failureRetriesOnOtherCodesOnlyAndLifecycleReachesTheAdView() {
		// None of these three codes may trigger a retry, so the count stays at 1.
		// COMMUNICATION_ERROR alone retries, and the count becomes 2.
		for (ADGErrorCode code : new ADGErrorCode[] { ADGErrorCode.EXCEED_LIMIT, ADGErrorCode.NEED_CONNECTION, ADGErrorCode.NO_AD }) {
			listener().onFailedToReceiveAd(code);
		}
		TestApp.idle();
		assertEquals(1, received());
		listener().onFailedToReceiveAd(ADGErrorCode.COMMUNICATION_ERROR);
		TestApp.idle();
		assertEquals(2, received());

		// While paused, a COMMUNICATION_ERROR does not reload. The retry comes on resume, and the
		// count becomes 3.
		manager.onPause();
		listener().onFailedToReceiveAd(ADGErrorCode.COMMUNICATION_ERROR);
		TestApp.idle();
		assertEquals(2, received());
		manager.onResume();
		TestApp.idle();
		assertEquals(3, received());

		// After onDestroy, a resume must not load again, so the count stays at 3.
		manager.onDestroy();
		manager.onResume();
		TestApp.idle();
		assertEquals(3, received());
	}

	@Test
	public void gameThreadPauseWhileTheUiThreadAddsABannerDoesNotFail() throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread game = new Thread(() -> {
			try {
				manager.onPause();
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		// the game thread's first post waits on the main queue while banner 2 is added
		synchronized (Looper.getMainLooper().getQueue()) {
			// Holding the main queue's monitor makes the game thread's post block. Waiting for
			// BLOCKED ensures onPause is inside that post before banner 2 is added on this thread.
			game.start();
			while (game.getState() != Thread.State.BLOCKED) {
				Thread.yield();
			}
			manager.addBanner(2, "banner", 320, 71, 320, 50, 640, 1136, 1080, 1920, false);
		}
		game.join();
		// The test passes only if onPause threw nothing while the add ran alongside it.
		assertNull(failure.get());
	}

	@Test
	public void nativeAdReplacesTheAdViewWithTitleImageAndIcon() throws Exception {
		File image = folder.newFile("main.png");
		// An 8x8 PNG in the temp folder gives the native ad a file URL that URL.openStream can
		// read.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
		ADGListener listener = listener();
		// A native ad arrives through the same listener and must leave the frame with exactly one
		// child, the native layout.
		listener.onReceiveAd(new ADGNativeAd("Game", image.toURI().toString()));

		ViewGroup frame = frame();
		assertEquals(1, frame.getChildCount());
		List<View> views = new ArrayList<View>();
		collect(frame.getChildAt(0), views);
		TextView title = (TextView) find(views, TextView.class);
		// The title is shown with the 【PR】 prefix.
		assertEquals("【PR】Game", title.getText().toString());
		assertNotNull(find(views, ADGInformationIconView.class));
		ImageView mainImage = (ImageView) find(views, ImageView.class);
		// ImageLoadTask decodes on a background thread. The test polls up to 200 times at 10 ms
		// (about 2 s), idling the main looper so onPostExecute can set the bitmap.
		for (int i = 0; i < 200 && mainImage.getDrawable() == null; i++) {
			Thread.sleep(10);
			TestApp.idle();
		}
		assertNotNull(mainImage.getDrawable());

		// an image that can't be read leaves the view empty
		listener.onReceiveAd(new ADGNativeAd("Game", new File(folder.getRoot(), "missing.png").toURI().toString()));
		views.clear();
		collect(frame.getChildAt(0), views);
		ImageView emptyImage = (ImageView) find(views, ImageView.class);
		// The failed read shows only as ImageLoadTask's warning log, so that log is polled for up
		// to 50 x 10 ms.
		for (int i = 0; i < 50 && ShadowLog.getLogsForTag("ImageLoadTask").isEmpty(); i++) {
			Thread.sleep(10);
			TestApp.idle();
		}
		assertFalse(ShadowLog.getLogsForTag("ImageLoadTask").isEmpty());
		assertNull(emptyImage.getDrawable());
	}

	/**
	 * Depth-first, parent before children, so find returns the first match in that order.
	 */
	private static void collect(View view, List<View> views) {
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}

	/**
	 * Returns the first view that is an instance of type, subclasses included, or null if none
	 * matches.
	 */
	private static View find(List<View> views, Class<?> type) {
		for (View view : views) {
			if (type.isInstance(view)) {
				return view;
			}
		}
		return null;
	}
}
