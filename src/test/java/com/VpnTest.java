/*
 * Checks the VPN connection from the main screen, with the tunnel builder shadowed so establishing
 * succeeds. connect taps connect and grants the permission. Robolectric only records a started
 * service, so connect creates it and calls onStartCommand by hand. answerDialog taps a button of
 * the latest dialog and idles. The tests then drive time through the main looper to reach the
 * connected state, the result page, the end of the free time, the screen on and off handling, and
 * disconnection.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am.banana.EventTracker;
import am.banana.Prefs;

import amo.re.banana.ber.R;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.VpnService;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravilin.shadowsocksr.BaseVpnService;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

@Config(shadows = ShadowTunBuilder.class)
public class VpnTest extends AppTestBase {
    /** Taps connect, answers the VPN permission and creates the service that the app started. */
    static BaseVpnService connect(MainActivity main) {
        click(main, R.id.layout_btn_connect);
        // RESULT_OK grants the permission, after which the app starts the service.
        shadowOf(main).receiveResult(VpnService.prepare(main), Activity.RESULT_OK, null);
        Intent start = shadowOf(app()).getNextStartedService();
        BaseVpnService service = Robolectric.buildService(BaseVpnService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        return service;
    }

    static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void connectGoesThroughConnectingToConnectedAndTheResultPage() {
        MainActivity main = launchMain();
        BaseVpnService service = connect(main);
        assertEquals("CONNECTING", text(main, R.id.tv_connection_state));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A second tap while connecting starts no further service.
        click(main, R.id.layout_btn_connect);
        assertNull(shadowOf(app()).getNextStartedService());

        idle();
        assertEquals("Connected", text(main, R.id.tv_connection_state));
        // Either value is accepted, as one timer tick may already have counted down from the hour.
        assertTrue(text(main, R.id.tv_time).matches("01:00:00|00:59:59"));
        assertTrue((Long) Prefs.get("CONNECTED_TIME", 0L) > 0);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("United States", notification.extras.getString(Notification.EXTRA_TITLE));

        ShadowTrafficStats.setTotalRxBytes(3072);
        ShadowTrafficStats.setTotalTxBytes(1536);
        idleFor(Duration.ofSeconds(1));
        // Each one-second tick turns the set totals into rates: 1536 bytes up gives 1.5KB/s and
        // 3072 bytes down gives 3.0KB/s.
        assertEquals("↑ 1.5KB/s ↓ 3.0KB/s",
                shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        idleFor(Duration.ofSeconds(1));
        // The main screen shows the same download rate, in its own format, a second later.
        assertEquals("3.0KB /s", text(main, R.id.tv_speed_download));

        // About 22 seconds after connecting, the result page opens, showing the masked address and
        // the 60 minutes of time.
        idleFor(Duration.ofSeconds(20));
        LinkActivity link = next(main, LinkActivity.class);
        assertEquals("Link Success", text(link, R.id.tv_title));
        assertEquals("203.0.113.***", text(link, R.id.tv_server_name));
        assertEquals("60 minutes", text(link, R.id.tv_last_time));
    }

    @Test
    public void disconnectAsksFirstAndCancelKeepsTheConnection() {
        MainActivity main = launchMain();
        BaseVpnService service = connect(main);
        idleFor(Duration.ofSeconds(2));
        click(main, R.id.layout_btn_connect);
        // Cancelling the disconnect prompt leaves the state at 2, as it was after connecting.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, app().getVpnManager().vpnState());

        idleFor(Duration.ofSeconds(2));
        click(main, R.id.layout_btn_connect);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, app().getVpnManager().vpnState());
        assertEquals("NO CONNECTION", text(main, R.id.tv_connection_state));
        assertTrue(shadowOf(service).isForegroundStopped());
        // One confirmed disconnect logs the disconnect_down_5k event exactly once.
        assertEquals(1, Collections.frequency(EventTracker.of(app()).getEvents(), "disconnect_down_5k"));
    }

    @Test
    public void theFreeTimeEndsTheConnectionUnlessMoreTimeWasAdded() {
        MainActivity main = launchMain();
        connect(main);
        idle();
        long end = app().vpnTimer().endTime();
        // Moves the end a minute later: at 60 minutes 1 second the state is still 2, and one more
        // minute ends it at 4.
        app().vpnTimer().updateEndTime(end + 60_000);
        idleFor(Duration.ofMinutes(60).plusSeconds(1));
        assertEquals(2, app().getVpnManager().vpnState());
        idleFor(Duration.ofMinutes(1));
        assertEquals(4, app().getVpnManager().vpnState());
        assertEquals("NO CONNECTION", text(main, R.id.tv_connection_state));
    }

    @Test
    public void trafficReachesTheNotificationOnlyWhileTheScreenIsOn() {
        MainActivity main = launchMain();
        BaseVpnService service = connect(main);
        idle();
        // With the screen off the notification drops to minimum priority and carries no traffic
        // text; after screen on, a second's tick puts the text back.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowTrafficStats.setTotalRxBytes(2048);
        idleFor(Duration.ofSeconds(1));
        Notification off = shadowOf(service).getLastForegroundNotification();
        assertEquals(NotificationCompat.PRIORITY_MIN, off.priority);
        assertEquals(null, off.extras.getString(Notification.EXTRA_TEXT));

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleFor(Duration.ofSeconds(1));
        assertNotEquals(null, shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theDisconnectedPageShowsTheSessionTotals() {
        MainActivity main = launchMain();
        connect(main);
        idle();
        // 1572864 bytes is 1.5 x 1048576, shown as 1.5MB; 2048 is shown as 2.0KB; the 65 seconds
        // show as 00:01:05.
        ShadowTrafficStats.setTotalRxBytes(1572864);
        ShadowTrafficStats.setTotalTxBytes(2048);
        idleFor(Duration.ofSeconds(65));
        app().getVpnManager().disconnect();
        // WITH_STATE 1 opens the page in its disconnected form, after disconnect has run.
        Intent intent = new Intent(app(), LinkActivity.class).putExtra("WITH_STATE", 1);
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
        assertEquals("Service disconnected", text(link, R.id.tv_title));
        assertEquals("00:01:05", text(link, R.id.tv_duration_time));
        assertEquals("1.5MB", text(link, R.id.tv_download));
        assertEquals("2.0KB", text(link, R.id.tv_upload));
    }

    @Test
    public void theAddTimePulseStopsWithTheScreen() {
        // Built without the splash and kept as a controller, so the screen can be paused, stopped
        // and destroyed below.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(Duration.ofSeconds(1));
        connect(screen.get());
        idleFor(Duration.ofSeconds(19));
        // Task by task up to the pulse's start: under the tests' clock an animation ends at its first
        // frame, so none may run before the destroy.
        for (int i = 0; i < 50 && !text(screen.get(), R.id.tv_connection_state).equals("CONNECTED"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(AnimationHandler.getAnimationCount() > 0);
        screen.pause().stop().destroy();
        // Destroying the screen must cancel the running pulse animation.
        assertEquals(0, AnimationHandler.getAnimationCount());
    }

    @Test
    public void anotherServerCannotBePickedWhileConnected() {
        MainActivity main = launchMain();
        connect(main);
        idle();
        click(main, R.id.layout_server);
        idleFor(Duration.ofMillis(400));
        ((RecyclerView) main.findViewById(R.id.rv_server)).getChildAt(1).performClick();
        // While connected, a server tap only shows this toast, and the picked server stays United
        // States.
        assertEquals("Please stop current vpn server first.", ShadowToast.getTextOfLatestToast());
        assertEquals("United States", text(main, R.id.tv_name));
    }
}
