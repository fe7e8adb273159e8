package am.banana

import amo.re.banana.ber.R

import android.app.Activity

import com.BananaApp

import corall.ad.AdsModule

/**
 * A placement's scene: loads and shows its ad through the ads module and sends what happens as
 * ad events (the ids its screens compare) on the app's message bus. An id of 0 sends nothing.
 */
open class AdScene(val sceneName: String, private val loadedId: Int = 0, private val closedId: Int = 0,
                   private val rewardId: Int = 0) : AdsModule.Listener {
    private val ads get() = BananaApp.getInstance().getAdsModule()

    val hmAdUnionPlace: AdsModule.HmAdUnionPlace
        get() = ads.place(sceneName) ?: AdsModule.HmAdUnionPlace(sceneName, "function", "0")

    fun isLoaded() = ads.isLoaded(sceneName)

    /** Returns false when no load can start. */
    fun load(force: Boolean) = (!force && isLoaded()) || ads.load(sceneName, this)

    open fun show() {
        ads.show(sceneName, this)
    }

    /** Shows the ad, loading it first when it is not loaded yet. */
    fun showAd() {
        ads.show(sceneName, this, true)
    }

    fun destroy() = ads.destroy(sceneName)

    fun bannerView() = ads.bannerView(BananaApp.getInstance())

    override fun onLoaded() = send(loadedId)

    override fun onFailed() = send(R.id.msg_ad_interstitial_all_failed)

    override fun onReward() = send(rewardId)

    override fun onClosed() = send(closedId)

    private fun send(id: Int) {
        if (id != 0) BananaApp.getInstance().sendAdEvent(AdEvent(id, sceneName))
    }
}

class OpenAd(name: String) : AdScene(name, R.id.msg_ad_open_loaded, R.id.msg_ad_open_closed) {
    /** Shows the loaded open ad over the given screen. */
    fun bindActivity(activity: Activity) = show()
}

class InterstitialScene(name: String) :
    AdScene(name, R.id.msg_ad_interstitial_loaded, R.id.msg_ad_interstitial_closed)

class RewardScene(name: String, loadedId: Int, rewardId: Int, closedId: Int) :
    AdScene(name, loadedId, closedId, rewardId) {
    private var rewarded = false

    fun isRewarded() = rewarded

    override fun show() {
        rewarded = false
        super.show()
    }

    override fun onReward() {
        rewarded = true
        super.onReward()
    }
}

/** The guide placement: showing it shows the guide over the screen in front. */
class GuideScene(name: String) : AdScene(name) {
    override fun show() {
        BananaApp.getInstance().topActivity()?.let { GuideDialog(it).show() }
    }
}

/** The ad placements, with the scene of each. */
enum class AdSlot(private val create: (String) -> AdScene) {
    OPEN(::OpenAd),
    SPLASH(::InterstitialScene),
    CONNECTED(::InterstitialScene),
    DISCONNECTED(::InterstitialScene),
    DISCONNECT_ASK(::InterstitialScene),
    EXIT_APP(::InterstitialScene),
    LINK_PING(::InterstitialScene),
    ADD_TIME_2(::InterstitialScene),
    ADD_TIME({ RewardScene(it, R.id.msg_ad_in_reward_loaded, R.id.msg_ad_in_reward_reward, R.id.msg_ad_interstitial_closed) }),
    UNLOCK_SERVER({ RewardScene(it, R.id.msg_ad_interstitial_loaded, R.id.msg_ad_unlock_reward, R.id.msg_ad_unlock_close) }),
    MAIN_BANNER({ AdScene(it, R.id.msg_ad_common_scene_loaded) }),
    MAIN_BANNER_ONLINE({ AdScene(it, R.id.msg_ad_common_scene_loaded) }),
    FUNCTION_EXTRA_TIME({ AdScene(it) }),
    FUNCTION_ADD_TIME_INTERVAL({ AdScene(it) }),
    FUNCTION_GUIDE(::GuideScene);

    val scene: AdScene by lazy { create(name) }

    fun sceneName() = name

    fun isLoaded() = scene.isLoaded()

    fun load(force: Boolean) = scene.load(force)

    fun show() = scene.show()

    fun showAd() = scene.showAd()

    fun destroy() = scene.destroy()

    companion object {
        /** Starts a load of the placement; false when none can start. */
        @JvmStatic
        fun tryLoad(type: AdSlot, force: Boolean, show: Boolean, retries: Int, listener: Any?) = type.load(force)
    }
}
