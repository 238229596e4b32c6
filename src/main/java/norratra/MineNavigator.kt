package norratra

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.elraro.recovery.mine.ui.MineActivity
import com.usercenter.UserAccountManager

/**
 * Opens the Me page as its own screen and carries out the account rows of a signed-in user.
 */
object MineNavigator {
    fun openMine(context: Context) {
        val intent = Intent(context, MineActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** The "log out" row of a signed-in user. */
    fun openLogin(activity: Activity) {
        UserAccountManager.logout()
    }

    /** The "cancel account" row of a signed-in user: the account is given up on this device. */
    fun logout(activity: Activity) {
        UserAccountManager.logout()
    }
}
