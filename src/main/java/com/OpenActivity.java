/*
 * Hosts the app-open ad. If the OPEN ad is already loaded, it is bound to this activity. Otherwise
 * a load is tried, and the screen finishes at once if that call returns false. A 6000 ms delayed
 * message ends the wait in every case. Ad messages also close the screen, either when the ad
 * closes or after a late load, in which case the ad is then shown.
 */
package com;

import am.banana.AdSlot;
import am.banana.CorTaskSign;
import am.banana.MessageEvent;
import am.banana.OpenAd;

import amo.re.banana.ber.R;

import com.banana.base.BaseVpnActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenActivity extends BaseVpnActivity {
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        Intrinsics.checkNotNullParameter(messageEvent, "messageEvent");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open;
    }

    @Override
    public void initView() {
        isAdActivity = true;
        AdSlot openScene = AdSlot.OPEN;
        if (openScene.isLoaded()) {
            ((OpenAd) openScene.getScene()).bindActivity(this);
        } else {
            if (!AdSlot.tryLoad
                    (openScene, false, false, 3, null)) {
                finish();
                return;
            }

        }
        // Sets a six-second upper bound on the wait; the matching onDelayedMessage branch finishes
        // the screen.
        sendMessageDelayed(6000, R.id.msg_ad_open_wait_delay);
    }

    @Override
    public void onDelayedMessage(int msgId) {
        if (msgId == R.id.msg_ad_open_wait_delay) {
            finish();
        }
    }

    @Override
    public void onAdEvent(int msgId, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        if (msgId == R.id.msg_ad_open_closed) {
            finish();
        } else if (msgId == R.id.msg_ad_open_loaded) {
            // finish runs before show, so a late-loaded ad appears as this waiting screen closes.
            finish();
            AdSlot.OPEN.getScene().show();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onTaskSign(CorTaskSign corTaskSign) {
        Intrinsics.checkNotNullParameter(corTaskSign, "corTaskSign");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the waiting animation after the base class finishes its own teardown.
        findViewById(R.id.lav_waiting).clearAnimation();
    }
}
