// Stand-in for the user-center SDK's source of the common request parameters of a URL.
package com.usercenter.common.net.network.i

interface CommonRequestParamDeal {
    fun appendCommonParam(url: String): Map<String, String>?
}
