package com.elraro.pay;

import android.app.Activity;
import android.content.Context;

import norratra.OrderItem;
import norratra.OrderStateResult;
import norratra.VipPayManager;
import norratra.ck0;
import norratra.fr;
import norratra.h82;
import norratra.pa0;

import com.qihoo360.crazyidiom.common.interfaces.IPayService;

import java.util.Map;

public final class PayServiceImpl implements IPayService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void launchPay(Activity activity, int bizType, int vipType, int paymentScene, Integer subBizType, String returnUrlTag, String returnUrl, double totalFee, boolean isBlackCardVip, pa0<? super String, ? super Boolean, ? super OrderItem, h82> callback) {
        ck0.f(activity, "activity");
        ck0.f(returnUrl, "returnUrl");
        VipPayManager vipPayManager = VipPayManager.INSTANCE;
        // Every argument goes to startPay unchanged and in the same order, including a null
        // subBizType.
        vipPayManager.startPay(activity,bizType,vipType,paymentScene,subBizType,returnUrlTag,returnUrl,totalFee,isBlackCardVip,callback);
    }

    @Override
    public Object fetchOrderState(String qdMpId, String orderId, double totalPrice, OrderItem orderItem, String bizType, Map<String, String> params, boolean isAdd, boolean forQuota, fr<? super OrderStateResult> continuation) {
        VipPayManager vipPayManager = VipPayManager.INSTANCE;
        // The caller's isAdd and forQuota are not used here; false is always sent for both.
        return vipPayManager.fetchOrderStateDefault(vipPayManager, qdMpId, orderId, totalPrice, orderItem, bizType, params, false, false, continuation, 192, null);
    }

    @Override
    public void refreshPayState() {
        VipPayManager vipPayManager = VipPayManager.INSTANCE;
        // Only the pay manager's stored callback is cleared; no order state is fetched.
        vipPayManager.clearCallback();
    }
}
