/*
 * Keeps one list of event names per application context and logs each one; of() keys by the
 * application context, so every context of one app shares a tracker.
 */
package am.banana

import android.content.Context
import android.util.Log

import java.util.WeakHashMap

/** The app's event log, one for each application. */
class EventTracker private constructor() {
    val events = ArrayList<String>()

    fun track(name: String) {
        events.add(name)
        Log.i("EventTracker", name)
    }

    companion object {
        private val trackers = WeakHashMap<Context, EventTracker>()

        @JvmStatic
        fun of(context: Context): EventTracker =
            trackers.getOrPut(context.applicationContext) { EventTracker() }
    }
}
