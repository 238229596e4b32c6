/*
 * Persists the logged-in user as JSON under the key USER. It reads UserPrefs first and, when that
 * is empty, the host app's preferences named by the process name plus the package. restoreUser
 * parses the stored JSON into a User and hands it to UserManager. If parsing throws, it clears
 * both stores.
 */
package norratra

import android.text.TextUtils
import com.usercenter.common.model.User
import com.usercenter.common.utils.ContextUtils

object UserStore {

    private fun loadUserJson(): String {
        var json  = UserPrefs.get("USER", "") as String
        if (TextUtils.isEmpty(json)) {
            // Fall back to the host app's per-process preferences
            val processName = UserPrefs.processName()
            json = UserPrefs.getFromContext(processName + "_" + ContextUtils.hostAppContext.packageName,ContextUtils.hostAppContext,"USER","")
        }
        return json
    }

    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(loadUserJson())

    @Synchronized
    fun restoreUser() {
        val json = loadUserJson()
        if(!TextUtils.isEmpty(json)) {
            try {
                val user = User()
                user.parse(json)
                UserManager.setUser(user, false)
            } catch (e: Exception) {
                // The broken record is removed from both places so it is not parsed again on the
                // next restore.
                clearUser()
            }
        }
    }

    fun clearUser() {
        UserPrefs.remove("USER")
        val processName = UserPrefs.processName()
        UserPrefs.removeFromContext(processName + "_" + ContextUtils.hostAppContext.packageName,ContextUtils.hostAppContext,"USER")
    }

    fun saveUser() {
        val user = UserManager.getUser()
        UserPrefs.put("USER", user?.toJsonString())
    }
}
