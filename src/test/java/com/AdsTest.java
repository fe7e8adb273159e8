/*
 * Robolectric tests of the ad flows as the screens see them: open ad on return, banners, the
 * connected and disconnected ads, add time, VIP unlock and the splash ad. AdsModule.setFill(true)
 * makes ads available; without it the no-ad paths run. Time moves through idle, idleFor and rxTime
 * from AppTestBase, and lastStarted returns the last started intent.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import am.banana.EventTracker;

import amo.re.banana.ber.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import corall.ad.AdsModule;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * ShadowTunBuilder is installed as a Robolectric shadow for every test in this class.
 */
@Config(shadows = ShadowTunBuilder.class)
public class AdsTest extends AppTestBase {
    /**
     * Counts the views placed in a container, used to see where a banner went.
     */
    private static int children(MainActivity main, int id) {
        return ((ViewGroup) main.findViewById(id)).getChildCount();
    }

    @Test
    public void comingBackToTheAppShowsTheOpenAdOrClosesAfterSixSeconds() {
        // Sets up the lifecycle-process provider so leaving and returning to the app produce
        // process lifecycle events.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "amo.re.banana.ber.lifecycle-process");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.pause().stop();
        idleFor(Duration.ofSeconds(1));
        // Result not used; the intent checked is the one taken after the restart.
        lastStarted();
        main.restart().start().resume();
        idle();
        Intent open = lastStarted();
        assertEquals(OpenActivity.class.getName(), open.getComponent().getClassName());

        OpenActivity waiting = Robolectric.buildActivity(OpenActivity.class, open).setup().get();
        idle();
        // Without fill the open screen waits, still open after setup, and finishes only once 6
        // seconds pass.
        assertFalse(waiting.isFinishing());
        idleFor(Duration.ofSeconds(6));
        assertTrue(waiting.isFinishing());

        AdsModule.setFill(true);
        OpenActivity shown = Robolectric.buildActivity(OpenActivity.class, open).setup().get();
        idleFor(Duration.ofSeconds(1));
        // With fill the open screen finishes within a second.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void theOnlineBannerTakesThePlaceOfTheMainBanner() {
        AdsModule.setFill(true);
        MainActivity main = launchMain();
        // Before connecting the banner is in the main container; after connecting it has moved to
        // the online one.
        assertEquals(1, children(main, R.id.layout_ad_container));
        assertEquals(0, children(main, R.id.layout_ad_container_online));
        VpnTest.connect(main);
        idleFor(Duration.ofSeconds(1));
        assertEquals(0, children(main, R.id.layout_ad_container));
        assertEquals(1, children(main, R.id.layout_ad_container_online));
    }

    @Test
    public void theConnectedAdOpensTheResultPageWhichCountsDownToTheAddTimeAd() {
        AdsModule.setFill(true);
        MainActivity main = launchMain();
        VpnTest.connect(main);
        idleFor(Duration.ofSeconds(1));
        Intent page = lastStarted();
        assertTrue(page.getBooleanExtra("WITH_IN", false));
        // The connected page is asked for with WITH_IN true and WITH_STATE 0.
        assertEquals(0, page.getIntExtra("WITH_STATE", -1));
        idleFor(Duration.ofSeconds(21));
        // No other screen starts in the following 21 seconds.
        assertEquals(null, lastStarted());

        LinkActivity link = Robolectric.buildActivity(LinkActivity.class, page).setup().get();
        idleFor(Duration.ofSeconds(1));
        rxTime.advanceTimeBy(2, TimeUnit.SECONDS);
        // After 2 seconds on the rxTime clock the add-time countdown reads "3 s".
        assertEquals("3 s", text(link, R.id.tv_add_time));
        long expire = app().getTimeManager().getExpireTime();
        rxTime.advanceTimeBy(3, TimeUnit.SECONDS);
        assertTrue(link.isFinishing());
        idleFor(Duration.ofSeconds(1));
        // 3 more seconds finish the page, and the expire time grows by 30 minutes, 1,800,000 ms.
        assertEquals(expire + 30 * 60 * 1000, app().getTimeManager().getExpireTime());
        assertEquals("89 min", text(link, R.id.tv_last_time));
    }

    @Test
    public void withoutTheAddTimeAdTheResultPageOffersClose() {
        MainActivity main = launchMain();
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class,
                new Intent(main, LinkActivity.class)).setup().get();
        idleFor(Duration.ofSeconds(1));
        // Without fill the add-time control is hidden and close is offered instead.
        assertEquals(View.GONE, link.findViewById(R.id.tv_add_time).getVisibility());
        assertEquals(View.VISIBLE, link.findViewById(R.id.tv_close).getVisibility());
    }

    @Test
    public void theDisconnectedAdLeadsToTheDisconnectedPageOnce() {
        AdsModule.setFill(true);
        MainActivity main = launchMain();
        VpnTest.connect(main);
        idleFor(Duration.ofSeconds(21));
        lastStarted();
        click(main, R.id.layout_btn_connect);
        // Confirms the disconnect question with its positive button.
        VpnTest.answerDialog(DialogInterface.BUTTON_POSITIVE);
        idleFor(Duration.ofSeconds(1));
        Intent page = lastStarted();
        // The disconnected page is opened with WITH_STATE 1 and the connection ends in state 4.
        assertEquals(1, page.getIntExtra("WITH_STATE", -1));
        assertEquals(4, app().getVpnManager().vpnState());
        int logged = 0;
        for (String event : EventTracker.of(app()).getEvents()) {
            if (event.startsWith("disconnect_down")) logged++;
        }
        // Exactly one event starting with "disconnect_down" is logged.
        assertEquals(1, logged);
    }

    @Test
    public void theAddTimeAdExtendsTheSessionAndRestsTheButton() {
        AdsModule.setFill(true);
        MainActivity main = launchMain();
        VpnTest.connect(main);
        idle();
        long end = app().vpnTimer().endTime();
        click(main, R.id.tv_add_time);
        // The button is disabled at once; 2 seconds later the end time has grown by 30 minutes.
        assertFalse(main.findViewById(R.id.tv_add_time).isEnabled());
        idleFor(Duration.ofSeconds(2));
        assertEquals(end + 30 * 60 * 1000, app().vpnTimer().endTime());
        rxTime.advanceTimeBy(10, TimeUnit.SECONDS);
        // The button counts down 30 seconds: "20 s" after 10, then "Add" and enabled after 20
        // more.
        assertEquals("20 s", text(main, R.id.tv_add_time));
        rxTime.advanceTimeBy(20, TimeUnit.SECONDS);
        assertEquals("Add", text(main, R.id.tv_add_time));
        assertTrue(main.findViewById(R.id.tv_add_time).isEnabled());
    }

    @Test
    public void theUnlockRewardPicksTheVipServerAndConnects() {
        AdsModule.setFill(true);
        MainActivity main = launchMain();
        pickJapan(main);
        idleFor(Duration.ofSeconds(2));
        assertTrue(app().isUnlocked());
        assertEquals("Japan", text(main, R.id.tv_name));
        // With fill the unlock reward selects the third row, Japan, and logs "pre_connect".
        assertTrue(EventTracker.of(app()).getEvents().contains("pre_connect"));
    }

    @Test
    public void withoutAnUnlockAdTheVipServerStaysLocked() {
        MainActivity main = launchMain();
        pickJapan(main);
        idleFor(Duration.ofSeconds(1));
        assertFalse(app().isUnlocked());
        assertEquals("United States", text(main, R.id.tv_name));
        // Without fill the selection stays on United States and nothing connects.
        assertEquals("NO CONNECTION", text(main, R.id.tv_connection_state));
    }

    private static void pickJapan(MainActivity main) {
        click(main, R.id.layout_server);
        idleFor(Duration.ofMillis(400));
        ((RecyclerView) main.findViewById(R.id.rv_server)).getChildAt(2).performClick();
        VpnTest.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void theSplashAdLeadsToTheMainScreenAndItsCloseToTheGuide() {
        AdsModule.setFill(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // isShowing is true during setup and false once the splash has opened the main screen.
        assertTrue(SplashActivity.isShowing);
        idleFor(Duration.ofSeconds(1));
        assertFalse(SplashActivity.isShowing);
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(main.getIntent().getBooleanExtra("WITH_OPEN_GUIDE", false));
        idleFor(Duration.ofSeconds(1));
        int guides = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().startsWith("Tap the big button")) guides++;
        }
        // Exactly two shown dialogs carry the guide message.
        assertEquals(2, guides);
    }
}
