/*
 * Tests the 6002 worker through the mediater. start resets the app, adds one worker with the given
 * zone and zone list, and returns that worker, which is the list's only entry.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.adcolony.sdk.AdColony;
import com.galridex.gameengine.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieBase6002Test {

    private static MovieBase_6002 start(String zoneId, String... allZones) {
        TestApp.start();
        Bundle options = new Bundle();
        options.putString("app_id", "app");
        options.putString("zone_id", zoneId);
        options.putStringArray("all_zones", allZones);
        MovieMediater.getInstance().addWorker(MovieBase_6002.ADNETWORK_KEY, options);
        TestApp.idle();
        return (MovieBase_6002) MovieMediater.getInstance().mWorkers.get(0);
    }

    @Test
    public void playSendsOneImpressionPerShowingThenClosesAndReloads() {
        MovieBase_6002 worker = start("z1", "z1", "z2");
        MovieMediater mediater = MovieMediater.getInstance();
        List<String> notices = TestApp.notices();
        assertTrue(worker.isPrepared());

        mediater.play();
        // onOpened is fired by hand in place of the SDK. One impression and one finish are
        // expected, with start then close notices, the play flag cleared and a new ad loaded.
        worker.getAdListener().onOpened(worker.mAdInterstitial);
        TestApp.idle();
        assertEquals(Arrays.asList("start", "close"), notices);
        assertEquals(1, TestApp.countLogs("adfurikun", "6002 : sendImpression"));
        assertEquals(1, TestApp.countLogs("adfurikun", "6002 : sendFinish"));
        assertFalse(mediater.mPrevPlaying);
        assertTrue(worker.isPrepared());

        // Because the flag was cleared, a second play gets through and sends a second impression.
        mediater.play();
        TestApp.idle();
        assertEquals(2, TestApp.countLogs("adfurikun", "6002 : sendImpression"));
    }

    @Test
    public void notFilledLetsTheNextPreloadRequestAgain() {
        // z9 is left out of all_zones, so the first request is not filled. After AdColony is
        // configured with z9, a new preload must request again and fill.
        MovieBase_6002 worker = start("z9", "z1");
        assertFalse(worker.isPrepared());
        AdColony.configure((Activity) worker.mActivity, "app", "z9");
        worker.preload();
        TestApp.idle();
        assertTrue(worker.isPrepared());
    }

    @Test
    public void expiredAdIsNotReadyAndExpiringReloads() {
        MovieBase_6002 worker = start("z1");
        // Moving the clock on by one hour makes the loaded ad count as expired. The idle that
        // follows runs the reload.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertFalse(worker.isPrepared());
        TestApp.idle();
        assertTrue(worker.isPrepared());
    }
}
