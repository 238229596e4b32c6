/*
 * Shows a full-screen coupon offer started from a JSON-encoded CouponInfo, with a countdown and
 * buttons that open the VIP page or close. start serializes the data into the "data" extra, and
 * onCreate parses it back, binds the views and calls showCouponData. showCouponData fills the
 * texts and starts countDownTask on MainHandler. The countdown reads REMAIN_TIME and LAST_TIME
 * from VipPayFragment, so it shares its clock with that screen. onDestroy must remove the task,
 * because it reposts itself every second.
 */
package com.elraro.vip.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.view.View
import android.widget.TextView

import norratra.Coupon
import norratra.CouponInfo
import norratra.JsonUtils
import norratra.MainHandler
import norratra.ResIds
import norratra.ResLayouts
import norratra.Router
import norratra.StatisticsReporter as StatUtils

import com.elraro.vip.ui.VipPayFragment
import com.qihoo360.crazyidiom.base.activity.BaseActivity
import com.qihoo360.crazyidiom.common.interfaces.IVipService

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CouponDialog : BaseActivity() {
    companion object {
        /**
         * The extra key "data" must match the key read in onCreate.
         */
        fun start(activity: Context, data: CouponInfo) {
            val i = Intent(activity, CouponDialog::class.java)
            i.putExtra("data", JsonUtils.getInstance().toJson(data))
            activity.startActivity(i)
        }
    }

    private var couponData: CouponInfo? = null

    /**
     * The router lookup happens lazily, so it runs only when the open button is first clicked.
     */
    private val serviceLazy = lazy { Router.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService }
    private val vipService: IVipService get() = serviceLazy.value

    private val onOpenClicked = { _: View ->
        StatUtils.onEvent("lywz_vip", "click", "open", null)
        vipService.openVipPage(this, "coupon_dialog")
        finish()
    }

    private val onCloseClicked = { _: View ->
        StatUtils.onEvent("lywz_vip", "click", "close", null)
        finish()
    }

    private lateinit var tvDcountPrice: TextView
    private lateinit var tvDcountDesc: TextView
    private lateinit var tvDcountOriginPrice: TextView
    private lateinit var tvDcountTimeMinute: TextView
    private lateinit var tvDcountTimeSecond: TextView
    private lateinit var tvOtherCouponDesc: TextView

    private fun showCouponData() {
        // If the data failed to parse or has no coupon list, the method returns before the
        // countdown is posted, so the timer views keep their layout defaults.
        val data = couponData ?: return
        val list = data.getCouponList()?: return
        val couponItem: Coupon? = couponData?.getMainCoupon()
        if (couponItem != null) {
            tvDcountPrice.text = couponItem.getAmount().toString()
            tvDcountDesc.text = "限购买${couponItem.getScope()}使用"
            val originPriceText = "券后仅<font color=\"#ff3f22\">${couponItem.getPrice()/100}</font>元 <span style=\"text-decoration: line-through\">${couponItem.getOriginalPrice()}</span>"
            tvDcountOriginPrice.text = Html.fromHtml(originPriceText)
        }
        // Every coupon not equal to the main one is appended with no separator; for example, two
        // extra coupons give "同时获得5元A红包3元B红包".
        if (list.size > 1) {
            var text = "同时获得"
            list.forEach { item ->
                if (couponItem != item) {
                    text += "${item.getAmount()}元${item.getScope()}红包"
                }
            }
            tvOtherCouponDesc.text = text
        }
        // Removing first keeps a single chain of ticks if this method runs more than once.
        MainHandler.remove(countDownTask)
        MainHandler.postDelayed(countDownTask, 0)
    }

    private val countDownTask = object : Runnable {
        override fun run() {
            // Time left is the shared budget minus the time elapsed since LAST_TIME; for example,
            // 600000 − 65000 = 535000 ms shows "08" and "55".
            val remainTime = VipPayFragment.REMAIN_TIME - (SystemClock.elapsedRealtime() - VipPayFragment.LAST_TIME)
            MainHandler.remove(this)
            if (remainTime > 0) {
                val remainDuration = remainTime.toDuration(DurationUnit.MILLISECONDS)
                // Hours are dropped by this destructuring, so only the minute-within-hour and
                // second parts are shown.
                remainDuration.toComponents { _, minutes, seconds, _ ->
                    tvDcountTimeMinute.text = String.format("%02d", minutes)
                    tvDcountTimeSecond.text = String.format("%02d", seconds)
                }
            } else { // 兜底， 时间超出不等用户操作继续计时
                // Resetting LAST_TIME to now makes the next tick start again from the full
                // REMAIN_TIME. The views keep their last values for this tick.
                VipPayFragment.LAST_TIME = SystemClock.elapsedRealtime()
            }
            // The task always reposts itself, whether or not time remains, so only the remove in
            // onDestroy or showCouponData stops it.
            MainHandler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResLayouts.coupon_dialog)

        try {
            // Any parse error is swallowed and leaves couponData null.
            couponData = JsonUtils.getInstance().fromJson(intent?.getStringExtra("data"), CouponInfo::class.java)
        } catch (e: Exception) {}

        tvDcountPrice = findViewById(ResIds.red_packet_get_price_view)
        tvDcountDesc = findViewById(ResIds.red_packet_get_right_middle_view)
        tvDcountOriginPrice = findViewById(ResIds.red_packet_get_right_bottom_view)
        tvDcountTimeMinute = findViewById(ResIds.red_packet_get_minute_view)
        tvDcountTimeSecond = findViewById(ResIds.red_packet_get_second_view)
        tvOtherCouponDesc = findViewById(ResIds.red_packet_get_desc_view)

        val btnOpenCoupon: View = findViewById(ResIds.coupon_open_button)
        btnOpenCoupon.setOnClickListener(onOpenClicked)

        val btnCloseDialog: View = findViewById(ResIds.coupon_close_button)
        btnCloseDialog.setOnClickListener(onCloseClicked)

        showCouponData()
        StatUtils.onEvent("lywz_vip", "show", "coupon_dialog", null)
    }

    override fun onDestroy() {
        MainHandler.remove(countDownTask)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back presses are ignored; the dialog closes only through its buttons
    }
}
