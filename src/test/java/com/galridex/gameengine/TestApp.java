/*
 * Test helper used in place of Robolectric's own setup. start clears the static singletons by
 * reflection, then builds the activity and runs it through to resumed. The other helpers capture
 * listener output into lists, run posted main-looper work and count log lines.
 */
package com.galridex.gameengine;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.five_corp.ad.FiveAd;
import com.vungle.publisher.VunglePub;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;
import jp.tjkapp.adfurikunsdk.moviereward.MovieMediater;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts AppActivity as a new process would: the singletons of the app and of the ad stand-ins,
 * which outlive a test in Robolectric, are dropped first.
 */
public final class TestApp {

	public static ActivityController<AppActivity> start() {
		clear(AdgBannerManager.class, "instance");
		clear(ImobileInterstitialManager.class, "instance");
		clear(CommonFunction.class, "instance");
		clear(MovieMediater.class, "sInstance");
		clear(VunglePub.class, "instance");
		clear(FiveAd.class, "singleton");
		// Loaded by name. Both cached flags are cleared so that the next read sees the current
		// meta-data.
		clear("jp.tjkapp.adfurikunsdk.moviereward.AdrurikunBuildConfig", "cachedDebugMode", "cachedDetailLog");
		// The ImobileSdkAd side is reset through its own static call rather than by clearing a
		// field.
		ImobileSdkAd.activityDestory();
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** The game's side of CommonFunction: the events it receives, in order. */
	public static List<String> events() {
		List<String> events = new ArrayList<String>();
		// Replaces any earlier listener. The list grows as events arrive and is read by the caller
		// afterwards.
		CommonFunction.setAdsListener(events::add);
		return events;
	}

	/** The app's movie listener: "start", "finish", "failed" and "close", in order. */
	public static List<String> notices() {
		List<String> notices = new ArrayList<String>();
		// Replaces the mediater's listener; each callback appends one word in arrival order.
		MovieMediater.getInstance().setMovieListener(new MovieMediater.MovieListener() {
			public void onStartPlaying(MovieData data) { notices.add("start"); }
			public void onFinishedPlaying(MovieData data) { notices.add("finish"); }
			public void onFailedPlaying(MovieData data) { notices.add("failed"); }
			public void onAdClose(MovieData data) { notices.add("close"); }
		});
		return notices;
	}

	public static void idle() {
		// Runs the tasks on the main looper that are due now; delayed tasks wait for idleFor.
		shadowOf(getMainLooper()).idle();
	}

	public static long countLogs(String tag, String message) {
		// Counts exact message matches only, over every log kept for the tag.
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
	}

	private static void clear(Object type, String... names) {
		try {
			// type is either a Class or a class name. Each named field must be static, because it
			// is set on a null target.
			Class<?> c = (type instanceof Class) ? (Class<?>) type : Class.forName((String) type);
			for (String name : names) {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			// If any named field is renamed, every test fails here at start.
			throw new IllegalStateException(e);
		}
	}
}
