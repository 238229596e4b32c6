/*
 * Logs a user in with a phone number and verification code. It posts them, with the lowercased
 * device brand and model, to the mobile/login endpoint, checks the JSON reply, and parses its data
 * into a User. The User is then saved through UserManager and the outcome is reported through the
 * SignCallBack. Errors are raised as NetApiException and handled by one outer catch, which shows
 * their message as a toast, so every failure path ends in callBack.fail().
 */
package norratra

import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.usercenter.common.i.SignCallBack
import com.usercenter.common.model.BaseNetData
import com.usercenter.common.model.Message
import com.usercenter.common.model.User
import com.usercenter.common.net.network.exception.NetApiException
import com.usercenter.common.utils.ContextUtils
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * 手机登录辅助类
 */
object PhoneLoginHelper {

    /**
     * 验证码登录方式
     */
    suspend fun loginByMessage(
        phone: String,
        code: String,
        callBack: SignCallBack
    ) {
        try {
            val params = HashMap<String, String>()
            params["mobile"] = phone
            params["code"] = code
            params["br"] = Build.BRAND.lowercase(Locale.getDefault())
            params["model"] = Build.MODEL.lowercase(Locale.getDefault())
            val url = NetWorkManager.buildUrl("mobile/login")
            val allParams = NetWorkManager.buildParams(
                NetWorkManager.getCommonRequestParamDeal()?.appendCommonParam(url)?.plus(params)
            )
            // Only parameter names are logged: the values include the verification code
            LogUtils.d("NetWorkManager", "sendPostRequest url=$url allParams=${allParams?.keys}")
            // Stays Int.MIN_VALUE until a reply is parsed, so network and empty-response errors
            // carry that value as their code.
            var responseCode = Int.MIN_VALUE
            var content = ""
            try {
                val request = NetWorkManager.getNetWorkRequest()
                val response = request?.sendPostRequest(url, allParams)
                if (response != null) {
                    content = response
                }
                LogUtils.d("NetWorkManager", "sendPostRequest content=$content")
            } catch (e: Exception) {
                Log.e("NetWorkManager", e.toString())
                LogUtils.d("NetWorkManager", "sendPostRequest error ${e.message}")
                throw NetApiException(responseCode, "发生网络错误", content)
            }
            if (TextUtils.isEmpty(content)) {
                throw NetApiException(responseCode, "empty response", content)
            }
            var jsonObject: JSONObject? = null
            // A malformed body such as "oops" throws JSONException. msg then becomes its message
            // while responseCode remains Int.MIN_VALUE, so the check below throws a
            // NetApiException with that message.
            val msg: String? = try {
                jsonObject = JSONObject(content)
                responseCode = jsonObject.optInt("code", Int.MIN_VALUE)
                // A missing code field counts as a format error. This NetApiException is not a
                // JSONException, so it escapes to the outer catch.
                if (responseCode == Int.MIN_VALUE) {
                    throw NetApiException(responseCode, "response format error", content)
                }
                jsonObject.optString("msg")
            } catch (e: JSONException) {
                e.message
            }
            // Only code 0 counts as success. For example, code 1 with msg "wrong code" is thrown
            // and shown as that text.
            if (responseCode != 0) {
                throw NetApiException(responseCode, msg, content)
            }
            val result: User? = try {
                // getString throws when the data key is absent, and the catch below turns that
                // into a Json parse error.
                val data = jsonObject?.getString("data")
                if (data != "[]" && !TextUtils.isEmpty(data)) {
                    // User is built through its no-argument constructor, opened by reflection, and
                    // then filled by BaseNetData.parse.
                    val constructor = User::class.java.getDeclaredConstructor()
                    constructor.isAccessible = true
                    val instance: BaseNetData = constructor.newInstance()
                    instance.parse(data)
                    instance as User
                } else {
                    Message() as? User
                }
            } catch (e: Exception) {
                throw NetApiException(responseCode, "Json parse error!", content)
            }
            if (result != null) {
                UserManager.saveUser(result)
                callBack.success()
            } else {
                ToastUtils.showToast(ContextUtils.getPluginAppContext(), "出现网络问题", Toast.LENGTH_SHORT)
                callBack.fail()
            }
        } catch (e: Throwable) {
            // Only a NetApiException produces a toast, while other throwables are just logged
            // before the failure callback.
            if (e is NetApiException) {
                ToastUtils.showToast(ContextUtils.getPluginAppContext(), e.msg, Toast.LENGTH_SHORT)
            }
            Log.e("PhoneLoginHelper", e.toString())
            callBack.fail()
        }
    }
}
