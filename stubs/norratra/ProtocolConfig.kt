// Stand-in for the user center's sign-in page settings: its title, no theme colour and no
// third-party sign-in (WeChat sign-in can't be had here).
package norratra

import com.usercenter.common.i.ManagerCreator

object ProtocolConfig {
    @JvmStatic
    fun getTitle(): String = "登录"

    @JvmStatic
    fun getThemeColor(): String? = null

    @JvmStatic
    fun getCreators(): List<ManagerCreator> = emptyList()
}
