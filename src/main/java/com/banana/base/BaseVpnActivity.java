/*
 * Base of every screen. onCreate sets the layout, registers the screen with the app, runs initView
 * and initData, then posts onPostInit to run after onCreate returns. A main-thread handler turns
 * sendMessageDelayed calls into onDelayedMessage callbacks; onDestroy unregisters the screen and
 * drops anything still pending. Subclasses override the empty hooks they need.
 */
package com.banana.base;

import am.banana.CorTaskSign;
import am.banana.MessageEvent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.BananaApp;

/**
 * Base of every screen: sets the layout from getLayoutId(), then runs initView() and initData().
 * It receives the app's ad events and, where useEventBus() says so, its messages; delayed
 * messages come back to onDelayedMessage.
 */
public abstract class BaseVpnActivity extends AppCompatActivity {
    protected BananaApp app;
    public boolean isAdActivity;
    /**
     * The delayed message's what is the id given to sendMessageDelayed; returning true marks it
     * handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        onDelayedMessage(msg.what);
        return true;
    });

    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is set before any subclass hook runs, so initView and initData can use it.
        app = BananaApp.getInstance();
        setContentView(getLayoutId());
        app.register(this);
        initView();
        initData();
        // Runs when the main thread reaches this post, after onCreate and the current lifecycle
        // step finish.
        handler.post(this::onPostInit);
    }

    @Override
    protected void onDestroy() {
        app.unregister(this);
        // Removes pending delayed messages and a not-yet-run onPostInit, so none reach a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Every view that the screens look up is in their layouts.
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public BananaApp getImContext() {
        return app;
    }

    public boolean useEventBus() {
        return false;
    }

    public void onMessageEvent(MessageEvent messageEvent) {
    }

    public void onAdEvent(int msgId, String sceneName) {
    }

    public void onTaskSign(CorTaskSign corTaskSign) {
    }

    public void onPostInit() {
    }

    /**
     * True once finishing or destroyed, when a dialog can no longer be shown on this screen.
     */
    public boolean shouldSkipDialogs() {
        return isFinishing() || isDestroyed();
    }

    public void sendMessageDelayed(long delayMillis, int what) {
        // The same id sent twice is delivered twice.
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessage(int what) {
        // Removes every pending message with that id.
        handler.removeMessages(what);
    }

    public void onDelayedMessage(int msgId) {
    }

    public String getResString(int id) {
        return getString(id);
    }

    public Drawable getDrawableCompat(int id) {
        return ContextCompat.getDrawable(this, id);
    }
}
