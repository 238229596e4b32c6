// Stand-in for the Alipay app/SDK, which can't be had here: the payment page is not shown and the
// payment ends unpaid ("pay_cancel"), unless the billing stand-in was set to paid by test code.
package norratra

import android.app.Activity

object AlipayHelper {
    fun payByUrl(activity: Activity, url: String) = finish()

    fun payByForm(activity: Activity, form: String) = finish()

    private fun finish() {
        if (VipBillingServer.completePayment()) {
            VipPayManager.notifyResult("pay_success", true)
        } else {
            VipPayManager.notifyResult("pay_cancel", false)
        }
    }
}
