/*
 * Supplies the fixed stat event id for VipPayFragment's page events.
 */
package com.elraro.vip.ui

internal object PageEventIdProvider : () -> String {
    override fun invoke(): String {
        return "lywz_vip"
    }
}
