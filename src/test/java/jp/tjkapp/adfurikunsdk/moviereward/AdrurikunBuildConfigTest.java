/*
 * Checks that the manifest flags adfurikun_test and adfurikun_detail_log decide test mode and
 * detail logging, and that they are read once and cached.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.galridex.gameengine.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdrurikunBuildConfigTest {

    @Test
    public void metaDataIsReadOnceAndDecidesTestModeAndDetailLog() {
        Activity activity = TestApp.start().get();
        // This is the meta-data Bundle the app reads, so editing it acts as a manifest change made
        // before the first read.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("adfurikun_test", true);
        metaData.putBoolean("adfurikun_detail_log", true);
        Bundle options = new Bundle();
        options.putString("app_id", "app");
        options.putString("zone_id", "z1");
        options.putString("slot_id", "S1");
        MovieMediater mediater = MovieMediater.getInstance();
        mediater.addWorker(MovieBase_6002.ADNETWORK_KEY, options);
        mediater.addWorker(MovieBase_6008.ADNETWORK_KEY, options);
        TestApp.idle();

        // mIsTestMode needs both the flag and isProvideTestMode. The 6002 worker stays false with
        // the flag on, while the 6008 worker turns true.
        assertFalse(mediater.mWorkers.get(0).mIsTestMode);
        assertTrue(mediater.mWorkers.get(1).mIsTestMode);
        // Detail logging is on, so the worker's detail lines reach the log.
        assertTrue(TestApp.countLogs("adfurikun", "MovieReward_6002: adListener.onRequestFilled") > 0);

        // Turning the flag off after the first read changes nothing, because the value is cached.
        metaData.putBoolean("adfurikun_test", false);
        assertTrue(AdrurikunBuildConfig.isDebugMode(activity));
    }
}
