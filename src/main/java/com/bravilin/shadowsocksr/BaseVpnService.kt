/*
 * A start command moves the manager from 4 to 1, and startVpn, posted to the main thread, builds
 * the interface and moves to 2 or back to 4. stopVpn moves through 3 to 4 and is reached from
 * disconnect, revocation and destruction. Each state change goes to the manager and to every
 * registered callback. While connected, trafficTick reports every second; all work runs on the
 * main looper, so the callback list and byte counters are only touched there.
 */
package com.bravilin.shadowsocksr

import am.banana.IServiceCallback

import android.content.Intent
import android.net.TrafficStats
import android.net.VpnService
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor

import com.BananaApp

import java.net.InetAddress

/**
 * The VPN service: sets up the tunnel interface for the current server, reports each state
 * through the VPN manager, keeps the foreground notification while connected, and hands the
 * traffic to its callbacks once a second. The device's own totals stand in for the tunnel's
 * counters; the proxy client that would carry the packets is not part of this app.
 */
class BaseVpnService : VpnService() {

    inner class ServiceBinder : Binder() {
        fun registerCallback(callback: IServiceCallback) {
            // A callback already registered is not added twice, so it gets each report once.
            if (callback !in callbacks) callbacks.add(callback)
        }

        fun unregisterCallback(callback: IServiceCallback) {
            callbacks.remove(callback)
        }
    }

    private val callbacks = ArrayList<IServiceCallback>()
    private val binder = ServiceBinder()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Looked up from the app on each access.
     */
    private val manager get() = BananaApp.getInstance().getVpnManager()
    private var tun: ParcelFileDescriptor? = null
    private var notification: ShadowsocksNotification? = null
    private var txStart = 0L
    private var rxStart = 0L
    private var txLast = 0L
    private var rxLast = 0L
    private val trafficTick = object : Runnable {
        override fun run() {
            // Reposts itself, so it runs every second until stopVpn clears the handler.
            reportTraffic()
            handler.postDelayed(this, 1000)
        }
    }

    fun binder() = binder

    fun currentState() = manager.vpnState()

    override fun onCreate() {
        super.onCreate()
        // Lets the manager's disconnect reach this service.
        manager.service = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only a start from state 4 does anything; a command while connecting, connected or
        // stopping is ignored.
        if (manager.vpnState() == 4) {
            setState(1)
            // State 1 goes out first; building the interface follows on a later main-thread turn.
            handler.post { startVpn() }
        }
        return START_NOT_STICKY
    }

    private fun startVpn() {
        val server = manager.currentServer()
        tun = Builder()
            .setSession(server.name)
            .addAddress(InetAddress.getByAddress(byteArrayOf(10, 7, 0, 1)), 32)
            .addRoute(InetAddress.getByAddress(ByteArray(4)), 0)
            .establish()
        // establish() returns null when the app is not prepared for VPN use, so the state goes
        // back to 4 and the service stops.
        if (tun == null) {
            setState(4)
            stopSelf()
            return
        }
        // Baselines: the first tick reports the bytes since start as both rate and total.
        txStart = totalTx()
        rxStart = totalRx()
        txLast = txStart
        rxLast = rxStart
        setState(2)
        notification = ShadowsocksNotification(this, server.name)
        binder.registerCallback(BananaApp.getInstance().trafficCallback)
        handler.postDelayed(trafficTick, 1000)
    }

    fun stopVpn() {
        // Acts only in states 1 and 2, so revoke, disconnect and destroy together stop once; the
        // later calls find state 4.
        if (!manager.isRunning()) return
        setState(3)
        // Removes the traffic tick and any startVpn not yet run.
        handler.removeCallbacksAndMessages(null)
        binder.unregisterCallback(BananaApp.getInstance().trafficCallback)
        notification?.destroy()
        notification = null
        tun?.close()
        tun = null
        setState(4)
        stopSelf()
    }

    override fun onRevoke() = stopVpn()

    override fun onDestroy() {
        stopVpn()
        // Clears the manager's reference only if no newer service has replaced it.
        if (manager.service === this) manager.service = null
        super.onDestroy()
    }

    private fun setState(state: Int) {
        manager.updateState(state)
        // Iterates a copy, so a callback may unregister during the call.
        for (callback in callbacks.toList()) callback.stateChanged(state, manager.currentServer().name, "")
    }

    /**
     * TrafficStats gives a negative value when unsupported; that counts as zero.
     */
    private fun totalTx() = maxOf(TrafficStats.getTotalTxBytes(), 0L)

    private fun totalRx() = maxOf(TrafficStats.getTotalRxBytes(), 0L)

    private fun reportTraffic() {
        val tx = totalTx()
        val rx = totalRx()
        for (callback in callbacks.toList()) {
            // If start was 800, last 1,000 and now 1,500 bytes sent, the rate is 500 and the total
            // 700.
            callback.trafficUpdated(tx - txLast, rx - rxLast, tx - txStart, rx - rxStart)
        }
        txLast = tx
        rxLast = rx
    }
}
