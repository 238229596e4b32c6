// Stand-in for the Alipay app/SDK, which can't be had here: the payment page is not shown and the
// payment ends unpaid ("pay_cancel"), unless the billing stand-in was set to paid by test code. The
// result comes back afterwards on the main thread, as it does when the user returns from Alipay.
package norratra

import android.app.Activity
import android.os.Handler
import android.os.Looper

object AlipayHelper {
    fun payByUrl(activity: Activity, url: String) = finish()

    fun payByForm(activity: Activity, form: String) = finish()

    private fun finish() {
        Handler(Looper.getMainLooper()).post {
            if (VipBillingServer.completePayment()) {
                VipPayManager.notifyResult("pay_success", true)
            } else {
                VipPayManager.notifyResult("pay_cancel", false)
            }
        }
    }
}
