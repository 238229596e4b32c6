package norratra

import com.usercenter.common.model.User

/**
 * Keeps the current user of this device; saving also writes it to UserStore.
 */
object UserManager {
    @Volatile
    private var user: User? = null

    fun getUser(): User? = user

    fun setUser(user: User?, save: Boolean) {
        this.user = user
        if (save) {
            UserStore.saveUser()
        }
    }

    fun saveUser(user: User) {
        setUser(user, true)
    }
}
