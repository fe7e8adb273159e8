package corall.ad

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView

import corall.base.app.BaseApp
import corall.base.app.BaseModule

/**
 * Stand-in for the ad SDK: there is no ad network here. setup() reads the placements (name, kind,
 * extra) from places.txt beside this file, which stands in for the cloud configuration; the
 * config's other values are taken and not used. A load of a known placement takes half a second
 * and fills nothing, ending in onFailed, unless a test or a try sets [fill]: then it ends in onLoaded, and a
 * show of the loaded ad stays up for a second, then ends in onReward (reward placements) and
 * onClosed. A banner is a plain placeholder view.
 */
class AdsModule(app: BaseApp, val name: String) : BaseModule() {

    class Config {
        internal var enabled = false

        fun appAbbr(abbr: String) = this
        fun cloudUrl(url: String) = this
        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun shift(shift: Int) = this
        fun debug(debug: Boolean) = this
        fun appId(id: String) = this
        fun admobAppId(id: String) = this
    }

    class HmAdUnionPlace(val name: String, val kind: String, val extra: String)

    interface Listener {
        fun onLoaded()
        fun onFailed()
        fun onReward()
        fun onClosed()
    }

    private val places = HashMap<String, HmAdUnionPlace>()
    private val loaded = HashSet<String>()
    private val showOnLoad = HashSet<String>()
    private val handler = Handler(Looper.getMainLooper())

    fun setup(config: Config) {
        if (!config.enabled) return
        javaClass.getResourceAsStream("places.txt")?.bufferedReader()?.forEachLine { line ->
            val parts = line.trim().split(Regex("\\s+"))
            if (!line.startsWith("#") && parts.size >= 2) {
                places[parts[0]] = HmAdUnionPlace(parts[0], parts[1], parts.getOrElse(2) { "" })
            }
        }
    }

    fun place(name: String): HmAdUnionPlace? = places[name]

    fun isLoaded(name: String) = name in loaded

    /** Returns false when no load can start: the placement is not in the config. */
    fun load(name: String, listener: Listener): Boolean {
        if (name !in places) return false
        handler.postDelayed({
            if (fill) {
                loaded.add(name)
                listener.onLoaded()
                if (showOnLoad.remove(name)) show(name, listener)
            } else {
                showOnLoad.remove(name)
                listener.onFailed()
            }
        }, LOADING_MILLIS)
        return true
    }

    /** Shows a loaded ad; with whenLoaded, an ad that is not loaded yet is loaded and then shown. */
    fun show(name: String, listener: Listener, whenLoaded: Boolean = false): Boolean {
        if (!loaded.remove(name)) {
            if (whenLoaded && load(name, listener)) showOnLoad.add(name)
            return false
        }
        handler.postDelayed({
            if (places[name]?.kind == "reward") listener.onReward()
            listener.onClosed()
        }, SHOWN_MILLIS)
        return true
    }

    fun destroy(name: String) {
        loaded.remove(name)
    }

    fun bannerView(context: Context): View = TextView(context).apply {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F))
        minHeight = (50 * context.resources.displayMetrics.density).toInt()
    }

    companion object {
        private const val LOADING_MILLIS = 500L
        private const val SHOWN_MILLIS = 1000L

        /** Off by default: only a test's or a try's own call makes loads fill. */
        @JvmStatic
        var fill = false
    }
}
