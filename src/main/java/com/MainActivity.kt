/*
 * Runs the main VPN screen. It picks a server from the cached list, asks the VPN manager to
 * connect or disconnect, and redraws the buttons, labels, timer and speed readouts as state
 * updates arrive. The VPN manager's state comes in as an integer through setConnectionState, both
 * at start-up and from message-bus events, and that method passes a renumbered value to
 * updateConnectionState for the button styling. Ad slots sit inside the flow: a connect may wait
 * for a connected interstitial, a disconnect may show an ad first, a locked server waits for an
 * unlock reward, and add-time extends the VPN timer after its ad closes. Delayed messages carry
 * the waits and the once-a-second ticks, and a set of flags passes state between these separate
 * callbacks.
 */
package com

import am.banana.AdSlot
import am.banana.CorTaskSign
import am.banana.CountryFlags
import am.banana.DisconnectDialog
import am.banana.EventTracker
import am.banana.GuideDialog
import am.banana.LoadingDialog
import am.banana.MainEntryTask
import am.banana.MessageEvent
import am.banana.ResultCallback
import am.banana.RewardScene
import am.banana.TimeFormatter
import am.banana.ToastUtils
import am.banana.UnlockServerDialog
import amo.re.banana.ber.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banana.base.BaseVpnActivity
import com.banana.bean.VpnServerBean
import corall.base.app.CommonAdapter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts as the result target for several callback interfaces at once. The drawer and ResultCallback
 * hooks are empty, so the real work arrives through clicks, the switch, ad events, delayed
 * messages, bus events and activity results.
 */
class MainActivity : BaseVpnActivity(), DrawerLayout.DrawerListener, View.OnClickListener, ResultCallback<Any>, CompoundButton.OnCheckedChangeListener {

    /**
     * Time in epoch milliseconds of the last accepted connect tap. toggleConnection compares
     * against it to drop taps that come within 1500 ms of each other.
     */
    private var lastClickTime: Long = 0
    /**
     * Set true in onPause and false in onResume. updateConnectionInfo returns at once while it is
     * true, and that also stops the once-a-second countdown from posting its next tick.
     */
    private var paused = false
    /**
     * Becomes true when the connected interstitial's load event opens the result page. The 20 s
     * wait message checks it so that the result page is not opened a second time.
     */
    private var connectAdShown = false
    /**
     * Stays true from the moment the system VPN permission screen is launched until the state
     * reaches connected or the permission is refused. onResume skips all of its work while it is
     * true.
     */
    private var vpnPermissionPending = false
    /**
     * Set when the 20 s wait for the connected ad runs out, and cleared when an interstitial loads
     * or the connected slot reports that every source failed.
     */
    private var connectAdPending = false
    /**
     * The VIP server the user picked but cannot use yet. An unlock reward selects it, and
     * connectOrSwitchServer selects it before connecting.
     */
    private var pendingServer: VpnServerBean? = null
    /**
     * Marks that this screen started the current connect. Only then does the connected transition
     * show or wait for the connected ad. It is cleared once it has been used.
     */
    private var connectRequested = false

    /**
     * Created on first use and reused after that. It is dismissed and dropped when the UI reaches
     * the connected style.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Only one pulse runs on the add-time button. The old animator is cancelled before a new one
     * replaces it, and it is cancelled again in onDestroy.
     */
    private var pulseAnimator: AnimatorSet? = null
    /**
     * Handle to the add-time countdown subscription, kept so that onDestroy can dispose it.
     */
    private var addTimeCountdown: Disposable? = null

    /**
     * One-shot switch guard. When it is set, the next onCheckedChanged call only clears it and
     * returns, so the switch can be changed in code without connecting or disconnecting.
     */
    private var ignoreToggle = false
    /**
     * Keeps the guide dialog to one showing per activity instance unless resetGuideShown clears
     * it.
     */
    private var guideShown: Boolean = false

    // 1 = connecting, 2 = connected, 3 = stopping, 4 = not connected
    private var connectionState = 4

    override fun getLayoutId(): Int = R.layout.activity_main

    @SuppressLint("CutPasteId")
    override fun initView() {
        // Builds the screen. The order matters: the server list and the default server must be in
        // place before the initial state is applied, because setConnectionState reads the current
        // server's flag and name.
        EventTracker.of(imContext).track("enter_main")

        findViewById<AppCompatImageView>(R.id.iv_menu).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_vip).setOnClickListener(this)

        setupServerList()
        selectDefaultServer()

        // Only non-VIP users load the main banner. The banner is attached later, when the load
        // event arrives in onAdEvent.
        if (!imContext.isVip()) {
            AdSlot.MAIN_BANNER.scene.load(false)
        }

        // Applies whatever state the VPN manager already has, so that reopening the screen while
        // connected shows the connected UI right away.
        setConnectionState(imContext.getVpnManager().vpnState())

        findViewById<TextView>(R.id.tv_add_time).setOnClickListener { onAddTimeClicked(it) }
        findViewById<TextView>(R.id.tv_add_time_watch).setOnClickListener { onAddTimeWatchClicked(it) }

        // Starts the entry task. Its completion comes back through onTaskFinished, and a task
        // named fetch_vpn rebuilds the server list.
        MainEntryTask(this, imContext.entryParams()).execute(null)

        findViewById<FrameLayout>(R.id.layout_btn_connect).setOnClickListener { onConnectButtonClicked(it) }
        findViewById<RelativeLayout>(R.id.layout_server).setOnClickListener { onServerLayoutClicked(it) }
        findViewById<AppCompatImageView>(R.id.iv_close_server_list).setOnClickListener { onCloseServerListClicked(it) }
        findViewById<TextView>(R.id.tv_boost).setOnClickListener { onBoostClicked(it) }
        findViewById<TextView>(R.id.tv_speed_test).setOnClickListener { onSpeedTestClicked(it) }
    }

    /**
     * Single entry point for ad callbacks. The event id says what happened and the scene name says
     * which slot it happened to, so each branch matches both.
     */
    override fun onAdEvent(eventId: Int, sceneName: String) {
        when (eventId) {
            // The two banner slots share one screen area. Whichever one loads last takes its
            // container and tears down the other.
            R.id.msg_ad_common_scene_loaded -> {
                        when (sceneName) {
                            AdSlot.MAIN_BANNER.sceneName() -> showBannerAd()
                            AdSlot.MAIN_BANNER_ONLINE.sceneName() -> showOnlineBannerAd()
                        }
            }
            R.id.msg_ad_interstitial_loaded -> {
                // Any interstitial load clears the timed-out flag for the connected ad, whatever
                // its scene.
                if (connectAdPending) {
                    connectAdPending = false
                }
                when (sceneName) {
                    // The connected interstitial loaded in time. The result page opens in its
                    // connected mode (WITH_STATE 0), the UI switches to the connected style that
                    // setConnectionState held back, and connectAdShown stops the 20 s wait from
                    // opening the page again.
                    AdSlot.CONNECTED.sceneName() -> {
                        val intent = Intent(this, LinkActivity::class.java)
                        intent.putExtra("WITH_IN", true)
                        intent.putExtra("WITH_STATE", 0)
                        startActivity(intent)
                        updateConnectionInfo()
                        findViewById<TextView>(R.id.tv_connection_state).text = getString(R.string.connected)
                        updateConnectionState(0)
                        connectAdShown = true
                    }
                }
            }
            R.id.msg_ad_interstitial_closed -> {
                // Closing the disconnect ad performs the disconnect itself. The pending fallback
                // message is removed first so that the same page-open and disconnect do not run a
                // second time.
                if (sceneName == AdSlot.DISCONNECTED.sceneName()) {
                    removeMessage(R.id.action_delay_for_disconnected)
                    val intent = Intent(this, LinkActivity::class.java)
                    intent.putExtra("WITH_IN", true)
                    intent.putExtra("WITH_STATE", 1)
                    startActivity(intent)
                    disconnectVpn()
                } else if (sceneName == AdSlot.ADD_TIME_2.sceneName()) {
                    startAddTimeCountdown()
                    val timer = imContext.vpnTimer()
                    timer.updateEndTime(timer.endTime() + imContext.getVpnManager().currentVpnBean.addMinutes * 60 * 1000)
                } else if (sceneName == AdSlot.SPLASH.sceneName() && intent.getBooleanExtra("WITH_OPEN_GUIDE", false)) {
                    showGuide()
                }
            }
            // When every source for a slot fails, only the connected slot has state to undo. It
            // clears the timed-out flag so that nothing else waits for that ad.
            R.id.msg_ad_interstitial_all_failed -> {
                when (sceneName) {
                    AdSlot.ADD_TIME_2.sceneName() -> {}
                    AdSlot.CONNECTED.sceneName() -> connectAdPending = false
                    AdSlot.UNLOCK_SERVER.sceneName() -> {}
                }
            }
            // A granted unlock reward selects the server the user chose in the list. pendingServer
            // is cleared so that a later connect does not select it again.
            R.id.msg_ad_unlock_reward -> {
                pendingServer?.let {
                    imContext.getVpnManager().selectServer(it)
                    pendingServer = null
                    updateCurrentServerView()
                }
            }
            R.id.msg_ad_unlock_close -> {
                // Closing the unlock-server ad goes straight into the connect flow, which selects
                // any pending server first.
                if (sceneName == AdSlot.UNLOCK_SERVER.sceneName()) {
                    connectOrSwitchServer()
                } else if (sceneName == AdSlot.UNLOCK_SERVER.sceneName() && AdSlot.UNLOCK_SERVER.scene is RewardScene
                    && (AdSlot.UNLOCK_SERVER.scene as RewardScene).isRewarded()) {
                    connectOrSwitchServer()
                }
            }
        }
    }

    /**
     * Callback from the connect switch. Turning it on runs the same debounced path as the button.
     * Turning it off only asks for confirmation, and only while the VPN is connected.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (ignoreToggle) {
            ignoreToggle = false
            return
        }
        if (isChecked) {
            toggleConnection()
        } else {
            if (imContext.isVpnConnected()) {
                DisconnectDialog(this).show()
            }
        }
    }

    /**
     * onPause sets paused after the superclass call, and onResume clears it.
     */
    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * Stops the endless pulse and the add-time countdown before the activity is torn down. Neither
     * holds work that has to finish.
     */
    override fun onDestroy() {
        pulseAnimator?.cancel()
        addTimeCountdown?.dispose()
        super.onDestroy()
    }

    override fun onDrawerStateChanged(newState: Int) {}
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
    override fun onDrawerOpened(drawerView: View) {}
    override fun onDrawerClosed(drawerView: View) {}

    /**
     * Only the menu icon does anything here. The VIP icon is registered as well but has no branch,
     * and request code 3001 has no handler in onActivityResult.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_menu -> {
                startActivityForResult(Intent(this, AboutActivity::class.java), 3001)
            }
        }
    }

    /**
     * When the screen comes back, it refreshes the timer and speeds and preloads the exit ad while
     * connected. VIP users, a pending permission screen, and the connecting and stopping states
     * all skip this.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        if (imContext.isVip()) return
        if (vpnPermissionPending) return
        if (connectionState != 1 && connectionState != 3) {
            if (imContext.isUnlocked() || imContext.isVpnConnected()) {
                updateConnectionInfo()
            }
            // State 2 is connected in the VPN manager's numbering, so the exit ad is loaded only
            // while a connection is up and only if it is not loaded already.
            if (imContext.getVpnManager().vpnState() == 2) {
                AdSlot.EXIT_APP.scene.let { scene ->
                    if (!scene.isLoaded()) scene.load(false)
                }
            }
        }
    }

    /**
     * A finished fetch_vpn task means the cache has a new server list. The list is rebuilt and the
     * default server is selected again, which replaces the user's current choice.
     */
    override fun onTaskFinished(corTaskSign: CorTaskSign) {
        if (corTaskSign.taskName() == "fetch_vpn") {
            setupServerList()
            selectDefaultServer()
        }
    }

    /**
     * Handles messages that were posted with a delay. Each message id leads to one deferred
     * action.
     */
    override fun onDelayedMessage(eventId: Int) {
        when (eventId) {
            // A connect that was delayed while switching servers still needs the manager to be
            // ready. If it is not ready, the connect is dropped.
            R.id.msg_app_vpn_switch_connnect_delay -> {
                if (imContext.getVpnManager().isReady()) {
                    startVpnConnect()
                }
            }
            // The 20 s wait for the connected ad has run out. If the VPN is still up and the ad
            // never came, the UI takes the connected style and the result page opens without the
            // in-app flag.
            R.id.msg_app_connected_wait_ad -> {
                if (imContext.isVpnConnected() && !connectAdShown) {
                    connectAdPending = true
                    findViewById<TextView>(R.id.tv_connection_state).text =
                        getString(R.string.connected).uppercase(Locale.ROOT)
                    updateConnectionState(0)
                    val intent = Intent(this, LinkActivity::class.java)
                    intent.putExtra("WITH_IN", false)
                    startActivity(intent)
                }
            }
            // The two disconnect messages differ in that action_delay_for_disconnected also opens
            // the result page in disconnected mode (WITH_STATE 1), the same steps as closing the
            // disconnect ad.
            R.id.msg_app_server_disconnect_delay -> disconnectVpn()
            R.id.action_delay_for_disconnected -> {
                val toLinkPage = Intent(this, LinkActivity::class.java)
                toLinkPage.putExtra("WITH_IN", true)
                toLinkPage.putExtra("WITH_STATE", 1)
                startActivity(toLinkPage)
                disconnectVpn()
            }
            // One tick of the once-a-second countdown loop. updateConnectionInfo posts the next
            // tick itself while time remains.
            R.id.msg_app_vpn_count_down -> updateConnectionInfo()
        }
    }

    private fun toggleConnection() {
        // Ignore repeated taps within 1.5 s and taps while a transition is running
        if (System.currentTimeMillis() - lastClickTime < 1500 ||
            connectionState == 1 ||
            connectionState == 3) return
        // The click is stamped only after it passes the checks, so rejected taps do not push the
        // 1500 ms window further out.
        lastClickTime = System.currentTimeMillis()
        // Connected means the tap asks to disconnect through a confirmation dialog. Any other
        // settled state starts the connect flow.
        if (imContext.isVpnConnected()) {
            DisconnectDialog(this).show()
        } else {
            connectOrSwitchServer()
        }
    }

    /**
     * Shrinks and fades the server list over 300 ms. The view becomes GONE only when the animation
     * ends, so it stays in the layout while it is fading out.
     */
    private fun animateHideServerList() {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.layout_server_list), "scaleX", 1f, 0.1f),
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.layout_server_list), "scaleY", 1f, 0.1f),
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.layout_server_list), "alpha", 1f, 0.0f)
        )
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.setDuration(300).start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                findViewById<View>(R.id.layout_server_list).visibility = View.GONE
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
    }

    /**
     * Makes the list VISIBLE before animating it, because a GONE view would not draw its scale and
     * fade. It grows from 10% scale and alpha to full over 300 ms.
     */
    private fun showServerList() {
        val layout = findViewById<View>(R.id.layout_server_list)
        layout.visibility = View.VISIBLE
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(layout, "scaleX", 0.1f, 1f),
            ObjectAnimator.ofFloat(layout, "scaleY", 0.1f, 1f),
            ObjectAnimator.ofFloat(layout, "alpha", 0.1f, 1f)
        )
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.setDuration(300).start()
    }

    /**
     * Returns early when the container already holds a banner, so a second load event does not
     * stack a second view. The removeAllViews call after that check runs on an empty container.
     */
    private fun showBannerAd() {
        val adContainerOnline = findViewById<ViewGroup>(R.id.layout_ad_container_online)
        if (adContainerOnline.childCount > 0) {
            AdSlot.MAIN_BANNER_ONLINE.destroy()
            adContainerOnline.removeAllViews()
        }
        val adContainer = findViewById<ViewGroup>(R.id.layout_ad_container)
        if (adContainer.childCount > 0) return
        adContainer.removeAllViews()
        val adView = AdSlot.MAIN_BANNER.scene.bannerView()
        adContainer.layoutTransition = LayoutTransition()
        adContainer.addView(adView)
    }

    /**
     * Mirror of showBannerAd for the online slot. It destroys the main banner and clears its
     * container, then attaches its own view once.
     */
    private fun showOnlineBannerAd() {
        val adContainer = findViewById<ViewGroup>(R.id.layout_ad_container)
        if (adContainer.childCount > 0) {
            AdSlot.MAIN_BANNER.destroy()
            adContainer.removeAllViews()
        }
        val adContainerOnline = findViewById<ViewGroup>(R.id.layout_ad_container_online)
        if (adContainerOnline.childCount > 0) return
        adContainerOnline.removeAllViews()
        val adView = AdSlot.MAIN_BANNER_ONLINE.scene.bannerView()
        adContainerOnline.layoutTransition = LayoutTransition()
        adContainerOnline.addView(adView)
    }

    /**
     * Shows the flag and name of whatever server the VPN manager currently holds. It is called
     * after each selectServer so that the header matches the selection.
     */
    private fun updateCurrentServerView() {
        val code = imContext.getVpnManager().currentVpnBean.country
        findViewById<ImageView>(R.id.iv_country).setImageResource(CountryFlags.flagRes(code))
        findViewById<AppCompatTextView>(R.id.tv_name).text = imContext.getVpnManager().currentVpnBean.name
    }

    /**
     * Builds the server list adapter from the cached list. An empty cache returns early, leaving
     * any earlier adapter in place.
     */
    private fun setupServerList() {
        val vpnList = BananaApp.instance.vpnCache.allVpnServerList
        if (vpnList.isEmpty()) {
            return
        }
        val rv = findViewById<RecyclerView>(R.id.rv_server)
        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Binds each row. The action icon is shown only for the row whose id matches the manager's
        // current server at the moment the row is bound, and a VIP badge marks servers that need
        // VIP or an unlock.
        rv.adapter = CommonAdapter(
            R.layout.item_server,
            vpnList
        ) { holder, bean, _ ->
            holder.getView(R.id.root).setOnClickListener { onServerItemClicked(bean) }
            val iconView = holder.getView(R.id.iv_country) as ImageView
            iconView.setImageResource(CountryFlags.flagRes(bean.country))
            val ivAction = holder.getView(R.id.iv_action) as ImageView
            if (BananaApp.instance.getVpnManager().currentVpnBean.id == bean.id) {
                ivAction.visibility = View.VISIBLE
            } else {
                ivAction.visibility = View.GONE
                ivAction.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.shape_bg_item_server_action_no, null)
            }
            (holder.getView(R.id.tv_name) as TextView).text = bean.name
            if (bean.isVip) {
                holder.getView(R.id.iv_vip_sign).visibility = View.VISIBLE
            } else {
                holder.getView(R.id.iv_vip_sign).visibility = View.GONE
            }
        }
    }

    /**
     * Picking a server is blocked while connected. A VIP server without VIP or an unlock is held
     * in pendingServer and the unlock dialog opens. Any other server is selected at once. In every
     * case that passes the first check, the list then animates closed.
     */
    private fun onServerItemClicked(bean: VpnServerBean?) {
        if (connectionState == 2) {
            ToastUtils.show("Please stop current vpn server first.")
            return
        }
        // bean is force-unwrapped, so a null item throws here.
        if (bean!!.isVip && !imContext.isVip() && !imContext.isUnlocked()) {
            pendingServer = bean
            UnlockServerDialog(this, bean).show()
        } else {
            pendingServer = null
            imContext.getVpnManager().selectServer(bean)
            updateCurrentServerView()
        }
        animateHideServerList()
    }

    private fun onConnectButtonClicked(view: View) {
        toggleConnection()
    }

    /**
     * Toggles the list. The arrow points down while the list is open and up while it is closed.
     */
    private fun onServerLayoutClicked(view: View) {
        if (findViewById<View>(R.id.layout_server_list).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.drawable.ic_arrow_up)
            animateHideServerList()
        } else {
            showServerList()
            findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.drawable.ic_arrow_down)
        }
    }

    private fun onCloseServerListClicked(view: View) {
        findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.drawable.ic_arrow_up)
        animateHideServerList()
    }

    private fun onBoostClicked(view: View) {
        openBoostOrConnect()
    }

    private fun onSpeedTestClicked(view: View) {
        openSpeedTest()
    }

    /**
     * Before a connection exists, the boost button acts as the connect button. Once connected, it
     * opens the boost screen with ACTION 0.
     */
    private fun openBoostOrConnect() {
        if (connectionState != 2) {
            toggleConnection()
        } else {
            val intent = Intent(this, SpeedBoostActivity::class.java)
            intent.putExtra("ACTION", 0)
            startActivity(intent)
        }
    }

    /**
     * Opens the same screen as boost with ACTION 1 for the speed test. Request code 3002 has no
     * branch in onActivityResult.
     */
    private fun openSpeedTest() {
        val intent = Intent(this, SpeedBoostActivity::class.java)
        intent.putExtra("ACTION", 1)
        startActivityForResult(intent, 3002)
    }

    private fun onAddTimeClicked(view: View) {
        showAddTimeAd()
    }

    private fun onAddTimeWatchClicked(view: View) {
        showAddTimeAd()
    }

    /**
     * Called from outside this class, for example by the disconnect dialog. When the disconnect ad
     * is loaded, the disconnect is postponed until that ad closes in onAdEvent. Otherwise it
     * happens at once.
     */
    fun onDisconnectRequested() {
        if (imContext.isVpnConnected()) {
            if (AdSlot.DISCONNECTED.isLoaded())
                AdSlot.DISCONNECTED.show()
            else
                disconnectVpn()
        }
    }

    /**
     * Central connect path. Any pending server is selected first, then the current server's VIP
     * flag decides whether an unlock is still needed.
     */
    private fun connectOrSwitchServer() {
        pendingServer?.let { imContext.getVpnManager().selectServer(it) }
        if (imContext.getVpnManager().currentVpnBean.isVip) {
            if (imContext.isVip() || imContext.isUnlocked()) {
                connectIfReady()
            } else {
                // When no unlock exists, the current server becomes pending so that the reward or
                // close events can pick it back up and resume the connect.
                pendingServer = imContext.getVpnManager().currentVpnBean
                UnlockServerDialog(this, imContext.getVpnManager().currentVpnBean).show()
            }
        } else {
            connectIfReady()
        }
    }

    /**
     * Connects only once the manager reports that it is ready. Otherwise the request is dropped
     * without retrying.
     */
    private fun connectIfReady() {
        if (imContext.getVpnManager().isReady()) {
            startVpnConnect()
        }
    }

    /**
     * Selects the last server in the cache whose isDefaultS is true. With no such server, or an
     * empty cache, an empty VpnServerBean is selected.
     */
    private fun selectDefaultServer() {
        var defaultBean = VpnServerBean()
        for (b in BananaApp.instance.vpnCache.allVpnServerList) {
            if (b.isDefaultS) defaultBean = b
        }
        imContext.getVpnManager().selectServer(defaultBean)
        updateCurrentServerView()
    }

    private fun startVpnConnect() {
        EventTracker.of(imContext).track("pre_connect")
        // A non-null intent means the system VPN permission still has to be granted
        val vpnIntent = imContext.getVpnManager().prepareIntent()
        if (vpnIntent != null) {
            // This flag makes onResume skip its work while the permission screen is up. It is
            // cleared when the state reaches connected or the permission is refused.
            vpnPermissionPending = true
            startActivityForResult(vpnIntent, 1)
        } else {
            // When no permission is needed, it calls onActivityResult directly with request code 1
            // and RESULT_OK, so both paths reach startConnect through the same branch.
            onActivityResult(1, RESULT_OK, null)
        }
    }

    /**
     * Records the connect events, including one named after the server id, and then asks the
     * manager to connect.
     */
    private fun startConnect() {
        EventTracker.of(imContext).track("start_connect")
        EventTracker.of(imContext).track("connect_server_" + imContext.getVpnManager().currentVpnBean.id)
        try {
            // Set before connect() so that the connected state, which may arrive as a bus event,
            // already knows that this screen asked for it. The flag is not reset if connect
            // throws.
            connectRequested = true
            imContext.getVpnManager().connect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Disconnects only when the manager is ready. Exceptions are printed and swallowed, so a
     * failed disconnect leaves the state to the manager's own updates.
     */
    private fun disconnectVpn() {
        if (imContext.getVpnManager().isReady()) {
            try {
                imContext.getVpnManager().disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Refreshes the speed labels and the remaining-time label. It does nothing while the activity
     * is paused.
     */
    private fun updateConnectionInfo() {
        if (paused) return
        if (imContext.isVpnConnected()) {
            // Rates from the app instance are formatted per second. For example, a download rate
            // of 1536 shows as "1.5KB /s".
            findViewById<TextView>(R.id.tv_speed_download).apply {
                text = formatBytes(BananaApp.instance.downloadRate) + " /s"
            }
            findViewById<TextView>(R.id.tv_speed_up).apply {
                text = formatBytes(BananaApp.instance.uploadRate) + " /s"
            }
            findViewById<TextView>(R.id.tv_speed_download).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_speed_up).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_speed_download).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_speed_up).visibility = View.GONE
        }
        // Only non-VIP users see a countdown. The remaining time is the timer's end time minus
        // now. For example, an end time 90,000 ms ahead passes 90,000 to TimeFormatter. When no
        // time is left, the label keeps its last text.
        if (!imContext.isVip()) {
            val leftTime = imContext.vpnTimer().endTime() - System.currentTimeMillis()
            if (!imContext.getVpnManager().currentVpnBean.isVip) {
                if (leftTime > 0) {
                    findViewById<TextView>(R.id.tv_time).text = TimeFormatter.formatDuration(leftTime)
                    if (imContext.isVpnConnected()) {
                        // On this path, any queued tick is removed before the next one is posted,
                        // so at most one countdown message is pending at a time.
                        removeMessage(R.id.msg_app_vpn_count_down)
                        sendMessageDelayed(1000, R.id.msg_app_vpn_count_down)
                    }
                }
            } else {
                if (leftTime > 0) {
                    findViewById<TextView>(R.id.tv_time).text = TimeFormatter.formatDuration(leftTime)
                    if (imContext.isVpnConnected()) {
                        sendMessageDelayed(1000, R.id.msg_app_vpn_count_down)
                    }
                }
            }
        }
    }

    /**
     * Converts a byte count into binary units, checking the largest unit first. With the ###.0
     * pattern, 1,572,864 becomes 1.5MB and 1024 becomes 1.0KB. Values below 1024 are printed
     * whole, as in 1023B, and zero or negative values print 0B.
     */
    private fun formatBytes(bytes: Long): String {
        val stringBuffer = StringBuffer()
        val decimalFormat = DecimalFormat("###.0")
        if (bytes >= (1024 * 1024 * 1024L)) {
            val gb = bytes / (1024 * 1024 * 1024.0)
            stringBuffer.append(decimalFormat.format(gb))
            stringBuffer.append("GB")
            return stringBuffer.toString()
        }
        if (bytes >= (1024 * 1024L)) {
            val mb = bytes / (1024 * 1024.0)
            stringBuffer.append(decimalFormat.format(mb))
            stringBuffer.append("MB")
            return stringBuffer.toString()
        }
        if (bytes >= 1024) {
            val kb = bytes / 1024.0
            stringBuffer.append(decimalFormat.format(kb))
            stringBuffer.append("KB")
            return stringBuffer.toString()
        }
        if (bytes < 1024) {
            if (bytes <= 0) {
                stringBuffer.append("0B")
            } else {
                stringBuffer.append(bytes.toInt())
                stringBuffer.append("B")
            }
        }
        return stringBuffer.toString()
    }

    // 0 = connected, 1 = not connected, 2 = connecting, 3 = disconnecting
    private fun updateConnectionState(state: Int) {
        // Applies only the styling for a state, in its own numbering. The matching labels and
        // visibility are set by setConnectionState.
        when (state) {
            0 -> {
                // Connected non-VIP users get a pulsing add-time button. The old animator is
                // cancelled first so that two endless pulses never run on the same view.
                if (!imContext.isVip()) {
                    pulseAnimator?.cancel()
                    pulseAnimator = startPulseAnimation(findViewById<TextView>(R.id.tv_add_time))
                }
                findViewById<View>(R.id.v_btn_background_up).background =
                    getDrawableCompat(R.drawable.shape_btn_background_ced)
                findViewById<TextView>(R.id.tv_connection_state).setTextColor(
                    resources.getColor(R.color.app_color_primary))
                findViewById<LinearLayout>(R.id.layout_add_time).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.tv_tap).visibility = View.GONE
                // Reaching the connected style closes the loading dialog that the connecting style
                // opened.
                loadingDialog?.dismiss()
                loadingDialog = null
            }
            2 -> {
                findViewById<TextView>(R.id.tv_connection_state).setTextColor(
                    resources.getColor(R.color.app_text_color_normal))
                findViewById<TextView>(R.id.tv_connection_state).text =
                    getString(R.string.connecting).uppercase(Locale.getDefault())
                findViewById<LinearLayout>(R.id.layout_add_time).visibility = View.GONE
                findViewById<View>(R.id.v_btn_background_up).background =
                    getDrawableCompat(R.drawable.shape_btn_background_normal)
                findViewById<AppCompatImageView>(R.id.tv_tap).visibility = View.VISIBLE
                // The connecting style is the only one that opens the loading dialog.
                showLoadingDialog()
            }
            3 -> {
                findViewById<TextView>(R.id.tv_connection_state).text =
                    getString(R.string.disconnecting).uppercase(Locale.getDefault())
                findViewById<TextView>(R.id.tv_connection_state).setTextColor(
                    resources.getColor(R.color.app_text_color_normal))
                findViewById<LinearLayout>(R.id.layout_add_time).visibility = View.GONE
                findViewById<View>(R.id.v_btn_background_up).background =
                    getDrawableCompat(R.drawable.shape_btn_background_normal)
                findViewById<AppCompatImageView>(R.id.tv_tap).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<TextView>(R.id.tv_connection_state).text =
                    getString(R.string.no_connection).uppercase(Locale.getDefault())
                findViewById<TextView>(R.id.tv_connection_state).setTextColor(
                    resources.getColor(R.color.app_text_gray))
                findViewById<LinearLayout>(R.id.layout_add_time).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.tv_tap).visibility = View.VISIBLE
                findViewById<View>(R.id.v_btn_background_up).background =
                    getDrawableCompat(R.drawable.shape_btn_background_normal)
            }
        }
    }

    /**
     * Shows the guide ad scene. Only the splash-ad close event calls this, and only when the
     * intent asks for the guide.
     */
    private fun showGuide() {
        AdSlot.FUNCTION_GUIDE.scene.show()
    }

    /**
     * Reuses one dialog instance, so repeated connecting states show the same dialog instead of
     * stacking new ones.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
    }

    /**
     * Add-time works only while connected. The button stays disabled until the countdown that
     * starts when the ad closes reaches zero.
     */
    private fun showAddTimeAd() {
        if (connectionState == 2) {
            AdSlot.ADD_TIME_2.showAd()
            findViewById<TextView>(R.id.tv_add_time).isEnabled = false
        }
    }

    /**
     * The cooldown length in seconds comes from the slot's extra value. intervalRange emits 0
     * through totalSeconds on the main thread, one value per second, starting at once.
     */
    private fun startAddTimeCountdown() {
        val totalSeconds = AdSlot.FUNCTION_ADD_TIME_INTERVAL.scene.hmAdUnionPlace.extra.toInt()
        Observable.intervalRange(0, totalSeconds + 1L, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    addTimeCountdown = d
                }

                override fun onNext(countdown: Long) {
                    // The subscription is disposed at destroy, so ticks can still arrive while the
                    // activity is finishing.
                    if (isFinishing) return
                    // For example, with 30 seconds the label shows "30 s" at tick 0 and "1 s" at
                    // tick 29. Tick 30 restores the add text and enables the button again.
                    if (countdown >= totalSeconds) {
                        findViewById<TextView>(R.id.tv_add_time).text = getString(R.string.add)
                        findViewById<TextView>(R.id.tv_add_time).isEnabled = true
                    } else {
                        findViewById<TextView>(R.id.tv_add_time).text = "${totalSeconds - countdown} s"
                    }
                }

                override fun onComplete() {}

                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Pulses the view without end: it grows to 120% wide and 103% tall and back again every 1300
     * ms. The caller owns the returned set and has to cancel it.
     */
    private fun startPulseAnimation(view: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.03f, 1f)
        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.setDuration(1300).start()
        return animatorSet
    }

    /**
     * Runs when the state reaches connected. It reloads the online banner, the disconnect ads and
     * the exit ad if that one is missing, so they are ready for the next step.
     */
    private fun resetConnectionAds() {
        AdSlot.MAIN_BANNER_ONLINE.scene.load(false)
        AdSlot.EXIT_APP.scene.apply {
            if (!isLoaded()) load(false)
        }
        AdSlot.DISCONNECTED.scene.load(false)
        AdSlot.DISCONNECT_ASK.scene.load(false)
    }

    /**
     * Initializes the VPN manager with the application context while the base context is attached,
     * before initView reads the manager's state.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val context = newBase.applicationContext
        initImContext(context)
    }

    /**
     * Returning true subscribes the screen to bus events, which onMessageEvent handles.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    private fun initImContext(context: Context) {
        BananaApp.instance.getVpnManager().init(context)
    }

    override fun onResult(value: Any) {}

    override fun onError(error: String) {}

    fun resetGuideShown() { guideShown = false }

    override fun onTaskStart(corTaskSign: CorTaskSign) {}

    override fun onLoading() {}

    /**
     * After setup, it shows the guide dialog once, unless the base class says dialogs should be
     * skipped.
     */
    override fun onPostInit() {
        super.onPostInit()
        if (shouldSkipDialogs()) return
        if (!guideShown) {
            guideShown = true
            GuideDialog(this).show()
        }
    }

    /**
     * Arms the one-shot guard read by onCheckedChanged.
     */
    private fun suppressNextToggle() {
        ignoreToggle = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 belongs to the VPN permission step in startVpnConnect. Codes 3001 and
        // 3002 are not handled here. A refused permission starts no connect.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) startConnect() else vpnPermissionPending = false
        }
    }

    /**
     * Bus events from the rest of the app. A new list rebuilds the servers and the default
     * selection, and a state update is applied as the manager's state number.
     */
    override fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.what()) {
            R.id.msg_app_vpn_list_loaded -> {
                setupServerList()
                selectDefaultServer()
            }
            R.id.msg_app_vpn_state_update -> {
                // The payload is cast to Int, so a non-integer payload throws here.
                setConnectionState(messageEvent.payload() as Int)
            }
            R.id.msg_unlock_dialog_dismiss -> {
                // When the unlock dialog closes while connected or connecting, the state is left
                // as it is. In the stopping or not-connected state, the UI is redrawn as not
                // connected.
                if (connectionState == 2) return
                if (connectionState == 1) return
                setConnectionState(4)
            }
        }
    }

    /**
     * state uses the VPN manager's numbering (1 connecting, 2 connected, 3 stopping, 4 not
     * connected). updateConnectionState uses its own numbering, so 1 maps to 2, 2 to 0, 3 to 3 and
     * 4 to 1. connectionState is written before any UI work, so checks made during the
     * update already see the new state.
     */
    private fun setConnectionState(state: Int) {
        // The current server is read before any UI work, because the connected branch draws its
        // flag and name.
        val bean = imContext.getVpnManager().currentVpnBean
        val prevState = connectionState
        connectionState = state
        when (state) {
            3 -> {
                findViewById<AppCompatTextView>(R.id.tv_btn_start).text = getString(R.string.wait)
                findViewById<TextView>(R.id.tv_connection_state).text =
                    getString(R.string.stopping).uppercase()
                updateConnectionState(3)
                findViewById<LinearLayout>(R.id.layout_add_time).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.tv_tap).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_btn_connect).visibility = View.GONE
                findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            }
            2 -> {
                // The connected branch clears vpnPermissionPending, preloads the follow-up ads,
                // and shows the server, timer and add-time row.
                resetConnectionAds()
                EventTracker.of(imContext).track("connected")
                vpnPermissionPending = false
                findViewById<AppCompatImageView>(R.id.iv_country).setImageResource(CountryFlags.flagRes(bean.country))
                findViewById<AppCompatTextView>(R.id.tv_name).text = bean.name
                findViewById<AppCompatTextView>(R.id.tv_btn_start).text = ""
                findViewById<AppCompatImageView>(R.id.iv_btn_connect).visibility = View.VISIBLE
                val addTimeAd = AdSlot.ADD_TIME
                if (!addTimeAd.isLoaded()) {
                    addTimeAd.scene.load(false)
                }
                findViewById<TextView>(R.id.tv_connection_state).text =
                    getString(R.string.connected)
                updateConnectionInfo()
                findViewById<LinearLayout>(R.id.layout_add_time).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.tv_tap).visibility = View.GONE
                findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                val connectedAd = AdSlot.CONNECTED
                // The connected ad appears only when this screen started the connect. If the ad is
                // ready, it shows now. Otherwise non-VIP users either get the result page at once,
                // when no load starts, or a 20 s wait.
                if (connectedAd.isLoaded() && connectRequested) {
                    connectRequested = false
                    connectedAd.show()
                } else if (!imContext.isVip() && connectRequested) {
                    connectAdShown = false
                    connectRequested = false
                    if (!connectedAd.load(false)) {
                        val intent = Intent(this, LinkActivity::class.java)
                        startActivity(intent)
                    } else {
                        // Wait up to 20 s for the connected ad before opening the result page
                        sendMessageDelayed(20000, R.id.msg_app_connected_wait_ad)
                        // The return skips the connected styling. The ad-loaded event or the 20 s
                        // wait message applies it later.
                        return
                    }
                }
                updateConnectionState(0)
            }
            // While connecting, the button shows the wait text and the timer and add-time row are
            // hidden until the connection is up.
            1 -> {
                findViewById<AppCompatTextView>(R.id.tv_btn_start).text = getString(R.string.wait)
                findViewById<TextView>(R.id.tv_connection_state).text =
                    getString(R.string.connecting).uppercase()
                updateConnectionState(2)
                findViewById<LinearLayout>(R.id.layout_add_time).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.tv_tap).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_btn_connect).visibility = View.GONE
                findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            }
            4 -> {
                // Going to not connected reloads the main banner and hides the speeds, the timer
                // and the connect icon.
                AdSlot.MAIN_BANNER.load(false)
                findViewById<TextView>(R.id.tv_connection_state).text =
                    getString(R.string.no_connection)
                findViewById<AppCompatTextView>(R.id.tv_btn_start).text = getString(R.string.start)
                updateConnectionState(1)
                updateConnectionInfo()
                findViewById<LinearLayout>(R.id.layout_add_time).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.tv_tap).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_speed_download).visibility = View.GONE
                findViewById<TextView>(R.id.tv_speed_up).visibility = View.GONE
                // The disconnect event is recorded only when coming from another state, so a
                // repeated state 4 update records nothing. The app's adRewardExpire value chooses
                // which of the two events is recorded.
                if (prevState != 4) {
                    if (BananaApp.instance.adRewardExpire > 5120) {
                        EventTracker.of(imContext).track("disconnect_down_0k")
                    } else {
                        EventTracker.of(imContext).track("disconnect_down_5k")
                    }
                }
                findViewById<AppCompatImageView>(R.id.iv_btn_connect).visibility = View.GONE
                findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            }
        }
    }
}
