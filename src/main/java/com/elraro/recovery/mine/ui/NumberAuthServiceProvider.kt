package com.elraro.recovery.mine.ui

import norratra.e
import com.qihoo360.crazyidiom.common.interfaces.INumberAuthService

internal object NumberAuthServiceProvider : () -> INumberAuthService {
    override operator fun invoke(): INumberAuthService {
        // Resolves the implementation by route path; a result of another type fails the cast.
        return e.c().a("/number_auth/NumberAuthIServiceImpl").B() as INumberAuthService
    }

}
