/*
 * Value class for a JSON object with a price list, a popup coupon entry and a user group, bound to
 * the keys list, pop and user_group. equals, hashCode and toString use all three fields.
 * getBestPriceItem scans the list for the plan with the largest discount.
 */
package norratra;

import java.util.List;
import java.util.Objects;

public final class VipConfigData {
    @JsonField("list")
    private List<VipPlan> priceList;

    @JsonField("pop")
    private CouponInfo dialogInfo;

    @JsonField("user_group")
    private String userGroup;

    public final List<VipPlan> getPriceList() {
        return this.priceList;
    }

    public final CouponInfo getDialogInfo() {
        return this.dialogInfo;
    }

    // Picks the item with the largest difference between original price and price.
    public final VipPlan getBestPriceItem() {
        List<VipPlan> priceList = this.priceList;
        VipPlan best = null;
        if (priceList != null) {
            for (VipPlan item : priceList) {
                // Strict less-than keeps the earliest plan on ties, so discounts of 5, 8 and 8
                // pick the second plan; an empty or null list gives null.
                if (best == null || best.getOriginalPrice() - best.getPrice() < item.getOriginalPrice() - item.getPrice()) {
                    best = item;
                }
            }
        }

        return best;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof VipConfigData)) {
            return false;
        } else {
            VipConfigData other = (VipConfigData)o;
            if (!Objects.equals(this.priceList, other.priceList)) {
                return false;
            } else if (!Objects.equals(this.dialogInfo, other.dialogInfo)) {
                return false;
            } else {
                return Objects.equals(this.userGroup, other.userGroup);
            }
        }
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, which matches equals treating two nulls as equal.
        int result = this.priceList == null ? 0 : this.priceList.hashCode();
        result = result * 31 + (this.dialogInfo == null ? 0 : this.dialogInfo.hashCode());
        result = result * 31 + (this.userGroup == null ? 0 : this.userGroup.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "VipConfigData(priceList=" + this.priceList + ", dialogInfo=" + this.dialogInfo + ", userGroup=" + this.userGroup + ")";
    }
}
