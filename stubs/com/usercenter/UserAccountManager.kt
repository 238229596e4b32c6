// Stand-in for the maker's user-center SDK (account service), which can't be had: nobody is ever
// signed in. A visitor identity (no sign-in) can be made on this device, as the SDK does for the
// membership server; the current user is kept, and saved for later starts, by norratra.UserManager.
package com.usercenter

import android.os.Handler
import android.os.Looper
import com.usercenter.common.i.LoginCallBack
import com.usercenter.common.model.User
import norratra.UserManager
import norratra.UserStore
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object UserAccountManager {
    private val callbacks = CopyOnWriteArrayList<LoginCallBack>()

    @get:JvmName("currentUser")
    val user: User?
        get() = getUser()

    fun getUser(): User? = UserManager.getUser()

    /** Signed in: a user of a sign-in type (visitors have type 0). */
    fun isLogin(): Boolean = (getUser()?.type ?: 0) > 0

    fun isUserInfoExist(): Boolean = getUser() != null

    /** Makes a visitor identity for this device when there is no user yet; the visitor is not signed in. */
    fun loginByVisitor() {
        if (getUser() != null) return
        val visitor = User()
        visitor.parse("""{"token":"visitor-${UUID.randomUUID()}","id":0,"type":0}""")
        UserManager.setUser(visitor, true)
        notifyChanged()
    }

    fun logout() {
        UserManager.setUser(null, false)
        UserStore.clearUser()
        notifyChanged()
    }

    fun addLoginCallBack(callBack: LoginCallBack) {
        if (!callbacks.contains(callBack)) callbacks.add(callBack)
    }

    fun removeCallBack(callBack: LoginCallBack) {
        callbacks.remove(callBack)
    }

    private fun notifyChanged() {
        Handler(Looper.getMainLooper()).post {
            val user = getUser()
            callbacks.forEach { it.onUserDataChanged(user) }
        }
    }
}
