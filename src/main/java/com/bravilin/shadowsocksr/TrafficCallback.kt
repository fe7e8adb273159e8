/*
 * Receives traffic figures from the VPN service, writes them into the notification's text and
 * reposts the notification so the change shows. The short content text holds the upload and
 * download rates, and the expanded big text adds both totals. Locale.ENGLISH keeps the number
 * formatting the same whatever the device language. State changes are ignored.
 */
package com.bravilin.shadowsocksr

import am.banana.IServiceCallback
import am.banana.StringIds
import am.banana.TrafficFormatter

import java.util.Locale

class TrafficCallback(private val notification: ShadowsocksNotification) : IServiceCallback.Stub() {
    override fun trafficUpdated(txRate: Long, rxRate: Long, txTotal: Long, rxTotal: Long) {
        val out = TrafficFormatter.formatBytes(txRate)
        val input = TrafficFormatter.formatBytes(rxRate)
        notification.builder
                .setContentText(String.format(Locale.ENGLISH,
                        notification.service.getString(StringIds.traffic_summary), out, input))
        notification.bigTextStyle.bigText(String.format(Locale.ENGLISH,
                notification.service.getString(StringIds.stat_summary), out, input,
                TrafficFormatter.formatBytes(txTotal), TrafficFormatter.formatBytes(rxTotal)))
        notification.showNotification()
    }

    override
    fun stateChanged(state: Int, profileName: String, message: String) = Unit
}
