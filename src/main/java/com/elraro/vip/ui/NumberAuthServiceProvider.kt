/*
 * Resolves the number-auth login service through its Router path and casts it; VipPayFragment uses
 * it as a lazy initializer.
 */
package com.elraro.vip.ui

import norratra.Router

import com.qihoo360.crazyidiom.common.interfaces.INumberAuthService

internal object NumberAuthServiceProvider : () -> INumberAuthService {
    override fun invoke(): INumberAuthService {
        return Router.getInstance().build("/number_auth/NumberAuthIServiceImpl").navigation() as INumberAuthService
    }
}
