package norratra

import android.app.Activity
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.qihoo.audio.transformer.R

/**
 * Shown once or twice when the user leaves the membership page without paying: the plan, its price,
 * the pay type and buttons to pay or to leave. Closing dismisses the dialog.
 */
class VipBackDialog(activity: Activity) : BaseDialog(activity) {
    private val planView: TextView
    private val priceView: TextView
    private val rbWx: RadioButton
    private val rbAli: RadioButton
    private var onRefreshPayType: ((RadioButton, RadioButton) -> Unit)? = null
    private var onCloseClick: (() -> Unit)? = null
    private var onPayClick: (() -> Unit)? = null

    init {
        setContentView(R.layout.vip_back_dialog)
        planView = findViewById(R.id.vip_back_plan)
        priceView = findViewById(R.id.vip_back_price)
        rbWx = findViewById(R.id.vip_back_rb_wx)
        rbAli = findViewById(R.id.vip_back_rb_ali)
        findViewById<View>(R.id.vip_back_close).setOnClickListener {
            onCloseClick?.invoke()
            dismiss()
        }
        findViewById<View>(R.id.vip_back_pay).setOnClickListener { onPayClick?.invoke() }
    }

    fun setVipType(plan: VipPlan) {
        planView.text = plan.title
        priceView.text = "¥" + plan.priceText()
        onRefreshPayType?.invoke(rbWx, rbAli)
    }

    fun setOnRefreshPayType(block: (RadioButton, RadioButton) -> Unit) {
        onRefreshPayType = block
        block(rbWx, rbAli)
    }

    fun setOnCloseClick(block: () -> Unit) {
        onCloseClick = block
    }

    fun setOnPayClick(block: () -> Unit) {
        onPayClick = block
    }

    /** 2 when Alipay is checked, otherwise 1 (WeChat). */
    fun payType(): Int = if (rbAli.isChecked) 2 else 1
}
