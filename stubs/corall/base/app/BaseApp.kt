package corall.base.app

import am.banana.AdEvent
import am.banana.AppMessage
import am.banana.BaseBeanManager
import am.banana.BaseMessage
import am.banana.ModuleInfo

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper

import com.banana.base.BaseVpnActivity

/**
 * Stand-in for the maker's app SDK base class, which is not served anywhere. onCreate runs
 * initialize(): the bean manager and the modules. It keeps the subscription flag and a message
 * bus: a message reaches onMessage and every live BaseVpnActivity that uses the event bus; an ad
 * event reaches onAdEvent and every live BaseVpnActivity.
 */
abstract class BaseApp : Application() {

    private var subscribed = false
    private val modules = HashMap<String, BaseModule>()
    private val activities = ArrayList<BaseVpnActivity>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        initialize()
    }

    open fun initialize() {
        createBeanManager()
        for (info in createModules()) {
            modules[info.name] = info.module
            if (info.isAutoInit()) info.module.init()
        }
    }

    abstract fun createBeanManager(): BaseBeanManager

    open fun createModules(): ArrayList<ModuleInfo> = ArrayList()

    fun getModule(name: String): BaseModule? = modules[name]

    open fun isSubscribed(): Boolean = subscribed

    open fun setSubscribed(z: Boolean) {
        subscribed = z
    }

    open fun onMessage(msg: BaseMessage) {}

    open fun onAdEvent(adEvent: AdEvent) {}

    fun register(activity: BaseVpnActivity) {
        activities.add(activity)
    }

    fun unregister(activity: BaseVpnActivity) {
        activities.remove(activity)
    }

    fun topActivity(): Activity? = activities.lastOrNull()

    fun sendMessage(message: AppMessage) {
        onMessage(message)
        for (activity in activities.toList()) {
            if (activity.useEventBus()) activity.onMessageEvent(message)
        }
    }

    fun sendMessage(id: Int) = sendMessage(AppMessage(id, null))

    fun postMessage(message: AppMessage) {
        handler.post { sendMessage(message) }
    }

    fun sendAdEvent(event: AdEvent) {
        onAdEvent(event)
        for (activity in activities.toList()) activity.onAdEvent(event.id(), event.sceneName)
    }

    companion object {
        private lateinit var instance: BaseApp

        @JvmStatic
        fun getInstance(): BaseApp = instance
    }
}

/** Stand-in for the SDK's module base: a module that is auto-initialized gets init() at start. */
open class BaseModule {
    open fun init() {}
}
