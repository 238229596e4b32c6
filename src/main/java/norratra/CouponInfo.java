package norratra;

import java.util.List;

/**
 * The coupon offer of the plan config ("pop"); its first coupon is the main one.
 */
public final class CouponInfo {
    @JsonField("list")
    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public Coupon getMainCoupon() {
        return couponList == null || couponList.isEmpty() ? null : couponList.get(0);
    }
}
