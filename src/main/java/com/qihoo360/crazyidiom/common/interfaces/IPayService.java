/*
 * Service contract for launching a payment, polling order state as a suspend call, and refreshing
 * payment state.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.app.Activity;

import norratra.IBaseService;
import norratra.OrderState;
import norratra.PreOrderData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import java.util.Map;

public interface IPayService extends IBaseService {
    /**
     * The result arrives through the Function3 callback as a String, a Boolean and PreOrderData,
     * not as a return value.
     */
    void launchPay(Activity activity, int trId, int price, int productNameId, Integer productImageId, String productName, String payload, double channel, boolean showTools, Function3<? super String, ? super Boolean, ? super PreOrderData, Unit> callback);

    Object fetchOrderState(String orderId, String productName, double channel, PreOrderData payInfo, String submoduleId, Map<String, String> params, boolean flag, boolean extraFlag, Continuation<? super OrderState> continuation);

    void refreshPayState();

    // Fills in default arguments; each set bit of mask marks an omitted parameter.
    public static final class PayServiceDefaults {
        /**
         * A non-null marker always throws. Bit 64 forces flag to true and bit 128 forces extraFlag
         * to true. For example, mask 192 with both flags false still passes true, true. All other
         * arguments pass through unchanged.
         */
        public static Object fetchOrderState(IPayService service, String orderId, String productName, double channel, PreOrderData payInfo, String submoduleId, Map params, boolean flag, boolean extraFlag, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchOrderState");
            }
            return service.fetchOrderState(orderId, productName, channel, payInfo, submoduleId, params, (mask & 64) != 0 ? true : flag, (mask & 128) != 0 ? true : extraFlag, continuation);
        }
    }
}
