/*
 * Checks the main screen through the shared base: the server list and default server, opening and
 * closing the server panel, picking a free and a VIP server, the About page's links, turning VIP
 * on, and a refused VPN permission. Most tests start from launchMain, while the VIP test only
 * idles the looper. Each 400 ms idle gives the panel time to settle before its visibility or arrow
 * is read.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am.banana.BillingHelper;

import amo.re.banana.ber.R;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {
    @Test
    public void startShowsTheServerListAndTheDefaultServer() {
        assertFalse(app().isVpnConnected());
        MainActivity main = launchMain();
        RecyclerView list = main.findViewById(R.id.rv_server);
        // Five rows come from the list the app loaded at start, and the default server is United
        // States.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("United States", text(main, R.id.tv_name));
        assertEquals("NO CONNECTION", text(main, R.id.tv_connection_state));
    }

    @Test
    public void serverListOpensClosesAndPicksAFreeServer() {
        MainActivity main = launchMain();
        View panel = main.findViewById(R.id.layout_server_list);
        click(main, R.id.layout_server);
        idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The arrow points down while the panel is open and up when it is closed; arrow() reads
        // which drawable resource it came from.
        assertEquals(R.drawable.ic_arrow_down, arrow(main));
        click(main, R.id.layout_server);
        idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.ic_arrow_up, arrow(main));

        click(main, R.id.layout_server);
        idleFor(Duration.ofMillis(400));
        RecyclerView list = main.findViewById(R.id.rv_server);
        // Row 1 is a free server, Germany: picking it closes the panel and changes both the label
        // and the VPN manager's current server.
        list.getChildAt(1).performClick();
        idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Germany", text(main, R.id.tv_name));
        assertEquals("Germany", main.getImContext().getVpnManager().currentServer().getName());

        click(main, R.id.layout_server);
        idleFor(Duration.ofMillis(400));
        click(main, R.id.iv_close_server_list);
        idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.ic_arrow_up, arrow(main));
    }

    @Test
    public void aVipServerAsksForTheUnlockAndStaysUnpicked() {
        MainActivity main = launchMain();
        click(main, R.id.layout_server);
        idleFor(Duration.ofMillis(400));
        ((RecyclerView) main.findViewById(R.id.rv_server)).getChildAt(2).performClick();
        // Row 2 needs VIP, so the tap opens a dialog instead and the default server stays picked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("United States", text(main, R.id.tv_name));
    }

    @Test
    public void aboutShowsTheAppAndOpensPrivacyTermsAndFeedback() {
        MainActivity main = launchMain();
        click(main, R.id.iv_menu);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("Banana VPN", text(about, R.id.about_us_name));
        assertEquals("version 1.0.0", text(about, R.id.about_us_version));
        assertEquals("About", text(about, R.id.common_title_txt));

        click(about, R.id.tv_privacy);
        // Peeking leaves the intent queued, so next() below can still build the ProtocolActivity
        // from it.
        Intent privacy = shadowOf(about).peekNextStartedActivity();
        assertFalse(privacy.hasExtra("PROTOCOL_TYPE"));
        assertTrue(text(next(about, ProtocolActivity.class), R.id.tv_protocol).startsWith("Privacy Policy"));
        click(about, R.id.tv_terms);
        assertTrue(text(next(about, ProtocolActivity.class), R.id.tv_protocol).startsWith("Terms of Service"));

        click(about, R.id.tv_feedback);
        // Feedback does not close the About page; the back button does.
        assertFalse(about.isFinishing());
        click(about, R.id.common_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void billingIsUnavailableSoOnlyAConfirmedSubscriptionTurnsVipOn() {
        // Pending start-up tasks run first; VIP then stays off until the subscription check
        // reports true through the billing listener.
        idle();
        assertFalse(app().isVip());
        BillingHelper.INSTANCE.getListener().onSubscriptionChecked(true);
        assertTrue(app().isVip());
    }

    @Test
    public void aRefusedPermissionStartsNoConnect() {
        MainActivity main = launchMain();
        click(main, R.id.layout_btn_connect);
        // receiveResult matches the request by intent, so the one from VpnService.prepare stands
        // for the permission screen the app asked for.
        shadowOf(main).receiveResult(VpnService.prepare(main), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(4, app().getVpnManager().vpnState());
        assertEquals("NO CONNECTION", text(main, R.id.tv_connection_state));
    }

    private static int arrow(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.iv_arrow)).getDrawable()).getCreatedFromResId();
    }
}
