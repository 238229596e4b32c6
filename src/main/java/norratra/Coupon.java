package norratra;

/**
 * One coupon of a coupon offer: its amount in yuan, the plan it applies to, and the plan's price
 * after the coupon (cents) and before it (yuan).
 */
public final class Coupon {
    @JsonField("amount")
    private int amount;

    @JsonField("scope")
    private String scope;

    @JsonField("price")
    private int price;

    @JsonField("original_price")
    private String originalPrice;

    public int getAmount() {
        return amount;
    }

    public String getScope() {
        return scope;
    }

    public int getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
