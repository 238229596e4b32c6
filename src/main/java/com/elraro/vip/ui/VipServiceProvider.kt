/*
 * Resolves the VIP service from its Router path; VipPayFragment uses it as a lazy initializer.
 */
package com.elraro.vip.ui

import norratra.Router

import com.qihoo360.crazyidiom.common.interfaces.IVipService

internal object VipServiceProvider : () -> IVipService {
    override fun invoke(): IVipService {
        return Router.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService
    }
}
