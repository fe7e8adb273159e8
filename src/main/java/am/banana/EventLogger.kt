package am.banana

import android.content.Context
import android.util.Log

import java.util.WeakHashMap

/** The app's event log, one for each application. */
class EventLogger private constructor() {
    val events = ArrayList<String>()

    fun logEvent(name: String) {
        events.add(name)
        Log.i("EventLogger", name)
    }

    fun track(name: String) = logEvent(name)

    companion object {
        private val loggers = WeakHashMap<Context, EventLogger>()

        @JvmStatic
        fun getInstance(context: Context): EventLogger =
            loggers.getOrPut(context.applicationContext) { EventLogger() }

        fun of(context: Context) = getInstance(context)
    }
}
