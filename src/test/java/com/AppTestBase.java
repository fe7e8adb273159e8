package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import corall.ad.AdsModule;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the tests share: the app as it starts, the main looper, and Rx time under the test's
 * control. The app's classes are instrumented so that their clock is the looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"am.banana", "com.BananaApp", "com.MainActivity", "com.LinkActivity", "com.bravilin"})
public abstract class AppTestBase {
    protected final TestScheduler rxTime = new TestScheduler();

    @Before
    public void controlTime() {
        SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
        RxJavaPlugins.setComputationSchedulerHandler(s -> rxTime);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        AdsModule.setFill(false);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected static BananaApp app() {
        return (BananaApp) RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher and follows it to the main screen. */
    protected static MainActivity launchMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(Duration.ofSeconds(1));
        MainActivity main = next(splash, MainActivity.class);
        idleFor(Duration.ofSeconds(1));
        return main;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Builds the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity started last, anywhere in the app; the ones started before it are dropped. */
    protected static Intent lastStarted() {
        Intent last = shadowOf(app()).getNextStartedActivity();
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // older starts
        }
        return last;
    }

    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
