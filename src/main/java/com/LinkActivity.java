/*
 * Result screen shown after a VPN connect or disconnect or during a connection test, with the case
 * chosen by the WITH_STATE extra: 0 connected, 1 disconnected, 2 test. initView triggers the
 * matching ad and picks which layout sections are visible. onAdEvent then reacts to ad messages.
 * For users without a subscription, checkAddTime either starts a one-second countdown or loads the
 * add-time reward ad and waits for its loaded message before counting. At the end of the countdown
 * the reward ad is shown and the screen closes. The countdown's Disposable is kept in a field so
 * onDestroy can stop the ticks.
 */
package com;

import am.banana.AdSlot;
import am.banana.CorTaskSign;
import am.banana.CountryFlags;
import am.banana.EventTracker;
import am.banana.MessageEvent;
import am.banana.Prefs;
import am.banana.TaskCallback;
import am.banana.TimeFormatter;

import amo.re.banana.ber.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.banana.base.BaseVpnActivity;
import com.banana.bean.VpnServerBean;
import com.google.android.material.button.MaterialButton;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class LinkActivity extends BaseVpnActivity implements TaskCallback<String> {
    /**
     * Read from WITH_IN in initView; when true, the reward-loaded event shows the close button but
     * returns before starting the countdown.
     */
    public boolean withIn;
    /**
     * Assigned in onSubscribe, so each startCountdown call replaces the stored handle with the
     * newest subscription.
     */
    private Disposable countdown;

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        Intrinsics.checkNotNullParameter(messageEvent, "messageEvent");

    }

    @Override
    public void onTaskSign(CorTaskSign corTaskSign) {
        Intrinsics.checkNotNullParameter(corTaskSign, "corTaskSign");

    }

    @Override
    public void onResult(String delay) {
        Intrinsics.checkNotNullParameter(delay, "delay");

    }

    @Override
    public void onTaskUpdate(CorTaskSign taskSign) {
    }

    @Override
    public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_link;
    }

    @Override
    public void initView() {
        // A missing extra defaults to 0 and is treated as the connected case.
        int state = getIntent().getIntExtra("WITH_STATE", 0);
        // The test state only preloads the LINK_PING ad and wires the test buttons; WITH_IN and
        // the add-time check are skipped.
        if (state == 2) {
            AdSlot.LINK_PING.load(false);
            bindTestButtons();
        } else {
            withIn = getIntent().getBooleanExtra("WITH_IN", false);
            if (withIn) {
                if (state == 0) {
                    // The event name is "connected_ad" followed by the current connection tag.
                    EventTracker.of(app).track(Intrinsics.stringPlus("connected_ad", app.getVpnManager().getConnectionTag()));
                    AdSlot.CONNECTED.show();
                } else if (state == 1) {
                    AdSlot.DISCONNECTED.show();
                }
            } else {
                // Without WITH_IN, the add-time flow starts right away. With WITH_IN it starts
                // later, when the connected interstitial closes.
                if (!app.isSubscribed()) {
                    checkAddTime();
                }
            }
        }

        VpnServerBean server = app.getVpnManager().currentServer();
        // Without a current server there is nothing to show, and the code below dereferences
        // server, so the screen closes and returns early.
        if (server == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_server_name)).setText(maskIp(server.getServer()));
        ((AppCompatImageView) findViewById(R.id.iv_country)).setImageResource(CountryFlags.INSTANCE.flagRes(server.getCountry()));

        switch (state) {
            case 0:
                ((TextView) findViewById(R.id.tv_title)).setText("Link Success");
                findViewById(R.id.layout_last_time).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_duration_time).setVisibility(View.GONE);
                findViewById(R.id.layout_upload).setVisibility(View.GONE);
                findViewById(R.id.layout_download).setVisibility(View.GONE);
                findViewById(R.id.layout_c).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_get).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_last_time)).setText(BananaApp.Companion.getInstance().
                        getVpnManager().currentServer().getTimeLimit() + " minutes");
                findViewById(R.id.tv_close).setOnClickListener(v -> onDisconnectClick());
                break;
            case 1:
                ((TextView) findViewById(R.id.tv_title)).setText("Service disconnected");
                findViewById(R.id.layout_last_time).setVisibility(View.GONE);
                findViewById(R.id.layout_duration_time).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_upload).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_download).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_c).setVisibility(View.GONE);
                findViewById(R.id.tv_get).setVisibility(View.VISIBLE);
                // CONNECTED_TIME defaults to the current time, so a missing preference gives a
                // duration of about 0; a stored value 90,000 ms in the past gives 90,000.
                long duration = System.currentTimeMillis()
                        - ((Number) Prefs.get
                        ("CONNECTED_TIME", System.currentTimeMillis())).longValue();
                ((TextView) findViewById(R.id.tv_duration_time)).setText(TimeFormatter.INSTANCE.formatDuration(duration));
                ((TextView) findViewById(R.id.tv_download)).setText
                        (formatBytes(BananaApp.Companion.getInstance().getDownloadBytes()));
                ((TextView) findViewById(R.id.tv_upload)).setText
                        (formatBytes(BananaApp.Companion.getInstance().getUploadBytes()));
                findViewById(R.id.tv_get).setOnClickListener(v -> onRewardClick());
                findViewById(R.id.tv_desc).setVisibility(View.GONE);
                break;
            case 2:
                ((TextView) findViewById(R.id.tv_title)).setText("Testing ... ");
                findViewById(R.id.layout_last_time).setVisibility(View.GONE);
                findViewById(R.id.layout_duration_time).setVisibility(View.GONE);
                findViewById(R.id.layout_upload).setVisibility(View.GONE);
                findViewById(R.id.layout_download).setVisibility(View.GONE);
                findViewById(R.id.layout_c).setVisibility(View.GONE);
                findViewById(R.id.tv_get).setVisibility(View.GONE);
                findViewById(R.id.tv_test_desc).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_test_desc)).setText("Testing ... ! (up to few minutes))");
                break;
            // Any other state leaves the inflated layout unchanged, but the back button below is
            // still wired.
            default:
                break;
        }

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick());
    }

    @Override
    public void initData() {

    }

    /**
     * WITH_REWARD_IN starts the countdown at once, whether or not the ad has loaded. Otherwise an
     * already loaded ADD_TIME ad starts it. Failing both, the ad is loaded and the close button
     * hidden until msg_ad_in_reward_loaded or an all-failed message arrives.
     */
    public final void checkAddTime() {
        boolean with = getIntent().getBooleanExtra("WITH_REWARD_IN", false);
        if (with) {
            startCountdown();
        } else {
            if (AdSlot.ADD_TIME.isLoaded()) {
                startCountdown();
            } else {
                AdSlot.ADD_TIME.getScene().load(false);
                findViewById(R.id.tv_add_time).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_desc).setVisibility(View.GONE);
                findViewById(R.id.tv_close).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the interval, so no tick reaches the views after destruction.
        if (countdown != null) countdown.dispose();
        super.onDestroy();
    }

    @Override
    public void onDelayedMessage(int msgId) {

    }

    @Override
    public void onAdEvent(int msgId, String sceneName) {
        Intrinsics.checkNotNullParameter(sceneName, "sceneName");
        if (msgId == R.id.msg_ad_interstitial_closed) {
            // Closing the CONNECTED interstitial is how the WITH_IN connected case reaches the
            // add-time flow.
            if (Intrinsics.areEqual(sceneName, AdSlot.CONNECTED.sceneName())) {
                if (!app.isSubscribed()) {
                    checkAddTime();
                }
            }
        } else if (msgId == R.id.msg_ad_in_reward_reward) {
            // Remaining time is the expiry instant minus now, in milliseconds, shown in whole
            // minutes by formatMinutes.
            long expire = app.getTimeManager().getExpireTime() - System.currentTimeMillis();
            ((TextView) findViewById(R.id.tv_last_time)).setText(TimeFormatter.INSTANCE
                    .formatMinutes(expire) + " min");
        } else {
            if (msgId == R.id.msg_ad_in_reward_reward) {
                finish();
            } else if (msgId == R.id.msg_ad_in_reward_loaded) {
                // Only the ADD_TIME scene's load reveals close here; loads of other reward scenes
                // are ignored.
                if (Intrinsics.areEqual(AdSlot.ADD_TIME.sceneName(), sceneName)) {
                    findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
                    if (withIn) return;
                    startCountdown();
                }
            } else if (msgId == R.id.msg_ad_interstitial_all_failed) {
                // When the add-time ad cannot load, its button and description are hidden and
                // close is shown. When the test ad cannot load, the test result is shown anyway.
                if (Intrinsics.areEqual(AdSlot.ADD_TIME.sceneName(), sceneName)) {
                    findViewById(R.id.tv_desc).setVisibility(View.GONE);
                    findViewById(R.id.tv_add_time).setVisibility(View.GONE);
                    findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
                } else {
                    if (Intrinsics.areEqual(AdSlot.LINK_PING.sceneName(), sceneName)) {
                        showTestResult();
                    }
                }
            } else if (msgId == R.id.msg_ad_interstitial_loaded) {
                // Only the test state shows LINK_PING on load; isFinishing stops an ad from
                // appearing over a closing screen.
                if (getIntent().getIntExtra("WITH_STATE", 0) == 2) {
                    if (Intrinsics.areEqual(AdSlot.LINK_PING.sceneName(), sceneName)) {
                        if (isFinishing()) return;
                        AdSlot.LINK_PING.show();
                        showTestResult();
                    }
                }
            }
        }
    }

    public final void showTestResult() {
        ((TextView) findViewById(R.id.tv_title)).setText("Testing ... ");
        int delay;
        // The delay shown is random. For VIP, nextInt(400) gives 0 to 399, and % 281 maps that to
        // 0 to 280, so 120 to 400 ms. Otherwise nextInt(120) % 51 gives 0 to 50, so 70 to 120 ms.
        if (app.getVpnManager().currentServer().isVip()) {
            delay = (120 + new Random().nextInt(400) % 281);
        } else {
            delay = 70 + new Random().nextInt(120) % 51;
        }
        ((TextView) findViewById(R.id.tv_title)).setText("Result");
        ((TextView) findViewById(R.id.tv_test_desc)).setText("Success! \nHTTPS handshake took " +
                delay + " ms");
        // The test layout, with its dismiss and retry buttons, becomes visible only once a result
        // exists.
        findViewById(R.id.layout_test).setVisibility(View.VISIBLE);
    }

    /**
     * Picks the largest unit the value reaches, using 1024 steps and one decimal. For example,
     * 1536 becomes 1.5KB, 3 * 1024 * 1024 becomes 3.0MB, 500 becomes 500B, and 0 or a negative
     * value becomes 0B.
     */
    public final String formatBytes(long bytes) {
        StringBuffer bytesString = new StringBuffer();
        DecimalFormat format = new DecimalFormat("###.0");
        if (bytes >= 1024 * 1024 * 1024) {
            double gb = bytes / (1024.0 * 1024 * 1024);
            bytesString.append(format.format(gb)).append("GB");
        } else if (bytes >= 1024 * 1024) {
            double mb = bytes / (1024.0 * 1024);
            bytesString.append(format.format(mb)).append("MB");
        } else if (bytes >= 1024) {
            double kb = bytes / 1024.0;
            bytesString.append(format.format(kb)).append("KB");
        } else if (bytes < 1024) {
            if (bytes <= 0) {
                bytesString.append("0B");
            } else {
                bytesString.append((int) bytes).append("B");
            }
        }
        return bytesString.toString();
    }

    public final void bindTestButtons() {
        //dismiss
        findViewById(R.id.tv_close_test).setOnClickListener(v -> finish());
        //retry
        findViewById(R.id.tv_retry_test).setOnClickListener(v -> showTestResult());
    }

    public final void startCountdown() {
        // The countdown length is the ad place's extra string in seconds; a non-numeric value
        // makes parseInt throw NumberFormatException.
        String time = AdSlot.FUNCTION_EXTRA_TIME.getScene().getHmAdUnionPlace().getExtra();
        int t = Integer.parseInt(time);
        // Emits 0 through t, the first at once and then one per second, so t = 5 gives 0, 1, 2, 3,
        // 4 and 5 over five seconds. Results are observed on the main thread because each tick
        // touches views.
        Observable.intervalRange(0, t + 1, 0, 1,
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkNotNullParameter(d, "d");
                        countdown = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        onTick(((Number) o).longValue());
                    }

                    public void onTick(long tick) {
                        // Ticks keep coming until the screen is destroyed. This guard stops view
                        // updates and ad shows on a finishing activity.
                        if (isFinishing()) return;
                        updateRemainingTime(tick);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                    }
                });
        findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_add_time).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
    }

    /**
     * The tick is compared with the same extra that startCountdown used.
     */
    public final void updateRemainingTime(long tick) {
        // Parsed again here rather than passed in, so the final tick is detected only if the extra
        // has not changed since startCountdown.
        String time = AdSlot.FUNCTION_EXTRA_TIME.getScene().getHmAdUnionPlace().getExtra();
        int t = Integer.parseInt(time);
        // On the last tick the reward ad is shown and the screen closed, but only if the ad is
        // loaded; otherwise nothing changes and the label keeps its last value, "1 s".
        if (tick == t) {
            if (AdSlot.ADD_TIME.isLoaded()) {
                if (isFinishing()) return;
                AdSlot.ADD_TIME.show();
                finish();
            }
        } else {
            ((MaterialButton) findViewById(R.id.tv_add_time)).setText(t - tick + " s");
        }
    }

    // Replaces the fourth dot-separated part with "***"
    public final String maskIp(String ip) {
        Iterator iterator = StringsKt.split(ip, new String[]{"."}, false, 0).iterator();
        String s = "";
        int i = 0;
        while (iterator.hasNext()) {
            String part = (String) iterator.next();
            s += (i != 3 ? part + "." : "***");
            i++;
        }
        return s;
    }

    private void onBackClick() {
        finish();
    }

    /**
     * Resets the ad reward expiry before closing; the disconnect handler below does the same.
     */
    private void onRewardClick() {
        BananaApp.Companion.getInstance().resetAdRewardExpire();
        finish();
    }

    private void onDisconnectClick() {
        BananaApp.Companion.getInstance().resetAdRewardExpire();
        finish();
    }
}
