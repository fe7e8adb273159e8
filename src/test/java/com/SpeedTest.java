/*
 * Follows the speed test and boost buttons through SpeedBoostActivity to LinkActivity, and checks
 * LinkActivity's formatting helpers. openTestPage asserts each page on the way and returns the
 * test page, and handshake reads the handshake time out of the result text. The tunnel builder is
 * shadowed because the boost test connects.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amo.re.banana.ber.R;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.view.View;

import com.bravilin.shadowsocksr.BaseVpnService;

import corall.ad.AdsModule;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = ShadowTunBuilder.class)
public class SpeedTest extends AppTestBase {
    /** From the main screen's speed test button to the test page. */
    private static LinkActivity openTestPage(MainActivity main) {
        click(main, R.id.tv_speed_test);
        assertEquals(3002, shadowOf(main).getNextStartedActivityForResult().requestCode);
        SpeedBoostActivity working = next(main, SpeedBoostActivity.class);
        assertEquals("Testing …", text(working, R.id.tv_speed_boost));
        // Two seconds let SpeedBoostActivity start the test page.
        idleFor(Duration.ofSeconds(2));
        LinkActivity page = next(working, LinkActivity.class);
        assertEquals("Testing ... ", text(page, R.id.tv_title));
        assertEquals("Testing ... ! (up to few minutes))", text(page, R.id.tv_test_desc));
        assertEquals("203.0.113.***", text(page, R.id.tv_server_name));
        return page;
    }

    private static int handshake(LinkActivity page) {
        assertEquals("Result", text(page, R.id.tv_title));
        // The whole text must match, newline included; group 1 holds the milliseconds, so "took 85
        // ms" gives 85.
        Matcher m = Pattern.compile("Success! \nHTTPS handshake took (\\d+) ms").matcher(text(page, R.id.tv_test_desc));
        assertTrue(m.matches());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void theSpeedTestShowsItsResultWhenThePingAdLoads() {
        AdsModule.setFill(true);
        LinkActivity page = openTestPage(launchMain());
        // One second covers the ads module's 500 ms load, which ends in onLoaded when fill is set.
        idleFor(Duration.ofSeconds(1));
        int ms = handshake(page);
        assertTrue(ms >= 70 && ms <= 120);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_test).getVisibility());
        // Time is not advanced after the retry, so the new result must be on the page when the
        // click returns.
        click(page, R.id.tv_retry_test);
        handshake(page);
        click(page, R.id.tv_close_test);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSpeedTestShowsItsResultWhenThePingAdFails() {
        // Without fill the ping ad load fails, yet the result is still shown.
        LinkActivity page = openTestPage(launchMain());
        idleFor(Duration.ofSeconds(1));
        handshake(page);
        click(page, R.id.iv_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void boostConnectsFirstThenOpensTheConnectedPage() {
        MainActivity main = launchMain();
        click(main, R.id.tv_boost);
        shadowOf(main).receiveResult(VpnService.prepare(main), Activity.RESULT_OK, null);
        assertEquals(BaseVpnService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        VpnTest.connect(main);
        idleFor(Duration.ofSeconds(21));
        // Drains the activities the connection started, so the peek below sees only what the boost
        // tap started.
        lastStarted();
        click(main, R.id.tv_boost);
        Intent boost = shadowOf(main).peekNextStartedActivity();
        // ACTION is 0 for a boost while connected; -1 would mean the extra is missing.
        assertEquals(0, boost.getIntExtra("ACTION", -1));
        SpeedBoostActivity working = next(main, SpeedBoostActivity.class);
        idleFor(Duration.ofSeconds(2));
        LinkActivity page = next(working, LinkActivity.class);
        assertEquals("Link Success", text(page, R.id.tv_title));
    }

    @Test
    public void maskIpAndFormatBytesFollowTheirRules() {
        // Built with new, so no lifecycle runs; maskIp and formatBytes are used on their own.
        LinkActivity link = new LinkActivity();
        assertEquals("1.2.3.***", link.maskIp("1.2.3.4"));
        // 1536 / 1024 = 1.5 gives 1.5KB, 1023 stays in bytes, and zero and negatives give 0B.
        assertEquals("1.5KB", link.formatBytes(1536));
        assertEquals("1.5MB", link.formatBytes(1572864));
        assertEquals("2.0GB", link.formatBytes(2L * 1024 * 1024 * 1024));
        assertEquals("1023B", link.formatBytes(1023));
        assertEquals("0B", link.formatBytes(0));
        assertEquals("0B", link.formatBytes(-5));
    }
}
