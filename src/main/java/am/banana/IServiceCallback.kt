package am.banana

import android.os.Binder

/** What the VPN service tells its registered callbacks. */
interface IServiceCallback {
    fun trafficUpdated(txRate: Long, rxRate: Long, txTotal: Long, rxTotal: Long)

    fun stateChanged(state: Int, profileName: String, message: String)

    abstract class Stub : Binder(), IServiceCallback
}
