// Stand-in for the user center's phone binding, whose server can't be had: every binding is
// refused (fail), with the user center's message.
package norratra

import com.usercenter.common.i.SignCallBack
import com.usercenter.common.utils.ContextUtils

object PhoneBindManager {
    fun bindPhone(phone: String, code: String, callBack: SignCallBack) {
        ThreadUtils.post {
            ToastUtils.show(ContextUtils.getPluginAppContext(), "验证码错误，绑定失败")
            callBack.fail()
        }
    }
}
