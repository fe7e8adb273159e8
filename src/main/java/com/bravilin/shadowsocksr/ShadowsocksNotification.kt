/*
 * Keeps a VPN service in the foreground with one notification (id 1) and adjusts it as the screen
 * turns on and off: how prominent it is, and whether it shows live traffic. A broadcast receiver
 * passes screen actions to handleScreenAction, which acts only when forced or while the service
 * state is 2, and sets priority through updatePriority. On screen on it registers the
 * TrafficCallback with the service binder, so traffic updates rewrite the notification text; on
 * screen off it unregisters it. init must create the builder before bigTextStyle wraps it and
 * before the first forced update posts it. destroy() undoes the receiver, the callback and the
 * foreground state.
 */
package com.bravilin.shadowsocksr

import am.banana.IServiceCallback
import am.banana.ServicePrefs
import am.banana.StringIds

import amo.re.banana.ber.R

import android.app.KeyguardManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import android.os.RemoteException

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

class ShadowsocksNotification(internal val service: Service, private val profileName: String,
                              private val allowUserPresent: Boolean = false) {

    internal lateinit var builder: NotificationCompat.Builder
    /**
     * Created on first use and then reused, so register and unregister pass the same callback
     * object.
     */
    private val callbackLazy by lazy { TrafficCallback(this) }
    internal val bigTextStyle: NotificationCompat.BigTextStyle

    private val powerManager = service.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val keyguardManager = service.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    private val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Starts as true; the forced update in init compares the real screen state against this value.
     */
    private var screenOn = true
    private var screenReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = handleScreenAction(intent.action)
    }
    private var callbackRegistered = false

    init {
        createBuilder()
        bigTextStyle = NotificationCompat.BigTextStyle(builder)
        initScreenState()
        registerScreenReceiver(service, allowUserPresent)
    }

    fun destroy() {
        // Nulling the receiver makes a second destroy() skip unregisterReceiver, which throws for
        // a receiver that is already unregistered.
        screenReceiver?.let {
            service.unregisterReceiver(it)
            screenReceiver = null
        }
        unregisterCallbackIfRegistered()
        service.stopForeground(true)
        // Id 1 matches the id that showNotification() passes to startForeground.
        notificationManager.cancel(1)
    }




    val callback: TrafficCallback get() = callbackLazy
    val serviceState get() = when (service) {
        is BaseVpnService -> service.currentState()
        else -> 0
    }

    // <editor-fold defaultstate="collapsed" desc="Background handling">
    fun createBuilder() {
        // Create the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26. This one has minimal importance and no
            // sound.
            val channel =
                NotificationChannel("banana_sped", "bananaSpeed", NotificationManager.IMPORTANCE_MIN).apply {
                    setSound(null, null)
                }
            notificationManager.createNotificationChannel(channel)
        }
        builder = NotificationCompat.Builder(service, "banana_sped")
                .setWhen(0)
                .setColor(ContextCompat.getColor(service, R.color.app_color_primary))
                .setTicker(service.getString(StringIds.forward_success))
                .setContentTitle(profileName)
                .setSmallIcon(R.drawable.ic_notify_logo)
    }

    private fun initScreenState() {
        // forceUpdate is true here, so the first notification is posted whatever the service
        // state. For example, with the screen on and allowUserPresent false, updatePriority(false,
        // true) finds screenOn true != false, sets PRIORITY_MIN and shows the notification.
        handleScreenAction(if (powerManager.isInteractive) Intent.ACTION_SCREEN_ON else Intent.ACTION_SCREEN_OFF,
                true)
    }

    private fun registerScreenReceiver(service: Service, allowUserPresent: Boolean) {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            // User-present (unlock) events are received only when allowUserPresent and the
            // screen-on priority setting both hold.
            if (allowUserPresent && ServicePrefs.isScreenOnPriority()) {
                addAction(Intent.ACTION_USER_PRESENT)
            }
        }
        service.registerReceiver(screenReceiver, filter)
    }


    /**
     * When the service is not a BaseVpnService the binder lookup gives null and nothing is
     * registered.
     */
    fun registerCallback(callback: IServiceCallback) = when (service) {
        is BaseVpnService -> service.binder()
        else -> null
    }?.registerCallback(callback)

    /**
     * Posts the notification only when the screen state changed or force is set, so repeating the
     * same action does not repost it.
     */
    fun updatePriority(screenOn: Boolean, force: Boolean) = when {
        this.screenOn != screenOn -> {
            this.screenOn = screenOn
            builder.priority = if (screenOn) NotificationCompat.PRIORITY_LOW else NotificationCompat.PRIORITY_MIN
            showNotification()
        }
        force -> showNotification()
        else -> { }
    }
    fun showNotification() = service.startForeground(1, builder.build())

    fun unregisterCallbackIfRegistered() {
        if (callbackRegistered) {
            try {
                unregisterCallback(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            callbackRegistered = false
        }
    }


    private fun unregisterCallback(callback: IServiceCallback) = when (service) {
        is BaseVpnService -> service.binder()
        else -> null
    }?.unregisterCallback(callback)

    fun handleScreenAction(action: String?, forceUpdate: Boolean = false) {
        // Does nothing for a null action, or when the call is not forced and the service state is
        // not 2.
        if ((forceUpdate || serviceState == 2) && action != null) when (action) {
            Intent.ACTION_SCREEN_ON ->
                updatePriority(allowUserPresent && ServicePrefs.isScreenOnPriority() && !keyguardManager.isKeyguardLocked,
                        forceUpdate).also {
                    try {
                        registerCallback(callback)
                    } catch (e: RemoteException) {
                    }
                    callbackRegistered = true
                }
            Intent.ACTION_USER_PRESENT -> updatePriority(true, forceUpdate)
            Intent.ACTION_SCREEN_OFF ->
                updatePriority(allowUserPresent && !ServicePrefs.isScreenOnPriority(), forceUpdate).also {
                    unregisterCallbackIfRegistered()
                }
        }
    }
    // </editor-fold>
}
