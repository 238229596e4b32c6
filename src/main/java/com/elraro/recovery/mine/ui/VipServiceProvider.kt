package com.elraro.recovery.mine.ui

import norratra.e
import com.qihoo360.crazyidiom.common.interfaces.IVipService

internal object VipServiceProvider : () -> IVipService {
    override operator fun invoke(): IVipService {
        // Resolves the implementation by route path; a result of another type fails the cast.
        return e.c().a("/vip/VipServiceImpl").B() as IVipService
    }

}
