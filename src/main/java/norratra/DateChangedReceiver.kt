package norratra

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered by VipManager while the user is a member; reads the membership again when the date
 * changes, so an expired membership ends.
 */
class DateChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        VipManager.syncVipStatus()
    }
}
