/*
 * Lets the WeChat SDK parse the intent WeChat sends back, forwards the reply's error code to
 * WxPayHelper and closes. onCreate and onNewIntent share that path, so a return to an instance
 * that is still alive is handled too.
 */
package com.qihoo.audio.transformer.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import norratra.WxPayHelper

/**
 * Where WeChat returns after a WeChat Pay request; hands the result code to WxPayHelper.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxPayHelper.api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        WxPayHelper.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        WxPayHelper.onPayResult(resp.errCode)
        // finish follows every reply, so the screen does not stay open once a result has been
        // passed on.
        finish()
    }
}
