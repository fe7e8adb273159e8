/*
 * Ends one of three ways: the SPLASH ad is shown, the load fails or cannot start, or the 3 second
 * wait runs out. Each way calls openMain, which finishes the screen, so whichever comes first wins
 * and later ones stop at its isFinishing check. isShowing is static, readable from other code, and
 * true only from initView until openMain or onDestroy.
 */
package com;

import am.banana.AdSlot;

import amo.re.banana.ber.R;

import android.content.Intent;

import com.banana.base.BaseVpnActivity;

/**
 * The launcher: shows the SPLASH ad when it is ready, or waits up to 3 seconds for it to load,
 * then opens the main screen with WITH_OPEN_GUIDE.
 */
public final class SplashActivity extends BaseVpnActivity {
    public static boolean isShowing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open;
    }

    @Override
    public void initView() {
        isShowing = true;
        if (AdSlot.SPLASH.isLoaded()) {
            showSplashAd();
        } else if (AdSlot.SPLASH.load(false)) {
            // The timeout; if the ad loads or fails first, openMain finishes the screen before
            // this fires.
            sendMessageDelayed(3000, R.id.msg_splash_wait_delay);
        } else {
            openMain();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onAdEvent(int msgId, String sceneName) {
        // Ad events of other placements arrive here too and are ignored.
        if (!AdSlot.SPLASH.sceneName().equals(sceneName)) return;
        if (msgId == R.id.msg_ad_interstitial_loaded) {
            showSplashAd();
        } else if (msgId == R.id.msg_ad_interstitial_all_failed) {
            openMain();
        }
    }

    @Override
    public void onDelayedMessage(int msgId) {
        if (msgId == R.id.msg_splash_wait_delay) {
            openMain();
        }
    }

    private void showSplashAd() {
        AdSlot.SPLASH.show();
        // The main screen opens right after the show call.
        openMain();
    }

    private void openMain() {
        // Guards the second and later ways of ending once the first has finished the screen.
        if (isFinishing()) return;
        isShowing = false;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("WITH_OPEN_GUIDE", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
