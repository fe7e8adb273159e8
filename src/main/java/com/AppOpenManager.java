/*
 * Tracks whether the whole process is in the foreground and which activity was most recently
 * started or resumed, and reports the app's start and stop to the BaseApp as messages. The
 * constructor registers one instance both on ProcessLifecycleOwner and for per-activity callbacks,
 * so both streams update the same fields. A process start sends a first-start message once and a
 * plain start message after that. A process stop clears the remembered activity and sends a stop
 * message.
 */
package com;

import am.banana.AppMessage;

import amo.re.banana.ber.R;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import corall.base.app.BaseApp;

public class AppOpenManager
        implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Stays false until the first process ON_START and selects which start message id is sent.
     */
    public boolean started;
    /**
     * Only onActivityStarted, onActivityResumed and the process-level onStop write this;
     * onActivityDestroyed does not clear it, so it can still point at a destroyed activity until
     * another one starts or the process stops.
     */
    public Activity activity;
    public final BaseApp application;

    /**
     * Constructor
     * @param application Application
     */
    public AppOpenManager(BaseApp application) {
        this.application = application;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        application.registerActivityLifecycleCallbacks(this);
        started = false;
    }

    /**
     * get activity
     * @return Activity
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * has activity
     * @return boolean
     */
    public boolean hasActivity() {
        return this.activity != null;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // On the first foreground entry started is false, so msg_base_app_on_start_first goes out;
        // every later return from background sends msg_base_app_on_start.
        if (started) {
            if (application != null) {
                application.sendMessage(new AppMessage(R.id.msg_base_app_on_start, null));
            }
        } else {
            if (application != null) {
                application.sendMessage(new AppMessage(R.id.msg_base_app_on_start_first, null));
            }
        }
        // Set only after the message is sent, so the first call still sees false and picks the
        // first-start id.
        started = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Cleared because no activity is visible while the process is stopped; hasActivity returns
        // false until an activity starts again.
        this.activity = null;
        if (application != null)
            application.sendMessage(R.id.msg_base_app_on_stop);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

}
