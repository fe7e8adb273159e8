/*
 * Reads and writes the app's private preferences file "banana", and keeps the end of the free-time
 * window there. Setting that end also schedules a main-thread message for the moment it is
 * reached.
 */
package am.banana

import amo.re.banana.ber.R

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import corall.base.app.BaseApp

/** The app's one preference store. */
object Prefs {
    /**
     * Looked up again on each access rather than held.
     */
    private val prefs: SharedPreferences
        get() = BaseApp.getInstance().getSharedPreferences("banana", Context.MODE_PRIVATE)

    @JvmStatic
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * Returns the value boxed as Any, so callers cast it, as expireTime does to Long.
     */
    @JvmStatic
    fun get(key: String, default: Long): Any = prefs.getLong(key, default)

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)
}

object ServicePrefs {
    fun isScreenOnPriority() = Prefs.getBoolean("SCREEN_ON_PRIORITY", false)
}

/**
 * The end of the free-time window. Setting a time in the future sends msg_app_vpn_connect_expire
 * carrying that time when it comes.
 */
class RocketSharedPrefManager(private val app: BaseApp) {
    private val handler = Handler(Looper.getMainLooper())

    fun expireTime() = Prefs.get("EXPIRE_TIME", 0L) as Long

    fun setExpireTime(time: Long) {
        Prefs.putLong("EXPIRE_TIME", time)
        val delay = time - System.currentTimeMillis()
        // A time now or in the past is only stored. Earlier postings are not removed, so each set
        // time still fires its own message, carrying its own time.
        if (delay > 0) {
            handler.postDelayed({ app.sendMessage(AppMessage(R.id.msg_app_vpn_connect_expire, time)) }, delay)
        }
    }

    /**
     * endTime, updateEndTime and getExpireTime are other names for expireTime and setExpireTime.
     */
    fun endTime() = expireTime()

    fun updateEndTime(time: Long) = setExpireTime(time)

    fun getExpireTime() = expireTime()
}
