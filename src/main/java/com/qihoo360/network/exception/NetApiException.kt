package com.qihoo360.network.exception

/**
 * An error answer of the app's servers: the server's code and message.
 */
class NetApiException(val code: Int, message: String?) : Exception(message)
