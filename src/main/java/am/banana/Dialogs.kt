/*
 * Builds the app's simple dialogs and its short toast. Each dialog's buttons lead into the app's
 * own flows: the disconnect path of the main screen, the UNLOCK_SERVER reward ad, or a message on
 * the app's bus.
 */
package am.banana

import amo.re.banana.ber.R

import android.app.Activity
import android.content.Context
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog

import com.MainActivity
import com.banana.bean.VpnServerBean

import corall.base.app.BaseApp

/** Asks before disconnecting; the answer yes goes to the main screen's disconnect path. */
class DisconnectDialog(private val activity: MainActivity) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.disconnect_ask)
            .setPositiveButton(R.string.stop) { _, _ -> activity.onDisconnectRequested() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

/** Offers the UNLOCK_SERVER reward ad for a VIP server; its dismissal goes out on the message bus. */
class UnlockServerDialog(private val activity: Activity, private val bean: VpnServerBean) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.unlock_server_tip, bean.name))
            .setPositiveButton(R.string.unlock_watch) { _, _ -> AdSlot.UNLOCK_SERVER.showAd() }
            .setNegativeButton(R.string.no_thank_you, null)
            .setOnDismissListener { BaseApp.getInstance().sendMessage(R.id.msg_unlock_dialog_dismiss) }
            .show()
    }
}

class GuideDialog(private val activity: Activity) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.guide_str_1)
            .setPositiveButton(R.string.gotcha, null)
            .show()
    }
}

class LoadingDialog(context: Context) : AppCompatDialog(context) {
    init {
        setTitle(R.string.loading)
        setContentView(ProgressBar(context))
        // The dialog does not close on the back key or an outside tap, so the code that shows it
        // must dismiss it.
        setCancelable(false)
    }
}

object ToastUtils {
    /**
     * Uses the application context, so a toast can be shown without a screen.
     */
    fun show(text: String) = Toast.makeText(BaseApp.getInstance(), text, Toast.LENGTH_SHORT).show()
}
