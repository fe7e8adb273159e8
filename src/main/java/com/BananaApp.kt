/*
 * Sets up the app for the main process only: the VPN manager, server list loading, ads and
 * subscription billing, and a time limit on each VPN session. The session limit is kept as an
 * absolute expire timestamp in sharedPref. Connecting sets it from the server's free minutes,
 * reward ads extend it, and an expire message disconnects only if its timestamp still matches.
 * Traffic figures reported by the VPN service arrive in the rate and byte fields through
 * trafficCallback. sharedPref needs createBeanManager() to have run, and vpnCache needs
 * initialize() to have run in the main process.
 */
package com

import am.banana.AdEvent
import am.banana.AppBeanManager
import am.banana.AppInitializer
import am.banana.AppMessage
import am.banana.Base64Decoder
import am.banana.BaseBeanManager
import am.banana.BaseMessage
import am.banana.BillingHelper
import am.banana.BillingListener
import am.banana.CipherHelper
import am.banana.FuncIntervalManager
import am.banana.IServiceCallback
import am.banana.LoadVpnTask
import am.banana.ModuleInfo
import am.banana.ProcessHelper
import am.banana.RocketSharedPrefManager
import am.banana.Prefs
import am.banana.TaskListener
import am.banana.CorTaskSign
import am.banana.VpnCache
import am.banana.VpnManager

import amo.re.banana.ber.R

import android.content.Context
import android.content.Intent

import androidx.multidex.MultiDex

import com.android.billingclient.api.BillingClient

import corall.ad.AdsModule
import corall.base.app.BaseApp

class BananaApp : BaseApp(), TaskListener<Any> {

    private var vpnManagerInstance: VpnManager? = null

    // Created on first access
    @get:JvmName("lazyVpnManager")
    val vpnManager: VpnManager
        get() {
            if (vpnManagerInstance == null) {
                vpnManagerInstance = VpnManager()
            }
            return vpnManagerInstance!!
        }

    /**
     * Assigned only by initialize() in the main process, so reading it in another process or
     * before that call throws UninitializedPropertyAccessException.
     */
    lateinit var vpnCache: VpnCache
    /**
     * Set by createBeanManager(). sharedPref dereferences it with !!, so sharedPref cannot be read
     * before that call.
     */
    var appBeanManager: AppBeanManager? = null
    var adRewardExpire = 0L
    var subscriptionExpire = 0L
    /**
     * Set by a reward-unlock ad event and cleared each time the VPN reaches state 2.
     */
    var rewardUnlocked = false
    var uploadRate = 0L
    var downloadRate = 0L
    var downloadBytes = 0L
    var uploadBytes = 0L
    private val msgReceivers = ArrayList<ModuleInfo>()

    override fun onTaskCancel() {}
    override fun isSubscribed(): Boolean {
        return super.isSubscribed()
    }

    override fun onTaskRetry() {
    }

    override fun createBeanManager(): BaseBeanManager {
        appBeanManager = AppBeanManager(this)
        return appBeanManager as AppBeanManager
    }

    override fun setSubscribed(z: Boolean) {
        super.setSubscribed(z)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun initialize() {
        // Runs before the main-process check, so every process of the app gets the same cipher
        // shift.
        CipherHelper.setShift(-cipherShift())
        // The rest of setup runs only in the main process; other processes stop here.
        if (!ProcessHelper.isMainProcess())
            return
        AppInitializer.getInstance().setup(this, false)
        super.initialize()
        vpnCache = VpnCache()
        // The task reports back through onTaskComplete, which posts msg_app_vpn_list_loaded when
        // the task name is "loadvpn".
        LoadVpnTask(this, this).execute(null)
        initAds()
    }

    override fun createModules(): ArrayList<ModuleInfo> {
        val modules = ArrayList<ModuleInfo>()
        val adsModule = ModuleInfo("ad_m", AdsModule(this, "ad_m"))
        // The ads module is not started automatically; initAds() sets it up explicitly with its
        // config.
        adsModule.setAutoInit(false)
        modules.add(adsModule)
        return modules
    }

    override fun onAdEvent(adEvent: AdEvent) {
        if (adEvent.id() == R.id.msg_ad_unlock_reward) {
            rewardUnlocked = true
            sharedPref.setExpireTime(0L)
        } else if (adEvent.id() == R.id.msg_ad_in_reward_reward) {
            val über = vpnManager.currentServer()
            // Extends the current expire timestamp by the server's reward minutes in milliseconds:
            // 30 reward minutes adds 30 * 60 * 1000 = 1,800,000 ms.
            sharedPref.setExpireTime(sharedPref.expireTime() + über.rewardMinutes() * 60 * 1000)
        }
    }

    override fun onMessage(msg: BaseMessage) {
        when (msg.id()) {
            R.id.msg_app_vpn_state_update -> {
                when (msg.data() as Int) {
                    // State 2 is the value isVpnConnected() treats as connected. The session may
                    // then last the server's free minutes from now, so 10 free minutes gives now +
                    // 600,000 ms. The connect moment is also saved under CONNECTED_TIME.
                    2 -> {
                        sharedPref.setExpireTime(System.currentTimeMillis() + vpnManager.currentServer().freeMinutes() * 60 * 1000)
                        Prefs.putLong("CONNECTED_TIME", System.currentTimeMillis())
                        rewardUnlocked = false
                    }
                    4 -> {
                        sharedPref.setExpireTime(0L)
                    }
                }
            }
            R.id.msg_app_vpn_connect_expire -> {
                val expire = sharedPref.expireTime()
                val expireVal = msg.data()
                // Disconnects only when the message carries a Long equal to the stored expire
                // time. If a reward has moved the expire time since the message was created, the
                // old value no longer matches and the message is ignored.
                if (expireVal is Long) {
                    if (expire == expireVal) {
                        if (vpnManager.isRunning()) {
                            try {
                                vpnManager.disconnect()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            R.id.msg_app_main_func_interval -> {
                FuncIntervalManager.getInstance().record(msg.data() as String, false)
            }
            R.id.msg_base_app_on_start -> {
                // The open screen is shown on app start unless the splash screen is already up.
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                if (!SplashActivity.isShowing) {
                    val intent = Intent(this, OpenActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onTaskStart() {

    }

    override fun onTaskComplete(corTaskSign: CorTaskSign) {
        if (corTaskSign.taskName() == "loadvpn") {
            postMessage(AppMessage(R.id.msg_app_vpn_list_loaded, null))
        }
    }

    override fun onError(s: String) {
    }

    override fun onTaskResult(any: Any) {
    }

    fun isVpnConnected(): Boolean {
        // Uses the same state value 2 that onMessage uses to start the free-time window.
        return vpnManager.vpnState() == 2
    }

    fun getAdsModule(): AdsModule {
        // Looks up the module registered under "ad_m" in createModules(); the cast relies on that
        // entry being the AdsModule.
        return getModule("ad_m") as AdsModule
    }

    fun resetSubscriptionExpire() {
        subscriptionExpire = 0L
        subscriptionExpire = 0L
    }

    fun initAds() {

        val config = AdsModule.Config()
        // The shift given here is the same negated cipherShift() that initialize() passes to
        // CipherHelper.
        config.appAbbr("abbr").cloudUrl(cloudUrl)
            .enabled(true).shift(-cipherShift())
            .debug(false).appId("YOUR_APP_ID")
            .admobAppId("ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
        getAdsModule().setup(config)

        // The listener is registered before queryPurchases(), so it is in place when that query
        // reports a result.
        BillingHelper.init(object : BillingListener {
            override fun onSetupFailed(i: Int) {
            }

            override fun onDisconnected() {
            }

            override fun onPurchaseSuccess() {
            }

            override fun onSubscriptionChecked(z: Boolean) {
                // The subscribed flag is updated for both outcomes, but msg_app_subscription_on is
                // sent only when the check returns true.
                setSubscribed(z)
                z.let {
                    if (it) {
                        sendMessage(R.id.msg_app_subscription_on)
                    }
                }
                onSubscriptionChanged()
            }

            override fun onClientReady(billingClient: BillingClient) {}

            override fun onPurchaseCanceled() {
            }
        })
        // "subs" is the Play Billing product type for subscriptions.
        BillingHelper.queryPurchases("subs")
        
    }
    
    private fun onSubscriptionChanged() {
        
    }

    override fun onCreate() {
        super.onCreate()
        if (!ProcessHelper.isMainProcess())
            return
        // Each start of the main process begins with no pending expire time.
        sharedPref.setExpireTime(0L)
    }

    // Rates and totals that the VPN service reports while connected, for the main screen and the
    // result page.
    val trafficCallback = object : IServiceCallback.Stub() {
        override fun trafficUpdated(txRate: Long, rxRate: Long, txTotal: Long, rxTotal: Long) {
            downloadRate = rxRate
            uploadRate = txRate
            downloadBytes = rxTotal
            uploadBytes = txTotal
        }

        override fun stateChanged(state: Int, profileName: String, message: String) {}
    }

    fun getVpnManager(): VpnManager = vpnManager

    fun isVip() = isSubscribed()

    fun isUnlocked() = rewardUnlocked

    fun vpnTimer() = sharedPref

    fun getTimeManager() = sharedPref

    // The server list's address: a setting points it at the list to read.
    fun entryParams(): String = System.getProperty("banana.list.url", "")

    fun resetAdRewardExpire() {
        adRewardExpire = 0L
    }

    private fun cipherShift() = 0

    companion object {
        /**
         * Casts the BaseApp singleton, so this works only when that instance is a BananaApp.
         */
        @JvmStatic
        fun getInstance(): BananaApp = BaseApp.getInstance() as BananaApp

        @get:JvmName("instance")
        val instance: BananaApp
            get() = getInstance()
    }

    // Each character of the decoded text is shifted back by cipherShift()
    val vpnDomain: String
        get() {
            // Decoded again on every read; the result is not cached.
            val encoded = "fsKKworChsKJUEVFd8KDwoXCgnt6ecKFwoLChcKIwoZ+woXChHtEwolJRHfChkPCicKFwovCin57d8KJwopDR0R3woN3wpDChcKEd8KNwolEecKFwoNFecKFwoh3woLCgnd4RXd4eMKIdcKC"
            val decoded = String(Base64Decoder.decode(encoded))
            val sb = StringBuilder()
            for (ch in decoded) {
                sb.append(ch - cipherShift())
            }
            return sb.toString()
        }

    val cloudUrl: String
        get() {
            // Built the same way as vpnDomain, and likewise recomputed on each read.
            val encoded = "fsKKworChsKJUEVFd8KDwoXCgnt6ecKFwoLChcKIwoZ+woXChHtEwolJRHfChkPCicKFwovCin57d8KJwopDR0R3woN3wpDChcKEd8KNwolEecKFwoNFecKFwoh3woLCgnd4RXd4eMKI"
            val decoded = String(Base64Decoder.decode(encoded))
            val sb = StringBuilder()
            for (ch in decoded) {
                sb.append(ch - cipherShift())
            }
            return sb.toString()
        }

    val sharedPref: RocketSharedPrefManager
        get() = appBeanManager!!.rocketSharedPrefManager



}
