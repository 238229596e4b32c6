package com.qihoo.audio.transformer.main

import com.usercenter.common.model.BaseNetData

/**
 * The account's device login state from the user-center server: state (0 logged in elsewhere,
 * 2 account closed) and the devices it was used on.
 */
class VerifyData : BaseNetData() {
    var state: Int = 0
    var device_list: List<Item>? = null

    /** One device; records order by their last login time. */
    class Item(val br: String?, val model: String?, val last_login_time: String?) : Comparable<Item> {
        override fun compareTo(other: Item): Int = (last_login_time ?: "").compareTo(other.last_login_time ?: "")
    }
}
