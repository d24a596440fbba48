/*
 * Tests the 6006 worker over VunglePub. setUp adds one worker for placement P1, with P1 and P2 as
 * all placements, and records the app's movie notices in order.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galridex.gameengine.TestApp;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieBase6006Test {
    private MovieMediater mediater;
    private List<String> notices;

    static Bundle options(String placementId) {
        Bundle options = new Bundle();
        options.putString("application_id", "app");
        options.putString("placement_reference_id", placementId);
        options.putStringArray("all_placements", new String[] { "P1", "P2" });
        return options;
    }

    @Before
    public void setUp() {
        TestApp.start();
        mediater = MovieMediater.getInstance();
        notices = TestApp.notices();
        mediater.addWorker(MovieBase_6006.ADNETWORK_KEY, options("P1"));
    }

    @Test
    public void playStartsWithAnImpressionAndEndsWithFinishAndClose() {
        assertTrue(mediater.isPrepared());
        // The whole showing runs on the looper: one impression, then start, finish and close, and
        // the play flag clears.
        mediater.play();
        TestApp.idle();
        assertEquals(Arrays.asList("start", "finish", "close"), notices);
        assertEquals(1, TestApp.countLogs("adfurikun", "6006 : sendImpression"));
        assertFalse(mediater.mPrevPlaying);

        mediater.onPause();
        // Lifecycle calls are passed with a null activity. After destroy, no event listener may
        // stay registered on VunglePub.
        mediater.onResume(null);
        mediater.onDestroy();
        assertTrue(VunglePub.getInstance().getEventListeners().isEmpty());
    }

    @Test
    public void endForAnotherPlacementFailsAndCloses() {
        mediater.play();
        // An end event for P2 while P1 plays counts as a failed showing. Without any idle, it
        // gives failed then close, and the flag clears so play is possible again.
        VunglePub.getInstance().getEventListeners().get(0).onAdEnd("P2", true, false);
        assertEquals(Arrays.asList("failed", "close"), notices);
        assertFalse(mediater.mPrevPlaying);
    }
}
