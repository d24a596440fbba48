/*
 * A single Robolectric test checks that MovieMediater adds a worker only for a known network key,
 * reports prepared through that worker, ignores a second play while one is running and relays the
 * worker's notices.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galridex.gameengine.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieMediaterTest {

    @Test
    public void playsOnePreparedWorkerAtATimeAndHandsOnItsNotices() {
        TestApp.start();
        MovieMediater mediater = MovieMediater.getInstance();
        List<String> notices = TestApp.notices();
        // Key 9999 with an empty Bundle adds no worker, as the size of 1 checked after the 6006
        // worker is added shows.
        mediater.addWorker("9999", new Bundle());
        mediater.addWorker(MovieBase_6006.ADNETWORK_KEY, MovieBase6006Test.options("P1"));
        assertEquals(1, mediater.mWorkers.size());
        assertTrue(mediater.isPrepared());

        mediater.play();
        assertTrue(mediater.mPrevPlaying);
        // mPrevPlaying is still true here, so this call must not show a second ad; the notices
        // afterward hold only one start, finish and close sequence.
        mediater.play();
        TestApp.idle();
        assertEquals(Arrays.asList("start", "finish", "close"), notices);
        assertFalse(mediater.mPrevPlaying);
    }
}
