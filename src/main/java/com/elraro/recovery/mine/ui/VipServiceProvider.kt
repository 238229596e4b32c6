/*
 * When invoked, fetches the membership service from ServiceManager by route and casts it to
 * IVipService.
 */
package com.elraro.recovery.mine.ui

import norratra.ServiceManager
import com.qihoo360.crazyidiom.common.interfaces.IVipService

internal object VipServiceProvider : () -> IVipService {
    override operator fun invoke(): IVipService {
        return ServiceManager.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService
    }

}
