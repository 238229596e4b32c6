/*
 * Resolves the payment service from its Router path; VipPayFragment uses it as a lazy initializer.
 */
package com.elraro.vip.ui

import norratra.Router

import com.qihoo360.crazyidiom.common.interfaces.IPayService

internal object PayServiceProvider : () -> IPayService {
    override fun invoke(): IPayService {
        return Router.getInstance().build("/pay/PayServiceImpl").navigation() as IPayService
    }
}
