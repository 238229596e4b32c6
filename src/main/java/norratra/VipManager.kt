/*
 * Tracks the current user's membership and gates features behind it. syncVipStatus takes one of
 * two paths: it merges an older token's membership into the current token and then calls itself
 * again, or it fetches the status and passes the result to notifyMemberChanged. That call posts to
 * the main handler, where onMemberChanged updates vipLiveData and the cached vipMember, then runs
 * any action that requireVip stored. isVip reads only vipLiveData, so a member counts as false
 * until the first posted update lands. A date-changed receiver stays registered while the user is
 * a member, and a connectivity receiver is registered after a failed status request and removed
 * after a successful one.
 */
package norratra

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.usercenter.UserAccountManager
import com.usercenter.common.model.User
import norratra.VipInfo as VipInfoResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 会员管理
 */
object VipManager {

    // 会员状态改变通知
    val vipLiveData = MutableLiveData<Boolean>()

    /**
     * Every assignment is also written to SpCache under VIP_MEMBER_CACHE, but isVip never reads
     * this value.
     */
    var vipMember: Boolean = false
        set(value) {
            field = value
            SpCache.put("VIP_MEMBER_CACHE", value)
        }

    var vipLevel = 0

    var expireDate: String? = null

    private var vipFlag: Boolean? = false

    private var connectivityReceiver: ConnectivityReceiver? = null

    private var dateChangedReceiver: DateChangedReceiver? = null

    private var logoutReported: Boolean = false

    private var pendingAction: (() -> Unit)? = null

    /**
     * The getter always reads SpCache, so the backing field is written but never returned, and
     * callers never see the initial "".
     */
    var vipOldToken: String? = ""
        get() = SpCache.get("VIP_OLD_UTOKEN_CACHE", "") as String
        set(value) {
            field = value
            SpCache.put("VIP_OLD_UTOKEN_CACHE", value)
        }

    /**
     * Non-members get y stored in place of any earlier pending action before the page opens. A
     * null y leaves the previous pending action untouched.
     */
    fun requireVip(context: Context, function: String, y: (() -> Unit)?) {
        if (isVip()) {
            y?.invoke()
        } else {
            y?.let {
                clearPendingAction()
                pendingAction = it
            }
            openVipPage(context, function)
        }
    }

    fun clearPendingAction() {
        pendingAction = null
    }

    /**
     * Before any update has been posted, the LiveData value is null, which counts as not a member.
     */
    fun isVip(): Boolean {
        return vipLiveData.value ?: false
    }

    fun openVipPage(context: Context, function: String?) {
        ARouter.getInstance()
            .build("/vip/VipAty")
            .withString("VIP_FUNCTION", function)
            .navigation(context)
    }

    /**
     * 同步Vip状态
     */
    fun syncVipStatus() {
        // With no user, the run block below drops membership and resets logout reporting.
        UserAccountManager.user?.let { user: User ->
            if (UserAccountManager.isLogin()                    // 先登录
                && isVip()                                    // 之前是vip用户
                && !TextUtils.isEmpty(vipOldToken)            // 老token非空
                && vipOldToken != user.token                    // 老token和新token不一样
            ) {
                // Retrofit calls onResponse for any HTTP reply, error codes included. After it
                // stores user.token as the old token, the recursive call finds the two tokens
                // equal and takes the status branch, so the merge is not repeated.
                VipApi.service().merge(vipOldToken, user.token)
                    .enqueue(object : Callback<Any> {
                        override fun onFailure(
                            call: Call<Any>,
                            t: Throwable
                        ) {
                            // On failure the old token is kept, so the next sync tries the merge
                            // again.
                            StatisticsReporter.logEvent(
                                "vip_status",
                                "vip_merge_fail",
                                user.id?.toString()
                            )
                            Logger.e("VipManager", t.message)
                        }

                        override fun onResponse(
                            call: Call<Any>,
                            response: Response<Any>
                        ) {
                            vipOldToken = user.token
                            syncVipStatus()
                        }
                    })
            } else {
                // The token is recorded before the status request, so later syncs will not try to
                // merge it.
                vipOldToken = user.token
                VipApi.service().status(user.token).enqueue(object : Callback<VipInfoResponse> {
                    override fun onResponse(
                        call: Call<VipInfoResponse>,
                        response: Response<VipInfoResponse>
                    ) {
                        response.body()?.let {
                            // A date of the form YYYY-MM-DD becomes YYYY plus the year string, MM
                            // plus the month string, then DD plus the day string. Only the first
                            // two hyphens are replaced.
                            expireDate =
                                it.data.expireDate.replaceFirst("-", AppContext.getString(R.string.year))
                                    .replaceFirst(
                                        "-",
                                        AppContext.getString(R.string.month)
                                    ) + AppContext.getString(
                                    R.string.day
                                )
                            setVipFlag(it.data.vipFlag > 0)

                            // Both branches notify with the same value, and only the first one
                            // updates the level. A null level is stored as 0.
                            if (vipLevel != it.data.level) {
                                vipLevel = it.data.level ?: 0
                                notifyMemberChanged(it.data.memberDays > 0)
                            } else {
                                notifyMemberChanged(it.data.memberDays > 0)
                            }
                            // A null field doubles as the "not registered" flag, so the receiver
                            // is registered at most once and only unregistered if it is present.
                            if (isVip() && dateChangedReceiver == null) {
                                dateChangedReceiver = DateChangedReceiver()
                                val filter = IntentFilter()
                                filter.addAction(Intent.ACTION_DATE_CHANGED)
                                AppContext.get().registerReceiver(dateChangedReceiver, filter)

                            } else if (!isVip() && dateChangedReceiver != null) {
                                AppContext.get().unregisterReceiver(dateChangedReceiver)
                                dateChangedReceiver = null
                            }
                            // A successful response ends the wait for connectivity that a failed
                            // request had set up.
                            if (connectivityReceiver != null) {
                                AppContext.get().unregisterReceiver(connectivityReceiver)
                                connectivityReceiver = null
                            }

                            StatisticsReporter.logEvent(
                                "vip_status",
                                isVip().toString(),
                                it.data.memberDays.toString()
                            )
                        }
                    }

                    override fun onFailure(call: Call<VipInfoResponse>, t: Throwable) {
                        Logger.e("VipManager", t.message)
                        StatisticsReporter.logEvent(
                            "vip_status",
                            "error",
                            "error_" + t.message
                        )
                        // The null check keeps repeated failures from registering a second
                        // receiver.
                        if (connectivityReceiver == null) {
                            connectivityReceiver = ConnectivityReceiver()
                            AppContext.get().registerReceiver(
                                connectivityReceiver,
                                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                            )
                        }
                    }

                })
            }
        } ?: run {
            // Clearing this lets the next logged-out user be reported once again by
            // onMemberChanged.
            logoutReported = false
            if (isVip()) {
                vipOldToken = null
                notifyMemberChanged(false)
                if (dateChangedReceiver != null) {
                    AppContext.get().unregisterReceiver(dateChangedReceiver)
                    dateChangedReceiver = null
                }
            }
        }
    }

    /**
     * Returns true only if an action existed. The action is cleared after invoke returns, so each
     * stored action runs once.
     */
    fun runPendingAction(): Boolean {
        pendingAction?.let {
            it.invoke()
            pendingAction = null
            return true
        }
        return false
    }

    /**
     * A null flag reads as false.
     */
    fun getVipFlag(): Boolean {
        return vipFlag ?: false
    }

    fun setVipFlag(flag: Boolean?) {
        this.vipFlag = flag
    }

    /**
     * LiveData.setValue must run on the main thread, which is why the update is posted rather than
     * applied directly.
     */
    fun notifyMemberChanged(member: Boolean) {
        MainHandler.post(
            action = {
                onMemberChanged(member)
            }
        )
    }

    private fun onMemberChanged(member: Boolean) {
        vipLiveData.value = member
        vipMember = member
        // A gated action kept while the user was not a member runs once membership arrives.
        if (member) {
            runPendingAction()
        }
        // Losing membership also clears vipFlag, whatever the last status response reported.
        if (!member) {
            vipFlag = false
        }
        UserAccountManager.apply {
            // A user object that is present while not logged in is reported once with "yk".
            // logoutReported blocks repeats until a sync with no user resets it.
            if (user != null && !isLogin()) {
                if (logoutReported) {
                    return
                }
                logoutReported = true
                StatisticsReporter.logUser(user?.id.toString(), "yk")
            }
        }
    }

}
