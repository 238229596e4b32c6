/*
 * Forwards payment calls to the shared VipPayManager. launchPay starts a payment with the order
 * details and a callback that receives a String, a Boolean and PreOrderData. fetchOrderState
 * queries an order's state as a suspend call. refreshPayState calls clearCallback on the manager.
 * This class keeps no state of its own, and init does nothing.
 */
package com.elraro.pay;

import android.app.Activity;
import android.content.Context;

import norratra.OrderState;
import norratra.PreOrderData;
import norratra.VipPayManager;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import com.qihoo360.crazyidiom.common.interfaces.IPayService;

import java.util.Map;

public final class PayServiceImpl implements IPayService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void launchPay(Activity activity, int bizType, int vipType, int paymentScene, Integer subBizType, String returnUrlTag, String returnUrl, double totalFee, boolean isBlackCardVip, Function3<? super String, ? super Boolean, ? super PreOrderData, Unit> callback) {
        // Only activity and returnUrl are checked for null; subBizType and returnUrlTag may be
        // null and are passed on unchanged.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(returnUrl, "returnUrl");
        VipPayManager vipPayManager = VipPayManager.INSTANCE;
        // Arguments keep the interface's order one for one, so the manager receives exactly what
        // the caller gave.
        vipPayManager.startPay(activity,bizType,vipType,paymentScene,subBizType,returnUrlTag,returnUrl,totalFee,isBlackCardVip,callback);
    }

    @Override
    public Object fetchOrderState(String qdMpId, String orderId, double totalPrice, PreOrderData orderItem, String bizType, Map<String, String> params, boolean isAdd, boolean forQuota, Continuation<? super OrderState> continuation) {
        // The manager's result is returned directly, and as a suspend call it may be a suspension
        // marker rather than an OrderState.
        VipPayManager vipPayManager = VipPayManager.INSTANCE;
        // The caller's isAdd and forQuota are not used here; both take their default, true.
        return vipPayManager.fetchOrderState(qdMpId, orderId, totalPrice, orderItem, bizType, params, true, true, continuation);
    }

    @Override
    public void refreshPayState() {
        VipPayManager vipPayManager = VipPayManager.INSTANCE;
        vipPayManager.clearCallback();
    }
}
