// Stand-in for the user-center SDK's HTTP requester; answers the raw body text.
package com.usercenter.common.net.network.i

interface NetWorkRequest {
    fun sendPostRequest(url: String, params: Map<String, String>?): String?

    fun sendGetRequest(url: String, params: Map<String, String>?): String?
}
