/*
 * Connects to Play Billing once per init call and reports each outcome to the listener given
 * there: setup failure, readiness, disconnection, and purchase updates. queryPurchases needs a
 * ready client; a request made before setup finishes is held in pendingQuery and replayed when
 * setup succeeds. ready is shared between init, the connection callbacks and queryPurchases, so an
 * init call resets it until the new connection reports back.
 */
package am.banana

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import corall.base.app.BaseApp

interface BillingListener {
    /**
     * Receives the Play Billing response code of a setup that did not finish with OK.
     */
    fun onSetupFailed(i: Int)
    fun onDisconnected()
    fun onPurchaseSuccess()
    /**
     * True when at least one returned purchase is in the PURCHASED state; an empty list gives
     * false.
     */
    fun onSubscriptionChecked(z: Boolean)
    fun onClientReady(billingClient: BillingClient)
    fun onPurchaseCanceled()
}

/** The subscription check over Play Billing. */
object BillingHelper {
    var listener: BillingListener? = null
        private set
    private var client: BillingClient? = null
    private var ready = false
    private var pendingQuery: String? = null

    fun init(listener: BillingListener) {
        this.listener = listener
        ready = false
        // Inside init the parameter shadows the property, so this client's callbacks reach the
        // listener passed to this call, even if a later init replaces the property.
        val client = BillingClient.newBuilder(BaseApp.getInstance())
            .enablePendingPurchases()
            .setListener { result, _ ->
                when (result.responseCode) {
                    // Other response codes of a purchase update reach no callback.
                    BillingClient.BillingResponseCode.OK -> listener.onPurchaseSuccess()
                    BillingClient.BillingResponseCode.USER_CANCELED -> listener.onPurchaseCanceled()
                }
            }
            .build()
        this.client = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // On failure ready stays false, so later queries keep waiting in pendingQuery.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    listener.onSetupFailed(result.responseCode)
                    return
                }
                ready = true
                listener.onClientReady(client)
                // Replays only the last requested type, and queryPurchases then clears it.
                pendingQuery?.let { queryPurchases(it) }
            }

            override fun onBillingServiceDisconnected() {
                // After a disconnect, queries are held again until a setup succeeds.
                ready = false
                listener.onDisconnected()
            }
        })
    }

    /** Asks for the purchases of a type; whether one is bought arrives in onSubscriptionChecked. */
    fun queryPurchases(type: String) {
        val client = client
        // Only the latest type is kept, so a second early call replaces the first.
        if (client == null || !ready) {
            pendingQuery = type
            return
        }
        pendingQuery = null
        client.queryPurchasesAsync(type) { _, purchases ->
            listener?.onSubscriptionChecked(purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
        }
    }
}
