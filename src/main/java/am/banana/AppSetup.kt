package am.banana

import android.app.Application

import com.AppOpenManager

import corall.base.app.BaseApp
import corall.base.app.BaseModule

class ModuleInfo(val name: String, val module: BaseModule) {
    private var autoInit = true

    fun setAutoInit(autoInit: Boolean) {
        this.autoInit = autoInit
    }

    fun isAutoInit() = autoInit
}

abstract class BaseBeanManager

class AppBeanManager(app: BaseApp) : BaseBeanManager() {
    val rocketSharedPrefManager = RocketSharedPrefManager(app)
}

/** Builds the parts that exist once per process: the app-open tracking of AppOpenManager. */
class AppInitializer private constructor() {
    private var app: BaseApp? = null

    fun setup(app: BaseApp, debug: Boolean) {
        if (this.app === app) return
        this.app = app
        AppOpenManager(app)
    }

    companion object {
        private val instance = AppInitializer()

        @JvmStatic
        fun getInstance() = instance
    }
}

object ProcessHelper {
    fun isMainProcess() = Application.getProcessName() == BaseApp.getInstance().packageName
}

object AppInfo {
    @JvmStatic
    fun getVersionName(): String {
        val app = BaseApp.getInstance()
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}

/** Keeps the shift of the hidden texts; nothing here decodes them. */
object CipherHelper {
    private var shift = 0

    fun setShift(shift: Int) {
        this.shift = shift
    }
}

/** The hidden texts are not decoded here: decode gives no bytes. */
object Base64Decoder {
    fun decode(text: String) = ByteArray(0)
}

/** Records when each timed function was last used. */
class FuncIntervalManager private constructor() {
    private val records = HashMap<String, Long>()

    fun record(name: String, clear: Boolean) {
        if (clear) records.remove(name) else records[name] = System.currentTimeMillis()
    }

    companion object {
        private val instance = FuncIntervalManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
