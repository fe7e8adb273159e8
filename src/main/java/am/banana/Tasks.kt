/*
 * Runs the two server-list reads and reports them through callback interfaces. Each task runs on
 * the caller's thread, reloads the app's VpnCache, then reports start, the list or the error, and
 * completion, in that order.
 */
package am.banana

import android.content.Context

import com.BananaApp

class CorTaskSign(private val name: String) {
    fun taskName() = name
}

interface TaskListener<T> {
    fun onTaskStart()
    fun onTaskComplete(corTaskSign: CorTaskSign)
    fun onTaskResult(any: T)
    fun onError(s: String)
    fun onTaskCancel()
    fun onTaskRetry()
}

interface ResultCallback<T> {
    fun onTaskStart(corTaskSign: CorTaskSign)
    fun onLoading()
    fun onResult(value: T)
    fun onError(error: String)
    fun onTaskFinished(corTaskSign: CorTaskSign)
}

interface TaskCallback<T> {
    fun onResult(t: T)
    fun onTaskUpdate(taskSign: CorTaskSign)
    fun onError(error: String)
}

/** Task "loadvpn": reads the server list into the app's VpnCache at start. */
class LoadVpnTask(private val context: Context, private val listener: TaskListener<Any>) {
    fun execute(params: Any?) {
        // The context must be the BananaApp instance; any other context fails this cast.
        val app = context as BananaApp
        listener.onTaskStart()
        // reload returns null on success, otherwise the error text of the failed read or parse.
        val error = app.vpnCache.reload(app.entryParams())
        if (error == null) listener.onTaskResult(app.vpnCache.allVpnServerList) else listener.onError(error)
        // Sent after either outcome, so listeners always get the completion.
        listener.onTaskComplete(CorTaskSign("loadvpn"))
    }
}

/** Task "fetch_vpn": reads the server list again for the main screen. */
class MainEntryTask(private val callback: ResultCallback<Any>, private val listUrl: String) {
    fun execute(params: Any?) {
        val sign = CorTaskSign("fetch_vpn")
        val cache = BananaApp.getInstance().vpnCache
        callback.onTaskStart(sign)
        callback.onLoading()
        // Reads from the given list address, not from the app's entry parameters.
        val error = cache.reload(listUrl)
        if (error == null) callback.onResult(cache.allVpnServerList) else callback.onError(error)
        // Sent after either outcome, with the same sign as onTaskStart.
        callback.onTaskFinished(sign)
    }
}
