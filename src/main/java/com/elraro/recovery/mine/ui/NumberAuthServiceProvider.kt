/*
 * When invoked, fetches the number auth service from ServiceManager by its route and casts it to
 * INumberAuthService.
 */
package com.elraro.recovery.mine.ui

import norratra.ServiceManager
import com.qihoo360.crazyidiom.common.interfaces.INumberAuthService

internal object NumberAuthServiceProvider : () -> INumberAuthService {
    override operator fun invoke(): INumberAuthService {
        return ServiceManager.getInstance().build("/number_auth/NumberAuthIServiceImpl").navigation() as INumberAuthService
    }

}
