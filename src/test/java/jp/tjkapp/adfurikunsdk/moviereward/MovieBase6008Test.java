/*
 * Robolectric tests drive one Five worker through MovieMediater. start() registers the worker with
 * an options Bundle and idles the main looper so that its posted load completes. Each test then
 * plays, mutes, blanks the slot or swaps activities, and checks the relayed notices, the logs and
 * the ad instance.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.five_corp.ad.FiveAdFullScreen;
import com.galridex.gameengine.AppActivity;
import com.galridex.gameengine.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieBase6008Test {

    /**
     * The helper returns mWorkers.get(0), so it relies on this worker being the only one
     * registered. The package_name value makes the worker log its package mismatch, which the
     * first test checks.
     */
    static MovieBase_6008 start(String slotId) {
        TestApp.start();
        Bundle options = new Bundle();
        options.putString("app_id", "five");
        options.putString("slot_id", slotId);
        options.putString("package_name", "com.example.other");
        MovieMediater.getInstance().addWorker(MovieBase_6008.ADNETWORK_KEY, options);
        TestApp.idle();
        return (MovieBase_6008) MovieMediater.getInstance().mWorkers.get(0);
    }

    @Test
    public void playWithRingerSoundClosesReloadsAndClearsPrevPlaying() {
        MovieBase_6008 worker = start("S1");
        MovieMediater mediater = MovieMediater.getInstance();
        List<String> notices = TestApp.notices();
        assertTrue(worker.isPrepared());
        assertTrue(TestApp.countLogs("adfurikun", "It is different from the package name that is declared.") > 0);

        mediater.play();
        FiveAdFullScreen shown = worker.fullScreenAd;
        assertTrue(shown.isSoundEnabled());
        TestApp.idle();
        // The three notices follow the ad's start, view-through and close callbacks, and the
        // single idle after play() delivers all of them.
        assertEquals(Arrays.asList("start", "finish", "close"), notices);
        assertEquals(1, TestApp.countLogs("adfurikun", "6008 : sendImpression"));
        assertFalse(mediater.mPrevPlaying);
        // A different instance proves that the worker built a fresh ad after the close. isPrepared
        // then shows that its load also finished within the same idle.
        assertNotSame(shown, worker.fullScreenAd);
        assertTrue(worker.isPrepared());
    }

    @Test
    public void silentRingerMutesAndReplaySuppressesStartAndFinish() {
        MovieBase_6008 worker = start("S1");
        List<String> notices = TestApp.notices();
        ((AudioManager) worker.mActivity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MovieMediater.getInstance().play();
        assertFalse(worker.fullScreenAd.isSoundEnabled());
        // The replay arrives before idle runs the posted start and view-through callbacks, so only
        // close is relayed afterwards.
        worker.fullScreenAd.getListener().onFiveAdReplay(worker.fullScreenAd);
        TestApp.idle();
        assertEquals(Arrays.asList("close"), notices);
    }

    @Test
    public void blankSlotIdLoadsNothing() {
        // The Five classes' TextUtils.isEmpty check would accept two spaces, so a null ad shows
        // that the worker rejects a whitespace-only slot id before it creates any ad.
        MovieBase_6008 worker = start("  ");
        assertNull(worker.fullScreenAd);
        assertFalse(worker.isPrepared());
    }

    @Test
    public void newActivityDropsTheAdAndReloadsForIt() {
        MovieBase_6008 worker = start("S1");
        FiveAdFullScreen old = worker.fullScreenAd;
        // setup() runs the new activity's lifecycle. The asserts that follow it, before any idle,
        // show that the worker switched activity and replaced its ad at once; the load itself
        // completes only on idle.
        Activity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(next, worker.mActivity);
        assertNotSame(old, worker.fullScreenAd);
        TestApp.idle();
        assertTrue(worker.isPrepared());
    }
}
