/*
 * When invoked, fetches the mine service from ServiceManager by route and casts it to
 * IMineService.
 */
package com.elraro.recovery.mine.ui

import norratra.ServiceManager
import com.qihoo360.crazyidiom.common.interfaces.IMineService

internal object MineServiceProvider : () -> IMineService {
    override operator fun invoke(): IMineService {
        return ServiceManager.getInstance().build("/mine/MineServiceImpl").navigation() as IMineService
    }

}
