// Stand-in for the user-center SDK's server error: the server's code, message and raw answer.
package com.usercenter.common.net.network.exception

class NetApiException(val code: Int, val msg: String?, val content: String) : Exception(msg)
