package am.banana

import amo.re.banana.ber.R

import android.content.Context
import android.content.Intent
import android.net.VpnService

import com.banana.bean.VpnServerBean
import com.bravilin.shadowsocksr.BaseVpnService

import corall.base.app.BaseApp

import org.json.JSONArray

import java.net.URL

/** The servers of the list that the app reads from its list address. */
class VpnCache {
    val allVpnServerList = ArrayList<VpnServerBean>()

    /** Replaces the list with the one at url; returns the error instead when it cannot be read. */
    fun reload(url: String): String? {
        val array = try {
            JSONArray(URL(url).readText())
        } catch (e: Exception) {
            return e.toString()
        }
        allVpnServerList.clear()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            allVpnServerList.add(VpnServerBean().apply {
                id = item.getInt("id")
                name = item.getString("name")
                country = item.getString("country")
                server = item.getString("server")
                isVip = item.optBoolean("isVip")
                isDefaultS = item.optBoolean("isDefaultS")
                timeLimit = item.optInt("timeLimit")
                addMinutes = item.optInt("addMinutes")
            })
        }
        return null
    }
}

/**
 * The connection: its state (1 connecting, 2 connected, 3 stopping, 4 not connected), the current
 * server, and the start and stop of BaseVpnService.
 */
class VpnManager {
    private var context: Context? = null
    private var state = 4
    internal var service: BaseVpnService? = null
    var currentVpnBean = VpnServerBean()

    fun init(context: Context) {
        this.context = context
    }

    fun isReady() = context != null

    fun vpnState() = state

    fun isRunning() = state == 1 || state == 2

    fun currentServer() = currentVpnBean

    fun selectServer(bean: VpnServerBean) {
        currentVpnBean = bean
    }

    fun prepareIntent(): Intent? = VpnService.prepare(context)

    fun connect() {
        context!!.startService(Intent(context, BaseVpnService::class.java))
    }

    fun disconnect() {
        service?.stopVpn()
    }

    fun getConnectionTag() = if (currentVpnBean.isDefaultS) "auto" else "manual"

    /** Every state change goes out on the app's message bus as msg_app_vpn_state_update. */
    internal fun updateState(state: Int) {
        this.state = state
        BaseApp.getInstance().sendMessage(AppMessage(R.id.msg_app_vpn_state_update, state))
    }
}
