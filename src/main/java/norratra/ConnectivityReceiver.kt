package norratra

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered by VipManager after a failed membership request; asks again when the network changes.
 */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        VipManager.syncVipStatus()
    }
}
