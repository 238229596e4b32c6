/*
 * Hosts the main screen: a bottom navigation bar tied to a navigation graph, plus handling of
 * incoming intents that either import a shared audio file or switch to a tab. onCreate runs a
 * fixed sequence: a background device-login check, navigation setup, tab selection from the launch
 * intent, intent parsing, a first-launch VIP check and a deferred warm-up. The companion's start
 * helpers pack a tab index and an optional bundle into extras, which changeTab later reads and
 * forwards as a fragment result. currentItemId is shared by the item-selected and
 * destination-changed listeners, so each can skip work the other has already done.
 */
package com.qihoo.audio.transformer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import androidx.annotation.IdRes
import androidx.core.view.forEach
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.qihoo.audio.transformer.databinding.ActivityMainBinding
import com.qihoo.audio.transformer.main.VerifyData
import com.qihoo.audio.transformer.main.stock.StockItemFragment
import com.qihoo.audio.transformer.result.AudioChangeResultActivity
import com.qihoo360.crazyidiom.base.activity.BaseImmersiveActivity
import com.qihoo360.crazyidiom.common.interfaces.INuiService
import com.qihoo360.crazyidiom.common.interfaces.IVipService
import com.usercenter.UserAccountManager
import com.usercenter.common.model.BaseNetData
import com.usercenter.common.model.Message
import com.usercenter.common.net.network.exception.NetApiException
import com.usercenter.common.net.network.i.CommonRequestParamDeal
import com.usercenter.common.net.network.i.NetWorkRequest
import norratra.AudioModel
import norratra.CommonDialog
import norratra.FileUris
import norratra.Logger
import norratra.MimeTypeResolver
import norratra.NameFormatter
import norratra.NetLog
import norratra.NetWorkManager
import norratra.Reporter
import norratra.ServiceManager
import norratra.SpCache
import norratra.StatisticsReporter
import norratra.ThreadUtils
import norratra.Toaster
import norratra.TransformHelper
import norratra.ViewIds
import norratra.WarmUpHelper
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseImmersiveActivity() {
    private val TAG = "MainActivity"

    /**
     * The tab id that the bar and the nav controller last agreed on. It also seeds the graph's
     * start destination, so its value must be settled before initNavController inflates the graph.
     */
    @IdRes
    private var currentItemId = ViewIds.tabHome
    private lateinit var binding: ActivityMainBinding

    /**
     * Resolved by route on first access; the cast throws if the route yields an object that is not
     * an IVipService.
     */
    private val vipService: IVipService by lazy {
        ServiceManager.getInstance()
            .build("/vip/VipServiceImpl")
            .navigation() as IVipService
    }

    /**
     * Copies the uri into a local path on the IO dispatcher and checks that a mime type can be
     * found, first from the file name and then from a content uri for the copy. It then builds an
     * AudioModel and, back on the lifecycle scope, shows a toast with the outcome and opens the
     * result screen. A null path, an unresolvable type or a null model all count as failure.
     */
    private fun importFile(context: Context, uri: Uri) {
        Logger.log(TAG, "importFile uri=$uri")
        lifecycleScope.launch {
            val audioModel: AudioModel? = withContext(Dispatchers.IO) {
                val path = TransformHelper.importFromUri(context, uri)
                if (path == null) {
                    return@withContext null
                }
                val file = File(path)
                var mimeType = NameFormatter.getTypeByName(file.name)
                if (mimeType.isEmpty()) {
                    mimeType = MimeTypeResolver.resolve(FileUris.getUriForFile(context, file))
                }
                if (mimeType.isEmpty()) {
                    return@withContext null
                }
                TransformHelper.createAudioModel(context, path, "导入")
            }
            Toaster.show(context, if (audioModel != null) "导入文件成功" else "导入文件失败")
            if (audioModel != null) {
                val intent = Intent(this@MainActivity, AudioChangeResultActivity::class.java)
                // Only the model id travels in the extra, not the model itself.
                intent.putExtra("extra_audio_data", audioModel.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Sets up navigation. Bar taps drive the controller through the item listener, and controller
     * changes (for example, back navigation) drive the bar through the destination listener.
     */
    private fun initNavController() {
        val navView: BottomNavigationView = binding.navView
        navView.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        val navController = findNavController(ViewIds.navHostFragment)
        val navGraph = navController.navInflater.inflate(R.navigation.nav_main)
        // Replaces the graph's start destination with the remembered tab, so the graph opens on
        // currentItemId rather than on its declared default.
        navGraph.setStartDestination(currentItemId)
        navController.graph = navGraph

        navView.setOnItemSelectedListener { item ->
            Logger.log(TAG, "OnItemSelected curItemID=${currentItemId},${item.itemId}")
            // Reselecting the current tab skips navigation but still reaches the click reporting
            // below.
            if (item.itemId != currentItemId) {
                currentItemId = item.itemId
                // launchSingleTop avoids stacking a second copy of the tab. restoreState brings
                // back state that an earlier popUpTo saved with saveState.
                val navBuilder = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)

                //判断tap的首个tab,是否和tab的order设置一致-命中为默认tap
                val isDefault = (item.order and Menu.CATEGORY_SECONDARY) == 0x00
                if (isDefault) {
                    //默认tap使用inclusive=false
                    navBuilder.setPopUpTo(
                        ViewIds.tabHome,
                        inclusive = false,
                        saveState = true
                    )
                }

                val options = navBuilder.build()
                navController.navigate(item.itemId, null, options)
            }

            when {
                item.itemId == ViewIds.tabHome -> StatisticsReporter.report(
                    "click",
                    "page"
                )

                item.itemId == ViewIds.tabFile -> StatisticsReporter.report(
                    "click",
                    "file"
                )

                item.itemId == ViewIds.tabTool -> StatisticsReporter.report(
                    "click",
                    "tool"
                )

                item.itemId == ViewIds.tabMe -> StatisticsReporter.report(
                    "click",
                    "me"
                )
            }
            // Returning true lets the bar show the tapped item as selected.
            true
        }

        // The listener is owned by the controller, so it holds the bar only weakly and removes
        // itself once the reference has been cleared.
        val wp = WeakReference(navView)
        navController.addOnDestinationChangedListener(object :
            NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
            ) {
                val navView: NavigationBarView? = wp.get()
                if (navView == null) {
                    navController.removeOnDestinationChangedListener(this)
                } else {
                    Logger.log(TAG, "curItemID=${currentItemId},destination.id=${destination.id},destination=$destination")
                    // A match means the change came from a bar tap that has already updated
                    // currentItemId. Otherwise, a destination with a matching menu item is
                    // selected in the bar, which fires the item listener and updates
                    // currentItemId; destinations without a menu item leave the bar unchanged.
                    if (currentItemId == destination.id) {
                        return
                    }
                    navView.menu.forEach { item ->
                        if (destination.id == item.itemId) {
                            navView.selectedItemId = item.itemId
                        }
                    }
                }
            }
        })
    }

    private fun scheduleWarmUp() {
        // The warm-up is deferred through ThreadUtils.post instead of running inline in onCreate.
        ThreadUtils.post { warmUp() }
    }

    private fun warmUp() {
        WarmUpHelper.getInstance().start()
    }

    /**
     * VIEW and SEND intents are imports: the uri comes from the intent data, or else from
     * EXTRA_STREAM. Any other action, including a null action, is treated as a tab request; a
     * missing tab extra yields -1, which changeTab ignores.
     */
    private fun parseIntentData(intent: Intent?) {
        Logger.log(TAG, "parseIntentData intent=$intent")
        when (intent?.action) {
            Intent.ACTION_VIEW, Intent.ACTION_SEND -> {
                val uri = intent?.data
                    ?: (intent?.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)
                Logger.log(TAG, "parseIntentData intent.EXTRA_STREAM=$uri")
                if (uri == null) {
                    Toaster.show(this, "暂不支持导入")
                } else {
                    importFile(this, uri)
                }
            }

            else -> {
                intent?.let {
                    changeTab(
                        it.getIntExtra(EXTRA_TAB_INDEX, -1),
                        it.getBundleExtra(EXTRA_TAB_SUB_ARGS)
                    )
                }
            }

        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.log(TAG, "onNewIntent $intent")
        parseIntentData(intent)
    }

    private fun initNuiService() {
        val nuiService: INuiService =
            ServiceManager.getInstance().build("/nui/AuthRepository").navigation() as INuiService
    }

    /**
     * The dialog cannot be cancelled, so only the exit button closes it, and that button logs the
     * user out before dismissing.
     */
    private fun showForceLogoutDialog(
        msg: String,
        title: String = "账号下线通知",
    ) {
        val dialog = CommonDialog(this)
        dialog.setTitle(title)
        dialog.setCancelable(false)
        dialog.setMessage(msg)
        dialog.setPositiveButton(
            "退出"
        ) { UserAccountManager.logout(); dialog.dismiss() }
        dialog.show()
    }

    /**
     * Checks only stored users whose type is 1. The request and its parsing run on IO, and any
     * exception there (network, empty body, missing or nonzero code, or a data parse error)
     * collapses to a null result and no dialog. A non-null result is handled on the main
     * dispatcher: state 0 with devices shows the latest login, state 2 shows the deactivation
     * notice, and anything else does nothing.
     */
    private fun verifySingleDevice() {
        if (!UserAccountManager.isUserInfoExist()) {
            return
        }
        val user = UserAccountManager.getUser() ?: return
        if (user.type != 1) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // 查询账号的设备登录状态,任何请求或解析失败都按无结果处理
            val result: VerifyData? = try {
                val url = NetWorkManager.buildUrl("user/deviceLoginState")
                val commonRequestParamDeal: CommonRequestParamDeal? = NetWorkManager.getCommonRequestParamDeal()
                val allParams = NetWorkManager.buildParams(
                    commonRequestParamDeal?.appendCommonParam(url)?.toMap(LinkedHashMap<String, String>())
                )
                NetLog.log("NetWorkManager", "sendGetRequest url=$url allParams=$allParams")
                // Int.MIN_VALUE means that no code has been read yet; the exceptions thrown before
                // the body is parsed carry this value.
                var code = Int.MIN_VALUE
                var content = ""
                try {
                    val netWorkRequest: NetWorkRequest? = NetWorkManager.getNetWorkRequest()
                    if (netWorkRequest != null) {
                        // A missing request object or a null reply leaves content empty, which is
                        // rejected just below.
                        content = netWorkRequest.sendGetRequest(url, allParams) ?: ""
                    }
                    NetLog.log("NetWorkManager", "sendGetRequest content=$content")
                } catch (e: Exception) {
                    Log.e("NetWorkManager", e.toString())
                    NetLog.error("NetWorkManager", "sendGetRequest error ${e.message}")
                    throw NetApiException(code, "发生网络错误", content)
                }
                if (TextUtils.isEmpty(content)) {
                    throw NetApiException(code, "empty response", content)
                }
                var jsonObject: JSONObject? = null
                // A body that is not JSON yields the JSONException message as msg while code stays
                // Int.MIN_VALUE, so the check below throws. A JSON body without "code" throws here
                // directly.
                val msg = try {
                    jsonObject = JSONObject(content)
                    code = jsonObject.optInt("code", Int.MIN_VALUE)
                    if (code == Int.MIN_VALUE) {
                        throw NetApiException(code, "response format error", content)
                    }
                    jsonObject.optString("msg")
                } catch (e: JSONException) {
                    e.message
                }
                if (code != 0) {
                    throw NetApiException(code, msg, content)
                }
                try {
                    // getString throws when "data" is absent, and the catch turns that into a
                    // NetApiException. A value of "[]" or empty skips parsing and takes the else
                    // branch.
                    val data = jsonObject?.getString("data")
                    if (data != "[]" && !TextUtils.isEmpty(data)) {
                        // VerifyData is built through its no-argument constructor, made
                        // accessible, and then filled by BaseNetData.parse.
                        val constructor = VerifyData::class.java.getDeclaredConstructor()
                        constructor.isAccessible = true
                        val netData = constructor.newInstance() as BaseNetData
                        netData.parse(data)
                        netData as VerifyData
                    } else {
                        Message() as? VerifyData
                    }
                } catch (e: Exception) {
                    throw NetApiException(code, "Json parse error!", content)
                }
            } catch (e: Exception) {
                null
            }
            if (result != null) {
                // Dialogs must be shown on the main thread, so the result is handled on
                // Dispatchers.Main.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (result.state == 0) {
                        if (!result.device_list.isNullOrEmpty()) {
                            // 取排序最大的设备记录
                            val data = result.device_list!!.reduce { acc, data ->
                                if (acc < data) {
                                    // The reduce keeps the record that compares greatest and, on
                                    // ties, keeps the earlier one.
                                    data
                                } else acc
                            }
                            // Concatenates brand and model with nulls treated as empty, so br "X"
                            // with a null model gives "X". If both are empty, the fixed fallback
                            // label is used.
                            val brand = "${data.br?.let { it } ?: ""}${data.model?.let { it } ?: ""}"
                                .let { "${it.ifEmpty { "其它" }}" }
                            // An empty login time is replaced by a fixed phrase.
                            val mTime = "${data.last_login_time.let { if (TextUtils.isEmpty(it)) "不久前" else it }}"
                            val msg = "您的账号于${mTime}在${brand}设备上登录"
                            showForceLogoutDialog(msg)
                            return@launch
                        }
                    }
                    // State 0 with an empty or null device list falls through to this check and
                    // shows nothing.
                    if (result.state == 2) {
                        showForceLogoutDialog("账号已注销")
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * A negative index is ignored, and an unknown non-negative index such as 7 falls back to
     * tabHome. Setting selectedItemId fires the item listener, so the listener must already be
     * registered.
     */
    private fun changeTab(tabIndex: Int, bundle: Bundle?) {
        if (tabIndex < 0) {
            return
        }
        val tabID = when (tabIndex) {
            TAB_HOME -> ViewIds.tabHome
            TAB_FILE -> ViewIds.tabFile
            TAB_TOOL -> ViewIds.tabTool
            TAB_ME -> ViewIds.tabMe
            else -> ViewIds.tabHome
        }

        Logger.log(TAG, "changeTab $tabIndex $tabID")
        binding.navView.selectedItemId = tabID
        bundle?.let {
            // Hands the sub-arguments to fragments as a fragment result under the same key. The
            // extra is then removed so that later code reading this intent does not forward the
            // arguments again.
            supportFragmentManager.setFragmentResult(EXTRA_TAB_SUB_ARGS, it)
            intent.removeExtra(EXTRA_TAB_SUB_ARGS)
            Logger.log(TAG,"supportFragmentManager=$supportFragmentManager,intent.extras=${intent.getBundleExtra(EXTRA_TAB_SUB_ARGS)}")
        }

    }

    /**
     * Tab indices 0 to 3 map to the four bar items in changeTab.
     */
    companion object {
        const val EXTRA_TAB_INDEX: String = "extra_tab_index"
        const val EXTRA_TAB_SUB_ARGS: String = "extra_tab_sub_args"
        const val TAB_HOME: Int = 0
        const val TAB_FILE: Int = 1
        const val TAB_TOOL: Int = 2
        const val TAB_ME: Int = 3

        /**
         * FLAG_ACTIVITY_NEW_TASK is added when starting from a non-Activity context, which Android
         * requires in that case.
         */
        fun start(context: Context, tabIndex: Int, bundle: Bundle? = null) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_TAB_INDEX, tabIndex)
            bundle?.let {
                intent.putExtra(EXTRA_TAB_SUB_ARGS, bundle)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun openTab(context: Context, tabIndex: Int) = start(context, tabIndex)

        /**
         * Opens the file tab and passes 1 or 0 under StockItemFragment's argument key as the
         * sub-arguments.
         */
        fun startWithStockFlag(context: Context, stock: Boolean = true) {
            val bundle = Bundle()
            bundle.putInt(StockItemFragment.getArgumentTabIndex(), if (stock) 1 else 0)
            start(context, TAB_FILE, bundle)
        }
    }

    /**
     * The first launch only clears the flag. On later launches, the first VIP value delivered
     * removes this owner's observers and, if the user is not VIP, opens the VIP page.
     */
    private fun checkFirstLaunch() {
        // An absent key reads as true, so the very first run counts as the first launch.
        val firstLaunch = SpCache.get("s_p_k_fir_launch_mp", true) as Boolean
        if (firstLaunch) {
            SpCache.put("s_p_k_fir_launch_mp", false)
            return
        }
        val vipLiveData = vipService.vipLiveData
        vipLiveData.observe(this) { vipStatus ->
            vipService.vipLiveData.removeObservers(this)
            if (!vipStatus) {
                vipService.openVipPage(this, "app_entry")
            }
        }
    }

    /**
     * The time of the last back press that showed the exit toast. It starts at 0, so the first
     * press on the home tab always shows the toast.
     */
    private var lastBackPressTime = 0L

    override fun onBackPressed() {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onBackPressed")
        }
        // On the home tab, a press 2000 ms or more after the last recorded press shows the toast;
        // a press within 2000 ms (for example, at 1500 ms) goes to super. On any other tab, back
        // goes straight to super.
        if (binding.navView.selectedItemId == ViewIds.tabHome
            && System.currentTimeMillis() - lastBackPressTime >= 2000
        ) {
            lastBackPressTime = System.currentTimeMillis()
            Toaster.show(this, "再按一次退出应用")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The binding must exist before initNavController, and the navigation listeners must be in
     * place before changeTab. parseIntentData may call changeTab again with the same index; that
     * repeat finds the tab already current, so it does not navigate, and the bundle has already
     * been removed, so it is not forwarded twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(TAG,"onCreate getIntent ${intent}")
        super.onCreate(savedInstanceState)
        Reporter.getInstance().setReportType(3)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        verifySingleDevice()
        initNavController()
        changeTab(intent.getIntExtra(EXTRA_TAB_INDEX, -1), intent.getBundleExtra(EXTRA_TAB_SUB_ARGS))
        initNuiService()
        parseIntentData(intent)
        checkFirstLaunch()
        scheduleWarmUp()
    }
}
